package phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.tools;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.ads.config.BaseActivity;
import app.ads.config.MemoryStorageTask;
import app.models.DataStore;
import app.ui.adapters.CategoryPagerAdapter;
import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.LargeFilesTabScreen;
import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.PhoneCleaner;
import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.R;
import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.UnusedScreen;

/**
 * File manager: with "movetodetail" (1 unused items, 2 hidden files, 3 large files) it goes on to
 * that screen; without, it shows storage use and every file on shared storage by category, with
 * entries to the three detail screens.
 */
public class FileManagerScreen extends BaseActivity {
    /** The FinalScreen mode its deletes end on. */
    public int resultMode = 6;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The pages take their files through their constructors, which the system cannot call
        // again; a re-created screen builds them anew instead of restoring the old ones.
        super.onCreate(null);
        // The detail screens below set their own resultMode and show only the categories.
        boolean detail = resultMode != 6;
        if (!detail && openDetail(getIntent().getIntExtra("movetodetail", 0))) {
            return;
        }
        setContentView(R.layout.activity_file_manager);
        logEvent("SV_" + getClass().getSimpleName());
        setSupportActionBar(findViewById(R.id.toolbar));
        if (detail) {
            findViewById(R.id.storage_panel).setVisibility(View.GONE);
        } else {
            findViewById(R.id.layout_unuseditems).setOnClickListener(v -> openDetail(1));
            findViewById(R.id.layout_hidden).setOnClickListener(v -> openDetail(2));
            findViewById(R.id.layout_large).setOnClickListener(v -> openDetail(3));
            showStorage();
        }
        new Thread(() -> {
            int mode = loadFiles();
            runOnUiThread(() -> showCategories(mode));
        }).start();
    }

    public boolean openDetail(int detail) {
        Class<?> screen = detail == 1 ? UnusedScreen.class : detail == 2 ? HiddenFilesTabScreen.class : detail == 3 ? LargeFilesTabScreen.class : null;
        if (screen == null) {
            return false;
        }
        startActivity(new Intent(this, screen).putExtra("movetodetail", detail));
        if (getIntent().hasExtra("movetodetail")) {
            finish();
        }
        return getIntent().hasExtra("movetodetail");
    }

    public void showStorage() {
        new MemoryStorageTask(this) {
            @Override
            public void onPostExecute(String[] result) {
                ((ProgressBar) findViewById(R.id.pbarspace)).setProgress(Integer.parseInt(result[1]));
                ((TextView) findViewById(R.id.tv_spaceused)).setText(result[3]);
                ((TextView) findViewById(R.id.tv_spacetotal)).setText(result[2]);
            }
        }.execute();
    }

    /** Scans off the main thread; returns the CategoryPagerAdapter mode for its lists. */
    public int loadFiles() {
        PhoneCleaner.getInstance().store = DataStore.scan(Environment.getExternalStorageDirectory(), false);
        PhoneCleaner.getInstance().isFileScanned = true;
        return 0;
    }

    public final void showCategories(int mode) {
        findViewById(R.id.pbar_layout).setVisibility(View.GONE);
        ViewPager pager = findViewById(R.id.view_pager);
        pager.setAdapter(new CategoryPagerAdapter(this, getSupportFragmentManager(), mode));
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(pager);
    }
}
