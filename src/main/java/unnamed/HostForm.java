/*
 * Lets the user choose one entry from the host list in AppSettings and store it as the current
 * host. buildHostList fills an exclusive choice group and preselects the entry equal to the
 * current host. OK saves the selection and returns; back returns without saving.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

public final class HostForm extends Form implements CommandListener
{
	private AppSettings settings = AppSettings.getInstance();

	private Display display;
	private Displayable returnScreen;
	private ChoiceGroup hostChoice;

	private Command okCommand = new Command("Ok", Command.SCREEN, 0);
	private Command backCommand = new Command("Tro ve", Command.EXIT, 1);
	public HostForm(MIDlet midlet, Display display, Displayable returnScreen)
	{
		super("Thay doi host");
		this.display = display;
		this.returnScreen = returnScreen;

		buildHostList();

		addCommand(okCommand);
		addCommand(backCommand);
		setCommandListener(this);
	}
	
	/**
	 * Each element of getHosts is cast to String. If none matches the current host, the exclusive
	 * group keeps its default selection, which in MIDP is the first appended item.
	 */
	private void buildHostList()
	{
		Vector hosts = settings.getHosts();
		hostChoice = new ChoiceGroup("Danh sach host", Choice.EXCLUSIVE);
		for (int i = 0; i < hosts.size(); i++)
		{
			String s = (String) hosts.elementAt(i);
			hostChoice.append(s, null);

			if (s.equals(settings.getHost()))
			{
				hostChoice.setSelectedIndex(i, true);
			}
		}
		append(hostChoice);
	}

	public final void commandAction(Command c, Displayable d)
	{
		if (c == okCommand)
		{
			// save the selected host
			int ix = hostChoice.getSelectedIndex();
			// getSelectedIndex gives -1 only when the group has no items, that is, when there are
			// no hosts; the stored host is then left unchanged.
			if (ix >= 0)
			{
				settings.setHost(hostChoice.getString(ix));
			}
			display.setCurrent(returnScreen);

		} else if (c == backCommand)
		{
			// go back
			display.setCurrent(returnScreen);
		}
	}
}
