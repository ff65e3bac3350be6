/*
 * Asks the server for the backed-up configuration, using the device id and token. After a 200
 * reply it parses the raw body with ConfigStorage.parseConfig into a new settings object and
 * stores that in the form. It then reports success and notifies the listener.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.io.HttpConnection;

final class RestoreThread extends Thread
{
	private final BackupForm form;

	RestoreThread(BackupForm form)
	{
		this.form = form;
	}

	public final void run()
	{
		try
		{
			ServerResponse sr = AuthClient.restore(BackupForm.getSettings(form).getServerUrl(), BackupForm.getSettings(form).getDeviceId(), BackupForm.getSettings(form).getToken());

			if (sr.getCode() != HttpConnection.HTTP_OK)
			{
				// Any code other than 200 shows the server's own body text as the message, while a
				// failed backup shows a fixed error.
				BackupForm.getStatusItem(form).setText(sr.getBodyText());
				return;
			}
			// The form's settings are replaced only after a 200 reply, and before the listener is
			// told.
			BackupForm.setSettings(form, ConfigStorage.parseConfig(sr.getBody(), false));
			BackupForm.getStatusItem(form).setText("Khoi phuc du lieu thanh cong.");

			if (null == BackupForm.getListener(form))
			{
				return;
			}
			BackupForm.getListener(form).onDataChanged(form);

		} catch (IOException e)
		{
			BackupForm.getStatusItem(form).setText("Khong the khoi phuc du lieu: Loi ket noi.");
		}
	}
}
