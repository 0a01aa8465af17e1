/* Stand-in for the Amazon ads SDK, which is not served here: no ad loads unless a test calls AdRegistration.enableTesting(true). */
package com.amazon.device.ads;

public final class AdRegistration {
    static String appKey;
    static boolean testing;

    private AdRegistration() {
    }

    public static void setAppKey(String key) {
        appKey = key;
    }

    public static void enableTesting(boolean enabled) {
        testing = enabled;
    }

    /** Tells the listener what a load gives: a test ad when testing is on, otherwise no fill. */
    static boolean load(Ad ad, AdListener listener) {
        if (listener == null) {
            return testing;
        }
        if (testing) {
            listener.onAdLoaded(ad, new AdProperties());
        } else {
            listener.onAdFailedToLoad(ad, new AdError(appKey == null ? "No app key" : "No fill"));
        }
        return testing;
    }
}
