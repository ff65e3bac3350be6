package unnamed;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A JSON array of the config, read through org.json.
 */
public final class ConfigArray
{
	private final JSONArray array;

	ConfigArray( final JSONArray p_array )
	{
		array = p_array;
	}

	public final int length()
	{
		return array.length();
	}

	public final String getString( final int p_index ) throws ConfigParseException
	{
		try
		{
			return array.getString( p_index );
		}
		catch( final JSONException e )
		{
			throw new ConfigParseException( e.getMessage() );
		}
	}

	public final ConfigParser getObject( final int p_index ) throws ConfigParseException
	{
		try
		{
			return new ConfigParser( array.getJSONObject( p_index ) );
		}
		catch( final JSONException e )
		{
			throw new ConfigParseException( e.getMessage() );
		}
	}
}
