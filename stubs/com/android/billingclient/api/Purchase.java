package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the Google Play Billing stand-in (see BillingClient), which never makes one: a purchase
 * read from its JSON (productIds, purchaseState as a PurchaseState, purchaseToken, acknowledged).
 */
public class Purchase {
    private final JSONObject mInfo;

    public interface PurchaseState {
        int UNSPECIFIED_STATE = 0;
        int PURCHASED = 1;
    }

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        mInfo = new JSONObject(jsonPurchaseInfo);
    }

    public int getPurchaseState() {
        return mInfo.optInt("purchaseState", PurchaseState.UNSPECIFIED_STATE);
    }

    public List<String> getProducts() {
        List<String> products = new ArrayList<>();
        JSONArray ids = mInfo.optJSONArray("productIds");
        for (int i = 0; ids != null && i < ids.length(); i++) {
            products.add(ids.optString(i));
        }
        return products;
    }

    public String getPurchaseToken() {
        return mInfo.optString("purchaseToken");
    }

    public boolean isAcknowledged() {
        return mInfo.optBoolean("acknowledged");
    }
}
