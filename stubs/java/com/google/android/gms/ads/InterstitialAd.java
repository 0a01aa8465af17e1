/* Stand-in for Google's AdMob SDK, which is not served here: no ad loads, every load fails with no fill. */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String id) {
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void loadAd(AdRequest request) {
        if (adListener != null) {
            adListener.onAdFailedToLoad(AdListener.ERROR_CODE_NO_FILL);
        }
    }

    /** Whether an ad is loaded: never, as no ad loads. */
    public boolean c() {
        return false;
    }

    /** Shows the loaded ad. */
    public void f() {
    }
}
