/*
 * Forwards AppLovin banner results for SearchActivity: a received ad needs no action, while a
 * failed load calls the activity's loadBannerStartApp as the last fallback.
 */
package com.belvaro.mshow;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;

class SearchActivityAdLoadListener implements AppLovinAdLoadListener {
    private final SearchActivity activity;

    SearchActivityAdLoadListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void adReceived(AppLovinAd appLovinAd) {

    }
    @Override
    public void failedToReceiveAd(int i) {

        activity.loadBannerStartApp();
    }
}
