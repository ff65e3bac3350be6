/*
 * Shows the stored registration code in an editable field and the value of getCarrier under an
 * expiry label. It also shows how to register, built from the SMS syntax, number and price in
 * AppSettings. The check command saves the code as the token and starts AccountCheckThread. That
 * thread reaches the code field and expiry item through the static accessors. Back also saves
 * whatever is in the field.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

/**
 * Lets the user enter the registration code and check the account. Shows how
 * to register.
 * 
 */
public final class RegisterForm extends Form implements CommandListener
{
	private AppSettings settings = AppSettings.getInstance();

	private Display display;
	private Displayable returnScreen;
	private TextField codeField;
	private StringItem expiryItem;
	private StringItem infoItem;

	private Command checkCommand = new Command("Kiem tra", Command.SCREEN, 0);
	private Command backCommand = new Command("Tro ve", Command.EXIT, 2);
	public RegisterForm(MIDlet midlet, Display display, Displayable returnScreen)
	{
		super("Dang ky");
		Command yesCommand = new Command("Yes", Command.OK, 0);
		Command noCommand = new Command("No", Command.EXIT, 1);

		this.display = display;
		this.returnScreen = returnScreen;
		// Pre-filled with the current token, at most 32 characters.
		this.codeField = new TextField("Ma so: ", settings.getToken(), 32, TextField.ANY);
		this.expiryItem = new StringItem("Han su dung: ", settings.getCarrier());
		this.infoItem = new StringItem("", "\nHay dien MA SO cua ban de co the gui tin nhan mien phi bang GPRS/3G/Wifi.\n\nDe dang ky hay soan tin: " + settings.getSmsSyntax() + " DK gui den " + settings.getSmsServer() + " " + settings.getSmsPrice() + ".");
		append(codeField);
		append(expiryItem);
		append(infoItem);

		addCommand(checkCommand);
		addCommand(backCommand);
		setCommandListener(this);
	}

	public final void commandAction(Command c, Displayable d)
	{
		// handle 'ok', etc.
		if (c == checkCommand)
		{
			boolean code = true;
			// Only null or a zero-length string is rejected; a code made only of spaces passes.
			if (Account.isEmpty(codeField.getString()))
			{
				// no code entered
				Alert a = new Alert("Thong bao", "Hay nhap MA SO cua ban.", null, AlertType.INFO);
				a.setTimeout(Alert.FOREVER);
				// With a FOREVER timeout the user must dismiss the alert; the display then returns
				// to this form.
				display.setCurrent(a, this);
				code = false;
			}

			if (code)
			{
				// Stored before the check thread starts, so the token holds the typed code
				// whatever the check finds.
				settings.setToken(codeField.getString());

				// The expiry item doubles as the progress line while the check runs.
				expiryItem.setText("Kiem tra tai khoan...");

				(new AccountCheckThread(this)).start();
			}
		} else if (c == backCommand)
		{
			// Skips the empty check, so leaving with an empty field stores "" as the token.
			settings.setToken(codeField.getString());
			// go back
			display.setCurrent(returnScreen);
		}
	}

	static AppSettings getSettings(RegisterForm form)
	{
		return form.settings;
	}

	static TextField getCodeField(RegisterForm form)
	{
		return form.codeField;
	}

	static StringItem getExpiryItem(RegisterForm form)
	{
		return form.expiryItem;
	}
}
