/*
 * Fetches Firebase Remote Config and copies its ad settings into AppPreferences, then applies two
 * of them to the global Mobile Ads request configuration. fetchRemoteConfig sets up the client,
 * fetches with zero cache expiration and, once the fetch succeeds, activates the values and calls
 * applyRemoteConfig. That method stores the content rating, the child-directed flag, the full-page
 * and banner priorities, the all-ads switch and the show count. applyAdRequestConfig reads only
 * the stored rating and child flag, so it reflects whatever the last successful sync wrote, or the
 * preference defaults before any sync.
 */
package app.ads.config;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.R;
import app.utils.ui.AppGlobals;

public class RemoteConfigSync extends AppGlobals {

    public static String TAG = "RemoteConfigFileSync";

    public FirebaseRemoteConfig remoteConfig;
    public FirebaseRemoteConfigSettings configSettings;
    /**
     * Starts at one hour, but fetchRemoteConfig overwrites it with 0 before every fetch.
     */
    public long cacheExpiration = 3600;    //1 hr in seconds.

    public void fetchRemoteConfig(final Context context) {

        Log.e("firebaseremoteconfig ","firebaseremoteconfig(context)");

        try {
            // Assigned only here, so applyRemoteConfig must not run before fetchRemoteConfig.
            remoteConfig = FirebaseRemoteConfig.getInstance();

            // A builder with no options keeps the default fetch settings.
            configSettings =
                    new FirebaseRemoteConfigSettings.Builder()
                            .build();
            remoteConfig.setConfigSettingsAsync(configSettings);
            // getLong falls back to these XML defaults for keys that were never fetched.
            remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);


            // A zero expiration treats any cached fetch as stale, so each call goes to the
            // backend.
            cacheExpiration = 0;

            Task<Void> fetchTask =
                    remoteConfig.fetch(cacheExpiration);
                    fetchTask.addOnCompleteListener(RemoteConfigSync.this,
                                            new OnCompleteListener<Void>() {
                                                @Override
                                                public void onComplete(Task<Void> task) {
                                                    if (task.isSuccessful()) {
                                                        Log.e("firebaseremoteconfig ","task.isSuccessful() ");
                                                        // Activation makes the fetched values visible to
                                                        // getLong. A failed fetch stores nothing, and the
                                                        // earlier preferences stay in place.
                                                        remoteConfig.activate();
                                                        applyRemoteConfig(context);
                                                    }else{
                                                        Log.e("firebaseremoteconfig ","task.isfailed() ");
                                                    }
                                                }
                                            });
        }catch (Exception e) {
            // Only exceptions thrown during setup reach this handler; a failed fetch is reported
            // through the listener instead.
            e.printStackTrace();
        }

    }

    public final void applyRemoteConfig(Context context) {
        // Each long is narrowed to int by the cast.
        int maxAdContentRating = (int) remoteConfig.getLong(AppConstants.maxAdContentRatingConfigKey);
        AppPreferences preferences = new AppPreferences(context);
        preferences.setInt(AppPreferences.maxAdContentRatingKey, maxAdContentRating);
        Log.e("firebaseremoteconfig ","max_ad_content_rating   : "+maxAdContentRating);
        int childDirectedTreatment = (int) remoteConfig.getLong(AppConstants.childDirectedTreatmentConfigKey);
        preferences.setInt(AppPreferences.childDirectedTreatmentKey,childDirectedTreatment);
        Log.e("firebaseremoteconfig ","tag_for_child_directed_treatment  : "+childDirectedTreatment);
        int fullPagePriority = (int)remoteConfig.getLong(AppConstants.fullPageAdsConfigKey);
        preferences.setFullPageAdsPriority(context,fullPagePriority);
        Log.e("firebaseremoteconfig ","fullPage if  : "+fullPagePriority);
        int bannerPriority = (int)remoteConfig.getLong(AppConstants.bannerAdsConfigKey);
        preferences.setBannerAdsPriority(context,bannerPriority);
        Log.e("firebaseremoteconfig ","banner ads if  : "+bannerPriority);
        int allAdsOn = (int)remoteConfig.getLong(AppConstants.commonAdsSwitchConfigKey);
        preferences.setAllAdsOn(context,allAdsOn);
        Log.e("firebaseremoteconfig ","swich_common_ads_on_off if : "+allAdsOn);
        int adShowCount = (int)remoteConfig.getLong(AppConstants.adShowCountConfigKey);
        // The show count is stored under the literal key "adsshowcount" rather than an
        // AppPreferences constant, so any reader must use the same string.
        preferences.setInt("adsshowcount", adShowCount);
        Log.e("firebaseremoteconfig ","ad_show_count if : "+adShowCount);
    }
    /**
     * A stored child flag of 1 maps to child-directed tag 1, and any other value maps to 0.
     * Ratings 1 to 4 map to G, PG, T and MA. For example, flag 2 with rating 3 gives tag 0 and
     * "T". A rating outside 1 to 4 matches no case, so the global configuration is left unchanged,
     * including the child tag.
     */
    public void applyAdRequestConfig(Context context){
        int maxContentRatingSet = AppPreferences.getInstance(context).getInt(AppPreferences.maxAdContentRatingKey);
        int tagForChild = AppPreferences.getInstance(context).getInt(AppPreferences.childDirectedTreatmentKey);
        Log.e("firebaseremoteconfig ","setAdRequestConfigration maxContentRatingSet : "+maxContentRatingSet+" tagForChild : "+tagForChild);
        if(tagForChild == 1){
            switch (maxContentRatingSet) {
                case 1: {
                    // The builder starts from the current global configuration, so other settings
                    // are kept; setRequestConfiguration then replaces the global configuration for
                    // later ad requests.
                    RequestConfiguration.Builder requestBuilder = MobileAds.getRequestConfiguration().toBuilder();
                    requestBuilder.setTagForChildDirectedTreatment(1);
                    requestBuilder.setMaxAdContentRating("G");
                    MobileAds.setRequestConfiguration(requestBuilder.build());
                }
                break;
                case 2:{
                    RequestConfiguration.Builder requestBuilder = MobileAds.getRequestConfiguration().toBuilder();
                    requestBuilder.setTagForChildDirectedTreatment(1);
                    requestBuilder.setMaxAdContentRating("PG");
                    MobileAds.setRequestConfiguration(requestBuilder.build());
                }
                break;
                case 3:{
                    RequestConfiguration.Builder requestBuilder = MobileAds.getRequestConfiguration().toBuilder();
                    requestBuilder.setTagForChildDirectedTreatment(1);
                    requestBuilder.setMaxAdContentRating("T");
                    MobileAds.setRequestConfiguration(requestBuilder.build());
                }
                break;
                case 4:{
                    RequestConfiguration.Builder requestBuilder = MobileAds.getRequestConfiguration().toBuilder();
                    requestBuilder.setTagForChildDirectedTreatment(1);
                    requestBuilder.setMaxAdContentRating("MA");
                    MobileAds.setRequestConfiguration(requestBuilder.build());
                }
            } }else{
            // Same rating mapping as above, with child-directed tag 0.
            switch (maxContentRatingSet) {
                case 1: {
                    RequestConfiguration.Builder requestBuilder = MobileAds.getRequestConfiguration().toBuilder();
                    requestBuilder.setTagForChildDirectedTreatment(0);
                    requestBuilder.setMaxAdContentRating("G");
                    MobileAds.setRequestConfiguration(requestBuilder.build());
                }
                break;
                case 2:{
                    RequestConfiguration.Builder requestBuilder = MobileAds.getRequestConfiguration().toBuilder();
                    requestBuilder.setTagForChildDirectedTreatment(0);
                    requestBuilder.setMaxAdContentRating("PG");
                    MobileAds.setRequestConfiguration(requestBuilder.build());
                }break;
                case 3:{
                    RequestConfiguration.Builder requestBuilder = MobileAds.getRequestConfiguration().toBuilder();
                    requestBuilder.setTagForChildDirectedTreatment(0);
                    requestBuilder.setMaxAdContentRating("T");
                    MobileAds.setRequestConfiguration(requestBuilder.build());
                }break;
                case 4:{
                    RequestConfiguration.Builder requestBuilder = MobileAds.getRequestConfiguration().toBuilder();
                    requestBuilder.setTagForChildDirectedTreatment(0);
                    requestBuilder.setMaxAdContentRating("MA");
                    MobileAds.setRequestConfiguration(requestBuilder.build());
                }
            }
        }
    }
}
