/*
 * Shows one media list of the shared ScanResult as tabbed pages and keeps a single selection
 * across them. onCreate picks the list by the TYPE extra, clears its selection, and tells the
 * scanner which source page is showing as the pager moves. Pages call toggle on each tap. toggle,
 * Back and the delete task all end in updateSelection, which redraws the counter and Delete button
 * from the scanner's selectedCount, totalCount and selectedSize.
 */
package phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.socialcleaner;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import app.ads.config.BaseActivity;
import app.ads.config.SizeFormatter;
import app.cache.scan.CacheEntry;
import app.cache.scan.DeleteTask;
import app.cache.scan.MediaType;
import app.cache.scan.ScanResult;
import app.files.fragments.FileGroupPagerAdapter;
import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.FinalScreen;
import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.PhoneCleaner;
import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.R;

/**
 * One media type (the TYPE extra, a MediaType ordinal) of the social scan, a page per app. Back
 * while files are selected clears the selection and tells the pages through the
 * "back.pressed.selecting" broadcast; Delete removes the selected files and opens the result.
 */
public class FileTabsScreen extends BaseActivity {
    /**
     * The list for this screen's type, held by the shared ScanResult; this screen selects and
     * deletes within it.
     */
    public ArrayList<CacheEntry> entries;
    public Button deleteButton;
    public TextView allSelectionText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The pages take their files through their constructors, which the system cannot call
        // again; a re-created screen builds them anew instead of restoring the old ones.
        super.onCreate(null);
        setContentView(R.layout.activity_file_tabs);
        logEvent("SV_" + FileTabsScreen.class.getSimpleName());
        setSupportActionBar(findViewById(R.id.toolbar));
        ScanResult scanner = PhoneCleaner.getInstance().scanner;
        // A missing TYPE reads as ordinal 0. Any type not named in the chain below falls through
        // to documents.
        MediaType type = MediaType.values()[getIntent().getIntExtra("TYPE", 0)];
        entries = type == MediaType.IMAGES ? scanner.images : type == MediaType.VIDEOS ? scanner.videos
                : type == MediaType.AUDIOS ? scanner.audios : type == MediaType.GIFS ? scanner.gifs : scanner.documents;
        // Starts with nothing selected, so the counter and button begin at zero.
        scanner.clearSelection(entries);
        deleteButton = findViewById(R.id.btn_delete);
        allSelectionText = findViewById(R.id.tv_all_selection);
        updateSelection();
        ViewPager pager = findViewById(R.id.view_pager);
        pager.setAdapter(new FileGroupPagerAdapter(this, getSupportFragmentManager(), entries));
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(pager);
        // Page 0 is filtered at once, since onPageSelected fires only when the page changes.
        scanner.filterBySource(entries, 0);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                scanner.filterBySource(entries, position);
            }
        });
        deleteButton.setOnClickListener(v -> deleteSelected());
    }

    /** Selects or clears one file of a page; the page's select-all box follows. */
    public void toggle(CacheEntry entry, ArrayList<CacheEntry> page, CompoundButton selectAll) {
        ScanResult scanner = PhoneCleaner.getInstance().scanner;
        if (entry.selected) {
            scanner.deselect(entry);
        } else {
            scanner.select(entry);
        }
        // An empty page counts as all selected, so its box ends up checked.
        boolean all = true;
        for (CacheEntry item : page) {
            all &= item.selected;
        }
        selectAll.setChecked(all);
        updateSelection();
    }

    /** Shows the selected count and size on tv_all_selection and btn_delete. */
    public void updateSelection() {
        ScanResult scanner = PhoneCleaner.getInstance().scanner;
        // For example, 3 of 10 files selected reads "3/10".
        allSelectionText.setText(scanner.selectedCount + "/" + scanner.totalCount);
        // With nothing selected, the button shows only the delete word and gets the disabled
        // background. Otherwise the selected size is appended.
        deleteButton.setText(scanner.selectedCount == 0 ? getString(R.string.str_delete)
                : getString(R.string.str_delete) + " " + SizeFormatter.formatSize(scanner.selectedSize));
        deleteButton.setBackground(getDrawable(scanner.selectedCount == 0 ? R.drawable.btn_round_disable : R.drawable.btn_round));
    }

    public final void deleteSelected() {
        ScanResult scanner = PhoneCleaner.getInstance().scanner;
        // With nothing selected the tap does nothing, matching the disabled look.
        if (scanner.selectedCount == 0) {
            return;
        }
        // The delete task works on this screen's list; the code below runs once the task reports
        // back.
        new DeleteTask(this, entries) {
            @Override
            public void onPostExecute(String result) {
                // The flags are set on the shared scanner before its selection is cleared. Mode 5
                // then picks the result screen that opens.
                scanner.scanned = true;
                scanner.allSelected = true;
                scanner.clearSelection(entries);
                updateSelection();
                PhoneCleaner.getInstance().mode = 5;
                startActivity(new Intent(FileTabsScreen.this, FinalScreen.class));
            }
        }.execute();
    }

    @Override
    public void onBackPressed() {
        ScanResult scanner = PhoneCleaner.getInstance().scanner;
        // With files selected, Back only clears the selection, and the REFRESH broadcast tells the
        // pages to redraw their boxes. A second Back, with nothing selected, leaves the screen.
        if (scanner.selectedCount > 0) {
            scanner.clearSelection(entries);
            updateSelection();
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("back.pressed.selecting").putExtra("REFRESH", true));
            return;
        }
        super.onBackPressed();
    }
}
