/*
 * Robolectric tests of UnusedScreen, which lists installed apps and starts an uninstall when a row
 * is clicked. Helpers install fake packages, write files of given sizes under external storage,
 * build the screen and wait out its scan, and lay out its list so rows exist. The PhoneCleaner
 * singleton's recorder holds the listed items between calls, so each test clears it first. Each
 * test then drives an uninstall through onActivityResult and checks the toast, the leftover
 * dialog, the surviving files and the result screen.
 */
package phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class UnusedAppsTest {
    final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void grantStorage() {
        // Grants both storage permissions on the shadow application before any screen scans.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Dropped before each test so no earlier test's scan results stay on the singleton.
        PhoneCleaner.getInstance().recorder = null;
    }

    void install(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    static File write(String path, int size) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[size]);
        return file;
    }

    /** Creates the screen, checks that Back is ignored while it scans, then lets the scan end. */
    static UnusedScreen scanned() throws Exception {
        ActivityController<UnusedScreen> controller = Robolectric.buildActivity(UnusedScreen.class).create();
        UnusedScreen screen = controller.get();
        assertEquals(View.VISIBLE, screen.progressLayout.getVisibility());
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        controller.start().resume().visible();
        // Polls at most 100 times at 20 ms each, about 2 s. The sleep gives the scan time to run,
        // idle delivers whatever it posted to the main thread, and the loop stops once the
        // progress layout is hidden.
        for (int i = 0; i < 100 && screen.progressLayout.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return screen;
    }

    static RecyclerView list(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.recycler_view_download);
        // Measure and layout make the RecyclerView bind rows; without them getChildAt(0) returns
        // null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    @Test
    public void listsTheInstalledAppsOrTheEmptyView() throws Exception {
        UnusedScreen empty = scanned();
        assertEquals(0, list(empty).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, empty.findViewById(R.id.layout_empty).getVisibility());

        // Cleared again so the second screen, with two apps installed, scans afresh instead of
        // keeping the first screen's empty result.
        PhoneCleaner.getInstance().recorder = null;
        install("com.example.one", "One");
        install("com.example.two", "Two");
        UnusedScreen screen = scanned();
        assertEquals(2, list(screen).getAdapter().getItemCount());
        assertEquals(View.GONE, screen.findViewById(R.id.layout_empty).getVisibility());
    }

    @Test
    public void removedAppsLeftoversAreOfferedAndDeleted() throws Exception {
        install("com.example.one", "One");
        // Files of 100, 200 and 300 bytes under the package's name; only the .jpg is expected to
        // survive.
        File log = write("com.example.one/cache/a.log", 100);
        File tmp = write("Android/data/com.example.one/b.tmp", 200);
        File photo = write("com.example.one/photo.jpg", 300);
        UnusedScreen screen = scanned();

        list(screen).getChildAt(0).performClick();
        Intent uninstall = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        // Removing the package before the result arrives simulates a completed uninstall.
        shadowOf(app.getPackageManager()).removePackage("com.example.one");
        // Adds a second copy of the first item, so the size-0 check below shows that every copy of
        // the removed app is dropped, not just one.
        PhoneCleaner.getInstance().recorder.items.add(PhoneCleaner.getInstance().recorder.items.get(0));
        screen.onActivityResult(1, Activity.RESULT_OK, null);
        // Advances the main looper's clock 2 s so delayed work runs, including the toast and the
        // dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("App uninstalled"));
        assertEquals(0, PhoneCleaner.getInstance().recorder.items.size());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_no).performClick();
        assertFalse(log.exists() || tmp.exists());
        assertTrue(photo.exists());
        // Another 4 s of looper time lets the delayed hand-off to the result screen happen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent result = shadowOf(screen).getNextStartedActivity();
        assertEquals(11, PhoneCleaner.getInstance().mode);
        // 300 B matches the 100 + 200 bytes of the deleted log and tmp files.
        assertEquals("300 B", result.getStringExtra("DATA"));
    }

    @Test
    public void anAppStillInstalledStaysListedAndNothingIsDeleted() throws Exception {
        install("com.example.one", "One");
        File log = write("com.example.one/cache/a.log", 100);
        UnusedScreen screen = scanned();
        list(screen).getChildAt(0).performClick();
        shadowOf(screen).getNextStartedActivity();
        // A cancelled result while the package is still installed: the item must stay, no dialog
        // may appear and the file remains.
        screen.onActivityResult(1, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(1, PhoneCleaner.getInstance().recorder.items.size());
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(log.exists());
    }
}
