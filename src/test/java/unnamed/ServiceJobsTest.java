package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.BackendJobsTest.waitForText;
import static unnamed.Phone.press;
import static unnamed.Phone.screen;

import javax.microedition.lcdui.ChoiceGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * A service's screen: its accounts, the account check and the SMS, both through the gateway's
 * captcha, and the options screen with the host and the vibrate level.
 */
public class ServiceJobsTest
{
	@Before
	public void openTheFirstService() throws Exception
	{
		Phone.start();
		BackendJobsTest.fetchConfig();
		screen(MainMenu.class).setSelectedIndex(0, true);
		press(MainMenu.class, "Chon");
		screen(ServerEditForm.class);
	}

	@After
	public void backToTheMenu() throws Exception
	{
		Phone.backToTheMenu();
	}

	private static ChoiceGroup accounts(ServerEditForm form)
	{
		return (ChoiceGroup) form.get(0);
	}

	private static void addAccount(String user, String password) throws Exception
	{
		press(ServerEditForm.class, "Them tai khoan");
		AddAccountForm form = screen(AddAccountForm.class);
		((javax.microedition.lcdui.TextField) form.get(0)).setString(user);
		((javax.microedition.lcdui.TextField) form.get(1)).setString(password);
		press(AddAccountForm.class, "Luu");
	}

	private static final java.util.Set<String> answered = new java.util.HashSet<String>();

	/** Answers the gateway's captcha with the text that the stand-in logged for the user. */
	private static CaptchaForm answerCaptcha(String user) throws Exception
	{
		CaptchaForm form = screen(CaptchaForm.class);
		Phone.waitFor(() -> CaptchaForm.getCaptchaImage(form) != null);
		Phone.waitFor(() -> !answered.contains(Phone.logLine("CAPTCHA service=vnmail user=" + user + " ")));
		String line = Phone.logLine("CAPTCHA service=vnmail user=" + user + " ");
		answered.add(line);
		CaptchaForm.getCaptchaField(form).setString(line.substring(line.indexOf("text=") + 5));
		press(CaptchaForm.class, "Ok");
		return form;
	}

	private static int find(ChoiceGroup group, String start)
	{
		for (int i = 0; i < group.size(); i++)
			if (group.getString(i).startsWith(start))
				return i;
		return -1;
	}

	@Test
	public void addCheckAndDeleteAccounts() throws Exception
	{
		addAccount("an", "matkhau1");
		addAccount("kim", "sai");
		ServerEditForm form = screen(ServerEditForm.class);
		int an = find(accounts(form), "an - N/A");
		assertTrue(an >= 0 && find(accounts(form), "kim - N/A") >= 0);

		accounts(form).setSelectedIndex(an, true);
		press(ServerEditForm.class, "Kiem tra");
		waitForText(CaptchaForm.getStatusItem(answerCaptcha("an")), "Hoat dong");
		press(CaptchaForm.class, "Tro ve");
		assertTrue(find(accounts(screen(ServerEditForm.class)), "an - Hoat dong") >= 0);

		accounts(form).setSelectedIndex(find(accounts(form), "kim"), true);
		press(ServerEditForm.class, "Kiem tra");
		waitForText(CaptchaForm.getStatusItem(answerCaptcha("kim")), "Sai mat khau");
		press(CaptchaForm.class, "Tro ve");
		accounts(form).setSelectedIndex(find(accounts(form), "kim"), true);
		press(ServerEditForm.class, "Xoa tai khoan");
		assertEquals(-1, find(accounts(form), "kim"));
		assertTrue(find(accounts(form), "an") >= 0);
	}

	@Test
	public void smsGoesToTheChosenHostAndTheNumberIsKept() throws Exception
	{
		press(ServerEditForm.class, "Tro ve");
		press(MainMenu.class, "Tuy chon");
		press(OptionsForm.class, "Thay doi host");
		HostForm hosts = screen(HostForm.class);
		ChoiceGroup hostChoice = (ChoiceGroup) hosts.get(0);
		assertEquals(2, hostChoice.size());
		hostChoice.setSelectedIndex(1, true);
		press(HostForm.class, "Ok");
		press(OptionsForm.class, "Tro ve");
		assertEquals("gw2.server.example", AppSettings.getInstance().getHost());
		press(MainMenu.class, "Chon");

		addAccount("binh", "matkhau2");
		ServerEditForm form = screen(ServerEditForm.class);
		accounts(form).setSelectedIndex(find(accounts(form), "binh"), true);
		((javax.microedition.lcdui.TextField) form.get(1)).setString("0912345678");
		((javax.microedition.lcdui.TextField) form.get(2)).setString("Xin chao");
		((javax.microedition.lcdui.TextField) form.get(3)).setString("2");
		press(ServerEditForm.class, "Gui SMS");
		waitForText(CaptchaForm.getStatusItem(answerCaptcha("binh")), "Da gui 2 tin den 0912345678.");
		assertEquals("SMS host=gw2.server.example service=vnmail account=binh to=0912345678 text=Xin chao", Phone.logLine("SMS "));
		assertTrue(AppSettings.getInstance().getFavorites().contains("0912345678"));
	}

	@Test
	public void theChosenVibrateLevelIsSaved() throws Exception
	{
		press(ServerEditForm.class, "Tro ve");
		press(MainMenu.class, "Tuy chon");
		((ChoiceGroup) screen(OptionsForm.class).get(0)).setSelectedIndex(3, true);
		press(OptionsForm.class, "Luu");
		screen(MainMenu.class);
		assertEquals(3, AppSettings.getInstance().getVibrateLevel());
		press(MainMenu.class, "Tuy chon");
		((ChoiceGroup) screen(OptionsForm.class).get(0)).setSelectedIndex(0, true);
		press(OptionsForm.class, "Tro ve");
		assertEquals(3, AppSettings.getInstance().getVibrateLevel());
	}
}
