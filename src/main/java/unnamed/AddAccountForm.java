package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

/**
 * Form that collects a username and password and adds them as an account to the given service.
 */
public final class AddAccountForm extends Form implements CommandListener
{
	private Display display;
	private Displayable previousScreen;
	private TextField usernameField, passwordField;

	private Command saveCommand   = new Command( "Luu", Command.SCREEN, 1 );
	private Command cancelCommand = new Command( "Huy", Command.SCREEN, 2 );

	private AppSettings settings;
	private Server service;
	private AccountListener listener;

	public AddAccountForm
		(
			final MIDlet p_midlet,
			final Display p_display,
			final Displayable p_previousScreen,
			final Server p_service
		)
	{
		// The title carries the service name, so p_service must be non-null.
		super( "Them tai khoan - " + p_service.getName() );

		display       = p_display;
		previousScreen = p_previousScreen;
		service        = p_service;
		settings	   = AppSettings.getInstance();

		usernameField = new TextField( "Username: ", "", 32, TextField.ANY );
		passwordField = new TextField( "Password: ", "", 32, TextField.PASSWORD );

		append( usernameField );
		append( passwordField );

		addCommand( saveCommand );
		addCommand( cancelCommand );

		setCommandListener( this );
	}

	public final void commandAction
		(
			final Command p_command,
			final Displayable p_displayable
		)
	{
		if( p_command == cancelCommand )
		{
			display.setCurrent( previousScreen );
		}
		else if( p_command == saveCommand )
		{
			// Fields are used as typed; empty strings are accepted.
			final Account account = new Account
			(
				service,
				usernameField.getString(),
				passwordField.getString()
			);

			service.addAccount( account );
			// Persists by replacing the settings entry whose name matches this service.
			settings.updateService( service );

			// The previous screen is shown before the listener runs, so a listener that changes
			// screens wins.
			display.setCurrent( previousScreen );

			// The listener is optional and stays null unless setListener is called.
			if( listener != null )
				listener.onDataChanged( this );
		}
	}

	public final void setListener( final AccountListener p_listener )
	{
		listener = p_listener;
	}
}
