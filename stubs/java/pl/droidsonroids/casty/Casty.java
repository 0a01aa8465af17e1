/* Stand-in for the Casty cast library, which is not served here: no cast device is ever found. */
package pl.droidsonroids.casty;

import android.app.Activity;
import android.support.v7.app.MediaRouteButton;

public class Casty {
    public interface OnConnectChangeListener {
        void onConnected();

        void onDisconnected();
    }

    private Casty() {
    }

    public static void configure(String receiverApplicationId) {
    }

    /** Creates the cast helper for the activity. */
    public static Casty a(Activity activity) {
        return new Casty();
    }

    /** Adds the mini controller. */
    public Casty c() {
        return this;
    }

    public void setUpMediaRouteButton(MediaRouteButton button) {
        button.setVisibility(android.view.View.GONE);
    }

    public void setOnConnectChangeListener(OnConnectChangeListener listener) {
    }
}
