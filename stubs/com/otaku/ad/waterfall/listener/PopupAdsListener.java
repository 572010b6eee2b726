package com.otaku.ad.waterfall.listener;

/** Part of the ads stand-in (see AdsManager): what a full-screen ad tells when it is over. */
public interface PopupAdsListener {
    void OnClose();

    void OnShowFail();
}
