package app.duplicate.cache;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.UnusedScreen;

/**
 * The junk scan: files with UnusedScreen's junk extensions, and APK files, under a folder; a
 * folder that cannot be read is skipped. Create it on the main thread; scan may run on any.
 */
public class JunkScanner {
    // UnusedScreen holds the junk extensions and the walk that collects them.
    public final UnusedScreen junk = new UnusedScreen();
    public final UnusedScreen apks = new UnusedScreen();
    public List<File> junkFiles = new ArrayList<>();
    public List<File> apkFiles = new ArrayList<>();
    public long junkSize;
    public long apkSize;

    public JunkScanner() {
        junk.fillJunkExtensions();
        apks.junkExtensions = new ArrayList<>(Arrays.asList("apk"));
    }

    public void scan(File root) {
        junkFiles = junk.collectJunkFiles(root);
        apkFiles = apks.collectJunkFiles(root);
        junkSize = sizeOf(junkFiles);
        apkSize = sizeOf(apkFiles);
    }

    public int count() {
        return junkFiles.size() + apkFiles.size();
    }

    /** Deletes what the scan found. */
    public void clean() {
        for (List<File> files : Arrays.asList(junkFiles, apkFiles)) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private static long sizeOf(List<File> files) {
        long size = 0;
        for (File file : files) {
            size += file.length();
        }
        return size;
    }
}
