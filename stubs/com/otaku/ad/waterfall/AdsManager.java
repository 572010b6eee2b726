package com.otaku.ad.waterfall;

import android.app.Activity;
import android.view.View;

import com.otaku.ad.waterfall.listener.PopupAdsListener;

/**
 * Stand-in for the ad waterfall library, an ad service that no registry here serves:
 * it never has an ad to show.
 */
public class AdsManager {
    private static AdsManager instance;

    public static synchronized AdsManager getInstance() {
        if (instance == null) {
            instance = new AdsManager();
        }
        return instance;
    }

    /** No full-screen ad is loaded: the listener hears OnShowFail at once. */
    public void showPopup(Activity activity, PopupAdsListener listener) {
        listener.OnShowFail();
    }

    /** No banner is loaded: the container stays empty. */
    public void showBanner(Activity activity, View container) {
    }
}
