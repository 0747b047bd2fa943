/*
 * Drives the battery information and device information screens under Robolectric and checks what
 * they display and which screens they open. Battery figures reach the battery screen through
 * ACTION_BATTERY_CHANGED broadcasts built by one helper. Each test varies only status and health,
 * while level, voltage and temperature stay fixed. Storage and memory figures come from shadowed
 * StatFs and ActivityManager values registered before the screen is built, because the screen
 * reads them while it starts. The text helper reads any TextView by id and is shared by every
 * assertion on shown text.
 */
package phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import app.ads.config.SizeFormatter;
import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.batterymanager.BatterySaverActivity;
import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.tools.FileManagerScreen;

@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {
    final Context app = RuntimeEnvironment.getApplication();

    /**
     * Casts the view found by id to TextView, so it throws if the id is absent from the layout or
     * names another view type.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Level 60, voltage 4200 mV and temperature 300 tenths of a degree are the same in every
     * broadcast, so the expected texts below hold whatever status and health are passed.
     */
    static Intent battery(int status, int health) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_HEALTH, health).putExtra(BatteryManager.EXTRA_LEVEL, 60)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4200).putExtra(BatteryManager.EXTRA_TEMPERATURE, 300);
    }

    @Test
    public void batteryInfoShowsTheBroadcastsFigures() {
        // Sent as sticky before the screen is built, so a receiver registered during setup gets
        // this intent at once without idling the looper.
        app.sendStickyBroadcast(battery(BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_HEALTH_GOOD));
        BatteryInfoScreen screen = Robolectric.buildActivity(BatteryInfoScreen.class).setup().get();

        assertEquals("60", text(screen, R.id.battery_per));
        // 4200 mV divided by 1000 shows as 4.2V.
        assertEquals("4.2V", text(screen, R.id.tv_volt));
        // The extra is in tenths of a degree Celsius, so 300 becomes 30.0, and 30 × 9 / 5 + 32
        // gives the 86 expected for Fahrenheit.
        assertEquals("30.0", text(screen, R.id.tv_battemp));
        assertEquals("86", text(screen, R.id.tv_battemp_f));
        assertEquals("Good", text(screen, R.id.bat_health));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.img_charge_symbol).getVisibility());
        // Integer arithmetic in this order: with a screen height of 800 the gauge is 248 pixels,
        // and a 60% fill of it is 148.
        assertEquals((screen.screenHeight * 31 / 100) * 60 / 100, screen.findViewById(R.id.bat_filllayout).getLayoutParams().height);
        // Capacity depends on the host, so only a non-negative whole number is required.
        assertTrue(Integer.parseInt(text(screen, R.id.tv_batcapacity)) >= 0);

        // Pairs each health constant with its expected text colour: cold stays green, and every
        // failure state turns red.
        int[][] healths = {{BatteryManager.BATTERY_HEALTH_COLD, android.R.color.holo_green_dark}, {BatteryManager.BATTERY_HEALTH_DEAD, android.R.color.holo_red_light},
                {BatteryManager.BATTERY_HEALTH_OVERHEAT, android.R.color.holo_red_light}, {BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE, android.R.color.holo_red_light},
                {BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE, android.R.color.holo_red_light}};
        String[] names = {"Cold", "Dead", "Overheat", "Over voltage", "Unspecified failure"};
        for (int i = 0; i < healths.length; i++) {
            // Plain broadcasts, unlike the sticky one, are delivered only when the main looper is
            // idled on the next line.
            app.sendBroadcast(battery(BatteryManager.BATTERY_STATUS_DISCHARGING, healths[i][0]));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(names[i], text(screen, R.id.bat_health));
            assertEquals(app.getColor(healths[i][1]), ((TextView) screen.findViewById(R.id.bat_health)).getCurrentTextColor());
            // Discharging hides the charge symbol, and the full status below shows it again.
            assertEquals(View.GONE, screen.findViewById(R.id.img_charge_symbol).getVisibility());
        }
        app.sendBroadcast(battery(BatteryManager.BATTERY_STATUS_FULL, BatteryManager.BATTERY_HEALTH_UNKNOWN));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Unknown", text(screen, R.id.bat_health));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.img_charge_symbol).getVisibility());
    }

    @Test
    public void batteryUsageOpensOnlyWhereAnActivityTakesItAndBoostOpensTheSaver() {
        // No activity resolves the power usage intent yet, so the click must start nothing rather
        // than fail.
        BatteryInfoScreen screen = Robolectric.buildActivity(BatteryInfoScreen.class).setup().get();
        screen.findViewById(R.id.tv_battery_usage).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());

        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "PowerUsageSummary";
        // Registering a resolver for the intent is what lets the same click go through.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_POWER_USAGE_SUMMARY), settings);
        screen.findViewById(R.id.tv_battery_usage).performClick();
        assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, shadowOf(screen).getNextStartedActivity().getAction());

        screen.findViewById(R.id.btn_boost).performClick();
        assertEquals(BatterySaverActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Boost both opens the saver and finishes this screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void deviceInfoShowsTheBuildAndRefreshesStorageAndRam() throws Exception {
        // 1000 blocks with 500 free means half the storage is used, which gives the 50 on the
        // space bar.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 500, 500);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 3000 MB free out of 4000 MB leaves 1000 MB used, which is the 25 on the memory bar.
        memory.totalMem = 4000L * 1024 * 1024;
        memory.availMem = 3000L * 1024 * 1024;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);

        DeviceInformationScreen screen = Robolectric.buildActivity(DeviceInformationScreen.class).setup().get();
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), text(screen, R.id.tv_sdkint));
        assertEquals("Android 15", text(screen, R.id.sdk_name));
        assertEquals("15", text(screen, R.id.tv_sdkveer));
        assertEquals(Build.BOARD, text(screen, R.id.tv_board));
        assertEquals(Build.BRAND, text(screen, R.id.tv_brand));
        assertEquals(Build.MODEL, text(screen, R.id.tv_model));
        assertEquals(Build.FINGERPRINT, text(screen, R.id.tv_finger));
        assertEquals(Build.BRAND + "\n" + Build.MODEL, text(screen, R.id.tv_title));

        // Storage and RAM fill in off the main thread, so this polls up to 50 times at 100 ms,
        // about five seconds, until the total memory text appears.
        for (int i = 0; i < 50 && text(screen, R.id.tv_memtot).isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(SizeFormatter.formatSize(memory.totalMem), text(screen, R.id.tv_memtot));
        assertEquals(50, ((ProgressBar) screen.findViewById(R.id.pbarspace)).getProgress());
        assertEquals(25, ((ProgressBar) screen.findViewById(R.id.pbarmem)).getProgress());

        // The memory card opens the boost screen and the storage card opens the file manager.
        screen.findViewById(R.id.layout_mem).performClick();
        assertEquals(PhoneBoostScreen.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.layout_spcae).performClick();
        assertEquals(FileManagerScreen.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
