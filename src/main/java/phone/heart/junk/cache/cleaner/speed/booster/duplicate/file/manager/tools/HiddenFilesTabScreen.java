package phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.tools;

import android.os.Bundle;
import android.os.Environment;

import app.models.DataStore;
import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.PhoneCleaner;

/**
 * Hidden files (a dot-name on the file or a folder above it) by category.
 */
public class HiddenFilesTabScreen extends FileManagerScreen {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        resultMode = 13;
        super.onCreate(savedInstanceState);
    }

    @Override
    public int loadFiles() {
        PhoneCleaner.getInstance().store = DataStore.scan(Environment.getExternalStorageDirectory(), true);
        return 0;
    }
}
