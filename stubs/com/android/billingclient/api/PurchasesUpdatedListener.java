/*
 * Stand-in for Google Play Billing (not served on Maven Central). There is no store: nothing is
 * bought and no payment is taken. See README.md.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
