/*
 * Stores each AppLovin interstitial that loads into the activity's loadedAd field, where the
 * back-press path later renders it; a failed load leaves the field unchanged.
 */
package com.belvaro.mshow;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;

class LoadedAdListener implements AppLovinAdLoadListener {

    final WatchListActivity activity;

    LoadedAdListener(WatchListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void adReceived(AppLovinAd appLovinAd) {
        activity.loadedAd = appLovinAd;
    }

    @Override
    public void failedToReceiveAd(int i) {

    }
}
