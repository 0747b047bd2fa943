package phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.tools;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import app.models.DataStore;
import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.PhoneCleaner;
import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.R;

/**
 * Hidden files (a dot-name on the file or a folder above it) by category.
 */
public class HiddenFilesTabScreen extends FileManagerScreen {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        resultMode = 13;
        super.onCreate(savedInstanceState);
        findViewById(R.id.storage_panel).setVisibility(View.GONE);
    }

    @Override
    public boolean openDetail(int detail) {
        return false;
    }

    @Override
    public void showStorage() {
    }

    @Override
    public int loadFiles() {
        PhoneCleaner.getInstance().store = DataStore.scan(Environment.getExternalStorageDirectory(), true);
        return 0;
    }
}
