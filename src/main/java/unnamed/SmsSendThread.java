package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;

/**
 * Sends the form's action for its account to the SMS gateway at the chosen host, shows a captcha
 * when the gateway asks for one, and writes the gateway's answer into the form.
 */
final class SmsSendThread extends Thread
{
	private final CaptchaForm form;

	SmsSendThread( final CaptchaForm p_form )
	{
		form = p_form;
	}

	public final void run()
	{
		final Account account = CaptchaForm.getAccount( form );
		// The captcha answer goes along once the form shows a captcha.
		final String captcha = CaptchaForm.getCaptchaImage( form ) == null ? "" : CaptchaForm.getCaptchaField( form ).getString();

		try
		{
			final ServerResponse response = AuthClient.gateway
			(
				CaptchaForm.getSettings( form ).getHost(),
				CaptchaForm.getAction( form ),
				account.getServer().getId(),
				account.getUsername(),
				account.getPassword(),
				CaptchaForm.getPhoneNumber( form ),
				CaptchaForm.getSmsContent( form ),
				CaptchaForm.getSendCount( form ),
				captcha
			);

			if( response.getCode() == AuthClient.CAPTCHA_NEEDED )
			{
				// CaptchaForm's Ok handler starts the next try with the typed answer.
				final Image image = CaptchaForm.setCaptchaImage( form, Image.createImage( response.getBody(), 0, response.getBodyLength() ) );

				CaptchaForm.getStatusItem( form ).setText( "Hay nhap ma captcha roi chon Ok." );
				CaptchaForm.getCaptchaField( form ).setString( "" );

				// The Ok handler clears the form down to the status item; the field comes back first,
				// where it stood when the form was shown and took the focus.
				if( form.size() == 1 )
					form.append( CaptchaForm.getCaptchaField( form ) );

				form.append( new ImageItem( null, image, ImageItem.LAYOUT_CENTER, "captcha" ) );
				form.addCommand( CaptchaForm.getOkCommand( form ) );
				return;
			}

			CaptchaForm.getStatusItem( form ).setText( response.getBodyText() );
			account.setStatus( response.getSummary() );
			account.setDetail( response.getDetail() );
			CaptchaForm.vibrate( form );

			if( CaptchaForm.getListener( form ) != null )
				CaptchaForm.getListener( form ).onDataChanged( form );
		}
		catch( final IOException un )
		{
			CaptchaForm.getStatusItem( form ).setText( "Khong the ket noi den may chu SMS." );
		}
	}
}
