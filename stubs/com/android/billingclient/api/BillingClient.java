package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play Billing, which works only bound to the Play Store app that these
 * machines lack. The client that newBuilder builds connects at once, owns nothing, gives details
 * for each product asked, and buys nothing: the listener hears BILLING_UNAVAILABLE.
 */
public abstract class BillingClient {
    /**
     * Only two of the library's response codes, with the library's values.
     */
    public interface BillingResponseCode {
        int OK = 0;
        int BILLING_UNAVAILABLE = 3;
    }

    public interface ProductType {
        String INAPP = "inapp";
    }

    /**
     * The context is ignored.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public abstract boolean isReady();

    public abstract void startConnection(BillingClientStateListener listener);

    public abstract BillingResult launchBillingFlow(Activity activity, BillingFlowParams params);

    public abstract void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener);

    public abstract void queryProductDetailsAsync(QueryProductDetailsParams params,
                                                  ProductDetailsResponseListener listener);

    public abstract void acknowledgePurchase(AcknowledgePurchaseParams params,
                                             AcknowledgePurchaseResponseListener listener);

    public static class Builder {
        private PurchasesUpdatedListener mListener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * No check that a purchases listener was set, which the library's build requires.
         */
        public BillingClient build() {
            return new StandInClient(mListener);
        }
    }

    private static BillingResult result(int responseCode) {
        return BillingResult.newBuilder().setResponseCode(responseCode).build();
    }

    private static class StandInClient extends BillingClient {
        private final PurchasesUpdatedListener mListener;
        private boolean mReady;

        StandInClient(PurchasesUpdatedListener listener) {
            mListener = listener;
        }

        @Override
        public boolean isReady() {
            return mReady;
        }

        /**
         * Each listener here is called before the method returns, whereas the library reports
         * these results later.
         */
        @Override
        public void startConnection(BillingClientStateListener listener) {
            mReady = true;
            listener.onBillingSetupFinished(result(BillingResponseCode.OK));
        }

        @Override
        public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
            BillingResult unavailable = result(BillingResponseCode.BILLING_UNAVAILABLE);
            mListener.onPurchasesUpdated(unavailable, null);
            return unavailable;
        }

        @Override
        public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
            listener.onQueryPurchasesResponse(result(BillingResponseCode.OK), new ArrayList<>());
        }

        /**
         * Details carry only the product ID, with no prices or offers.
         */
        @Override
        public void queryProductDetailsAsync(QueryProductDetailsParams params,
                                             ProductDetailsResponseListener listener) {
            List<ProductDetails> details = new ArrayList<>();
            for (QueryProductDetailsParams.Product product : params.mProductList) {
                details.add(new ProductDetails(product.mProductId));
            }
            listener.onProductDetailsResponse(result(BillingResponseCode.OK), details);
        }

        @Override
        public void acknowledgePurchase(AcknowledgePurchaseParams params,
                                        AcknowledgePurchaseResponseListener listener) {
            listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK));
        }
    }
}
