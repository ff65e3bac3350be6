/*
 * Running state of an MD5 computation: four 32-bit words set to the standard MD5 starting values,
 * a length counter and a 64-byte input buffer.
 */
package unnamed;

final class Md5Context
{
	/** Four 32-bit registers. */
	int[] state;

	/** Length counter. */
	long count;

	/** Input buffer. */
	byte[] buffer;

	public Md5Context()
	{
		this.buffer = new byte[64];
		this.count = 0;
		state = new int[4];
		state[0] = 0x67452301;
		state[1] = 0xefcdab89;
		state[2] = 0x98badcfe;
		state[3] = 0x10325476;
	}

	/**
	 * Copies element by element into the arrays made by this(), so the copy and the source share
	 * neither buffer nor state.
	 */
	public Md5Context(Md5Context copyFrom)
	{
		this();
		for (int i = 0; i < buffer.length; i++)
		{
			buffer[i] = copyFrom.buffer[i];
		}
		for (int i = 0; i < state.length; i++)
		{
			state[i] = copyFrom.state[i];
		}
		count = copyFrom.count;
	}
}
