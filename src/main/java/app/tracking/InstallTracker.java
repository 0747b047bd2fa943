package app.tracking;

import android.content.Context;

import app.ads.config.AppPreferences;
import ly.count.android.sdk.Countly;

/**
 * Records the install with Countly once; TRACKING_SENT marks it done.
 */
public class InstallTracker {
    public void send(Context context) {
        if (!Countly.sharedInstance().isInitialized()) {
            return;
        }
        Countly.sharedInstance().recordEvent("install");
        new AppPreferences(context).setBoolean("TRACKING_SENT", true);
    }
}
