/*
 * Forwards AppLovin banner results for RecentActivity: a received ad needs no action, and a failed
 * load calls the activity's loadBannerStartApp as the last fallback.
 */
package com.belvaro.mshow;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;

class RecentActivityAdLoadListener implements AppLovinAdLoadListener {
    private final RecentActivity activity;

    RecentActivityAdLoadListener(RecentActivity activity) {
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
