/*
 * Finishes the watchlist activity once an AppLovin interstitial is hidden, so the back press that
 * showed the ad completes after it closes; display events are ignored.
 */
package com.belvaro.mshow;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;

class DisplayListener implements AppLovinAdDisplayListener {
    final WatchListActivity activity;

    DisplayListener(WatchListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void adDisplayed(AppLovinAd appLovinAd) {

    }

    @Override
    public void adHidden(AppLovinAd appLovinAd) {
        activity.finish();
    }
}
