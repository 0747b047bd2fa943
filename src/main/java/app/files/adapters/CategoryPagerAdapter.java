/*
 * Builds one tab for each direction that has files, received before sent, and makes a tab's
 * fragment from the type of its files. Position i uses directions.get(i) and pages.get(i); the
 * constructor fills both together, so they stay aligned.
 */
package app.files.adapters;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import app.cache.scan.CacheEntry;
import app.cache.scan.Direction;
import app.cache.scan.MediaType;
import app.files.fragments.DocFileFragment;
import app.files.fragments.FileListFragment;
import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.R;

/**
 * One app's files of one type split into tabs by Direction (received, sent): grids for images,
 * videos and GIFs, lists for audio and documents. With one direction the tabs are hidden.
 */
public class CategoryPagerAdapter extends FragmentStatePagerAdapter {
    public final Context context;
    public final ArrayList<Direction> directions = new ArrayList<>();
    public final ArrayList<ArrayList<CacheEntry>> pages = new ArrayList<>();

    public CategoryPagerAdapter(Context context, FragmentManager fm, ArrayList<CacheEntry> files, TabLayout tabs) {
        super(fm);
        this.context = context;
        // Entries whose source is neither of these two are left out. A direction with no entries
        // gets no tab, so 4 received and 0 sent files give one page and hidden tabs.
        for (Direction direction : new Direction[]{Direction.RECEIVED, Direction.SENT}) {
            ArrayList<CacheEntry> page = new ArrayList<>();
            for (CacheEntry entry : files) {
                if (entry.source == direction) {
                    page.add(entry);
                }
            }
            if (!page.isEmpty()) {
                directions.add(direction);
                pages.add(page);
            }
        }
        tabs.setVisibility(pages.size() > 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public Fragment getItem(int position) {
        ArrayList<CacheEntry> page = pages.get(position);
        // Pages are never empty, so the first entry's type stands for the whole page. Audio and
        // documents get DocFileFragment, and every other type gets FileListFragment.
        MediaType type = page.get(0).type;
        if (type == MediaType.AUDIOS || type == MediaType.DOCUMENTS) {
            return new DocFileFragment(context, page);
        }
        return new FileListFragment(context, page);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Every direction other than SENT gets the received title.
        return context.getString(directions.get(position) == Direction.SENT ? R.string.sent : R.string.received);
    }
}
