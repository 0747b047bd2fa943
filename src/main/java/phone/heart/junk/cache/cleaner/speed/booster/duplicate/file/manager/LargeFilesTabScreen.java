/*
 * Reuses FileManagerScreen, loading visible files of shared storage larger than LARGE_FILE_BYTES
 * and sorting them into image, video, audio and document lists with CategoryPagerAdapter's
 * filters. Files in none of these go to otherItems, and the five lists are stored in
 * PhoneCleaner.preferences.
 */
package phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager;

import android.os.Bundle;
import android.os.Environment;

import java.util.ArrayList;

import app.models.DataStore;
import app.models.FileItem;
import app.models.PreferenceStore;
import app.ui.adapters.CategoryPagerAdapter;
import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.tools.FileManagerScreen;

/**
 * Files over LARGE_FILE_BYTES by category, over PhoneCleaner.preferences' lists.
 */
public class LargeFilesTabScreen extends FileManagerScreen {
    /**
     * 10 MiB, 10,485,760 bytes; a file must be strictly larger to count.
     */
    public static final long LARGE_FILE_BYTES = 10L * 1024 * 1024;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate; FilteredFileFragment reads it as the mode for a delete with
        // no failures.
        resultMode = 12;
        super.onCreate(savedInstanceState);
    }

    @Override
    public int loadFiles() {
        ArrayList<FileItem> large = new ArrayList<>();
        // The false flag keeps only files that are not hidden and not in hidden folders.
        for (FileItem item : DataStore.scan(Environment.getExternalStorageDirectory(), false).files) {
            if (item.size > LARGE_FILE_BYTES) {
                large.add(item);
            }
        }
        CategoryPagerAdapter categories = new CategoryPagerAdapter(this, getSupportFragmentManager(), 3);
        PreferenceStore lists = new PreferenceStore();
        lists.imageItems = categories.filterImages(large);
        lists.videoItems = categories.filterVideos(large);
        lists.audioItems = categories.filterAudio(large);
        lists.documentItems = categories.filterDocuments(large);
        for (FileItem item : large) {
            if (!lists.imageItems.contains(item) && !lists.videoItems.contains(item) && !lists.audioItems.contains(item) && !lists.documentItems.contains(item)) {
                lists.otherItems.add(item);
            }
        }
        PhoneCleaner.getInstance().preferences = lists;
        return 3;
    }
}
