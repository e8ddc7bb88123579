/*
 * Stand-in for Google Mobile Ads (not served on Maven Central): no ad network is reached. See
 * README.md.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
