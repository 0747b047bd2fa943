package phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.common;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Storage checks for the duplicate scan.
 */
public class AppUtils {
    /** True when a removable volume is mounted besides primary storage. */
    public static boolean hasSdCard(Context context) {
        for (File dir : context.getExternalFilesDirs(null)) {
            if (dir != null && Environment.isExternalStorageRemovable(dir) && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(dir))) {
                return true;
            }
        }
        return false;
    }
}
