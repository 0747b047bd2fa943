package app.ads.config;

import android.util.Log;

/**
 * Reports a file that could not be deleted.
 */
public class FileDeleteReporter {
    public static void onDeleteFailed() {
        Log.w("FileDeleteReporter", "file could not be deleted");
    }
}
