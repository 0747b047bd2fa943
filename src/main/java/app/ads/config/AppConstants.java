package app.ads.config;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

/**
 * Process-wide flags, remote config keys and storage helpers shared by the screens.
 */
public class AppConstants {
    public static final String maxAdContentRatingConfigKey = "max_ad_content_rating";
    public static final String childDirectedTreatmentConfigKey = "tag_for_child_directed_treatment";
    public static final String fullPageAdsConfigKey = "full_page_ads_priority";
    public static final String bannerAdsConfigKey = "banner_ads_priority";
    public static final String commonAdsSwitchConfigKey = "all_ads_on";
    public static final String adShowCountConfigKey = "adsshowcount";

    /** A junk scan opens again only after this much time since the last clean. */
    public static final long junkCleanInterval = 5 * 60 * 1000L;
    /** After a boost, the RAM figure saved then is shown for this long. */
    public static final long ramPauseTimeout = 5 * 60 * 1000L;

    public static String logFilePath;
    public static long usedStorage;
    public static boolean launchFlag;
    public static boolean adShownOnResume;
    public static boolean appPaused;
    public static boolean autostartChecked;
    public static boolean junkScanNeeded = true;
    public static boolean needsRescan;
    public static boolean rescanRequired;
    public static boolean resultPending;
    public static boolean resumePending;
    public static boolean usesPhoneStatePermission;

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getDeviceName() {
        String model = Build.MODEL;
        return model.startsWith(getManufacturer()) ? model : getManufacturer() + " " + model;
    }

    /** The primary shared storage and every app-specific external folder's volume root. */
    public static ArrayList<String> getStoragePaths(Context context) {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        for (File dir : context.getExternalFilesDirs(null)) {
            if (dir == null) {
                continue;
            }
            String path = dir.getAbsolutePath();
            int android = path.indexOf("/Android/");
            String root = android > 0 ? path.substring(0, android) : path;
            if (!paths.contains(root)) {
                paths.add(root);
            }
        }
        return paths;
    }

    public static ArrayList<String> getFallbackStorageList(Context context) {
        return getStoragePaths(context);
    }

    /** The number of folder names in an absolute path: "/storage/emulated/0" gives 3. */
    public static int getPathDepth(String path) {
        int depth = 0;
        for (String part : path.split("/")) {
            if (!part.isEmpty()) {
                depth++;
            }
        }
        return depth;
    }
}
