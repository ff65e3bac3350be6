package unnamed;

import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the program in MicroEmulator (headless, RMS in memory) with the backend stand-in from
 * stubs/ behind the HTTP proxy setting, once per test run, and presses commands as a user would.
 */
final class Phone
{
	static final List<String> backendLog = new ArrayList<String>();
	static int backendPort;

	static synchronized void start() throws Exception
	{
		if (backendPort != 0)
			return;
		try (ServerSocket socket = new ServerSocket(0))
		{
			backendPort = socket.getLocalPort();
		}
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		final Process backend = new ProcessBuilder(java, "stubs/Backend.java", String.valueOf(backendPort)).redirectErrorStream(true).start();
		Runtime.getRuntime().addShutdownHook(new Thread(backend::destroy));
		Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(backend.getInputStream(), "UTF-8")))
			{
				for (String line; (line = in.readLine()) != null;)
					synchronized (backendLog)
					{
						backendLog.add(line);
					}
			} catch (Exception e)
			{
				// the stand-in has stopped
			}
		});
		reader.setDaemon(true);
		reader.start();
		waitFor(() -> logLine("listening") != null);
		useBackend(true);
		Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "unnamed.MainMidlet" });
		waitFor(() -> current() instanceof MainMenu);
	}

	/** Points the phone's proxy setting at the stand-in, or at a port where nothing listens. */
	static void useBackend(boolean on) throws Exception
	{
		int port = backendPort;
		if (!on)
			try (ServerSocket socket = new ServerSocket(0))
			{
				port = socket.getLocalPort();
			}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	static Displayable current()
	{
		return Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
	}

	/** Waits until the screen of this type is shown, and gives it. */
	static <T> T screen(Class<T> type) throws Exception
	{
		waitFor(() -> type.isInstance(current()));
		return type.cast(current());
	}

	/** Presses the command with this label once the screen of this type shows it. */
	static void press(Class<?> on, String label) throws Exception
	{
		Method commands = Displayable.class.getDeclaredMethod("getCommands");
		Method listener = Displayable.class.getDeclaredMethod("getCommandListener");
		commands.setAccessible(true);
		listener.setAccessible(true);
		Command[] found = new Command[1];
		waitFor(() -> {
			if (on.isInstance(current()))
				for (Object c : (Vector<?>) commands.invoke(current()))
					if (((Command) c).getLabel().equals(label))
						found[0] = (Command) c;
			return found[0] != null;
		});
		Displayable screen = current();
		((CommandListener) listener.invoke(screen)).commandAction(found[0], screen);
	}

	static void backToTheMenu() throws Exception
	{
		while (!(current() instanceof MainMenu))
		{
			Displayable screen = current();
			press(Form.class, "Tro ve");
			waitFor(() -> current() != screen);
		}
	}

	static String logLine(String start)
	{
		synchronized (backendLog)
		{
			for (int i = backendLog.size() - 1; i >= 0; i--)
				if (backendLog.get(i).startsWith(start))
					return backendLog.get(i);
		}
		return null;
	}

	interface Condition
	{
		boolean holds() throws Exception;
	}

	static void waitFor(Condition condition) throws Exception
	{
		for (int i = 0; i < 400; i++)
		{
			if (condition.holds())
				return;
			Thread.sleep(50);
		}
		fail("waited 20 s in vain; the screen is " + current());
	}
}
