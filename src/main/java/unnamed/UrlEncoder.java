package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

/**
 * Form-style URL encoding: listed characters pass through, space becomes '+', and every other
 * character becomes one %XY escape per byte in the given charset.
 */
public final class UrlEncoder
{
	private static String unreservedChars = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ -_.*";

	public static String encode( String p_input, String enc ) throws UnsupportedEncodingException
	{
		boolean newWriterNeeded = false;
		boolean changeOutChar = false;
		StringBuffer buf = new StringBuffer( p_input.length() );
		ByteArrayOutputStream bArray = new ByteArrayOutputStream( 10 );
		OutputStreamWriter writer = new OutputStreamWriter( bArray, enc );

		for( int i = 0; i < p_input.length(); i++ )
		{
			char c = p_input.charAt( i );

			if( isUnreserved( c ) )
			{
				if( c == ' ' )
				{
					c = '+';
					changeOutChar = true;
				}

				buf.append( c );
				newWriterNeeded = true;
			}
			else
			{
				try
				{
					// A fresh writer follows each run of unreserved characters, so no encoder
					// state carries across them.
					if( newWriterNeeded )
					{
						writer = new OutputStreamWriter( bArray, enc );
						newWriterNeeded = false;
					}

					writer.write( c );

					// A high surrogate is written with its low partner so the charset sees one
					// code point; a lone one is written alone.
					if( ( c >= 0xD800 ) && ( c <= 0xDBFF ) )
					{
						if( ( i + 1 ) < p_input.length() )
						{
							final int d = p_input.charAt( i + 1 );

							if( ( d >= 0xDC00 ) && ( d <= 0xDFFF ) )
							{
								writer.write( d );
								i++;
							}
						}
					}

					writer.flush();
				}
				catch( final IOException un )
				{
					// A character that cannot be written is dropped.
					bArray.reset();
					continue;
				}

				byte[] ba = bArray.toByteArray();

				for( int j = 0; j < ba.length; j++ )
				{
					buf.append( '%' );
					// Masking after the shift removes sign extension; for 'é' in UTF-8 the bytes
					// 0xC3 and 0xA9 give two escapes.
					buf.append( DigitFormatter.forDigit((ba[j] >> 4) & 0xf, 16) );
					buf.append( DigitFormatter.forDigit(ba[j] & 0xf, 16) );
				}

				bArray.reset();
				changeOutChar = true;
			}
		}

		// When nothing changed the input object itself is returned.
		return changeOutChar ? buf.toString() : p_input;
	}

	private static boolean isUnreserved( final int p_c )
	{
		final int len = unreservedChars.length();
		boolean result = false;

		for( int i = 0; i < len; i++ )
		{
			if( unreservedChars.charAt( i ) == p_c )
			{
				result = true;
				break;
			}

		}

		return result;
	}
}
