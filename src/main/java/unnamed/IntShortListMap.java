package unnamed;

/**
 * Hash map from int keys to growing lists of short values, chained per bucket. count is the number
 * of distinct keys, not values.
 */
public final class IntShortListMap
{
	private IntShortEntry buckets[];
	private final boolean powerOfTwo;
	private final int loadFactor;
	private int count;

	public IntShortListMap( final int p_initialCapacity )
	{
		this( 2048, 75 );
	}

	private IntShortListMap
		(
			final int p_initialCapacity,
			final int p_loadFactor
		)
	{
		loadFactor = p_loadFactor;

		// Table size is capacity scaled by load: 2048 * 100 / 75 = 2730 buckets.
		final int cap_lf = p_initialCapacity * 100 / p_loadFactor;

		int c;

		// c ends at the first power of two not below cap_lf; for 2730 that is 4096.
		for( c = 1; cap_lf > c; c <<= 1 );

		// Only when cap_lf is itself a power of two can the index be a bit mask instead of a
		// modulo.
		powerOfTwo = c == cap_lf;

		buckets = new IntShortEntry[cap_lf];
	}

	public final boolean put( final int p_key, final short p_value )
	{
		int index;

		// Checked before inserting, so the table can go one key past the load limit.
		if(( count * 100 / buckets.length ) > loadFactor )
		{
			final int newSize;

			// Doubling keeps a power of two maskable; otherwise 2730 grows to 5459.
			if( powerOfTwo )
				newSize = buckets.length << 1;
			else
				newSize = ( buckets.length << 1 ) - 1;

			final IntShortEntry[] newBuckets = new IntShortEntry[newSize];

			for( int i = 0; buckets.length > i; i++ )
			{
				for
				(
					IntShortEntry be = buckets[i],
								  de;
					null != be;
				)
				{
					if( powerOfTwo )
						index = be.key & 0x7fffffff & ( newBuckets.length - 1 );
					else
						index = ( be.key & 0x7fffffff ) % newBuckets.length;

					if(( de = newBuckets[index] ) == null )
						newBuckets[index] = be;
					else
					{
						while( null != de.next )
							de = de.next;

						de.next = be;
					}

					// Read next before clearing it, or the rest of the old chain is lost.
					final IntShortEntry ne = be;

					be   = be.next;
					ne.next  = null;
				}
			}

			buckets = newBuckets;
		}

		if( powerOfTwo )
			index = p_key & 0x7fffffff & ( buckets.length - 1 );
		else
			index = ( p_key & 0x7fffffff ) % buckets.length;

		final IntShortEntry e;

		if(( e = buckets[index] ) == null )
		{
			// A new key starts with room for three values.
			final IntShortEntry a = new IntShortEntry( p_key, new short[3] );

			a.values[0] = p_value;
			a.count += 1;

			buckets[index] = a;

			count += 1;

			return true;
		}

		IntShortEntry pe = e;
		IntShortEntry ce = e;

		while( true )
		{
			// A repeated key appends its value to that key's list and never adds an entry.
			if( ce.key == p_key )
			{
				ce.count += 1;

				// Grows when the new count reaches the length, so three values already give a
				// six-slot array.
				if( ce.count == ce.values.length )
				{
					final short[] temp = new short[ce.values.length << 1];

					System.arraycopy( ce.values, 0, temp, 0, ce.values.length );

					ce.values = temp;
				}

				ce.values[ce.count - 1] = p_value;
				break;
			}
			else
			{
				pe = ce;
				ce = ce.next;

				if( ce == null )
				{
					final IntShortEntry a = new IntShortEntry( p_key, new short[3] );

					a.values[0] = p_value;
					a.count += 1;

					count += 1;
					pe.next = a;

					break;
				}
			}
		}

		return true;
	}

	/**
	 * Returns the entry holding every value put under the key, or null.
	 */
	public final IntShortEntry get( final int p_key )
	{
		int index;

		if( powerOfTwo )
			index = p_key & 0x7fffffff & ( buckets.length - 1 );
		else
			index = ( p_key & 0x7fffffff ) % buckets.length;

		IntShortEntry e;

		if(( e = buckets[index] ) == null )
			return null;

		do
		{
			if( e.key == p_key )
				return e;

			e = e.next;
		}
		while( null != e );

		return null;
	}

	/**
	 * Buckets are emptied but the table keeps its current size.
	 */
	public final void clear()
	{
		for( int i = 0; i < buckets.length; i++ )
			buckets[i] = null;

		count = 0;
	}
}
