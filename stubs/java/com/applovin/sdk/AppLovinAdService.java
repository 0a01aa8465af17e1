/* Stand-in for the AppLovin SDK, which is not served here: no ad loads unless a test calls AppLovinSdk.setTestAds(true). */
package com.applovin.sdk;

public class AppLovinAdService {
    private final AppLovinSdk sdk;

    AppLovinAdService(AppLovinSdk sdk) {
        this.sdk = sdk;
    }

    /** Hands the listener a test ad when test ads are on, otherwise a no-fill error. */
    public void loadNextAd(AppLovinAdSize size, AppLovinAdLoadListener listener) {
        if (sdk.testAds) {
            listener.adReceived(new AppLovinAd() {
            });
        } else {
            listener.failedToReceiveAd(204); // no fill
        }
    }
}
