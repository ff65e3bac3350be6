/*
 * Main screen that lists the name of each Server from AppSettings.getServices. List position
 * equals vector index, so each command uses getSelectedIndex directly as an index into that shared
 * vector. Select, options, register, config update, backup and restore open other screens, each
 * with this menu as the return screen. Move-to-top and delete change the vector and then rebuild
 * the list. The menu registers itself as listener on the config and backup forms, so that
 * onDataChanged rebuilds the list once their threads change the data. Exit saves the configuration
 * first.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

/**
 * SMS Menu. Select a service (provider) to go there.
 * 
 */
public final class MainMenu extends List implements CommandListener, AccountListener
{

	private AppSettings settings = AppSettings.getInstance();
	private MIDlet midlet;
	private Display display;
	/**
	 * An IMPLICIT List reports item activation with List.SELECT_COMMAND, which is a SCREEN command
	 * of priority 0; the select branch also matches that case.
	 */
	private Command selectCommand = new Command("Chon", Command.SCREEN, 0);
	private Command upCommand = new Command("Len dau", Command.SCREEN, 1);
	private Command deleteCommand = new Command("Xoa", Command.SCREEN, 2);
	private Command backupCommand = new Command("Sao luu du lieu", Command.SCREEN, 3);
	private Command restoreCommand = new Command("Khoi phuc du lieu", Command.SCREEN, 4);
	private Command newConfigCommand = new Command("Tai cau hinh moi", Command.SCREEN, 5);
	private Command optionsCommand = new Command("Tuy chon", Command.SCREEN, 6);
	private Command registerCommand = new Command("Dang ky", Command.SCREEN, 7);
	private Command exitCommand = new Command("Thoat", Command.EXIT, 8);

	public MainMenu(MIDlet midlet, Display display)
	{
		super("Dich vu mang", List.IMPLICIT);
		this.midlet = midlet;
		this.display = display;
		refreshList();

		addCommand(selectCommand);
		addCommand(upCommand);
		addCommand(deleteCommand);
		addCommand(backupCommand);
		addCommand(restoreCommand);
		addCommand(newConfigCommand);
		addCommand(optionsCommand);
		addCommand(registerCommand);
		addCommand(exitCommand);
		setCommandListener(this);
	}

	public final void commandAction(Command c, Displayable d)
	{
		if (c == newConfigCommand)
		{
			ConfigUpdateForm caf = new ConfigUpdateForm(midlet, display, this);
			caf.setListener(this);
			display.setCurrent(caf);

		} else if (c == exitCommand)
		{ 
			// save the configuration before leaving
			ConfigStorage.saveConfig();
			// MIDP does not call destroyApp after notifyDestroyed, so the saveConfig call just
			// before it is what saves on this exit path.
			midlet.notifyDestroyed();

		} else if (c == selectCommand || (c.getCommandType() == Command.SCREEN && c.getPriority() == 0))
		{
			// a list item was selected
			int sel = getSelectedIndex();
			if (sel >= 0)
			{
				Vector list = settings.getServices();
				// The cast assumes every element of getServices is a Server.
				Server serv = (Server) list.elementAt(sel);
				ServerEditForm sef = new ServerEditForm(midlet, display, this, serv);

				display.setCurrent(sef);
			}

		} else if (c == optionsCommand)
		{
			OptionsForm of = new OptionsForm(midlet, display, this);
			display.setCurrent(of);

		} else if (c == registerCommand)
		{
			RegisterForm rf = new RegisterForm(midlet, display, this);
			display.setCurrent(rf);

		} else if (c == upCommand)
		{
			int ix = getSelectedIndex();
			if (ix >= 0)
			{
				Vector list = settings.getServices();
				// Moves the chosen service to the front. For example, picking index 2 of [A, B, C,
				// D] gives [C, A, B, D]. The list is rebuilt because its entries are not tied to
				// the vector.
				Object o = list.elementAt(ix);
				list.removeElement(o);
				list.insertElementAt(o, 0);
				refreshList();
			}

		} else if (c == backupCommand)
		{
			BackupForm bf = new BackupForm(midlet, display, this);
			bf.setListener(this);
			display.setCurrent(bf);
			bf.startBackup();
		} else if (c == restoreCommand)
		{
			BackupForm bf = new BackupForm(midlet, display, this);
			bf.setListener(this);
			display.setCurrent(bf);
			bf.startRestore();

		} else if (c == deleteCommand)
		{
			int ix = getSelectedIndex();
			if (ix >= 0)
			{
				Vector list = settings.getServices();
				// Removes the service from the shared vector only; nothing in this branch saves
				// the change.
				list.removeElementAt(ix);
				refreshList();
			}
		}
	}

	private void refreshList()
	{
		deleteAll();
		Vector list = settings.getServices();
		for (int i = 0; i < list.size(); i++)
		{
			Server serv = (Server) list.elementAt(i);
			append(serv.getName(), null);
		}
	}

	/**
	 * Deletes index 0 until the list is empty.
	 */
	public final void deleteAll()
	{
		while (size() > 0)
		{
			delete(0);
		}
	}

	/**
	 * Both known sources only rebuild the list from the services vector; any other source is
	 * ignored.
	 */
	public final void onDataChanged(Object source)
	{
		if (source instanceof ConfigUpdateForm)
		{
			refreshList();
			return;
		} else if (source instanceof BackupForm)
		{
			refreshList();
			return;
		}
	}
}
