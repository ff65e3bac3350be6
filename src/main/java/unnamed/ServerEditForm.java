package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

/**
 * One service: its accounts, and the SMS to send with the chosen one.
 */
public final class ServerEditForm extends Form implements CommandListener, AccountListener
{
	private AppSettings settings = AppSettings.getInstance();

	private MIDlet midlet;
	private Display display;
	private Displayable returnScreen;
	private Server server;
	private ChoiceGroup accountChoice;
	private TextField phoneField;
	private TextField contentField;
	private TextField countField;

	private Command sendCommand = new Command("Gui SMS", Command.SCREEN, 0);
	private Command checkCommand = new Command("Kiem tra", Command.SCREEN, 1);
	private Command addCommand = new Command("Them tai khoan", Command.SCREEN, 2);
	private Command deleteCommand = new Command("Xoa tai khoan", Command.SCREEN, 3);
	private Command backCommand = new Command("Tro ve", Command.EXIT, 4);

	public ServerEditForm(MIDlet midlet, Display display, Displayable returnScreen, Server server)
	{
		super(server.getName());
		this.midlet = midlet;
		this.display = display;
		this.returnScreen = returnScreen;
		this.server = server;

		accountChoice = new ChoiceGroup("Tai khoan", Choice.EXCLUSIVE);
		phoneField = new TextField("So dien thoai: ", "", 20, TextField.PHONENUMBER);
		contentField = new TextField("Noi dung: ", "", server.getMaxChars(), TextField.ANY);
		countField = new TextField("So lan gui: ", "1", 2, TextField.NUMERIC);
		refreshList();

		append(accountChoice);
		append(phoneField);
		append(contentField);
		append(countField);

		addCommand(sendCommand);
		addCommand(checkCommand);
		addCommand(addCommand);
		addCommand(deleteCommand);
		addCommand(backCommand);
		setCommandListener(this);
	}

	public final void commandAction(Command c, Displayable d)
	{
		if (c == backCommand)
		{
			display.setCurrent(returnScreen);

		} else if (c == addCommand)
		{
			AddAccountForm af = new AddAccountForm(midlet, display, this, server);
			af.setListener(this);
			display.setCurrent(af);
			return;
		}

		int ix = accountChoice.getSelectedIndex();
		if (ix < 0)
		{
			// no account chosen
			return;
		}
		Account account = (Account) server.getAccounts().elementAt(ix);

		if (c == sendCommand)
		{
			int count = 1;
			try
			{
				count = Integer.parseInt(countField.getString());
			} catch (NumberFormatException e)
			{
				// an empty field sends once
			}
			CaptchaForm cf = new CaptchaForm(midlet, display, this, account, phoneField.getString(), contentField.getString(), count);
			cf.setListener(this);
			display.setCurrent(cf);

		} else if (c == checkCommand)
		{
			CaptchaForm cf = new CaptchaForm(midlet, display, this, account);
			cf.setListener(this);
			display.setCurrent(cf);

		} else if (c == deleteCommand)
		{
			server.removeAccount(account);
			settings.updateService(server);
			refreshList();
		}
	}

	private void refreshList()
	{
		accountChoice.deleteAll();
		Vector accounts = server.getAccounts();
		for (int i = 0; i < accounts.size(); i++)
		{
			Account a = (Account) accounts.elementAt(i);
			accountChoice.append(a.getUsername() + " - " + a.getStatus() + " - " + a.formatTimestamp(), null);
		}
	}

	/**
	 * Called after an account is added, or a send or check is answered.
	 */
	public final void onDataChanged(Object source)
	{
		refreshList();
	}
}
