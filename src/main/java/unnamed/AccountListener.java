package unnamed;

/**
 * Told by a form or its worker thread when the services or accounts it shows have changed.
 */
public interface AccountListener
{
	public void onDataChanged( final Object p_source );
}
