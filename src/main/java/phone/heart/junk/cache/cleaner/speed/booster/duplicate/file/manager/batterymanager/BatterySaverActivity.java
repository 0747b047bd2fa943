package phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.batterymanager;

import app.ads.config.BaseActivity;

/**
 * Battery saver: stops the apps draining the battery.
 */
public class BatterySaverActivity extends BaseActivity {
}
