/*
 * Stand-in for Google Mobile Ads (not served on Maven Central): no ad network is reached. See
 * README.md.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
