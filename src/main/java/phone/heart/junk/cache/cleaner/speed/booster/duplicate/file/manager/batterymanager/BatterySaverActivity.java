/*
 * Reuses PhoneBoostScreen's flow with the battery title, a Save button, the charge level as the
 * figure and result mode 3.
 */
package phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.batterymanager;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.widget.TextView;

import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.PhoneBoostScreen;
import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.PhoneCleaner;
import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.R;

/**
 * Battery saver: shows the battery level and the apps draining it; Save stops them.
 */
public class BatterySaverActivity extends PhoneBoostScreen {
    @Override
    public int titleId() {
        return R.string.module_bat_booster;
    }

    @Override
    public int actionId() {
        return R.string.save;
    }

    @Override
    public void showFigure(TextView figure) {
        // A null receiver registers nothing; it only returns the last sticky
        // ACTION_BATTERY_CHANGED intent, or null if none was ever sent.
        Intent battery = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery == null ? 100 : battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Integer maths: level 40 of scale 100 gives "40%", and level 3 of scale 4 gives "75%". A
        // missing level (-1) shows the unknown string instead.
        figure.setText(level < 0 ? getString(R.string.unknown) : level * 100 / scale + "%");
    }

    @Override
    public void afterStop() {
        // Replaces the parent's RAM bookkeeping: only the result mode is set, so no RAMPAUSE
        // figure is stored for Home.
        PhoneCleaner.getInstance().mode = 3;
    }
}
