package com.android.billingclient.api;

/** Part of the Google Play Billing stand-in: see BillingClient. */
public interface BillingClientStateListener {
    void onBillingServiceDisconnected();

    void onBillingSetupFinished(BillingResult billingResult);
}
