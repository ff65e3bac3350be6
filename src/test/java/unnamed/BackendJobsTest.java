package unnamed;

import static org.junit.Assert.assertEquals;
import static unnamed.Phone.press;
import static unnamed.Phone.screen;
import static unnamed.Phone.waitFor;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.StringItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * The services menu's jobs that talk to the backend: config, registration, backup and restore.
 */
public class BackendJobsTest
{
	@Before
	public void start() throws Exception
	{
		Phone.start();
	}

	@After
	public void backToTheMenu() throws Exception
	{
		Phone.useBackend(true);
		Phone.backToTheMenu();
	}

	static void fetchConfig() throws Exception
	{
		press(MainMenu.class, "Tai cau hinh moi");
		waitForText(ConfigUpdateForm.getStatusItem(screen(ConfigUpdateForm.class)), "Tai cau hinh moi xong.");
		press(ConfigUpdateForm.class, "Tro ve");
	}

	static void waitForText(StringItem item, String text) throws Exception
	{
		waitFor(() -> item.getText().contains(text));
	}

	@Test
	public void menuListsTheConfigsServices() throws Exception
	{
		fetchConfig();
		MainMenu menu = screen(MainMenu.class);
		assertEquals("Dich vu mang", menu.getTitle());
		assertEquals(3, menu.size());
		assertEquals("VN Mail", menu.getString(0));
		assertEquals(2, AppSettings.getInstance().getHosts().size());
	}

	@Test
	public void registrationCheckIsRefusedAndAnEmptyCodeAsked() throws Exception
	{
		press(MainMenu.class, "Dang ky");
		RegisterForm form = screen(RegisterForm.class);
		RegisterForm.getCodeField(form).setString("");
		press(RegisterForm.class, "Kiem tra");
		assertEquals("Hay nhap MA SO cua ban.", screen(Alert.class).getString());
		// the user dismisses the alert
		Display.getDisplay(MIDletBridge.getCurrentMIDlet()).setCurrent(form);
		RegisterForm.getCodeField(form).setString("MA123");
		press(RegisterForm.class, "Kiem tra");
		waitForText(RegisterForm.getExpiryItem(form), "chua dang ky");
		assertEquals("MA123", AppSettings.getInstance().getToken());
	}

	@Test
	public void restoreBringsBackTheBackedUpServices() throws Exception
	{
		fetchConfig();
		AppSettings.getInstance().setToken("BACKUP1");
		press(MainMenu.class, "Sao luu du lieu");
		waitForText(BackupForm.getStatusItem(screen(BackupForm.class)), "Da sao luu du lieu len server.");
		press(BackupForm.class, "Tro ve");
		press(MainMenu.class, "Xoa");
		assertEquals(2, screen(MainMenu.class).size());
		press(MainMenu.class, "Khoi phuc du lieu");
		waitForText(BackupForm.getStatusItem(screen(BackupForm.class)), "Khoi phuc du lieu thanh cong.");
		press(BackupForm.class, "Tro ve");
		assertEquals(3, screen(MainMenu.class).size());
	}

	@Test
	public void restoreWithNothingKeptShowsTheServersText() throws Exception
	{
		fetchConfig();
		AppSettings.getInstance().setToken("NEVER-BACKED-UP");
		press(MainMenu.class, "Khoi phuc du lieu");
		waitForText(BackupForm.getStatusItem(screen(BackupForm.class)), "Chua co du lieu sao luu cho ma so nay.");
		assertEquals(3, AppSettings.getInstance().getServices().size());
	}

	@Test
	public void eachJobShowsItsOwnConnectionError() throws Exception
	{
		Phone.useBackend(false);
		press(MainMenu.class, "Tai cau hinh moi");
		waitForText(ConfigUpdateForm.getStatusItem(screen(ConfigUpdateForm.class)), "Cap nhat cau hinh loi.");
		press(ConfigUpdateForm.class, "Tro ve");
		press(MainMenu.class, "Sao luu du lieu");
		waitForText(BackupForm.getStatusItem(screen(BackupForm.class)), "Khong the sao luu: Loi ket noi.");
		press(BackupForm.class, "Tro ve");
		press(MainMenu.class, "Khoi phuc du lieu");
		waitForText(BackupForm.getStatusItem(screen(BackupForm.class)), "Khong the khoi phuc du lieu: Loi ket noi.");
		press(BackupForm.class, "Tro ve");
		press(MainMenu.class, "Dang ky");
		RegisterForm form = screen(RegisterForm.class);
		RegisterForm.getCodeField(form).setString("MA123");
		press(RegisterForm.class, "Kiem tra");
		waitForText(RegisterForm.getExpiryItem(form), "Khong the kiem tra tai khoan.");
	}
}
