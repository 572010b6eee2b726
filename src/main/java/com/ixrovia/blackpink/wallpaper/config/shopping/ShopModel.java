/*
 * Holds the shop settings as an immutable value: the URL of a data file, a target string, and two
 * flags, one for whether the shop is enabled and one for whether prices are shown.
 */
package com.ixrovia.blackpink.wallpaper.config.shopping;

public class ShopModel {
    private final String dataFileUrl;
    private final String target;
    private final boolean enable;
    private final boolean showPrice;

    public ShopModel(String dataFileUrl, String target, boolean enable, boolean showPrice) {
        this.dataFileUrl = dataFileUrl;
        this.target = target;
        this.enable = enable;
        this.showPrice = showPrice;
    }

    public String getDataFileUrl() {
        return dataFileUrl;
    }

    public String getTarget() {
        return target;
    }

    public boolean isEnable() {
        return enable;
    }

    public boolean isShowPrice() {
        return showPrice;
    }
}
