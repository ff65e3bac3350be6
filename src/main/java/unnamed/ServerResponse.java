package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Parsed server reply.
 */
public final class ServerResponse
{
	private String name;
	private String detail;
	private String summary;
	private int code;
	private byte[] body;

	public final String getName()
	{
		return name;
	}

	public final void setName( final String p_name )
	{
		name = p_name;
	}

	public final String getDetail()
	{
		return detail;
	}

	public final void setDetail( final String p_detail )
	{
		detail = p_detail;
	}

	public final byte[] getBody()
	{
		return body;
	}

	public final void setBody( final byte[] p_body )
	{
		body = p_body;
	}

	public final int getCode()
	{
		return code;
	}

	public final void setCode( final int p_code )
	{
		code = p_code;
	}

	public final String getSummary()
	{
		return summary;
	}

	public final void setSummary( final String p_summary )
	{
		summary = p_summary;
	}

	/**
	 * Decodes the body as UTF-8; returns "" when there is no body or the encoding is unavailable.
	 */
	public final String getBodyText()
	{
		if( body != null )
		{
			try
			{
				return new String( body, "utf-8" );
			}
			catch( final UnsupportedEncodingException e )
			{
				return "";
			}
		}
		else
			return "";
	}

	public final int getBodyLength()
	{
		if( body != null )
			return body.length;
		else
			return 0;
	}
}
