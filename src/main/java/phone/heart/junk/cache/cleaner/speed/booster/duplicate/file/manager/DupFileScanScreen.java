/*
 * Runs a background scan of shared storage, then hands the result to the main thread, which stores
 * it in PhoneCleaner and moves on. collect buckets candidate files by length, and scan then hashes
 * only files whose length is shared, grouping those with equal length and digest. Each group of
 * two or more is filed under the category of its first file's extension, and non-empty categories
 * become FileTypeGroups in a fixed order. With no groups, FinalScreen opens in mode 15; otherwise
 * DuplicatesFileTabScreen opens.
 */
package phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import org.apache.commons.io.FilenameUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.ads.config.BaseActivity;
import app.duplicate.model.FileItem;
import app.duplicate.tabs.FileTypeGroup;
import app.duplicate.tabs.ScanResult;
import app.files.FileDigest;
import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.duplicatefiles.DupFileHomeScreen;

/**
 * Walks shared storage off the main thread for the file types DupFileHomeScreen picked. Files of
 * equal size and equal content digest are one group; the groups go, one FileTypeGroup per type,
 * into the ScanResult that PhoneCleaner.tracker holds.
 */
public class DupFileScanScreen extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dup_file_scan);
        logEvent("SV_" + DupFileScanScreen.class.getSimpleName());
        // The walk and hashing happen off the main thread, and runOnUiThread brings the result
        // back before any activity is started.
        new Thread(() -> {
            ScanResult result = scan(Environment.getExternalStorageDirectory());
            runOnUiThread(() -> showResult(result));
        }).start();
    }

    public ScanResult scan(File root) {
        Map<Long, List<File>> bySize = new HashMap<>();
        collect(root, bySize);
        Map<String, ArrayList<FileItem>> byType = new LinkedHashMap<>();
        // The LinkedHashMap keeps this order, which becomes the order of the tabs later.
        for (String type : new String[]{getString(R.string.images), getString(R.string.videos), getString(R.string.audios), getString(R.string.documents), getString(R.string.file_manage_others)}) {
            byType.put(type, new ArrayList<>());
        }
        ScanResult result = new ScanResult();
        for (List<File> sameSize : bySize.values()) {
            // A file whose length no other file has cannot have a copy, so it is never hashed.
            if (sameSize.size() < 2) {
                continue;
            }
            Map<String, List<File>> byDigest = new HashMap<>();
            for (File file : sameSize) {
                try {
                    // The key joins length and digest, so "2048:" plus a digest only matches files
                    // of the same size; a file whose digest throws is left out of every group.
                    String key = file.length() + ":" + FileDigest.compute(file.getPath());
                    if (!byDigest.containsKey(key)) {
                        byDigest.put(key, new ArrayList<>());
                    }
                    byDigest.get(key).add(file);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
            for (Map.Entry<String, List<File>> group : byDigest.entrySet()) {
                if (group.getValue().size() < 2) {
                    continue;
                }
                // The whole group goes under its first file's category, even if its copies carry
                // other extensions.
                ArrayList<FileItem> items = byType.get(typeOf(group.getValue().get(0)));
                for (File file : group.getValue()) {
                    FileItem item = new FileItem();
                    item.path = file.getPath();
                    item.name = file.getName();
                    item.size = file.length();
                    // type holds the length-and-digest key, so every copy in one group carries the
                    // same value.
                    item.type = group.getKey();
                    items.add(item);
                    result.addFile(item);
                }
            }
        }
        // Categories with no groups are dropped, so the number of tabs equals the number of
        // non-empty categories.
        for (Map.Entry<String, ArrayList<FileItem>> type : byType.entrySet()) {
            if (!type.getValue().isEmpty()) {
                result.addFileTypeGroup(new FileTypeGroup(type.getKey(), type.getValue()));
            }
        }
        result.computeDuplicateStats();
        return result;
    }

    /** Keeps the picked extensions (every file when scanAllFiles), hidden ones only when scanHidden. */
    public final void collect(File folder, Map<Long, List<File>> bySize) {
        // An unreadable folder lists as null and is skipped. The hidden test runs before the
        // folder test, so a hidden folder is not entered when hidden files are off.
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isHidden() && !DupFileHomeScreen.scanHidden) {
                continue;
            }
            if (file.isDirectory()) {
                collect(file, bySize);
            } else if (DupFileHomeScreen.scanAllFiles || DupFileHomeScreen.selectedExtensions.contains(FilenameUtils.getExtension(file.getName()))) {
                if (!bySize.containsKey(file.length())) {
                    bySize.put(file.length(), new ArrayList<>());
                }
                bySize.get(file.length()).add(file);
            }
        }
    }

    /**
     * Checks the extension lists in a fixed order and returns the first match; anything unmatched
     * counts as others.
     */
    public final String typeOf(File file) {
        String extension = FilenameUtils.getExtension(file.getName());
        if (DupFileHomeScreen.imageExtensions.contains(extension)) {
            return getString(R.string.images);
        } else if (DupFileHomeScreen.videoExtensions.contains(extension)) {
            return getString(R.string.videos);
        } else if (DupFileHomeScreen.audioExtensions.contains(extension)) {
            return getString(R.string.audios);
        } else if (DupFileHomeScreen.documentExtensions.contains(extension)) {
            return getString(R.string.documents);
        }
        return getString(R.string.file_manage_others);
    }

    public final void showResult(ScanResult result) {
        // The tracker must be set before either next screen starts, since the tab screen reads it
        // in onCreate.
        PhoneCleaner.getInstance().tracker = result;
        PhoneCleaner.getInstance().isDuplicateScanned = true;
        if (result.fileTypes.isEmpty()) {
            PhoneCleaner.getInstance().mode = 15;
            startActivity(new Intent(this, FinalScreen.class));
        } else {
            startActivity(new Intent(this, DuplicatesFileTabScreen.class));
        }
        finish();
    }
}
