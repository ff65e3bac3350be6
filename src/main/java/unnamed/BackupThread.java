/*
 * Serializes the current configuration and posts it to the server, together with the device id and
 * token from the form's settings. The outcome is written into the form's status item, and the
 * listener is notified only after a 200 reply.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.io.HttpConnection;

final class BackupThread extends Thread
{
	private final BackupForm form;

	BackupThread(BackupForm form)
	{
		this.form = form;
	}

	public final void run()
	{
		try
		{
			byte[] bytes = ConfigStorage.serializeConfig();
			ServerResponse sr = AuthClient.backup(BackupForm.getSettings(form).getServerUrl(), BackupForm.getSettings(form).getDeviceId(), BackupForm.getSettings(form).getToken(), bytes);
			// Any code other than 200 shows a fixed error and skips the listener; on 200 the
			// server's body text becomes the status.
			if (sr.getCode() != HttpConnection.HTTP_OK)
			{
				BackupForm.getStatusItem(form).setText("Khong the sao luu: Loi tu server.");
				return;
			}

			BackupForm.getStatusItem(form).setText(sr.getBodyText());

			if (null == BackupForm.getListener(form))
			{
				return;
			}
			BackupForm.getListener(form).onDataChanged(form);

		} catch (IOException e)
		{
			// Only IOException is caught; any runtime exception ends the thread with the waiting
			// message still showing.
			BackupForm.getStatusItem(form).setText("Khong the sao luu: Loi ket noi.");
		}
	}
}
