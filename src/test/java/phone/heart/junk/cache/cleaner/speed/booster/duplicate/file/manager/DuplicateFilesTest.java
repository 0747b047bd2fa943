/*
 * Robolectric tests of the duplicate-file flow. Each test writes small files under the emulated
 * external storage, ticks type boxes on DupFileHomeScreen and presses scan. It then replays the
 * started intent into DupFileScanScreen and idles the main looper until that screen starts its
 * next activity. Scan results are read back from the ScanResult in
 * PhoneCleaner.getInstance().tracker. The singleton's mode field shows which FinalScreen variant
 * was chosen. Storage permissions must be granted before scanning; otherwise the scan button
 * starts a permission request instead.
 */
package phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.duplicate.tabs.ScanResult;
import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.duplicatefiles.DupFileHomeScreen;

@RunWith(RobolectricTestRunner.class)
public class DuplicateFilesTest {

    /**
     * Writes the text as UTF-8 under the external storage root, creating missing parent folders
     * first. Equal text makes equal files, so "photo-one" at DCIM/a.jpg and at Pictures/b.jpg is
     * the pair a scan should group.
     */
    static File write(String name, String content) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /**
     * Grants read and write storage on the shadow application. Without this, pressing scan starts
     * the permission request shown in the third test instead of the scan.
     */
    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Picks the given boxes on the home screen, scans, and returns the screen the scan opened. */
    static Intent pickAndScan(int... boxes) throws Exception {
        // setup() drives the activity through its whole start-up sequence, so its views and click
        // listeners exist before the boxes are ticked.
        DupFileHomeScreen home = Robolectric.buildActivity(DupFileHomeScreen.class).setup().get();
        for (int box : boxes) {
            ((CheckBox) home.findViewById(box)).setChecked(true);
        }
        home.findViewById(R.id.btn_scan).performClick();
        // Robolectric only records started activities. The recorded intent is checked here and
        // then replayed by hand into a scan screen.
        Intent scan = shadowOf(home).getNextStartedActivity();
        assertEquals(DupFileScanScreen.class.getName(), scan.getComponent().getClassName());
        DupFileScanScreen screen = Robolectric.buildActivity(DupFileScanScreen.class, scan).setup().get();
        Intent next = null;
        // Polls at most 100 times with 20 ms sleeps, roughly two seconds. Each round idles the
        // main looper so work posted back by the scan can run. The method returns null if the scan
        // screen starts nothing within that time.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(screen).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void picksTypesAndGroupsEqualFilesOnly() throws Exception {
        grantStorage();
        write("DCIM/a.jpg", "photo-one");
        write("Pictures/b.jpg", "photo-one");
        write("DCIM/c.jpg", "photo-two");
        write("Docs/x.pdf", "document");
        write("Download/y.pdf", "document");
        write("Movies/m.mp4", "movie");
        write("Movies/n.mp4", "movie");

        // Only Images and Documents are picked. The two "photo-one" files form one image group,
        // and c.jpg with unique content joins no group. The pdf pair forms the documents group,
        // and the mp4 pair is ignored because Videos was not picked.
        Intent next = pickAndScan(R.id.chk_img, R.id.chk_doc);

        assertEquals(DuplicatesFileTabScreen.class.getName(), next.getComponent().getClassName());
        ScanResult result = PhoneCleaner.getInstance().tracker;
        // One fileTypes entry for each picked type.
        assertEquals(2, result.fileTypes.size());
        assertEquals(1, result.getGroupsByType("Images").size());
        assertEquals(2, result.getGroupsByType("Images").get(0).entries.size());
        assertEquals(1, result.getGroupsByType("Documents").size());
        assertTrue(result.getGroupsByType("Videos").isEmpty());
        // Both the group count and the number of extra copies equal 2 here, so this check does not
        // separate those two readings.
        assertEquals(2, result.duplicateCount);
    }

    @Test
    public void selectAllTurnsOnOnlyWithAllFiveTypeBoxes() {
        DupFileHomeScreen home = Robolectric.buildActivity(DupFileHomeScreen.class).setup().get();
        CheckBox all = home.findViewById(R.id.chk_allfiles);
        // Four of the five type boxes leave the all-files box off. Ticking "others" as the fifth
        // turns it on, so the all box follows all five type boxes together.
        for (int box : new int[]{R.id.chk_img, R.id.chk_vid, R.id.chk_audios, R.id.chk_doc}) {
            ((CheckBox) home.findViewById(box)).setChecked(true);
        }
        assertFalse(all.isChecked());
        ((CheckBox) home.findViewById(R.id.chk_others)).setChecked(true);
        assertTrue(all.isChecked());
    }

