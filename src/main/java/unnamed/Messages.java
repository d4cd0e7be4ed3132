package unnamed;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Easy internationalized (I18N) string acquisition.
 */
public final class Messages {
	/**
	 * While this stays null, getMessage returns every key unchanged.
	 */
	private static ResourceBundle bundle = null;

	static {
		try {
			Locale.getDefault();
			bundle = null;
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Obtain the key in the current locale
	 */
	public static String getMessage(String key) {
		// Don't even try if there's no bundle
		if (bundle == null)
			return key;
		try {
			return bundle.getString(key);
		} catch (MissingResourceException e) {
			// A missing key gives a visibly marked string instead of an exception.
			return "Missing message: " + key; //$NON-NLS-1$
		}
	}
}
