/* Stand-in for the Amazon ads SDK, which is not served here: no ad loads unless a test calls AdRegistration.enableTesting(true). */
package com.amazon.device.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdLayout extends FrameLayout implements Ad {
    private AdListener listener;

    public AdLayout(Context context, AdSize size) {
        super(context);
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean loadAd() {
        return AdRegistration.load(this, listener);
    }

    public void destroy() {
        removeAllViews();
    }
}
