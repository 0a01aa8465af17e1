/* Stand-in for the Amazon ads SDK, which is not served here: no ad loads unless a test calls AdRegistration.enableTesting(true). */
package com.amazon.device.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private AdListener listener;
    private boolean ready;

    public InterstitialAd(Context context) {
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean loadAd() {
        ready = AdRegistration.load(this, listener);
        return ready;
    }

    public boolean isReady() {
        return ready;
    }

    /** Shows the test ad, which the viewer closes at once. */
    public boolean showAd() {
        if (!ready) {
            return false;
        }
        ready = false;
        if (listener != null) {
            listener.onAdDismissed(this);
        }
        return true;
    }
}
