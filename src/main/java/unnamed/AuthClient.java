package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * HTTP calls to the backend at the settings' server URL and to the SMS gateway at a host. Each
 * call gives the reply's status and bytes, and throws IOException when the connection fails.
 */
public final class AuthClient
{
	/**
	 * The gateway's status while it waits for the captcha whose PNG is the reply's body.
	 */
	public static final int CAPTCHA_NEEDED = 202;

	public static ServerResponse fetchConfig( final String p_serverUrl ) throws IOException
	{
		return request( p_serverUrl + "/config", null );
	}

	public static ServerResponse checkAccount( final String p_serverUrl, final String p_deviceId, final String p_code ) throws IOException
	{
		return request( p_serverUrl + "/check" + registration( p_deviceId, p_code ), null );
	}

	public static ServerResponse backup( final String p_serverUrl, final String p_deviceId, final String p_code, final byte[] p_data ) throws IOException
	{
		return request( p_serverUrl + "/backup" + registration( p_deviceId, p_code ), p_data );
	}

	public static ServerResponse restore( final String p_serverUrl, final String p_deviceId, final String p_code ) throws IOException
	{
		return request( p_serverUrl + "/restore" + registration( p_deviceId, p_code ), null );
	}

	/**
	 * Asks the gateway at p_host to do p_action ("check" or "sms") for an account of a service. A
	 * text reply's first line is the account's status (summary), the rest its detail.
	 */
	public static ServerResponse gateway
		(
			final String p_host,
			final String p_action,
			final String p_service,
			final String p_user,
			final String p_password,
			final String p_phone,
			final String p_text,
			final int p_count,
			final String p_captcha
		) throws IOException
	{
		final ServerResponse response = request
		(
			"http://" + p_host + "/sms?action=" + encode( p_action )
				+ "&service=" + encode( p_service )
				+ "&user=" + encode( p_user )
				+ "&pass=" + encode( p_password )
				+ "&phone=" + encode( p_phone )
				+ "&text=" + encode( p_text )
				+ "&count=" + p_count
				+ "&captcha=" + encode( p_captcha ),
			null
		);

		if( response.getCode() != CAPTCHA_NEEDED )
		{
			final String text = response.getBodyText();
			final int end = text.indexOf( '\n' );

			response.setSummary( end < 0 ? text : text.substring( 0, end ) );
			response.setDetail( end < 0 ? "" : text.substring( end + 1 ) );
		}

		return response;
	}

	private static String registration( final String p_deviceId, final String p_code ) throws IOException
	{
		return "?device=" + encode( p_deviceId ) + "&code=" + encode( p_code );
	}

	private static String encode( final String p_value ) throws IOException
	{
		return UrlEncoder.encode( p_value, "UTF-8" );
	}

	/**
	 * GET, or POST of p_body when it is not null.
	 */
	private static ServerResponse request( final String p_url, final byte[] p_body ) throws IOException
	{
		final HttpConnection connection = (HttpConnection)Connector.open( p_url );

		try
		{
			if( p_body != null )
			{
				connection.setRequestMethod( HttpConnection.POST );
				connection.setRequestProperty( "Content-Type", "application/octet-stream" );

				final OutputStream out = connection.openOutputStream();

				out.write( p_body );
				out.close();
			}

			final ServerResponse response = new ServerResponse();

			response.setCode( connection.getResponseCode() );

			final InputStream in = connection.openInputStream();

			response.setBody( Server.readAll( in ) );
			in.close();

			return response;
		}
		finally
		{
			connection.close();
		}
	}
}
