/*
 * Two-page pager over the folder path stored in PreferenceStore: page 0 lists its mp4 and gif
 * files and page 1 its png files, each in a FileGridFragment. getItem reads the path every time it
 * builds a page. FragmentPagerAdapter keeps pages it has already built, though, so those pages
 * keep the list they were built with.
 */
package app.ui.adapters;

import android.content.Context;
import android.content.res.Resources;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.io.File;
import java.util.ArrayList;

import app.ui.fragments.FileGridFragment;
import app.utils.prefs.PreferenceStore;
import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.R;

public class RecorderPagerAdapter extends FragmentPagerAdapter {

    /**
     * The order must match getItem: the first title labels the video list.
     */
    public static int[] titleIds = {R.string.screen_recorder, R.string.screen_capture};

    public final Context context;

    public RecorderPagerAdapter(Context context, FragmentManager fm) {
        super(fm);

        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        PreferenceStore preferenceStore = new PreferenceStore(context);
        String folderPath = preferenceStore.getFolderPath();
        // Position 0 is the video list; every other position takes the png branch.
        if (position == 0) {
            return new FileGridFragment(this.context, listVideoFiles(new File(folderPath)));
        }
        return new FileGridFragment(this.context, listPngFiles(new File(folderPath)));
    }

    /**
     * listFiles returns null when the path is not a readable directory, which gives an empty list.
     * The suffix test is case-sensitive, so shot.PNG is skipped, and order follows listFiles,
     * which does not sort.
     */
    public static ArrayList<File> listPngFiles(File folder) {

        ArrayList<File> pngFiles = new ArrayList<>();

        File[] files = folder.listFiles();

        if (files != null) {
            for (File child : files) {

                if (child.getName().endsWith(".png")) {
                    if (!pngFiles.contains(child)) {
                        pngFiles.add(child);
                    }
                    if (!pngFiles.contains(child)) {
                        pngFiles.add(child);
                    }
                }
            }
        }

        return pngFiles;
    }

    /**
     * Same walk as listPngFiles, keeping names that end in .mp4 or .gif, matched case-sensitively.
     */
    public static ArrayList<File> listVideoFiles(File folder) {

        ArrayList<File> videoFiles = new ArrayList<>();

        File[] files = folder.listFiles();

        if (files != null) {
            for (File child : files) {
                if (child.getName().endsWith(".mp4") || child.getName().endsWith(".gif")) {
                    if (!videoFiles.contains(child)) {
                        videoFiles.add(child);
                    }
                    if (!videoFiles.contains(child)) {
                        videoFiles.add(child);
                    }
                }
            }
        }
        return videoFiles;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        Resources resources = this.context.getResources();

        // Labels index titleIds, so getCount and the tab titles both follow that array.
        return resources.getString(titleIds[position]);
    }

    @Override
    public int getCount() {
        return titleIds.length;
    }

}
