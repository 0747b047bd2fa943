/*
 * Supplies the five category pages of a view pager, each a fragment listing one kind of file.
 * getItem looks up the tab title for the position and compares it with the category strings. In
 * mode 3 it passes the matching cleaner list from the PhoneCleaner singleton's preferences to a
 * CleanerListFragment. In any other mode it filters the singleton's stored file list by extension
 * and passes the result to a FilteredFileFragment. Filtering runs when a page is built, so each
 * page shows the store as it was then, and returning POSITION_NONE lets notifyDataSetChanged
 * rebuild every page against current data.
 */
package app.ui.adapters;

import android.content.Context;
import android.content.res.Resources;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.models.FileItem;
import app.ui.fragments.FilteredFileFragment;
import app.files.FileDigest;
import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.PhoneCleaner;
import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.R;

public class CategoryPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Resolves every title and label string, and is handed to each fragment that getItem creates.
     */
    public final Context context;

    /**
     * This order sets the tab order. getItem() picks each page by matching its title, and any title not
     * matched earlier (the APK tab) takes the last branch.
     */
    public static int tabTitleIds[] = new int[]{
            R.string.images,
            R.string.videos,
            R.string.audios,
            R.string.documents,
            R.string.junk_scan_APKs
    };
    /**
     * 3 selects the cleaner lists in getItem(); any other value filters the stored files.
     */
    public int mode;


    public CategoryPagerAdapter(Context context, FragmentManager fm, int mode) {

        super(fm);

        this.context = context;

        this.mode = mode;
    }


    @Override
    public Fragment getItem(int position) {
        // Titles are compared as localized text, so if two category strings were equal ignoring
        // case, the earlier branch would win; a position outside 0..4 throws
        // ArrayIndexOutOfBoundsException here.
        String pageTitle = this.context.getString(tabTitleIds[position]);
        // mode 3 shows the cleaner lists, every other mode filters the stored files
        if (this.mode == 3) {
            // In mode 3 the preferences list field is passed as it is, with no extension
            // filtering.
            if (pageTitle.equalsIgnoreCase(this.context.getString(R.string.images))) {
                return new CleanerListFragment(this.context, PhoneCleaner.getInstance().preferences.imageItems, this.context.getString(R.string.images));
            }
            if (pageTitle.equalsIgnoreCase(this.context.getString(R.string.videos))) {
                return new CleanerListFragment(this.context, PhoneCleaner.getInstance().preferences.videoItems, this.context.getString(R.string.videos));
            }
            if (pageTitle.equalsIgnoreCase(this.context.getString(R.string.audios))) {
                return new CleanerListFragment(this.context, PhoneCleaner.getInstance().preferences.audioItems, this.context.getString(R.string.audios));
            }
            if (pageTitle.equalsIgnoreCase(this.context.getString(R.string.documents))) {
                return new CleanerListFragment(this.context, PhoneCleaner.getInstance().preferences.documentItems, this.context.getString(R.string.documents));
            }
            // The fifth tab (the APK title) reaches this line and gets otherItems with the
            // file_manage_others label, so the fragment's label differs from the tab title.
            return new CleanerListFragment(this.context, PhoneCleaner.getInstance().preferences.otherItems, this.context.getString(R.string.file_manage_others));
        } else if (pageTitle.equalsIgnoreCase(this.context.getString(R.string.images))) {
            // Each filter walks the whole store list and returns a new list; the store's own list
            // is not modified.
            return new FilteredFileFragment(this.context, filterImages(PhoneCleaner.getInstance().store.files), this.context.getString(R.string.images));
        } else {
            if (pageTitle.equalsIgnoreCase(this.context.getString(R.string.videos))) {
                return new FilteredFileFragment(this.context, filterVideos(PhoneCleaner.getInstance().store.files), this.context.getString(R.string.videos));
            }
            if (pageTitle.equalsIgnoreCase(this.context.getString(R.string.audios))) {
                return new FilteredFileFragment(this.context, filterAudio(PhoneCleaner.getInstance().store.files), this.context.getString(R.string.audios));
            }
            if (pageTitle.equalsIgnoreCase(this.context.getString(R.string.documents))) {
                return new FilteredFileFragment(this.context, filterDocuments(PhoneCleaner.getInstance().store.files), this.context.getString(R.string.documents));
            }
            // The APK tab reaches this line: filterApk keeps only apk files, while the fragment is
            // labelled with file_manage_others.
            return new FilteredFileFragment(this.context, filterApk(PhoneCleaner.getInstance().store.files), this.context.getString(R.string.file_manage_others));
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE tells the pager that no existing page keeps its place, so each
        // notifyDataSetChanged destroys and recreates all fragments, running getItem and its
        // filters again.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        Resources resources = this.context.getResources();

        // Titles come from the same table that getItem indexes, so tab labels and page contents
        // stay aligned by position.
        return resources.getString(tabTitleIds[position]);
    }

    @Override
    public int getCount() {
        // The page count comes from the title table, so a new tab needs a title here and a branch
        // in getItem().
        return tabTitleIds.length;
    }

    /**
     * Keeps files whose extension, as returned by FileDigest.getExtension and then lowercased, is
     * in imageExtensions, so the case of the file name does not affect the match. Input order is
     * preserved, and an empty input gives an empty list.
     */
    public final ArrayList<FileItem> filterImages(ArrayList<FileItem> files) {

        ArrayList<FileItem> result = new ArrayList<>();

        for (int i = 0; i < files.size(); i++) {

            if (imageExtensions.contains(FileDigest.getExtension(files.get(i).path).toLowerCase())) {

                result.add(files.get(i));
            }
        }

        return result;
    }

    /**
     * These extension lists are instance fields set before the constructor body runs, so they are
     * ready before any filter call; List.contains checks them by a linear scan.
     */
    public List<String> imageExtensions = Arrays.asList("jpeg", "jpg", "JPEG", "JPG", "png", "gif", "tiff", "tif", "bmp", "svg", "webp");

    public List<String> videoExtensions = Arrays.asList("mp4", "3gp", "avi", "mpeg", "webm", "flv", "wmv", "mkv", "mpg", "mov", "mpv", "mpe");
    public List<String> audioExtensions = Arrays.asList("mp3", "mpa", "aac", "oga", "m4a", "opus", "wav", "wma", "mmf", "mp2", "flac", "au", "ac3", "ogg");
    public List<String> documentExtensions = Arrays.asList("pdf", "doc", "docx", "xls", "ppt", "odt", "rtf", "txt", "pptx", "htm", "html", "log", "csv", "dot", "dotx", "docm", "dotm", "xml", "mht", "dic", "xlsx", "msg", "mhtml", "pps", "xltx", "xlt", "xlsm", "xltm", "ppsx", "pptm", "ppsm");

    /**
     * Matches only the apk extension; because the value is lowercased before equalsIgnoreCase, any
     * casing such as APK is accepted.
     */
    public final ArrayList<FileItem> filterApk(ArrayList<FileItem> files) {

        ArrayList<FileItem> result = new ArrayList<>();

        for (int i = 0; i < files.size(); i++) {

            if ("apk".equalsIgnoreCase(FileDigest.getExtension(files.get(i).path).toLowerCase())) {

                result.add(files.get(i));
            }
        }

        return result;
    }

    /**
     * Same scan as filterImages, against videoExtensions; gif is not in this list, so gif files go
     * to the image tab.
     */
    public final ArrayList<FileItem> filterVideos(ArrayList<FileItem> files) {

        ArrayList<FileItem> result = new ArrayList<>();

        for (int i = 0; i < files.size(); i++) {

            if (videoExtensions.contains(FileDigest.getExtension(files.get(i).path).toLowerCase())) {

                result.add(files.get(i));
            }
        }

        return result;
    }

    /**
     * Same scan against audioExtensions; both ogg and oga count as audio here.
     */
    public final ArrayList<FileItem> filterAudio(ArrayList<FileItem> files) {

        ArrayList<FileItem> result = new ArrayList<>();

        for (int i = 0; i < files.size(); i++) {

            if (audioExtensions.contains(FileDigest.getExtension(files.get(i).path).toLowerCase())) {


                result.add(files.get(i));
            }
        }

        return result;
    }

    /**
     * Same scan against documentExtensions, which also accepts markup and text formats such as
     * html, xml, log and csv.
     */
    public final ArrayList<FileItem> filterDocuments(ArrayList<FileItem> files) {

        ArrayList<FileItem> result = new ArrayList<>();

        for (int i = 0; i < files.size(); i++) {

            if (documentExtensions.contains(FileDigest.getExtension(files.get(i).path).toLowerCase())) {


                result.add(files.get(i));
            }
        }

        return result;
    }
}
