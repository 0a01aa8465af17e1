/* Stand-in for the AppLovin SDK, which is not served here: no ad loads unless a test calls AppLovinSdk.setTestAds(true). */
package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinSdk;

public final class AppLovinInterstitialAd {
    private AppLovinInterstitialAd() {
    }

    /** A dialog that is ready once test ads are on, and whose ad the viewer closes at once. */
    public static AppLovinInterstitialAdDialog create(final AppLovinSdk sdk, Context context) {
        return new AppLovinInterstitialAdDialog() {
            private AppLovinAdDisplayListener displayListener;

            @Override
            public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
                displayListener = listener;
            }

            @Override
            public boolean isAdReadyToDisplay() {
                return sdk.isTestAds();
            }

            @Override
            public void showAndRender(AppLovinAd ad) {
                if (ad != null) {
                    displayListener.adDisplayed(ad);
                    displayListener.adHidden(ad);
                }
            }

            @Override
            public void dismiss() {
            }
        };
    }
}
