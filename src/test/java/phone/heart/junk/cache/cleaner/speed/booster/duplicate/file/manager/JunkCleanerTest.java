/*
 * Runs the junk cleaner end to end under Robolectric on files written into the shadowed external
 * storage. The scan screen counts log and temp files as junk and apk files separately, and leaves
 * other files alone. Cleaning deletes the counted files, stores a clean time and opens the result
 * screen. State shared through the PhoneCleaner singleton decides what the home shortcut opens
 * next, so the order of steps in the first test matters.
 */
package phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import app.ads.config.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class JunkCleanerTest {

    /**
     * Creates any parent folders that do not exist yet and writes the given number of zero bytes,
     * so the file sizes in the assertions are exact.
     */
    static File write(String path, int size) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[size]);
        return file;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShortcutScansCleansAndThenReportsNoJunk() throws Exception {
        // The log and temp files add 100 + 200 = 300 B of junk, and the apk adds 300 B more,
        // making the 600 B total for three files; the jpg and pdf must survive.
        File log = write("Android/data/x/cache/a.log", 100);
        File tmp = write("tmp/b.tmp", 200);
        File apk = write("Download/old.apk", 300);
        File photo = write("DCIM/keep.jpg", 400);
        File document = write("Docs/notes.pdf", 500);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.imgjunk).performClick();
        Intent scan = shadowOf(home).getNextStartedActivity();
        assertEquals(JunkScanningScreen.class.getName(), scan.getComponent().getClassName());

        JunkScanningScreen screen = Robolectric.buildActivity(JunkScanningScreen.class, scan).setup().get();
        // The scan runs in the background, so this polls up to 100 times at 20 ms until the total
        // text is set.
        for (int i = 0; i < 100 && text(screen, R.id.tv_total).isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("2", text(screen, R.id.tv_junk_count));
        assertEquals("300 B", text(screen, R.id.tv_junk_size));
        assertEquals("1", text(screen, R.id.tv_apk_count));
        assertEquals("3 / 600 B", text(screen, R.id.tv_total));

        screen.findViewById(R.id.btn_clean).performClick();
        assertFalse(log.exists() || tmp.exists() || apk.exists());
        assertTrue(photo.exists() && document.exists());
        assertNotNull(new AppPreferences(screen).getString("junccleantime"));
        Intent result = shadowOf(screen).getNextStartedActivity();
        FinalScreen done = Robolectric.buildActivity(FinalScreen.class, result).setup().get();
        assertEquals("Junk cleaned successfully", text(done, R.id.tv_resultmessage));
        // This cleaned flag is why the second tap on the shortcut skips scanning and opens the
        // result screen directly.
        assertTrue(PhoneCleaner.getInstance().isCleaned);

        home.findViewById(R.id.imgjunk).performClick();
        Intent again = shadowOf(home).getNextStartedActivity();
        assertEquals(FinalScreen.class.getName(), again.getComponent().getClassName());
        FinalScreen noJunk = Robolectric.buildActivity(FinalScreen.class, again).setup().get();
        assertEquals("Your phone is already clean", text(noJunk, R.id.tv_resultmessage));
    }

    @Test
    public void nothingFoundOpensTheNoJunkResult() throws Exception {
        write("DCIM/keep.jpg", 400);
        // Built without an intent; with only a photo present, the scan itself opens the result
        // screen, which the loop catches by polling for the next started activity.
        JunkScanningScreen screen = Robolectric.buildActivity(JunkScanningScreen.class).setup().get();
        Intent result = null;
        for (int i = 0; i < 100 && result == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            result = shadowOf(screen).getNextStartedActivity();
        }
        assertEquals(14, PhoneCleaner.getInstance().mode);
        assertEquals("Your phone is already clean", result.getStringExtra("DATA"));
    }
}
