package com.android.billingclient.api;

/** Part of the Google Play Billing stand-in: see BillingClient. */
public class ProductDetails {
    private final String mProductId;

    ProductDetails(String productId) {
        mProductId = productId;
    }

    public String getProductId() {
        return mProductId;
    }
}
