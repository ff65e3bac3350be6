package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

/*
 * Shows the progress of sending an SMS or checking an account. The work is
 * done in a separate thread, which may ask for a captcha.
 */
public final class CaptchaForm extends Form implements CommandListener
{
	/**
	 * The worker thread reads this and the other fields below through the static accessors at the
	 * end of the class.
	 */
	private AppSettings settings = AppSettings.getInstance();
	private Account account;
	private String action;
	private Server server;
	private int sendCount;
	private String phoneNumber;
	private String smsContent;
	
	private Display display;

	private StringItem statusItem;
	private TextField captchaField;
	private Image captchaImage;

	private Command okCommand = new Command("Ok", Command.SCREEN, 0);
	private Command backCommand = new Command("Tro ve", Command.EXIT, 1);
	private Displayable returnScreen;
	private AccountListener listener;

	/**
	 * Sends an SMS.
	 */
	public CaptchaForm(MIDlet midlet, Display display, Displayable returnScreen, Account account, String phoneNumber, String smsContent, int sendCount)
	{
		super("Gui SMS");
		this.display = display;
		this.returnScreen = returnScreen;
		this.server = account.getServer();
		this.phoneNumber = phoneNumber;
		this.smsContent = smsContent;
		this.sendCount = sendCount;
		action = "sms";

		statusItem = new StringItem("", "");
		captchaField = new TextField("Captcha: ", "", 16, TextField.ANY);
		append(statusItem);
		// The field stands in the form when it is first shown, so that the phone gives it the focus.
		append(captchaField);

		addCommand(backCommand);
		setCommandListener(this);
		
		// record the send time on the account and store it
		account.setTimestamp(System.currentTimeMillis());
		// Only an account on the server with the same username is replaced. If none matches, the
		// server's list stays as it was.
		server.replaceAccount(account);
		settings.updateService(server);
		settings.addFavorite(phoneNumber);
		
		// This must be set before showProgress, because that call starts the worker thread, which
		// reads the account through getAccount.
		this.account = account;
		showProgress();
	}
	
	/**
	 * Checks the account.
	 */
	public CaptchaForm(MIDlet midlet, Display display, Displayable returnScreen, Account account)
	{
		super("Kiem tra tai khoan");
		this.display = display;
		this.returnScreen = returnScreen;
		this.server = account.getServer();
		this.account = account;
		action = "check";
		
		phoneNumber = "";
		smsContent = "";
		// A check has no recipient or content, so these hold empty values and a count of 1 instead
		// of null.
		sendCount = 1;

		statusItem = new StringItem("", "");
		captchaField = new TextField("Captcha: ", "", 16, TextField.ANY);
		append(statusItem);
		// The field stands in the form when it is first shown, so that the phone gives it the focus.
		append(captchaField);

		addCommand(backCommand);
		setCommandListener(this);
				
		showProgress();
	}
	
	public final void commandAction(Command c, Displayable d)
	{
		if (c == backCommand)
		{
			// go back
			display.setCurrent(returnScreen);

		} else if (c == okCommand)
		{
			// Removing Ok first stops a second press from starting another thread. The form is
			// then cleared down to the status item, and a new attempt begins.
			removeCommand(okCommand);
			deleteAll();
			append(statusItem);

			showProgress();
		}
	}

	public final void setListener(AccountListener listener)
	{
		this.listener = listener;
	}

	/**
	 * Deletes from the front until the form is empty. An already empty form is left as it is.
	 */
	public final void deleteAll()
	{
		while (size() > 0)
		{
			delete(0);
		}
	}

	/**
	 * Shows the progress text and starts the worker thread.
	 */
	private void showProgress()
	{

		// The constructors only ever set "check" or "sms". Any other action would leave the old
		// text but still start the thread.
		if ("check".equals(action))
		{
			statusItem.setText("Dang kiem tra tai khoan...\nVui long doi trong giay lat.");
		} else if ("sms".equals(action))
		{
			statusItem.setText("Dang gui sms...\nVui long doi trong giay lat.");
		}
		(new SmsSendThread(this)).start();
	}

	/**
	 * These static accessors let code outside the class, such as the worker thread, reach private
	 * state. Each one takes the form as its argument.
	 */
	static AppSettings getSettings(CaptchaForm form)
	{
		return form.settings;
	}

	static String getAction(CaptchaForm form)
	{
		return form.action;
	}

	static Account getAccount(CaptchaForm form)
	{
		return form.account;
	}

	static String getPhoneNumber(CaptchaForm form)
	{
		return form.phoneNumber;
	}

	static String getSmsContent(CaptchaForm form)
	{
		return form.smsContent;
	}

	static int getSendCount(CaptchaForm form)
	{
		return form.sendCount;
	}

	static TextField getCaptchaField(CaptchaForm form)
	{
		return form.captchaField;
	}

	static StringItem getStatusItem(CaptchaForm form)
	{
		return form.statusItem;
	}

	static AccountListener getListener(CaptchaForm form)
	{
		return form.listener;
	}

	static void vibrate(CaptchaForm form)
	{
		// vibration length depends on the setting
		switch (form.settings.getVibrateLevel())
		{
		// Level 1, 2 and 3 vibrate for 250, 500 and 1000 ms. Any other level does not vibrate.
		case 1:
			form.display.vibrate(250);
			return;
		case 2:
			form.display.vibrate(500);
			return;
		case 3:
			form.display.vibrate(1000);
			break;
		default:
			break;
		}
	}

	/**
	 * Returns the image it stored, so a caller can assign and use it in one expression.
	 */
	static Image setCaptchaImage(CaptchaForm form, Image captchaImage)
	{
		form.captchaImage = captchaImage;
		return captchaImage;
	}

	static Image getCaptchaImage(CaptchaForm form)
	{
		return form.captchaImage;
	}

	static Command getOkCommand(CaptchaForm form)
	{
		return form.okCommand;
	}
}
