/*
 * Creates sized and backdated files in WhatsApp, Telegram and Instagram folders, runs the social
 * cleaner scan and checks what it counts, how its type screen splits files into pages per app, and
 * which files a delete removes. The choreographer is paused before each test so the scan's counter
 * animation cannot finish on its own; finishScan waits for the background scan, then releases the
 * animation so the results are drawn. The home screen opens FileTabsScreen with the chosen media
 * type, and a delete there goes on to FinalScreen. One test delays the scan past the counter to
 * show that the results still appear once the scan ends.
 */
package phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.ArrayList;

import app.cache.scan.CacheEntry;
import app.cache.scan.MediaType;
import app.files.fragments.FileGroupPagerAdapter;
import app.files.fragments.FileListFragment;
import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.socialcleaner.FileTabsScreen;
import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.socialcleaner.SocialHomeScreen;

@RunWith(RobolectricTestRunner.class)
public class SocialCleanerTest {
    File received;
    File oldSent;
    File instagram;

    /**
     * Creates a file of the given size under external storage and sets its modified time back by
     * ageMillis, so age-based filters can be tested without waiting.
     */
    static File write(String path, long size, long ageMillis) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(size);
        }
        file.setLastModified(System.currentTimeMillis() - ageMillis);
        return file;
    }

    @Before
    public void fillFolders() throws Exception {
        // Holds the scan's counter animation until finishScan lets it run to its end.
        ShadowChoreographer.setPaused(true);
        // Storage permissions are granted first, because the screens read these folders only when
        // they hold them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        received = write("WhatsApp/Media/WhatsApp Images/a.jpg", 100, 0);
        // A sent image two days old is counted; the sent one with age 0 is left out of the scan.
        oldSent = write("WhatsApp/Media/WhatsApp Images/Sent/old.jpg", 200, 2 * 86400000L);
        write("WhatsApp/Media/WhatsApp Images/Sent/new.jpg", 400, 0);
        write("Telegram/Telegram Video/v.mp4", 300, 0);
        write("Telegram/Telegram Documents/d.pdf", 50, 0);
        instagram = write("Pictures/Instagram/i.png", 70, 0);
    }

    static SocialHomeScreen scan() throws Exception {
        SocialHomeScreen screen = Robolectric.buildActivity(SocialHomeScreen.class).setup().get();
        finishScan();
        return screen;
    }

    /** Lets the background scan end, then the counter animation, which shows the results. */
    static void finishScan() throws Exception {
        // Waits up to 100 × 30 ms, 3 seconds, for the background scan to report files, then runs
        // what it posted.
        for (int i = 0; i < 100 && (PhoneCleaner.getInstance().scanner == null || PhoneCleaner.getInstance().scanner.totalCount == 0); i++) {
            Thread.sleep(30);
        }
        shadowOf(Looper.getMainLooper()).idle();
        ShadowChoreographer.setPaused(false);
        // Six seconds of looper time is more than the 5-second counter needs, so the results are
        // shown by the time it returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void scanCountsEachTypeAndLeavesOutYoungSentImages() throws Exception {
        SocialHomeScreen screen = scan();

        // Counted: a.jpg 100, old.jpg 200, v.mp4 300, d.pdf 50 and i.png 70, so 5 files and 720 B;
        // new.jpg is left out for being a young sent image.
        assertEquals("5", text(screen, R.id.tv_count));
        assertEquals("Save 720 B", text(screen, R.id.tv_size));
        assertEquals("(3)", text(screen, R.id.tv_img));
        // The images are a.jpg, old.jpg and i.png: 100 + 200 + 70 = 370 B.
        assertEquals("Save 370 B", text(screen, R.id.tv_img_size));
        assertEquals("(1)", text(screen, R.id.tv_vid));
        assertEquals("(1)", text(screen, R.id.tv_doc));
        assertEquals("No audios", text(screen, R.id.tv_aud_title));
        assertEquals("No GIFs", text(screen, R.id.tv_gif_title));
    }

    @Test
    public void aScanSlowerThanTheCounterShowsItsResultsWhenItEnds() throws Exception {
        // The scan starts half a second after the 5-second counter has ended.
        ShadowPausedAsyncTask.overrideExecutor(scan -> new Handler(Looper.getMainLooper()).postDelayed(scan, 5500));
        // The counter must run freely here so it ends before the delayed scan does.
        ShadowChoreographer.setPaused(false);
        SocialHomeScreen screen = Robolectric.buildActivity(SocialHomeScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The results appear only after the late scan runs, which shows they are drawn when the
        // scan ends and not only when the counter stops.
        assertEquals("(3)", text(screen, R.id.tv_img));
        assertEquals("5", text(screen, R.id.tv_count));
    }

    @Test
    public void aRecreatedTypeScreenShowsItsPagesAndClosedPagesStopListening() throws Exception {
        // A one-day-old received image adds a second item to the received list, so a re-sort could
        // change which file comes first.
        write("WhatsApp/Media/WhatsApp Images/b.jpg", 150, 86400000L);
        SocialHomeScreen home = scan();
        home.findViewById(R.id.layout_img).performClick();
        ActivityController<FileTabsScreen> tabs = Robolectric.buildActivity(FileTabsScreen.class, shadowOf(home).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment app = tabs.get().getSupportFragmentManager().getFragments().get(0);
        // Keeps a reference to the list of the page made before the screen is recreated.
        ArrayList<CacheEntry> received = ((FileListFragment) app.getChildFragmentManager().getFragments().get(0)).items;
        assertEquals("a.jpg", new File(received.get(0).path).getName());

        tabs.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = tabs.get().findViewById(R.id.view_pager);
        // After recreation the screen rebuilds both app pages and both inner pages.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, ((ViewPager) pager.findViewById(R.id.view_pager_category)).getAdapter().getCount());

        // The sort broadcast must leave the old page's list untouched, since that page was closed
        // by the recreation and should no longer receive it.
        LocalBroadcastManager.getInstance(tabs.get()).sendBroadcast(new Intent("back.pressed.selecting").putExtra("SORT", 2));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("a.jpg", new File(received.get(0).path).getName());
    }

    @Test
    public void backDuringTheScanAsksAndYesLeaves() throws Exception {
        SocialHomeScreen screen = Robolectric.buildActivity(SocialHomeScreen.class).setup().get();
        // Going back while the scan runs only opens a dialog; the screen finishes once yes is
        // clicked and the scan has been let to end.
        screen.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(screen.isFinishing());
        dialog.findViewById(R.id.ll_yes).performClick();
        finishScan();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void typeRowOpensAPagePerAppAndDeleteRemovesTheSelectedFiles() throws Exception {
        SocialHomeScreen home = scan();
        home.findViewById(R.id.layout_img).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        // The type row passes its media type to FileTabsScreen as the TYPE extra.
        assertEquals(MediaType.IMAGES.ordinal(), open.getIntExtra("TYPE", -1));

        FileTabsScreen tabs = Robolectric.buildActivity(FileTabsScreen.class, open).setup().get();
        ViewPager pager = tabs.findViewById(R.id.view_pager);
        FileGroupPagerAdapter apps = (FileGroupPagerAdapter) pager.getAdapter();
        assertEquals(2, apps.getCount());
        assertEquals("WHATSAPP", apps.getPageTitle(0).toString());
        assertEquals("INSTAGRAM", apps.getPageTitle(1).toString());
        shadowOf(Looper.getMainLooper()).idle();

        ViewPager directions = pager.findViewById(R.id.view_pager_category);
        assertEquals(2, directions.getAdapter().getCount());
        RecyclerView grid = directions.findViewById(R.id.grid_view);
        // The grid has no child views until it is measured and laid out, so the click would find
        // nothing.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        grid.getChildAt(0).performClick();
        assertEquals("1/5", text(tabs, R.id.tv_all_selection));
        // Selecting the first item, a.jpg, shows one selected and a 100 B delete.
        assertEquals("Delete 100 B", text(tabs, R.id.btn_delete));

        tabs.findViewById(R.id.btn_delete).performClick();
        Intent result = null;
        // The delete runs off the main thread, so this polls up to 100 × 20 ms for FinalScreen to
        // be started.
        for (int i = 0; i < 100 && result == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            result = shadowOf(tabs).getNextStartedActivity();
        }
        assertEquals(FinalScreen.class.getName(), result.getComponent().getClassName());
        assertFalse(received.exists());
        // Only the selected file is deleted; the old sent image and the Instagram image stay.
        assertTrue(oldSent.exists() && instagram.exists());
        FinalScreen done = Robolectric.buildActivity(FinalScreen.class, result).setup().get();
        assertEquals("Social Media Cleaner", text(done, R.id.tv_title));
    }
}
