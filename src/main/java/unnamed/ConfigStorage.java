package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps the settings on the phone, gzipped JSON in one RMS record, and turns them into bytes and
 * back for backup and restore.
 */
public final class ConfigStorage
{
	private static final String STORE_NAME = "config";

	/**
	 * The settings as JSON text in UTF-8.
	 */
	public static byte[] serializeConfig()
	{
		try
		{
			return toJson().getBytes( "UTF-8" );
		}
		catch( final UnsupportedEncodingException un )
		{
			return toJson().getBytes();
		}
	}

	private static String toJson()
	{
		final AppSettings settings = AppSettings.getInstance();
		final JSONArray services = new JSONArray();

		for( int i = 0; i < settings.getServices().size(); i++ )
		{
			final Server service = (Server)settings.getServices().elementAt( i );
			final JSONArray accounts = new JSONArray();

			for( int j = 0; j < service.getAccounts().size(); j++ )
			{
				final Account account = (Account)service.getAccounts().elementAt( j );
				accounts.put( new JSONObject()
					.put( "token", account.getUsername() )
					.put( "userId", account.getPassword() )
					.put( "status", account.getStatus() )
					.put( "detail", account.getDetail() )
					.put( "timestamp", account.getTimestamp() ) );
			}

			services.put( new JSONObject()
				.put( "name", service.getId() )
				.put( "url", service.getName() )
				.put( "prefix", String.valueOf( service.getShortcut() ) )
				.put( "port", service.getMaxChars() )
				.put( "accounts", accounts ) );
		}

		return new JSONObject()
			.put( "services", services )
			.put( "hosts", new JSONArray( settings.getHosts() ) )
			.put( "host", settings.getHost() )
			.put( "favorites", new JSONArray( settings.getFavorites() ) )
			.put( "token", settings.getToken() )
			.put( "carrier", settings.getCarrier() )
			.put( "phone", settings.getPhone() )
			.put( "autoLogin", settings.isAutoLogin() )
			.put( "retryLimit", settings.getRetryLimit() )
			.put( "deviceId", settings.getDeviceId() )
			.put( "build", AppSettings.getBuild() )
			.put( "smsServer", settings.getSmsServer() )
			.put( "smsPrice", settings.getSmsPrice() )
			.put( "smsSyntax", settings.getSmsSyntax() )
			.put( "vibrateLevel", settings.getVibrateLevel() )
			.put( "lastCheckTime", settings.getLastCheckTime() )
			.toString();
	}

	/**
	 * Fills the settings from serialized bytes, gzipped when p_compressed. Every value is read
	 * before any is set, so bytes that are not such settings leave them as they were.
	 */
	public static AppSettings parseConfig( final byte[] p_data, final boolean p_compressed )
	{
		// Called while getInstance is still building the instance.
		final AppSettings settings = AppSettings.createInstance();

		try
		{
			final JSONObject json = new JSONObject( p_compressed ? Server.decompress( p_data ) : new String( p_data, "UTF-8" ) );
			final JSONArray serviceArray = json.getJSONArray( "services" );
			final Vector services = new Vector();

			for( int i = 0; i < serviceArray.length(); i++ )
			{
				final JSONObject serviceJson = serviceArray.getJSONObject( i );
				final Server service = new Server
				(
					serviceJson.getString( "name" ),
					serviceJson.getString( "url" ),
					serviceJson.getString( "prefix" ).charAt( 0 ),
					serviceJson.getInt( "port" )
				);
				final JSONArray accountArray = serviceJson.getJSONArray( "accounts" );

				for( int j = 0; j < accountArray.length(); j++ )
				{
					final JSONObject accountJson = accountArray.getJSONObject( j );
					final Account account = new Account( service, accountJson.getString( "token" ), accountJson.getString( "userId" ) );

					account.setStatus( accountJson.getString( "status" ) );
					account.setDetail( accountJson.getString( "detail" ) );
					account.setTimestamp( accountJson.getLong( "timestamp" ) );
					service.addAccount( account );
				}

				services.addElement( service );
			}

			final Vector hosts = toVector( json.getJSONArray( "hosts" ) );
			final Vector favorites = toVector( json.getJSONArray( "favorites" ) );
			final String host = json.getString( "host" );
			final String token = json.getString( "token" );
			final String carrier = json.getString( "carrier" );
			final String phone = json.getString( "phone" );
			final boolean autoLogin = json.getBoolean( "autoLogin" );
			final int retryLimit = json.getInt( "retryLimit" );
			final String deviceId = json.getString( "deviceId" );
			final String build = json.getString( "build" );
			final String smsServer = json.getString( "smsServer" );
			final String smsPrice = json.getString( "smsPrice" );
			final String smsSyntax = json.getString( "smsSyntax" );
			final int vibrateLevel = json.getInt( "vibrateLevel" );
			final long lastCheckTime = json.getLong( "lastCheckTime" );

			settings.setServices( services );
			settings.setHosts( hosts );
			settings.setHost( host );
			settings.setFavorites( favorites );
			settings.setToken( token );
			settings.setCarrier( carrier );
			settings.setPhone( phone );
			settings.setAutoLogin( autoLogin );
			settings.setRetryLimit( retryLimit );
			settings.setDeviceId( deviceId );
			settings.setBuild( build );
			settings.setSmsServer( smsServer );
			settings.setSmsPrice( smsPrice );
			settings.setSmsSyntax( smsSyntax );
			settings.setVibrateLevel( vibrateLevel );
			settings.setLastCheckTime( lastCheckTime );
		}
		catch( final UnsupportedEncodingException un )
		{
		}
		catch( final RuntimeException un )
		{
			// Not JSON settings, or a record that did not inflate (decompress gave null).
		}

		return settings;
	}

	private static Vector toVector( final JSONArray p_array )
	{
		final Vector vector = new Vector();

		for( int i = 0; i < p_array.length(); i++ )
			vector.addElement( p_array.getString( i ) );

		return vector;
	}

	/**
	 * Stores the gzipped settings as the record store's one record.
	 */
	public static void saveConfig()
	{
		final byte[] data = Server.compress( toJson() );

		try
		{
			final RecordStore store = RecordStore.openRecordStore( STORE_NAME, true );

			if( store.getNumRecords() == 0 )
				store.addRecord( data, 0, data.length );
			else
				store.setRecord( 1, data, 0, data.length );

			store.closeRecordStore();
		}
		catch( final RecordStoreException un )
		{
			// Nothing is shown on the way out; the stored settings stay as they were.
		}
	}

	/**
	 * Reads the stored settings; on the first start, with no record store, the defaults stand.
	 */
	public static AppSettings loadConfig()
	{
		try
		{
			final RecordStore store = RecordStore.openRecordStore( STORE_NAME, false );
			final byte[] data = store.getRecord( 1 );

			store.closeRecordStore();
			return parseConfig( data, true );
		}
		catch( final RecordStoreException un )
		{
			return AppSettings.createInstance();
		}
	}
}
