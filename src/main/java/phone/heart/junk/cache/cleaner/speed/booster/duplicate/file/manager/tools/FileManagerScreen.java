package phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.tools;

import app.ads.config.BaseActivity;

/**
 * File manager: storage use and files by category.
 */
public class FileManagerScreen extends BaseActivity {
}
