package phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.common;

import android.os.Build;

/**
 * Whether the system lets the app ask for a whole volume's folder tree (Android 5 on).
 */
public class StorageSupport {
    public static boolean isTreeAccessSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
