/* Replacement of a Google Analytics internal type (not served on any registry), written from the analytics files that use it. */
package unnamed;

import java.util.Locale;

/**
 * Locale text for hits.
 */
public final class LocaleUtil {

    private LocaleUtil() {
    }

    /** "en-us" for English (US), "en" without a country, null without a language. */
    public static String getLanguageString(Locale locale) {
        String language = locale.getLanguage();
        if (language.isEmpty()) {
            return null;
        }
        String country = locale.getCountry();
        return country.isEmpty() ? language.toLowerCase(Locale.ROOT)
                : (language + "-" + country).toLowerCase(Locale.ROOT);
    }
}
