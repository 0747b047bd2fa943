/*
 * Checks the API level: exactly 19, or 21 and above; level 20 matches neither.
 */
package app.cache.scan;

import android.os.Build;

public final class SdkVersion {
    public static boolean isKitKat() {
        return Build.VERSION.SDK_INT == 19;
    }

    public static boolean isLollipopOrNewer() {
        return Build.VERSION.SDK_INT >= 21;
    }
}
