package phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.socialcleaner;

import app.ads.config.BaseActivity;

/**
 * One media type of the social media scan, a page per app.
 */
public class FileTabsScreen extends BaseActivity {
}
