package unnamed;

import java.util.Vector;

/**
 * Process-wide settings singleton.
 */
public final class AppSettings
{
	private static AppSettings instance;
	private boolean autoLogin;
	private Vector hosts;
	private Vector services;
	private Vector favorites;
	private String host = "";
	private String serverUrl;
	private String deviceId;
	private int retryLimit;
	private String smsServer = "";
	private String smsPrice = "";
	private String smsSyntax = "";
	private String phone;
	private String build = "";
	private String carrier = "N/A";
	private String token = "";
	private boolean loggedIn;
	private boolean appUpdateNeeded;
	private boolean configUpdateNeeded;
	private long lastCheckTime;
	private int vibrateLevel;

	private AppSettings()
	{
		hosts       = new Vector();
		services    = new Vector();
		favorites   = new Vector();
		serverUrl   = "http://server.example:8001/app";
		retryLimit  = 2;
		deviceId    = DeviceIdentity.deriveDeviceId();
		autoLogin   = false;
		phone       = "";
	}

	/**
	 * Builds the instance with defaults if none exists yet.
	 */
	protected static AppSettings createInstance()
	{
		if( instance == null )
		{
			instance = new AppSettings();
		}

		return instance;
	}

	/**
	 * On first use the instance comes from ConfigStorage.loadConfig.
	 */
	public static AppSettings getInstance()
	{
		if( instance == null )
		{
			instance = ConfigStorage.loadConfig();
		}

		return instance;
	}

	public static String getBuild()
	{
		return getInstance().build;
	}

	/**
	 * A parse error stops at the failing field; fields assigned before it keep their new values
	 * and later ones their old.
	 */
	public final void parseConfig( final String p_text )
	{
		try
		{
			final ConfigParser parser = new ConfigParser( p_text );
			build = parser.getString( "build" );

			final ConfigArray hostArray = parser.getArray( "hosts" );

			// The host list is replaced, not merged.
			hosts = new Vector();

			for( int i = 0; i < hostArray.length(); i++ )
				hosts.addElement( hostArray.getString( i ) );

			// With no hosts the current host is kept.
			if( hosts.isEmpty() == false )
				host = (String)hosts.elementAt( 0 );

			final ConfigArray serviceArray = parser.getArray( "services" );
			final Vector newServices = new Vector();

			for( int i = 0; i < serviceArray.length(); i++ )
			{
				final ConfigParser serviceDom = serviceArray.getObject( i );
				final String id = serviceDom.getString( "id" );
				final String name = serviceDom.getString( "name" );
				final char shortcut = serviceDom.getString( "shortcut" ).charAt( 0 );
				final int maxchar = Integer.parseInt( serviceDom.getString( "maxchar" ) );
				newServices.addElement( new Server( id, name, shortcut, maxchar ) );
			}

			mergeServices( newServices );

			// Set last, so any earlier parse error leaves these three unchanged.
			smsServer = parser.getString( "sms_server" );
			smsPrice  = parser.getString( "sms_price" );
			smsSyntax = parser.getString( "sms_syntax" );
		}
		catch( final ConfigParseException un )
		{
		}
	}

	public final void checkVersions( final String p_text )
	{
		try
		{
			// Stamped first, so a reply that fails to parse still counts as a check.
			lastCheckTime = System.currentTimeMillis();

			final ConfigParser parser   = new ConfigParser( p_text );
			final String latestAppBuild = parser.getString( "app_build" );
			final String latestCfgBuild = parser.getString( "cfg_build" );

			// String order matches numeric order only for same-length digit strings.
			if( "20110601".compareTo( latestAppBuild ) < 0 )
			{
				appUpdateNeeded = true;
			}

			// Compared against the build from the last parseConfig.
			if( AppSettings.getBuild().compareTo( latestCfgBuild ) < 0 )
			{
				configUpdateNeeded = true;
			}
		}
		catch( final ConfigParseException un )
		{
		}
	}

	/**
	 * Replaces every stored service with the same id; an id not yet stored is not added.
	 */
	public final void updateService( final Server p_service )
	{
		for( int i = 0; i < services.size(); i++ )
		{
			if( ( (Server)services.elementAt( i ) ).getId().equals( p_service.getId() ) )
				services.setElementAt( p_service, i );
		}
	}

