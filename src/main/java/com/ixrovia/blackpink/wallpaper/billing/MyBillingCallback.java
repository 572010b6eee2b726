/*
 * Listener that MyBillingManager notifies on purchase success, purchase failure and each product
 * detail it loads.
 */
package com.ixrovia.blackpink.wallpaper.billing;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

public interface MyBillingCallback {
    void OnPurchaseSuccess(Purchase purchase);
    void OnPurchaseFail();
    void OnQuerySkuDetail(ProductDetails skuDetails);
}
