/*
 * Robolectric tests of the screens built on FileManagerScreen: the category file manager, large
 * files and hidden files. A screen's ViewPager receives its adapter only after a delay, so open
 * idles the main looper until the adapter appears. page moves the pager to a tab and fetches that
 * tab's FilteredFileFragment, and names reads the FileItem names in the fragment's list order.
 * deleteFirst ticks the first row and presses delete. Each test then checks the disk and the mode
 * that PhoneCleaner records for FinalScreen.
 */
package phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;

import app.models.FileItem;
import app.ui.adapters.CategoryPagerAdapter;
import app.ui.fragments.FilteredFileFragment;
import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.tools.FileManagerScreen;
import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.tools.HiddenFilesTabScreen;

@RunWith(RobolectricTestRunner.class)
public class FileManagerTest {

    /**
     * Polls up to 100 times at 20 ms. The activity is returned even if the adapter is still null,
     * and page() would then fail when it casts the adapter.
     */
    static <T extends FileManagerScreen> T open(Class<T> screen, Intent intent) throws Exception {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        for (int i = 0; i < 100 && pager.getAdapter() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    static FilteredFileFragment page(FileManagerScreen screen, int tab) {
        ViewPager pager = screen.findViewById(R.id.view_pager);
        // Moving to the tab and idling lets the pager build that page first. instantiateItem then
        // hands back the fragment for the tab, with its view ready to read.
        pager.setCurrentItem(tab);
        shadowOf(Looper.getMainLooper()).idle();
        CategoryPagerAdapter adapter = (CategoryPagerAdapter) pager.getAdapter();
        return (FilteredFileFragment) adapter.instantiateItem(pager, tab);
    }

    static ArrayList<String> names(FilteredFileFragment page) {
        ArrayList<String> names = new ArrayList<>();
        // Keeps the order of page.files, so a one-file tab prints as "[a.jpg]".
        for (FileItem item : page.files) {
            names.add(item.name);
        }
        return names;
    }

    /** Checks the first file of the page, deletes, and returns the result screen's intent. */
    static Intent deleteFirst(FileManagerScreen screen, FilteredFileFragment page) {
        // The list is measured and laid out by hand so that row 0 exists to be clicked.
        RecyclerView list = page.getView().findViewById(R.id.list_files);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.getChildAt(0).findViewById(R.id.file_check).performClick();
        page.getView().findViewById(R.id.btn_delete_files).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    /**
     * setLength gives the file an exact size without writing any content. Only the size matters
     * here, for example to sit one byte over the large-file threshold.
     */
    static File write(String path, long size) throws Exception {
        File file = new File(android.os.Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(size);
        }
        return file;
    }

    @Test
    public void categoriesListTheirExtensionsAndDeleteEndsOnTheFileManagerResult() throws Exception {
        // One file per category extension, plus the dot file .f.jpg. The dot file must not appear
        // on the images tab.
        File photo = write("DCIM/a.jpg", 10);
        write("Movies/b.mp4", 10);
        write("Music/c.m4a", 10);
        write("Docs/d.pdf", 10);
        write("Download/e.apk", 10);
        write("DCIM/.f.jpg", 10);

        FileManagerScreen screen = open(FileManagerScreen.class, new Intent());

        // Tabs 0 to 4 list images, videos, audio, documents and apk files, each showing only its
        // own extension.
        assertEquals("[a.jpg]", names(page(screen, 0)).toString());
        assertEquals("[b.mp4]", names(page(screen, 1)).toString());
        assertEquals("[c.m4a]", names(page(screen, 2)).toString());
        assertEquals("[d.pdf]", names(page(screen, 3)).toString());
        assertEquals("[e.apk]", names(page(screen, 4)).toString());

        // Pressing delete with nothing ticked must not open a result screen.
        page(screen, 0).getView().findViewById(R.id.btn_delete_files).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
        Intent result = deleteFirst(screen, page(screen, 0));
        assertFalse(photo.exists());
        assertEquals(FinalScreen.class.getName(), result.getComponent().getClassName());
        // Mode 6 is the result mode for the category file manager.
        assertEquals(6, PhoneCleaner.getInstance().mode);
    }

    @Test
    public void largeFilesListsOnlyFilesOverTheThreshold() throws Exception {
        // big.mp4 is one byte over LARGE_FILE_BYTES and small.mp4 is 1000 bytes. Only big.mp4 is
        // listed, on tab 1, and the images tab stays empty.
        File big = write("Movies/big.mp4", LargeFilesTabScreen.LARGE_FILE_BYTES + 1);
        write("Movies/small.mp4", 1000);

        LargeFilesTabScreen screen = open(LargeFilesTabScreen.class, new Intent());

        assertEquals("[big.mp4]", names(page(screen, 1)).toString());
        assertTrue(page(screen, 0).files.isEmpty());
        deleteFirst(screen, page(screen, 1));
        assertFalse(big.exists());
        assertEquals(12, PhoneCleaner.getInstance().mode);
    }

    @Test
    public void hiddenFilesListsOnlyDotFiles() throws Exception {
        File secret = write("DCIM/.secret.jpg", 10);
        write("DCIM/.thumbnails/t.jpg", 10);
        write("DCIM/visible.jpg", 10);

        // movetodetail 2 is passed to the hidden screen itself, the same value HomeActivity sends
        // for hidden files.
        HiddenFilesTabScreen screen = open(HiddenFilesTabScreen.class, new Intent().putExtra("movetodetail", 2));

        ArrayList<String> images = names(page(screen, 0));
        // Both a dot file and a plain file inside a dot folder count as hidden; visible.jpg does
        // not.
        assertTrue(images.contains(".secret.jpg") && images.contains("t.jpg"));
        assertFalse(images.contains("visible.jpg"));
        deleteFirst(screen, page(screen, 0));
        assertEquals(13, PhoneCleaner.getInstance().mode);
        // The list order between the two hidden files is not fixed. The test therefore only
        // requires that exactly one of them was deleted.
        assertEquals(1, (secret.exists() ? 1 : 0) + (new File(secret.getParentFile(), ".thumbnails/t.jpg").exists() ? 1 : 0));
    }

    @Test
    public void moveToDetailOpensTheUnusedHiddenAndLargeScreens() {
        Class<?>[] expected = {UnusedScreen.class, HiddenFilesTabScreen.class, LargeFilesTabScreen.class};
        for (int detail = 1; detail <= 3; detail++) {
            // Only create() is run because the screen forwards and finishes during creation.
            // Values 1, 2 and 3 map to the unused, hidden and large screens in that order.
            FileManagerScreen screen = Robolectric.buildActivity(FileManagerScreen.class, new Intent().putExtra("movetodetail", detail)).create().get();
            assertEquals(expected[detail - 1].getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
            assertTrue(screen.isFinishing());
        }
    }
}
