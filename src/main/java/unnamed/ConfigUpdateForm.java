/*
 * Starts fetching a new configuration as soon as it is built. It shows a progress line that
 * ConfigFetchThread replaces with a success or error message. The thread reaches the private
 * settings, status item and listener through the static accessors. MainMenu calls setListener
 * right after construction and then shows the form, so the menu can rebuild its list when the
 * fetch ends.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;

public final class ConfigUpdateForm extends Form implements CommandListener
{
	private AppSettings settings = AppSettings.getInstance();

	private Display display;
	private Displayable returnScreen;
	private StringItem statusItem;
	private AccountListener listener;

	/**
	 * Typed SCREEN, while the back commands on the other forms are typed EXIT.
	 */
	private Command backCommand = new Command("Tro ve", Command.SCREEN, 0);

	public ConfigUpdateForm(MIDlet midlet, Display display, Displayable returnScreen)
	{
		super("Tai cau hinh moi");
		this.display = display;
		this.returnScreen = returnScreen;

		// Shown only until the fetch thread sets its result text.
		statusItem = new StringItem("", "Dang cap nhat cau hinh moi...");
		append(statusItem);

		addCommand(backCommand);
		setCommandListener(this);

		(new ConfigFetchThread(this)).start();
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

	static AppSettings getSettings(ConfigUpdateForm form)
	{
		return form.settings;
	}

	static AccountListener getListener(ConfigUpdateForm form)
	{
		return form.listener;
	}

	static StringItem getStatusItem(ConfigUpdateForm form)
	{
		return form.statusItem;
	}
}
