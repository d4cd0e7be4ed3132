/* Stand-in for AdMob's InterstitialAd (not served on any registry). An ad never loads here. */
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Interstitial ad: a(String) = setAdUnitId, a(AdRequest) = loadAd, a() = show, a.a() = isLoaded.
 */
public final class InterstitialAd {

    public final b a = new b();

    public InterstitialAd(Context context) {
    }

    public void a(String adUnitId) {
    }

    public void a(AdRequest request) {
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
