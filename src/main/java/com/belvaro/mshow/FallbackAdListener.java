/*
 * Handles AppLovin banner loads: a successful load needs no action, while a failure with any error
 * code sends the activity on to its loadBannerStartApp step.
 */
package com.belvaro.mshow;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;

class FallbackAdListener implements AppLovinAdLoadListener {
    final WatchListActivity activity;

    FallbackAdListener(WatchListActivity activity) {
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
