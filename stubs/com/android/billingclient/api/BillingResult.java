/*
 * Carries only a response code; the library's result also has a debug message.
 */
package com.android.billingclient.api;

/** Part of the Google Play Billing stand-in: see BillingClient. */
public class BillingResult {
    private int mResponseCode;

    public static Builder newBuilder() {
        return new Builder();
    }

    public int getResponseCode() {
        return mResponseCode;
    }

    public static class Builder {
        private final BillingResult mResult = new BillingResult();

        public Builder setResponseCode(int responseCode) {
            mResult.mResponseCode = responseCode;
            return this;
        }

        public BillingResult build() {
            return mResult;
        }
    }
}