    @Test
    public void nothingPickedAsksForAChoiceAndNoPermissionShowsThePanel() {
        DupFileHomeScreen home = Robolectric.buildActivity(DupFileHomeScreen.class).setup().get();
        home.findViewById(R.id.btn_scan).performClick();
        // With no permission granted, the scan press starts the system permission request rather
        // than a scan.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(home).getNextStartedActivity().getAction());
        // A result of -1, which is PackageManager.PERMISSION_DENIED, must reveal the permission
        // panel.
        home.onRequestPermissionsResult(20, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{-1});
        assertEquals(View.VISIBLE, home.findViewById(R.id.hiddenpermissionlayout).getVisibility());

        grantStorage();
        home.findViewById(R.id.btn_scan).performClick();
        // With permission granted but no box ticked, the press only shows a toast and starts no
        // activity.
        assertEquals("Select Something to Scan", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void headerSelectsAllButTheFirstCopyAndDeleteRemovesThem() throws Exception {
        grantStorage();
        File first = write("DCIM/a.jpg", "photo-one");
        File copy = write("Pictures/b.jpg", "photo-one");
        Intent tabs = pickAndScan(R.id.chk_img);
        // The intent from the scan is replayed so the tab screen receives the same extras the scan
        // produced.
        Activity screen = Robolectric.buildActivity(DuplicatesFileTabScreen.class, tabs).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = (RecyclerView) ((DuplicatesFileTabScreen) screen).pages.get(0).getView();
        // RecyclerView creates no child rows until it is measured and laid out. Without these two
        // calls, getChildAt(0) would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        View header = list.getChildAt(0);
        assertEquals("Group 1", ((TextView) header.findViewById(R.id.section_text)).getText().toString());
        // The group box selects every entry except the first. With a.jpg and b.jpg grouped, only
        // b.jpg lands in selected.
        header.findViewById(R.id.grp_chk).performClick();

        ScanResult result = PhoneCleaner.getInstance().tracker;
        assertEquals(1, result.selected.size());
        assertEquals(copy.getPath(), result.selected.get(0).path);
        // Laying out again rebinds the rows, so the checkbox read next reflects the selection
        // rather than a stale view.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        CheckBox box = list.getChildAt(0).findViewById(R.id.grp_chk);
        assertTrue(box.isChecked());
        // A second click clears the selection and a third click restores it. After that, delete
        // has exactly b.jpg to remove.
        box.performClick();
        assertTrue(result.selected.isEmpty());
        box.performClick();

        // Delete removes only the selected copy, leaving the first file on disk, and then opens
        // FinalScreen titled "Duplicate Files".
        screen.findViewById(R.id.btn_delete).performClick();
        assertTrue(first.exists());
        assertFalse(copy.exists());
        Intent done = shadowOf(screen).getNextStartedActivity();
        assertEquals(FinalScreen.class.getName(), done.getComponent().getClassName());
        FinalScreen finalScreen = Robolectric.buildActivity(FinalScreen.class, done).setup().get();
        assertEquals("Duplicate Files", ((TextView) finalScreen.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void scanWithoutDuplicatesEndsOnTheNoDuplicatesResult() throws Exception {
        grantStorage();
        write("DCIM/a.jpg", "photo-one");
        write("DCIM/c.jpg", "photo-two");
        // With no equal files, the scan skips the tab screen entirely and goes straight to
        // FinalScreen. It sets mode 15 there, which shows the no-duplicates message.
        Intent next = pickAndScan(R.id.chk_img);
        assertEquals(FinalScreen.class.getName(), next.getComponent().getClassName());
        assertEquals(15, PhoneCleaner.getInstance().mode);
        FinalScreen finalScreen = Robolectric.buildActivity(FinalScreen.class, next).setup().get();
        assertEquals("No duplicate files found", ((TextView) finalScreen.findViewById(R.id.tv_resultmessage)).getText().toString());
    }
}
