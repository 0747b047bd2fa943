package phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.tools;

import app.ads.config.BaseActivity;

/**
 * Hidden files by category.
 */
public class HiddenFilesTabScreen extends BaseActivity {
}
