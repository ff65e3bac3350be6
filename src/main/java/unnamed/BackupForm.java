/*
 * Shows one status line while BackupThread or RestoreThread works in the background. startBackup
 * and startRestore each put up a waiting message and start a thread. That thread later overwrites
 * the status text and, if a listener is set, calls onDataChanged with this form. The static
 * accessors give the threads the form's private settings, status item and listener. setSettings
 * lets RestoreThread swap in the restored settings. The back command only switches the display and
 * does not stop a running thread.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;

/**
 * Backs up or restores the data on the server and shows the result.
 */
public final class BackupForm extends Form implements CommandListener
{
	/**
	 * Starts as the shared AppSettings instance; after a successful restore it holds the object
	 * parsed from the server reply.
	 */
	private AppSettings settings = AppSettings.getInstance();

	private Display display;
	private Displayable returnScreen;
	private StringItem statusItem;
	/**
	 * May stay null; both threads check it before calling onDataChanged.
	 */
	private AccountListener listener;
	private Command backCommand = new Command("Tro ve", Command.EXIT, 0);
	
	public BackupForm(MIDlet midlet, Display display, Displayable returnScreen)
	{
		super("Sao luu / phuc hoi");
		this.display = display;
		this.returnScreen = returnScreen;

		statusItem = new StringItem("", "");
		append(statusItem);

		addCommand(backCommand);
		setCommandListener(this);
	}

	public final void commandAction(Command c, Displayable d)
	{
		if (c == backCommand)
		{
			// go back
			display.setCurrent(returnScreen);
		}
	}

	public final void setListener(AccountListener l)
	{
		this.listener = l;
	}

	/**
	 * Returns at once; the result shows up when BackupThread sets the status text. MainMenu shows
	 * the form before calling this.
	 */
	public final void startBackup()
	{
		statusItem.setText("Dang sao luu du lieu len server...\nVui long cho trong giay lat.");

		(new BackupThread(this)).start();
	}

	public final void startRestore()
	{
		statusItem.setText("Dang khoi phuc du lieu tu server...\nVui long cho trong giay lat.");

		(new RestoreThread(this)).start();
	}

	static AppSettings getSettings(BackupForm form)
	{
		return form.settings;
	}

	static StringItem getStatusItem(BackupForm form)
	{
		return form.statusItem;
	}

	static AccountListener getListener(BackupForm form)
	{
		return form.listener;
	}

	/**
	 * Returns the value it stores, so a caller can use the assignment as an expression.
	 */
	static AppSettings setSettings(BackupForm form, AppSettings settings)
	{
		form.settings = settings;
		return settings;
	}
}
