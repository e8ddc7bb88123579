/*
 * Stand-in for Google Mobile Ads (not served on Maven Central): no ad network is reached. See
 * README.md.
 */
package com.google.android.gms.ads;

import android.content.Context;

/** Loads and shows nothing. */
public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    /**
     * Always false here, unlike the real class.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
