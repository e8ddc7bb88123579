/*
 * Stand-in for Google Mobile Ads (not served on Maven Central): no ad network is reached. See
 * README.md.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context) {
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
    }
}
