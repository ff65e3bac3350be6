package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON object of the config, read through org.json.
 */
public final class ConfigParser
{
	private final JSONObject object;

	public ConfigParser( final String p_text ) throws ConfigParseException
	{
		try
		{
			object = new JSONObject( p_text );
		}
		catch( final JSONException e )
		{
			throw new ConfigParseException( e.getMessage() );
		}
	}

	ConfigParser( final JSONObject p_object )
	{
		object = p_object;
	}

	public final String getString( final String p_key ) throws ConfigParseException
	{
		try
		{
			return object.getString( p_key );
		}
		catch( final JSONException e )
		{
			throw new ConfigParseException( e.getMessage() );
		}
	}

	public final ConfigArray getArray( final String p_key ) throws ConfigParseException
	{
		try
		{
			return new ConfigArray( object.getJSONArray( p_key ) );
		}
		catch( final JSONException e )
		{
			throw new ConfigParseException( e.getMessage() );
		}
	}
}
