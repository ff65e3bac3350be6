package unnamed;

/**
 * One key's chain node. Only the first count slots of values are in use.
 */
public final class IntShortEntry
{
	public short count;
	public final int key;
	public IntShortEntry next;
	public short[] values;

	public IntShortEntry
		(
			final int p_key,
			final short[] p_values
		)
	{
		key    = p_key;
		values = p_values;
	}
}
