/*
 * Checks that settings saved by ConfigStorage come back on load, that bytes which are not saved
 * settings leave the current ones alone, that a parsed config keeps the accounts of services it
 * already knew, and that compression and URL encoding round trip. Each test starts from the one
 * AppSettings instance, which setup fills with a service holding one account, two hosts, a chosen
 * host, a token and a vibrate level.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

/**
 * Settings kept on the phone, the bytes that backup and restore carry, and the encodings beneath.
 */
public class StorageTest
{
	private AppSettings settings;

	@Before
	public void start() throws Exception
	{
		Phone.start();
		settings = AppSettings.getInstance();
		Server service = new Server("vnmail", "VN Mail", 'v', 160);
		Account account = new Account(service, "an", "matkhau1");
		account.setStatus("Hoat dong");
		account.setTimestamp(1234L);
		service.addAccount(account);
		Vector services = new Vector();
		services.addElement(service);
		settings.setServices(services);
		Vector hosts = new Vector();
		hosts.addElement("gw1.server.example");
		hosts.addElement("gw2.server.example");
		settings.setHosts(hosts);
		settings.setHost("gw2.server.example");
		settings.setToken("MA123");
		settings.setVibrateLevel(2);
	}

	@Test
	public void savedSettingsAreLoadedBack() throws Exception
	{
		ConfigStorage.saveConfig();
		// Each field is cleared after saving, so the asserts below can pass only if loadConfig
		// restores it from the saved bytes.
		settings.setServices(new Vector());
		settings.setHost("");
		settings.setToken("");
		settings.setVibrateLevel(0);
		assertSame(settings, ConfigStorage.loadConfig());
		Account account = (Account) ((Server) settings.getServices().elementAt(0)).getAccounts().elementAt(0);
		assertEquals("matkhau1", account.getPassword());
		assertEquals("Hoat dong", account.getStatus());
		assertEquals(1234L, account.getTimestamp());
		// The 160 was set on the Server in setup, so this also checks that the restored account
		// links back to its restored service.
		assertEquals(160, account.getServer().getMaxChars());
		assertEquals("gw2.server.example", settings.getHost());
		assertEquals("MA123", settings.getToken());
		assertEquals(2, settings.getVibrateLevel());
	}

	@Test
	public void bytesThatAreNotSettingsLeaveThemAsTheyWere() throws Exception
	{
		Vector services = settings.getServices();
		// Three inputs that must all be ignored: the plain text the backend sends when no backup
		// exists, JSON with an empty services list, and three raw bytes passed with true as the
		// second argument.
		ConfigStorage.parseConfig("Chua co du lieu sao luu cho ma so nay.".getBytes("UTF-8"), false);
		ConfigStorage.parseConfig("{\"services\": []}".getBytes("UTF-8"), false);
		ConfigStorage.parseConfig(new byte[] { 1, 2, 3 }, true);
		// assertSame rather than assertEquals, because the Vector object itself must be kept and
		// not swapped for an equal one.
		assertSame(services, settings.getServices());
		assertEquals("MA123", settings.getToken());
	}

	@Test
	public void aNewConfigKeepsTheAccountsOfKnownServices() throws Exception
	{
		Server service = (Server) settings.getServices().elementAt(0);
		// The known id vnmail must reuse the existing Server, keeping its account while taking the
		// new maxchar of 150. The unknown id other is added, and the only listed host replaces gw2
		// as the current host.
		settings.parseConfig("{\"build\": \"2\", \"hosts\": [\"gw3.server.example\"], \"services\": [{\"id\": \"vnmail\", \"name\": \"VN Mail 2\", \"shortcut\": \"v\", \"maxchar\": \"150\"}, {\"id\": \"other\", \"name\": \"Other\", \"shortcut\": \"o\", \"maxchar\": \"100\"}], \"sms_server\": \"8077\", \"sms_price\": \"\", \"sms_syntax\": \"\"}");
		assertEquals(2, settings.getServices().size());
		assertSame(service, settings.getServices().elementAt(0));
		assertEquals(1, service.getAccounts().size());
		assertEquals(150, service.getMaxChars());
		assertEquals("gw3.server.example", settings.getHost());
	}

	@Test
	public void compressionAndUrlEncodingRoundTrip() throws Exception
	{
		String text = "{\"token\": \"Xin chao\"}";
		assertEquals(text, Server.decompress(Server.compress(text)));
		// A space becomes +, the slash becomes %2F, and é becomes its two UTF-8 bytes C3 A9, each
		// percent-encoded.
		assertEquals("a+b%2F%C3%A9", UrlEncoder.encode("a b/\u00e9", "UTF-8"));
	}
}
