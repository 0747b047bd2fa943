package app.ads.config;

import android.content.Context;

import ly.count.android.sdk.Countly;

import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.R;

/**
 * Starts the Countly analytics SDK against the server that the countly_server setting names.
 */
public class ConfigInitializer {
    public static void init(Context context) {
        Countly.sharedInstance().init(context, context.getString(R.string.countly_server), context.getString(R.string.countly_app_key));
    }
}