	// Updates known services, adds new ones and drops those no longer listed
	private void mergeServices( final Vector p_newServices )
	{
		for( int i = 0; i < p_newServices.size(); i++ )
		{
			final Server newService = (Server)p_newServices.elementAt( i );
			boolean isNew = true;

			for( int j = 0; j < services.size(); j++ )
			{
				final Server oldService = (Server)services.elementAt( j );

				if( oldService.getId().equals( newService.getId() ) )
				{
					// Existing Server objects are updated in place, so other references to them
					// stay valid.
					oldService.setMaxChars( newService.getMaxChars() );
					oldService.setName( newService.getName() );
					oldService.setShortcut( newService.getShortcut() );
					isNew = false;
					break;
				}
			}

			if( isNew )
				services.addElement( newService );
		}

		// Obsolete services are collected first so removal does not shift indexes mid-scan.
		final Vector oldObsoleteServices = new Vector();

		for( int i = 0; i < services.size(); i++ )
		{
			final Server oldService = (Server)services.elementAt( i );
			boolean oldObsolete = true;

			for( int j = 0; j < p_newServices.size(); j++ )
			{
				final Server newService = (Server)p_newServices.elementAt( j );

				if( newService.getId().equals( oldService.getId() ) )
					oldObsolete = false;
			}

			if( oldObsolete )
				oldObsoleteServices.addElement( oldService );
		}

		for( int i = 0; i < oldObsoleteServices.size(); i++ )
			services.removeElement( oldObsoleteServices.elementAt( i ) );
	}

	/**
	 * The number must already be a favorite; indexOfFavorite returns -1 otherwise.
	 */
	public final void removeFavorite( final String p_phone )
	{
		favorites.removeElementAt( indexOfFavorite( p_phone ) );
	}

	public final void addFavorite( final String p_phone )
	{
		// Favorites hold no duplicates.
		if( indexOfFavorite( p_phone ) == -1 )
			favorites.addElement( p_phone );
	}

	private int indexOfFavorite( final String p_phone )
	{
		for( int i = 0; i < favorites.size(); i++ )
			if( ( (String)favorites.elementAt( i ) ).equals( p_phone ) )
				return i;

		return -1;
	}

	public final boolean isLoggedIn()
	{
		return loggedIn;
	}

	public final void setLoggedIn( final boolean p_loggedIn )
	{
		loggedIn = p_loggedIn;
	}

	public final String getHost()
	{
		return host;
	}

	public final void setHost( final String host )
	{
		this.host = host;
	}

	public final void setBuild( String p_build )
	{
		build = p_build;
	}

	public final boolean isAutoLogin()
	{
		return autoLogin;
	}

	public final void setAutoLogin( final boolean p_autoLogin )
	{
		autoLogin = p_autoLogin;
	}

	public final String getCarrier()
	{
		return carrier;
	}

	public final void setCarrier( final String p_carrier )
	{
		carrier = p_carrier;
	}

	/**
	 * Returns the live Vector; changes to it change the settings.
	 */
	public final Vector getFavorites()
	{
		return favorites;
	}

	public final void setFavorites( final Vector p_favs )
	{
		favorites = p_favs;
	}

	public final Vector getHosts()
	{
		return hosts;
	}

	/**
	 * The current host becomes the first entry, but only if the list is non-empty.
	 */
	public final void setHosts( final Vector p_hosts )
	{
		if( p_hosts.isEmpty() == false )
		{
			host = (String)p_hosts.elementAt( 0 );
		}

		hosts = p_hosts;
	}

	public final long getLastCheckTime()
	{
		return lastCheckTime;
	}

	public final void setLastCheckTime( final long p_lastCheckTime )
	{
		lastCheckTime = p_lastCheckTime;
	}

	public final boolean isAppUpdateNeeded()
	{
		return appUpdateNeeded;
	}

	public final String getToken()
	{
		return token;
	}

	public final void setToken( final String p_token )
	{
		token = p_token;
	}

	public final Vector getServices()
	{
		return services;
	}

	public final void setServices( final Vector p_services )
	{
		services = p_services;
	}

	public final String getPhone()
	{
		return phone;
	}

	public final void setPhone( final String p_phone )
	{
		phone = p_phone;
	}

	public final String getSmsPrice()
	{
		return smsPrice;
	}

	public final void setSmsPrice( final String p_smsPrice )
	{
		smsPrice = p_smsPrice;
	}

	public final String getSmsServer()
	{
		return smsServer;
	}

	public final void setSmsServer( final String p_smsServer )
	{
		smsServer = p_smsServer;
	}

	public final String getSmsSyntax()
	{
		return smsSyntax;
	}

	public final boolean isConfigUpdateNeeded()
	{
		return configUpdateNeeded;
	}

	public final void setSmsSyntax( final String p_smsSyntax )
	{
		smsSyntax = p_smsSyntax;
	}

	public final String getServerUrl()
	{
		return serverUrl;
	}

	public final int getRetryLimit()
	{
		return retryLimit;
	}

	public final void setRetryLimit( final int p_newLimit )
	{
		retryLimit = p_newLimit;
	}

	/**
	 * 0 does not vibrate; 1, 2 and 3 vibrate for 250, 500 and 1000 ms.
	 */
	public final int getVibrateLevel()
	{
		return vibrateLevel;
	}

	public final void setVibrateLevel( final int p_vibrateLevel )
	{
		vibrateLevel = p_vibrateLevel;
	}

	public final String getDeviceId()
	{
		return deviceId;
	}

	public final void setDeviceId( final String p_deviceId )
	{
		deviceId = p_deviceId;
	}
}
