/*
 * Product IDs the billing manager queries: the remove-ads item as in-app, and no consumable IDs.
 */
package com.ixrovia.blackpink.wallpaper.billing;

public final class BillingConstants {
    /** 应用内购买的商品ID */
    public static final String[] IN_APP_SKU = {BillingConstants.SKU_REMOVE_ADS};
    public static final String SKU_REMOVE_ADS = "remove_ads";
    /** 应用内可用完的商品ID */
    public static final String[] IN_APP_CONSUME_SKU = {};
}
