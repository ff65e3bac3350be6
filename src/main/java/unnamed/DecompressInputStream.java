package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

/**
 * Reads what GzipDeflateStream writes, through java.util.zip, with a read buffer of p_bufferKb KB.
 * java.util.zip reads the gzip header itself, so the header flag that Server.decompress gives is
 * not used.
 */
public final class DecompressInputStream extends GZIPInputStream
{
	public DecompressInputStream
		(
			final InputStream p_in,
			final int p_bufferKb,
			final boolean p_rawDeflate
		) throws IOException
	{
		super( p_in, p_bufferKb * 1024 );
	}
}
