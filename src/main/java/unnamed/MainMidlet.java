package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The program's start: shows the services menu.
 */
public final class MainMidlet extends MIDlet
{
	protected final void startApp()
	{
		final Display display = Display.getDisplay( this );
		display.setCurrent( new MainMenu( this, display ) );
	}

	protected final void pauseApp()
	{
	}

	protected final void destroyApp( final boolean p_unconditional )
	{
	}
}
