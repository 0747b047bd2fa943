/*
 * Lists the regular files directly inside the Downloads directory of external storage as FileEntry
 * records, adding up their sizes as it goes. Subdirectories are never entered. Hidden files are
 * kept only when the cleaner's cache scanner has showHiddenFiles set. Each scan replaces the list
 * and reports the file count and byte total through a ScanCallback. Callers mark entries by
 * setting their selected flags. getSelectedFiles reads those flags, and clearSelection resets them
 * along with the two counters.
 */
package app.utils.ui;

import android.content.Context;
import android.os.Environment;

import org.apache.commons.io.FilenameUtils;

import java.io.File;
import java.util.ArrayList;

import app.utils.ui.model.FileEntry;

import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.PhoneCleaner;

public class DownloadScanner {
    /**
     * A fresh list is assigned at the start of every scan, so FileEntry objects from an earlier
     * scan are no longer seen by the selection methods.
     */
    public ArrayList<FileEntry> files;
    public int selectedCount;
    public int selectedIndex;
    public long totalSize;

    public DownloadScanner(Context context) {
        this.files = new ArrayList<>();
        this.totalSize = 0;
    }

    /**
     * The callback runs on the calling thread before this method returns. When storage is not
     * mounted or the directory cannot be listed, it receives 0 files and 0 bytes.
     */
    public void scan(Context context, final ScanCallback callback) {
        this.files = null;
        this.files = new ArrayList<>();
        long total = 0L;
        if (this.isStorageMounted(Environment.getExternalStorageState())) {
            File downloads = new File(Environment.getExternalStorageDirectory().toString() +
                    File.separator + Environment.DIRECTORY_DOWNLOADS
            );
            // listFiles returns null when the path is not a directory or cannot be read, and then
            // nothing is added.
            File[] listFiles = downloads.listFiles();
            if (listFiles != null) {
                for (int length = listFiles.length, i = 0; i < length; ++i) {
                    File child = listFiles[i];
                    final FileEntry fileEntry = new FileEntry();
                    // Only the top level is listed; directories and null array slots are passed
                    // over.
                    if (child != null && !child.isDirectory()) {
                        // hidden files are only listed when enabled
                        if (child.isHidden() && !PhoneCleaner.getInstance().cacheScanner.showHiddenFiles) {
                            continue;
                        }
                        final String absolutePath = child.getAbsolutePath();
                        fileEntry.path = absolutePath;
                        fileEntry.size = child.length();
                        // Kept as a long so that large folders do not overflow; for example, files
                        // of 1,000 and 2,500 bytes give a total of 3,500.
                        total += fileEntry.size;
                        fileEntry.name = FilenameUtils.getName(absolutePath);
                        // The extension has no dot and is empty when the name has none.
                        fileEntry.type = FilenameUtils.getExtension(absolutePath);
                        this.files.add(fileEntry);
                    }
                }
            }
        }
        callback.onScanComplete(this.files.size(), total);
    }

    public void clearSelection() {
        this.selectedCount = 0;
        this.selectedIndex = 0;
        for (final FileEntry fileEntry : this.files) {
            fileEntry.selected = false;
        }
    }

    public final boolean isStorageMounted(String externalStorageState) {
        // Compares against the plain mounted state; a read-only mount reports a different string
        // and so counts as not mounted.
        return "mounted".equals(externalStorageState);
    }

    /**
     * Returns a new list in scan order, so changes to it do not affect the scanner's own list.
     */
    public ArrayList<FileEntry> getSelectedFiles() {
        final ArrayList<FileEntry> list = new ArrayList<FileEntry>();
        for (final FileEntry fileEntry : this.files) {
            if (fileEntry.selected) {
                list.add(fileEntry);
            }
        }
        return list;
    }
}
