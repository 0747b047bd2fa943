package app.ads.config;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.util.Locale;

/**
 * Formatting of sizes and times, the network check that gates ads and online features, and the
 * app's log writer.
 */
public class SizeFormatter {

    /** 1023 gives "1023 B", 1536 gives "1.50 KB", 5 * 1024 * 1024 gives "5.00 MB". */
    public static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = bytes;
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f %s", value, units[unit]);
    }

    /** Milliseconds from the time string then to the time string now; a missing then counts from 0. */
    public static long diffMillis(String now, String then) {
        return Long.parseLong(now) - (then == null ? 0L : Long.parseLong(then));
    }

    public static long getAgeMillis(long time) {
        return System.currentTimeMillis() - time;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isAvailable(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean canLoadAds(Context context) {
        return isNetworkAvailable(context);
    }

    /** Keeps the named screen in portrait. */
    public static void lockScreen(String screen, Activity activity) {
        log(screen, "orientation locked to portrait", "");
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Logs the message and, when a file is named, appends it there; a relative name is taken
     * under shared storage.
     */
    public static void log(String tag, String message, String file) {
        Log.d(tag, message);
        if (file == null || file.isEmpty()) {
            return;
        }
        File target = file.startsWith("/") ? new File(file) : new File(Environment.getExternalStorageDirectory(), file);
        try (FileWriter writer = new FileWriter(target, true)) {
            writer.write(tag + ": " + message + "\n");
        } catch (Exception e) {
            Log.w(tag, "cannot write " + target, e);
        }
    }
}
