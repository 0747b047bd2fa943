package phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager;

import app.ads.config.BaseActivity;

/**
 * Duplicate files scan.
 */
public class DupFileScanScreen extends BaseActivity {
}
