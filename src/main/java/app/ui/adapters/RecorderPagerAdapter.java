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

/**
 * Two tabs over the recording folder: index 0 lists videos, any other index lists PNG captures.
 */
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
        // The path is read each time a page is built, so a changed recording path shows on the
        // next page built.
        PreferenceStore preferenceStore = new PreferenceStore(context);
        String str = preferenceStore.getFolderPath();
        if (position == 0) {
            return new FileGridFragment(this.context, listVideoFiles(new File(str)));
        }
        return new FileGridFragment(this.context, listPngFiles(new File(str)));
    }

    /**
     * listFiles returns null when the path is not a readable directory, and the result is then
     * empty. The ".png" match is case sensitive.
     */
    public static ArrayList<File> listPngFiles(File file) {

        ArrayList<File> arrayList = new ArrayList<>();

        File[] files = file.listFiles();

        if (files != null) {
            for (File file2 : files) {

                if (file2.getName().endsWith(".png")) {
                    if (!arrayList.contains(file2)) {
                        arrayList.add(file2);
                    }
                    if (!arrayList.contains(file2)) {
                        arrayList.add(file2);
                    }
                }
            }
        }

        return arrayList;
    }

    public static ArrayList<File> listVideoFiles(File file) {

        ArrayList<File> arrayList = new ArrayList<>();

        File[] files = file.listFiles();

        if (files != null) {
            for (File file2 : files) {
                // GIFs go to the video tab. The suffix check is case sensitive, so ".MP4" is
                // skipped.
                if (file2.getName().endsWith(".mp4") || file2.getName().endsWith(".gif")) {
                    if (!arrayList.contains(file2)) {
                        arrayList.add(file2);
                    }
                    if (!arrayList.contains(file2)) {
                        arrayList.add(file2);
                    }
                }
            }
        }
        return arrayList;
    }

    @Override
    public CharSequence getPageTitle(int i) {

        Resources resources = this.context.getResources();

        return resources.getString(titleIds[i]);
    }

    @Override
    public int getCount() {
        return titleIds.length;
    }

}
