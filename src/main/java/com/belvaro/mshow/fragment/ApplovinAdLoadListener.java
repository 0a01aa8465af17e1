/*
 * Relays AppLovin banner load results to the detail fragment. A received ad needs no action, and a
 * failure moves on to the fragment's next banner fallback.
 */
package com.belvaro.mshow.fragment;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;

class ApplovinAdLoadListener implements AppLovinAdLoadListener {
    private final DetailFragmentMobile fragment;

    ApplovinAdLoadListener(DetailFragmentMobile fragment) {
        this.fragment = fragment;
    }

    @Override
    public void adReceived(AppLovinAd ad) {
    }

    @Override
    public void failedToReceiveAd(int errorCode) {
        fragment.loadBannerStartApp();
    }
}
