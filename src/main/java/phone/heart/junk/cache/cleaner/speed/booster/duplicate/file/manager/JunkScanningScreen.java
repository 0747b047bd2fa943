package phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager;

import app.ads.config.BaseActivity;

/**
 * Junk cleaner: scans shared storage for junk files and deletes them.
 */
public class JunkScanningScreen extends BaseActivity {
}
