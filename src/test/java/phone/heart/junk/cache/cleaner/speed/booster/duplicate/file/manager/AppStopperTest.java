/*
 * Drives the three stopper screens under Robolectric with a faked process list, memory figures and
 * battery broadcast. run registers the running processes and installs a labelled package for each
 * one other than this app. memory sets the memory totals. act taps the action and opens the
 * FinalScreen it started. Each test then checks the list, the figure, which package was stopped,
 * and the result texts. The first test also follows the stored RAM figure on Home before and after
 * its timeout.
 */
package phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivityManager;

import java.util.Arrays;

import app.ads.config.AppConstants;
import app.ads.config.AppPreferences;
import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.batterymanager.BatterySaverActivity;
import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.cooler.CoolerScanScreen;

@RunWith(RobolectricTestRunner.class)
public class AppStopperTest {
    final Context app = RuntimeEnvironment.getApplication();

    /**
     * Shadow of the ActivityManager; the tests both feed it processes and memory and query it for
     * the last stopped package.
     */
    ShadowActivityManager activityManager() {
        return shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
    }

    void run(String... packages) {
        ActivityManager.RunningAppProcessInfo[] processes = new ActivityManager.RunningAppProcessInfo[packages.length];
        // Each package gets a process with pid 100+i. This app's own package runs but is not
        // installed again, so only the others get the label "App i".
        for (int i = 0; i < packages.length; i++) {
            processes[i] = new ActivityManager.RunningAppProcessInfo(packages[i], 100 + i, new String[]{packages[i]});
            if (packages[i].equals(app.getPackageName())) {
                continue;
            }
            PackageInfo info = new PackageInfo();
            info.packageName = packages[i];
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = packages[i];
            info.applicationInfo.nonLocalizedLabel = "App " + i;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        activityManager().setProcesses(Arrays.asList(processes));
    }

    void memory(long totalMb, long availMb) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // Figures are given in MB and stored in bytes: 4000 MB is 4,194,304,000 bytes, which fits
        // because totalMb is a long.
        info.totalMem = totalMb * 1024 * 1024;
        info.availMem = availMb * 1024 * 1024;
        activityManager().setMemoryInfo(info);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the action and returns the result screen it opened. */
    static FinalScreen act(Activity screen) {
        screen.findViewById(R.id.btn_action).performClick();
        // The click started FinalScreen with an intent carrying no extras here, so the result
        // texts come from the mode the screen set.
        Intent result = shadowOf(screen).getNextStartedActivity();
        return Robolectric.buildActivity(FinalScreen.class, result).setup().get();
    }

    static int homeRamBar() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Home fills tv_memtot asynchronously. This loop polls up to 50 times at 100 ms, about 5
        // s, idling the main looper so the result is delivered.
        for (int i = 0; i < 50 && ((TextView) home.findViewById(R.id.tv_memtot)).getText().length() == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ((ProgressBar) home.findViewById(R.id.pbarmem)).getProgress();
    }

    @Test
    public void boostStopsTheRunningAppsAndHomeKeepsTheRamSavedThen() throws Exception {
        run(app.getPackageName(), "com.example.game");
        memory(4000, 2000);
        PhoneBoostScreen boost = Robolectric.buildActivity(PhoneBoostScreen.class).setup().get();
        ListView list = boost.findViewById(R.id.list_apps);
        // Only the game is listed; this app's own process is left out.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("App 1", list.getAdapter().getItem(0));

        FinalScreen result = act(boost);
        assertEquals("com.example.game", activityManager().getBackgroundPackage());
        assertEquals("Phone Boost", text(result, R.id.tv_title));
        assertEquals("Phone boosted", text(result, R.id.tv_resultmessage));
        // 4000 MB total with 2000 MB free means 50 percent used, which is stored.
        assertEquals("50", new AppPreferences(app).getString("RAMATPAUSE"));

        memory(4000, 800);
        // Memory is now 80 percent used, yet Home still shows the stored 50 while RAMPAUSE is
        // recent.
        assertEquals(50, homeRamBar());
        // Backdating the pause past ramPauseTimeout makes Home read memory afresh, giving 80.
        new AppPreferences(app).setString("RAMPAUSE", (System.currentTimeMillis() - AppConstants.ramPauseTimeout - 1000) + "");
        assertEquals(80, homeRamBar());
    }

    @Test
    public void batterySaverAndCoolerShowTheBatteryFiguresAndEndOnTheirResults() {
        // The broadcast is sticky, so the screens' null-receiver call reads it: level 40 of scale
        // 100, and a temperature of 385 tenths of a degree.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 40).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 385));
        run("com.example.drain");

        BatterySaverActivity saver = Robolectric.buildActivity(BatterySaverActivity.class).setup().get();
        assertEquals("40%", text(saver, R.id.tv_figure));
        FinalScreen saved = act(saver);
        assertEquals("com.example.drain", activityManager().getBackgroundPackage());
        assertEquals("Battery optimized", text(saved, R.id.tv_resultmessage));

        CoolerScanScreen cooler = Robolectric.buildActivity(CoolerScanScreen.class).setup().get();
        // 385 tenths gives 38.5.
        assertEquals("38.5 °C", text(cooler, R.id.tv_figure));
        assertEquals("CPU cooled down", text(act(cooler), R.id.tv_resultmessage));
    }

    @Test
    public void withNoOtherAppRunningTheActionStillEndsOnItsResult() {
        // Only this app runs, so the list is empty, yet the action still reaches the CPU Cooler
        // result.
        run(app.getPackageName());
        CoolerScanScreen cooler = Robolectric.buildActivity(CoolerScanScreen.class).setup().get();
        assertEquals(0, ((ListView) cooler.findViewById(R.id.list_apps)).getAdapter().getCount());
        assertEquals("CPU Cooler", text(act(cooler), R.id.tv_title));
    }
}
