/*
 * Reuses PhoneBoostScreen's flow with the CPU title, a Cool button, the battery temperature as the
 * figure and result mode 4.
 */
package phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.cooler;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.widget.TextView;

import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.PhoneBoostScreen;
import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.PhoneCleaner;
import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.R;

/**
 * CPU cooler: shows the temperature from the battery broadcast, as BatteryInfoScreen reads it,
 * and the apps heating the phone; Cool stops them.
 */
public class CoolerScanScreen extends PhoneBoostScreen {
    @Override
    public int titleId() {
        return R.string.module_cpu;
    }

    @Override
    public int actionId() {
        return R.string.cool;
    }

    @Override
    public void showFigure(TextView figure) {
        // Reads the sticky battery broadcast without registering a receiver.
        Intent battery = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // The extra is in tenths of a degree: 385 becomes 38.5 and shows as "38.5 °C".
        float celsius = (battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1)) / 10f;
        figure.setText(celsius + " °C");
    }

    @Override
    public void afterStop() {
        // Replaces the parent's RAM bookkeeping; only the result mode is set.
        PhoneCleaner.getInstance().mode = 4;
    }
}
