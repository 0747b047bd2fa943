/*
 * Hosts a tab strip and ViewPager whose pages, built by CategoryPagerAdapter, split the scanned
 * cache entries into categories. The constructor sorts the list largest first. onCreateView builds
 * the pager and keeps rootView, which onResume later uses to show the empty label. After a
 * finished scan, onResume drops entries whose files no longer exist.
 */
package app.files.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import app.cache.scan.CacheEntry;
import app.files.adapters.CategoryPagerAdapter;

import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.PhoneCleaner;
import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.R;

public class FileViewFragment extends Fragment {

    public final Context context;
    /**
     * The same list object is passed to CategoryPagerAdapter, so pruning here changes the data the
     * pages were built from.
     */
    public final ArrayList<CacheEntry> files;
    public TabLayout categoryTabs;
    /**
     * Set in onCreateView and read in onResume to reveal the empty label.
     */
    public View rootView;
    public TextView allSelectionText;
    public Button deleteButton;



    public FileViewFragment(final Context context, final ArrayList<CacheEntry> files) {
        super();
        this.context = context;
        this.files = files;
        // Needs a Context that can return the window service; a null service skips the metrics
        // lookup.
        loadScreenMetrics();
        sortBySize();


    }



    @Override
    public void onResume() {
        super.onResume();

        // Pruning waits for the scanner's finished flag; a shrinking bound and stepping i back
        // keep the loop on the item that slid into the removed slot.
        if(PhoneCleaner.getInstance().scanner.scanned){
            // Drop entries whose files no longer exist
            int filesize=files.size();
            for (int i = 0; i < filesize; i++) {
                File file = new File(files.get(i).path);
                if(!file.exists()){
                    files.remove(i);
                    filesize=filesize-1;
                    i--;
                }
            }
            Log.d("SIZE",files.size()+"");
        }



        // The empty label is only ever shown here; nothing in this method hides it again if
        // entries come back.
        if (files != null && files.size() == 0) {

            rootView.findViewById(R.id.tv_empty).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_file_view_screen, container, false);

        deleteButton = getActivity().findViewById(R.id.btn_delete);
        allSelectionText = getActivity().findViewById(R.id.tv_all_selection);

        categoryTabs = rootView.findViewById(R.id.tab_category);

        final ViewPager categoryPager = rootView.findViewById(R.id.view_pager_category);
        // The pages are nested inside this fragment, so they are managed by the child fragment
        // manager.
        PagerAdapter pagerAdapter = new CategoryPagerAdapter(getActivity(), getChildFragmentManager(), files,categoryTabs);

        categoryPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
        // Passing null first detaches any earlier pager link, so the tabs are rebuilt from the new
        // adapter's pages.
        categoryTabs.setupWithViewPager(null);
        categoryTabs.setupWithViewPager(categoryPager);

        return rootView;
    }

    /**
     * Fills a local DisplayMetrics from the default display when the window service is available.
     */
    public final void loadScreenMetrics() {
        final DisplayMetrics metricsDisplay = new DisplayMetrics();
        final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (null != wm) {
            wm.getDefaultDisplay().getMetrics(metricsDisplay);
        }

    }

    public final void sortBySize() {

        Collections.sort(files, new Comparator<CacheEntry>() {
            public int compare(CacheEntry first, CacheEntry second) {
                // Swapped arguments give descending size, e.g. 900 before 40.
                return Long.compare(second.size, first.size);
            }
        });


    }
}
