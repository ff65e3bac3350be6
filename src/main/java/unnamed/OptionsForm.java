package unnamed;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

/**
 * The vibrate level, and the host through HostForm.
 */
public final class OptionsForm extends Form implements CommandListener
{
	private AppSettings settings = AppSettings.getInstance();

	private MIDlet midlet;
	private Display display;
	private Displayable returnScreen;
	private ChoiceGroup vibrateChoice;

	private Command saveCommand = new Command("Luu", Command.SCREEN, 0);
	private Command hostCommand = new Command("Thay doi host", Command.SCREEN, 1);
	private Command backCommand = new Command("Tro ve", Command.EXIT, 2);

	public OptionsForm(MIDlet midlet, Display display, Displayable returnScreen)
	{
		super("Tuy chon");
		this.midlet = midlet;
		this.display = display;
		this.returnScreen = returnScreen;

		// The entry's index is the level that CaptchaForm.vibrate reads.
		vibrateChoice = new ChoiceGroup("Rung khi xong", Choice.EXCLUSIVE, new String[] { "Khong rung", "250 ms", "500 ms", "1000 ms" }, null);
		vibrateChoice.setSelectedIndex(settings.getVibrateLevel(), true);
		append(vibrateChoice);

		addCommand(saveCommand);
		addCommand(hostCommand);
		addCommand(backCommand);
		setCommandListener(this);
	}

	public final void commandAction(Command c, Displayable d)
	{
		if (c == saveCommand)
		{
			settings.setVibrateLevel(vibrateChoice.getSelectedIndex());
			display.setCurrent(returnScreen);

		} else if (c == hostCommand)
		{
			display.setCurrent(new HostForm(midlet, display, this));

		} else if (c == backCommand)
		{
			// go back
			display.setCurrent(returnScreen);
		}
	}
}
