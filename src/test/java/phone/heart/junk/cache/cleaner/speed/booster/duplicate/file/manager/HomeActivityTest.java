/*
 * Robolectric test of the storage and memory figures on HomeActivity. Disk stats are registered
 * through ShadowStatFs and memory info through the shadow ActivityManager, and preferences record
 * a recent boost. The test then waits until the total-memory text is filled and checks the texts
 * and both progress bars against values derived from those inputs.
 */
package phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import app.ads.config.AppPreferences;
import app.ads.config.SizeFormatter;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void resumeShowsStorageAndTheRamSavedAtTheLastBoost() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // 1000 blocks with 250 free gives 750 used of 1000, which is the 75 expected on the space
        // bar.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 250, 250);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 4000 MB total and 1000 MB available leave 3000 MB used, the figure checked on
        // tv_memused.
        memory.totalMem = 4000L * 1024 * 1024;
        memory.availMem = 1000L * 1024 * 1024;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        AppPreferences prefs = new AppPreferences(app);
        // A boost timestamp of now makes the memory bar show the stored 42 instead of the live 75
        // percent.
        prefs.setString("RAMPAUSE", "" + System.currentTimeMillis());
        prefs.setString("RAMATPAUSE", "42");

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TextView memTotal = home.findViewById(R.id.tv_memtot);
        // Waits at most 50 times 100 ms, five seconds, for the memory texts to appear.
        for (int i = 0; i < 50 && memTotal.getText().length() == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(SizeFormatter.formatSize(memory.totalMem), memTotal.getText().toString());
        assertEquals(SizeFormatter.formatSize(3000L * 1024 * 1024), ((TextView) home.findViewById(R.id.tv_memused)).getText().toString());
        assertEquals(42, ((ProgressBar) home.findViewById(R.id.pbarmem)).getProgress());
        assertEquals(75, ((ProgressBar) home.findViewById(R.id.pbarspace)).getProgress());
    }
}
