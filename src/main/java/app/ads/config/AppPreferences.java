/*
 * Stores and reads app settings as key-value pairs in one private SharedPreferences file, def_spr.
 * Instance methods use the Context kept from construction, while the static first-launch methods
 * and the ad-setting methods use the Context passed to each call, so both kinds reach the same
 * file. Every setter writes through apply(), which updates the in-memory values at once and saves
 * to disk in the background. Missing keys fall back to defaults that differ from getter to getter,
 * so a caller must pick the getter whose default matches what an unset key should mean.
 */
package app.ads.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class AppPreferences {

    /**
     * Context used by every instance getter and setter that takes no Context argument; it is set
     * once in the constructor.
     */
    public Context context;

    /**
     * Shared instance created by getInstance; null until the first call.
     */
    public static AppPreferences instance;

    public static String lastBoostTimeKey = "lastboosttime";
    public static String childDirectedTreatmentKey = "tag_for_child_directed_treatment";
    public static String maxAdContentRatingKey = "max_ad_content_rating";


    public AppPreferences(Context context) {
        this.context = context;
        // Opens the preferences file once; any exception is printed and swallowed so construction
        // still completes.
        try {
            this.context.getSharedPreferences("def_spr", Context.MODE_PRIVATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized so that concurrent first calls create only one instance. The Context from the
     * first call is the one kept, and the contexts given by later callers are ignored.
     */
    public static synchronized AppPreferences getInstance(Context context) {
        if (instance == null)
            instance = new AppPreferences(context);
        return instance;
    }

    /**
     * Returns false until setFirstLaunch has run, since a missing flag defaults to false.
     */
    public static boolean isFirstLaunch(Context context) {
        SharedPreferences settings = context.getSharedPreferences("def_spr", Context.MODE_PRIVATE);
        return settings.getBoolean("first_launch", false);
    }

    public static void setFirstLaunch(Context context) {
        SharedPreferences.Editor settings = context.getSharedPreferences("def_spr", Context.MODE_PRIVATE).edit();
        settings.putBoolean("first_launch", true);
        settings.apply();
    }

    public void setBooleanAndLog(String key, boolean value) {
        SharedPreferences.Editor settings = context.getSharedPreferences("def_spr", Context.MODE_PRIVATE).edit();
        settings.putBoolean(key, value);
        settings.apply();
        Log.e(key, "" + value);
    }

    /**
     * Writes the boolean and logs the key and value at error level, just as setBooleanAndLog does.
     */
    public void setBoolean(String key, boolean value) {
        SharedPreferences.Editor settings = context.getSharedPreferences("def_spr", Context.MODE_PRIVATE).edit();
        settings.putBoolean(key, value);
        settings.apply();
        Log.e(key, "" + value);
    }

    /**
     * Reads the value twice, once for the log and once to return; a missing key reads as false.
     */
    public boolean getBooleanAndLog(String key) {
        SharedPreferences settings = context.getSharedPreferences("def_spr", Context.MODE_PRIVATE);
        Log.e(key, settings.getBoolean(key, false) + "");
        return settings.getBoolean(key, false);
    }

    /**
     * A missing key reads as true here, unlike getBooleanAndLog, so the same unset key gives
     * opposite answers from the two getters.
     */
    public boolean getBoolean(String key) {
        SharedPreferences settings = context.getSharedPreferences("def_spr", Context.MODE_PRIVATE);
        return settings.getBoolean(key, true);
    }

    public void setString(String key, String value) {
        SharedPreferences.Editor settings = context.getSharedPreferences("def_spr", Context.MODE_PRIVATE).edit();
        settings.putString(key, value);
        settings.apply();

    }

    /**
     * Returns null when the key was never set.
     */
    public String getString(String key) {
        SharedPreferences settings = context.getSharedPreferences("def_spr", Context.MODE_PRIVATE);
        return settings.getString(key, null);
    }

    public void setInt(String key, int value) {
        SharedPreferences.Editor settings = context.getSharedPreferences("def_spr", Context.MODE_PRIVATE).edit();
        settings.putInt(key, value);
        settings.apply();
    }

    /**
     * Returns 0 for a missing key.
     */
    public int getInt(String key) {
        SharedPreferences settings = context.getSharedPreferences("def_spr", Context.MODE_PRIVATE);
        return settings.getInt(key, 0);

    }

    public void setLong(String key, long value) {
        SharedPreferences.Editor settings = context.getSharedPreferences("def_spr", Context.MODE_PRIVATE).edit();
        settings.putLong(key, value);
        settings.apply();
    }

    /**
     * Returns 0L for a missing key.
     */
    public long getLong(String key) {
        SharedPreferences settings = context.getSharedPreferences("def_spr", Context.MODE_PRIVATE);
        return settings.getLong(key, 0L);
    }

    public void setSdCardPermGiven() {
        SharedPreferences.Editor settings = context.getSharedPreferences("def_spr", Context.MODE_PRIVATE).edit();
        settings.putBoolean("SDCARD_PERM_GIVEN", true);
        settings.apply();
    }

    /**
     * False until setSdCardPermGiven has stored true; no method here sets it back to false.
     */
    public boolean isSdCardPermGiven() {
        SharedPreferences settings = context.getSharedPreferences("def_spr", Context.MODE_PRIVATE);
        return settings.getBoolean("SDCARD_PERM_GIVEN", false);
    }

    public void setFullPageAdsPriority(Context context, int value) {
        SharedPreferences.Editor settings = context.getSharedPreferences("def_spr", Context.MODE_PRIVATE).edit();
        settings.putInt("full_page_ads_priority", value);
        settings.apply();
    }

    /**
     * Defaults to 2 when never set.
     */
    public int getFullPageAdsPriority(Context context) {
        SharedPreferences settings = context.getSharedPreferences("def_spr", Context.MODE_PRIVATE);
        return settings.getInt("full_page_ads_priority", 2);
    }

    public void setBannerAdsPriority(Context context, int value) {
        SharedPreferences.Editor settings = context.getSharedPreferences("def_spr", Context.MODE_PRIVATE).edit();
        settings.putInt("banner_ads_priority", value);
        settings.apply();
    }

    /**
     * Defaults to 2 when never set, the same as the full-page priority.
     */
    public int getBannerAdsPriority(Context context) {
        SharedPreferences settings = context.getSharedPreferences("def_spr", Context.MODE_PRIVATE);
        return settings.getInt("banner_ads_priority", 2);
    }

    public void setAllAdsOn(Context context, int value) {
        SharedPreferences.Editor settings = context.getSharedPreferences("def_spr", Context.MODE_PRIVATE).edit();
        settings.putInt("all_ads_on", value);
        settings.apply();
    }

    /**
     * Defaults to 1 when unset, so any check against 1 treats ads as on until a different value is
     * stored.
     */
    public int getAllAdsOn(Context context) {
        SharedPreferences settings = context.getSharedPreferences("def_spr", Context.MODE_PRIVATE);
        return settings.getInt("all_ads_on", 1);
    }
}
