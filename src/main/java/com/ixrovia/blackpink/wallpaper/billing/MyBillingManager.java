/*
 * Lazily created singleton around the Play Billing client. init builds the client with this object
 * as the purchase listener and connects. When setup finishes, owned in-app purchases are queried
 * to rewrite the stored "vip" flag, and on an OK result the details of each configured product are
 * cached in a map and pushed to registered callbacks. purchaseProduct launches the flow for a
 * loaded ProductDetails, and results return through onPurchasesUpdated, which acknowledges each
 * purchased, unacknowledged item and reports success only once Play answers the acknowledgement.
 * init must run before purchaseProduct, which uses the client.
 */
package com.ixrovia.blackpink.wallpaper.billing;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.ixrovia.blackpink.wallpaper.util.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyBillingManager implements PurchasesUpdatedListener{
    private final String TAG = this.getClass().getSimpleName();
    private static MyBillingManager instance;

    // Google Play结算库Client
    private BillingClient mBillingClient;
    // 预定义的商品结果信息Map
    private Map<String, ProductDetails> mSkuResultMap = new HashMap<>();

    // 支付结果回调接口集合
    private final List<MyBillingCallback> mBillingCallbacks = new ArrayList<>();

    /**
     * Creates the shared instance on first call; its client stays null until init runs.
     */
    public static MyBillingManager getInstance() {
        if (instance == null) {
            instance = new MyBillingManager();
        }
        return instance;
    }

    /**
     * Called from the application's onCreate; calling it again replaces the client and opens
     * another connection.
     */
    public void init(Context context) {
        // 构建结算client实例
        mBillingClient = BillingClient.newBuilder(context)
                .enablePendingPurchases().setListener(this).build();

        // 连接Google Play结算服务
        connectGooglePlayBillingService();
    }

    private void connectGooglePlayBillingService() {
        // Setup reports asynchronously; a lost connection is not retried here, only when
        // purchaseProduct finds the client not ready.
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // The vip refresh is issued whatever the setup result, while product details load
                // only on OK.
                checkPurchased();
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // 连接成功 获取预定义商品信息
                    queryPreDefineSkuDetails();
                }
            }

        });
    }


    // 购买回调
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
        // Any non-OK code, such as a user cancel, or an OK with no list is reported to every
        // callback as a failure; success is reported later, after acknowledgement.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                && purchases != null) {
            processPurchases(purchases);
        } else {
            for (MyBillingCallback callback : mBillingCallbacks) {
                callback.OnPurchaseFail();
            }
        }
    }

    /**
     * Returns the live map, which stays empty until the details query succeeds, so a lookup by ID
     * may return null early.
     */
    public Map<String, ProductDetails> getSkuResultMap() {
        return mSkuResultMap;
    }

    /**
     * Callbacks fire in registration order; registering one twice makes it fire twice, and
     * removeCallback drops only the first occurrence.
     */
    public void addCallback(MyBillingCallback callback) {
        mBillingCallbacks.add(callback);
    }

    public void removeCallback(MyBillingCallback callback) {
        mBillingCallbacks.remove(callback);
    }

    public void purchaseProduct(Activity activity, ProductDetails productDetails) {
      // When disconnected, the purchase fails at once and a reconnection starts; the caller has to
      // try again afterwards.
      if (!mBillingClient.isReady()) {
        // 如果已经断开结算服务 发起失败回调 再次连接Google Play结算服务
        for (MyBillingCallback callback : mBillingCallbacks) {
          callback.OnPurchaseFail();
        }
        connectGooglePlayBillingService();
      } else if (productDetails != null) {
        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
        productDetailsParamsList.add(
            BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails)
                .build());
        // The outcome arrives through onPurchasesUpdated rather than the returned result.
        BillingFlowParams flowParams =
            BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList)
                .build();
        BillingResult responseCode =
            mBillingClient.launchBillingFlow(activity, flowParams);
        responseCode.getResponseCode();
      }
    }

    /**
     * Rewrites "vip": true if any PURCHASED entry lists a product, otherwise false, so an empty
     * list or a single pending purchase clears it.
     */
    private void checkPurchased() {
        mBillingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build(),
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(@NonNull BillingResult billingResult,
                                                         @NonNull List<Purchase> list) {
                        // Any owned in-app product marks the user as vip
                        boolean has = false;
                        for(Purchase purchase:list) {
                            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                                continue;
                            }
                            for (String product : purchase.getProducts()) {
                                has = true;
                            }
                        }
                        if(has == true){
                            SharedPreferenceUtil.getInstance().putBoolean("vip",true);
                        }
                        else {
                            SharedPreferenceUtil.getInstance().putBoolean("vip",false);
                        }
                    }
                });
    }

    /**
     * One INAPP entry per configured ID, here just remove_ads; an empty ID array skips the query.
     */
    private void queryPreDefineSkuDetails() {
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (String productid : BillingConstants.IN_APP_SKU) {
            products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(productid).setProductType(BillingClient.ProductType.INAPP).build());
        }

        if (products.size() > 0) {
            QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                .setProductList(products)
                .build();
            mBillingClient.queryProductDetailsAsync(params,
              new ProductDetailsResponseListener() {
                 @Override public void onProductDetailsResponse(BillingResult billingResult,
                     List<ProductDetails> list) {
                   // Each product is cached by ID, replacing an earlier entry, and announced to
                   // every callback; a failed or empty response changes nothing and notifies no
                   // one.
                   if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                       && list != null && list.size() > 0) {
                     for (ProductDetails productDetails : list) {
                       mSkuResultMap.put(productDetails.getProductId(), productDetails);
                       for (MyBillingCallback callback : mBillingCallbacks) {
                         callback.OnQuerySkuDetail(productDetails);
                       }
                     }
                   }
                 }
             });
        }
    }

    /**
     * Only purchased, not yet acknowledged entries go further; others produce no callback.
     */
    private void processPurchases(List<Purchase> purchasesList) {
        for(Purchase purchase:purchasesList){
            acknowledgeNonConsumablePurchasesAsync(purchase);
        }
    }

    /**
     * Play requires a one-time purchase to be acknowledged for it to be kept; success callbacks
     * come only from the acknowledgement response.
     */
    private void acknowledgeNonConsumablePurchasesAsync(Purchase nonConsumables) {
        AcknowledgePurchaseResponseListener ackPurchase = new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult result) {
                // A non-OK acknowledgement reaches no callback, so listeners hear neither success
                // nor failure.
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        for (MyBillingCallback callback : mBillingCallbacks) {
                            callback.OnPurchaseSuccess(nonConsumables);
                        }
                    } else {
                        for (MyBillingCallback callback : mBillingCallbacks) {
                            callback.OnPurchaseFail();
                        }
                    }
                }
            }
        };
        // Pending and already acknowledged purchases are skipped without any callback.
        if(nonConsumables.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if(!nonConsumables.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(nonConsumables.getPurchaseToken())
                                .build();
                mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, ackPurchase);
            }
        }
    }

}
