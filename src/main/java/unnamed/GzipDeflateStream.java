package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Writes gzip through java.util.zip. Its deflater keeps its own window and hash sizes, so the two
 * size arguments that Server.compress gives are not used.
 */
public final class GzipDeflateStream extends GZIPOutputStream
{
	public GzipDeflateStream
		(
			final OutputStream p_out,
			final int p_bufferSize,
			final int p_level,
			final int p_windowSize,
			final int p_hashSize
		) throws IOException
	{
		super( p_out, p_bufferSize );
		def.setLevel( p_level );
	}
}
