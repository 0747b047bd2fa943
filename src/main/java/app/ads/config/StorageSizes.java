/*
 * Reads block counts for a path's filesystem through StatFs and multiplies by block size.
 */
package app.ads.config;

import android.os.StatFs;

import java.io.File;

public class StorageSizes {
    public static long availableBytes(File path) {
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        // blockSize is long, so the int block count is widened before multiplying.
        return stat.getAvailableBlocks() * blockSize;
    }

    public static long totalBytes(File path) {
        System.out.println("path.getPath() = " + path.getPath());
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        return stat.getBlockCount() * blockSize;
    }
}
