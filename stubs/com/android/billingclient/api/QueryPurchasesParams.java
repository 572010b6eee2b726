package com.android.billingclient.api;

/** Part of the Google Play Billing stand-in: see BillingClient. */
public class QueryPurchasesParams {
    String mProductType;

    public static QueryPurchasesParams newBuilder() {
        return new QueryPurchasesParams();
    }

    public QueryPurchasesParams setProductType(String productType) {
        mProductType = productType;
        return this;
    }

    public QueryPurchasesParams build() {
        return this;
    }
}
