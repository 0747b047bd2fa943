package phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager;

import app.ads.config.BaseActivity;

/**
 * Phone boost: stops the running apps' background processes.
 */
public class PhoneBoostScreen extends BaseActivity {
}
