/*
 * Stand-in for Google Play Billing (not served on Maven Central). There is no store: nothing is
 * bought and no payment is taken. See README.md.
 */
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;

    /**
     * Here the argument is the SKU itself, not JSON.
     */
    SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
