package unnamed;

/**
 * Holder of constants.
 */
public final class ConstantsHolder {

	/**
	 * This constant is null, so any caller reading it gets null.
	 */
	public static final String placeholder = null;

}
