/*
 * Sends analytics events through the tracker held by the application; the activity's application
 * must be a TraktApplication, or the cast fails.
 */
package com.belvaro.mshow.utils;

import android.app.Activity;

import com.belvaro.mshow.TraktApplication;
import com.google.android.gms.analytics.HitBuilders;

public final class AnalyticsUlti {
    /**
     * Private so the helper is never instantiated.
     */
    private AnalyticsUlti() {
    }

    /** Sends an event through the application's tracker. */
    public static void sendEventWithLabel(String category, Activity activity, String action, String label) {
        ((TraktApplication) activity.getApplication()).getDefaultTracker().send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .build());
    }
}
