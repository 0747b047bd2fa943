package app.ads.config;

import android.content.Context;

import ly.count.android.sdk.Countly;

/**
 * Reports an app open to Countly: the first one, and each later one (from the launcher or a
 * notification).
 */
public class BrowserLauncher {
    public void launchFirstTime(Context context) {
        record("first_launch");
    }

    public void launch(Context context) {
        record("launch");
    }

    private void record(String event) {
        if (Countly.sharedInstance().isInitialized()) {
            Countly.sharedInstance().recordEvent(event);
        }
    }
}
