/* Stand-in for AdMob's InterstitialAd (not served on any registry). An ad never loads here. */
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Interstitial ad.
 */
public final class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public void show() {
    }

    /**
     * This is always false because loadAd here fetches nothing, unlike AdMob.
     */
    public boolean isLoaded() {
        return false;
    }
}
