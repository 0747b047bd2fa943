/*
 * Builds one pager tab per FileTypeGroup of the ScanResult in PhoneCleaner.tracker, which the
 * duplicate scan must have stored first. The select-all box acts on the tab in view, and
 * onGroupSelectionChanged redraws the selected count and size and enables Delete only when
 * something is selected. Delete works through the tracker's selected list, dropping each removed
 * file from the selection and from the result, then opens FinalScreen in mode 7 with the count
 * that stayed.
 */
package phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.util.ArrayList;

import app.ads.config.BaseActivity;
import app.ads.config.SizeFormatter;
import app.ads.duplicates.DuplicateListA;
import app.ads.duplicates.DuplicateListB;
import app.ads.duplicates.DuplicateListC;
import app.ads.duplicates.DuplicateListD;
import app.ads.duplicates.DuplicateListE;
import app.duplicate.model.FileItem;
import app.duplicate.tabs.ScanResult;

/**
 * The duplicate scan's groups, one tab per file type; check_all selects every copy but the first
 * of each group in the tab, and Delete removes the selected copies.
 */
public class DuplicatesFileTabScreen extends BaseActivity {
    public ViewPager pager;
    public ArrayList<DuplicateListA> pages = new ArrayList<>();
    public TextView selectionText;
    public Button deleteButton;
    public AppCompatCheckBox checkAll;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_duplicates_file_tab);
        logEvent("SV_" + DuplicatesFileTabScreen.class.getSimpleName());
        selectionText = findViewById(R.id.tv_selection);
        deleteButton = findViewById(R.id.btn_delete);
        checkAll = findViewById(R.id.check_all);
        ScanResult result = PhoneCleaner.getInstance().tracker;
        for (int i = 0; i < result.fileTypes.size(); i++) {
            String type = result.fileTypes.get(i).typeName;
            // The page class follows the tab index: three types give A, B and C, and a fifth or
            // later index gets DuplicateListE.
            DuplicateListA page = i == 0 ? new DuplicateListA() : i == 1 ? new DuplicateListB() : i == 2 ? new DuplicateListC()
                    : i == 3 ? new DuplicateListD() : new DuplicateListE();
            page.typeName = type;
            pages.add(page);
        }
        pager = findViewById(R.id.view_pager);
        // Pages come from the prebuilt list, so getItem returns the same fragment each time and
        // its title is its type name.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return pages.get(position).typeName;
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(pager);
        checkAll.setOnClickListener(v -> {
            // Only the page now in view is changed; the other tabs keep their selection.
            pages.get(pager.getCurrentItem()).selectAllButFirst(checkAll.isChecked());
            onGroupSelectionChanged(true);
        });
        deleteButton.setOnClickListener(v -> deleteSelected());
        // The first call only fills in the count and button state, since no page has its list yet.
        onGroupSelectionChanged(false);
    }

    /** Shows the selected count and size; refreshAll redraws the current tab's list too. */
    public void onGroupSelectionChanged(boolean refreshAll) {
        ScanResult result = PhoneCleaner.getInstance().tracker;
        selectionText.setText(result.selected.size() + " " + getString(R.string.str_select) + " (" + SizeFormatter.formatSize(result.selectedSize) + ")");
        deleteButton.setText(getString(R.string.str_delete) + " " + SizeFormatter.formatSize(result.selectedSize));
        deleteButton.setEnabled(!result.selected.isEmpty());
        // sectioned is checked for null because the current page's list may not exist yet.
        if (refreshAll && !pages.isEmpty() && pages.get(pager.getCurrentItem()).sectioned != null) {
            pages.get(pager.getCurrentItem()).sectioned.notifyDataSetChanged();
        }
    }

    public final void deleteSelected() {
        int notDeleted = 0;
        // A copy is iterated because removeSelected changes the tracker's selected list during the
        // loop.
        for (FileItem item : new ArrayList<>(PhoneCleaner.getInstance().tracker.selected)) {
            // A file already gone from disk also counts as removed, so it leaves the selection
            // instead of adding to notDeleted.
            if (new File(item.path).delete() || !new File(item.path).exists()) {
                PhoneCleaner.getInstance().tracker.removeSelected(item);
                PhoneCleaner.getInstance().tracker.removeFile(item);
            } else {
                notDeleted++;
            }
        }
        // Mode 7 is set whether or not any delete failed; only not_deleted tells the two apart.
        PhoneCleaner.getInstance().mode = 7;
        startActivity(new Intent(this, FinalScreen.class).putExtra("not_deleted", notDeleted));
        finish();
    }
}
