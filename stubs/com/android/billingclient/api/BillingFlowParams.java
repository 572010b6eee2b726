/*
 * newBuilder returns the params itself and build checks nothing, unlike the library, which builds
 * through a separate Builder.
 */
package com.android.billingclient.api;

import java.util.List;

/** Part of the Google Play Billing stand-in: see BillingClient. */
public class BillingFlowParams {
    List<ProductDetailsParams> mProductDetailsParamsList;

    public static BillingFlowParams newBuilder() {
        return new BillingFlowParams();
    }

    public BillingFlowParams setProductDetailsParamsList(List<ProductDetailsParams> list) {
        mProductDetailsParamsList = list;
        return this;
    }

    public BillingFlowParams build() {
        return this;
    }

    public static class ProductDetailsParams {
        ProductDetails mProductDetails;

        public static ProductDetailsParams newBuilder() {
            return new ProductDetailsParams();
        }

        public ProductDetailsParams setProductDetails(ProductDetails productDetails) {
            mProductDetails = productDetails;
            return this;
        }

        public ProductDetailsParams build() {
            return this;
        }
    }
}
