/*
 * Downloads the configuration from the server URL and passes its body text to
 * AppSettings.parseConfig. It then notifies the form's listener, if there is one, and shows a
 * success message. An IOException shows an error message instead.
 */
package unnamed;

import java.io.IOException;

final class ConfigFetchThread extends Thread
{
	private final ConfigUpdateForm form;

	ConfigFetchThread(ConfigUpdateForm form)
	{
		this.form = form;
	}

	public final void run()
	{
		try
		{
			ServerResponse sr = AuthClient.fetchConfig(ConfigUpdateForm.getSettings(form).getServerUrl());			
			ConfigUpdateForm.getSettings(form).parseConfig(sr.getBodyText());

			// The listener runs before the success text is set, so the caller's screen is
			// refreshed before the message changes.
			if (null != ConfigUpdateForm.getListener(form))
			{
				ConfigUpdateForm.getListener(form).onDataChanged(form);
			}

			ConfigUpdateForm.getStatusItem(form).setText("Tai cau hinh moi xong.");

		} catch (IOException e)
		{
			ConfigUpdateForm.getStatusItem(form).setText("Cap nhat cau hinh loi.");
		}
	}
}
