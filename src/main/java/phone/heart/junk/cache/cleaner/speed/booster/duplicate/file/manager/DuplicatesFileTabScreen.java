package phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager;

import app.ads.config.BaseActivity;

/**
 * Duplicate groups by file type.
 */
public class DuplicatesFileTabScreen extends BaseActivity {
}
