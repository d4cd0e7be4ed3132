/* Stand-in for AdMob's InterstitialAd (not served on any registry). An ad never loads here. */
package unnamed;

import android.content.Context;

/**
 * Interstitial ad: a(String) = setAdUnitId, a(qq) = loadAd, a() = show, a.a() = isLoaded.
 */
public final class qt {

    public final b a = new b();

    public qt(Context context) {
    }

    public void a(String adUnitId) {
    }

    public void a(qq request) {
    }

    public void a() {
    }

    /** Load state. */
    public static final class b {
        public boolean a() {
            return false;
        }
    }
}
