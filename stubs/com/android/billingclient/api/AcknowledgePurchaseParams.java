/*
 * newBuilder returns the params object itself, unlike the library's separate Builder.
 */
package com.android.billingclient.api;

/** Part of the Google Play Billing stand-in: see BillingClient. */
public class AcknowledgePurchaseParams {
    String mPurchaseToken;

    public static AcknowledgePurchaseParams newBuilder() {
        return new AcknowledgePurchaseParams();
    }

    public AcknowledgePurchaseParams setPurchaseToken(String purchaseToken) {
        mPurchaseToken = purchaseToken;
        return this;
    }

    public AcknowledgePurchaseParams build() {
        return this;
    }
}
