package unnamed;

/**
 * Thrown when a config text is not the JSON that AppSettings reads.
 */
public final class ConfigParseException extends Exception
{
	public ConfigParseException( final String p_message )
	{
		super( p_message );
	}
}
