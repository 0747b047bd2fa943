package phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager;

import app.ads.config.BaseActivity;

/**
 * Large files by category.
 */
public class LargeFilesTabScreen extends BaseActivity {
}
