package phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.cooler;

import app.ads.config.BaseActivity;

/**
 * CPU cooler: stops the apps heating the phone.
 */
public class CoolerScanScreen extends BaseActivity {
}
