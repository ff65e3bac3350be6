package unnamed;

/**
 * Derives the phone's id from what the phone reports about itself.
 */
public final class DeviceIdentity
{
	private static final String[] PROPERTIES =
	{
		"microedition.platform",
		"microedition.configuration",
		"microedition.profiles",
		"microedition.locale",
		"com.nokia.mid.imei"
	};

	/**
	 * Hex digits of a hash over the properties, so the same phone always gives the same id.
	 */
	public static String deriveDeviceId()
	{
		final StringBuffer buf = new StringBuffer();

		for( int i = 0; i < PROPERTIES.length; i++ )
			buf.append( System.getProperty( PROPERTIES[i] ) ).append( '|' );

		return Integer.toHexString( buf.toString().hashCode() );
	}
}
