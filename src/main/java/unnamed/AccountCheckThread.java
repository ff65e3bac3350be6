package unnamed;

import java.io.IOException;

/**
 * Runs the account check off the UI thread and writes the result into the form.
 */
final class AccountCheckThread extends Thread
{
	private final RegisterForm form;

	AccountCheckThread( final RegisterForm p_form )
	{
		form = p_form;
	}

	public final void run()
	{
		try
		{
			final ServerResponse response = AuthClient.checkAccount
			(
				RegisterForm.getSettings( form ).getServerUrl(),
				RegisterForm.getSettings( form ).getDeviceId(),
				RegisterForm.getCodeField( form ).getString()
			);

			// The reply body is stored as the carrier and also shown as the expiry text.
			RegisterForm.getSettings( form ).setCarrier( response.getBodyText() );
			RegisterForm.getExpiryItem( form ).setText( response.getBodyText() );
		}
		catch( final IOException un )
		{
			// On failure the carrier keeps its old value.
			RegisterForm.getExpiryItem( form ).setText( "Khong the kiem tra tai khoan." );
		}
	}
}
