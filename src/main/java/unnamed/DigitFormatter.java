package unnamed;

/**
 * CLDC has no Character.forDigit.
 */
public final class DigitFormatter
{
	private static final String DIGITS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";

	/**
	 * The digit's character in the radix, upper case; '\0' when the digit does not fit the radix.
	 */
	public static char forDigit( final int p_digit, final int p_radix )
	{
		if( p_digit < 0 || p_digit >= p_radix || p_radix > DIGITS.length() )
			return '\0';

		return DIGITS.charAt( p_digit );
	}
}
