/*
 * Here each object is its own builder, unlike Google Play Billing, whose newBuilder returns a
 * separate Builder.
 */
package com.android.billingclient.api;

import java.util.List;

/** Part of the Google Play Billing stand-in: see BillingClient. */
public class QueryProductDetailsParams {
    List<Product> mProductList;

    public static QueryProductDetailsParams newBuilder() {
        return new QueryProductDetailsParams();
    }

    public QueryProductDetailsParams setProductList(List<Product> productList) {
        mProductList = productList;
        return this;
    }

    public QueryProductDetailsParams build() {
        return this;
    }

    public static class Product {
        String mProductId;
        String mProductType;

        public static Product newBuilder() {
            return new Product();
        }

        public Product setProductId(String productId) {
            mProductId = productId;
            return this;
        }

        public Product setProductType(String productType) {
            mProductType = productType;
            return this;
        }

        public Product build() {
            return this;
        }
    }
}
