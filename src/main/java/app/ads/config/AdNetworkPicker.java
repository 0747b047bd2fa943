package app.ads.config;

import android.content.Context;

/**
 * Chooses the banner network: 1 AdMob, 2 Audience Network. The stored banner priority names the
 * first; each retry alternates to the other.
 */
public class AdNetworkPicker {
    public Context context;

    public AdNetworkPicker(Context context) {
        this.context = context;
    }

    public int pickNetwork(int retryCount) {
        int first = new AppPreferences(context).getBannerAdsPriority(context) == 1 ? 1 : 2;
        return retryCount % 2 == 1 ? first : 3 - first;
    }

    /** Remote config's all_ads_on at 0 turns every ad off. */
    public static boolean isAdsDisabled(Context context) {
        return new AppPreferences(context).getAllAdsOn(context) == 0;
    }
}
