/*
 * Robolectric tests of the launch screen. One test covers a first launch, which records itself,
 * writes cleaner.txt, shows the privacy text and opens HomeActivity on Start. The other covers a
 * later launch, which fills the promotion list from a JSON file served through the Firebase
 * Storage stub. That test points the stub at a temporary folder by a system property, which the
 * @After method clears so later tests read the default folder again.
 */
package phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.ads.config.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Root of the local storage folder; each test gets a fresh, empty one.
     */
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    @After
    public void clearStorageSetting() {
        System.clearProperty("firebase.storage.dir");
    }

    @Test
    public void firstLaunchRecordsItselfAndStartOpensHome() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();

        assertTrue(AppPreferences.isFirstLaunch(splash));
        assertTrue(new File(Environment.getExternalStorageDirectory(), "cleaner.txt").exists());
        String privacy = ((TextView) splash.findViewById(R.id.tv_alreadyhavekey)).getText().toString();
        assertTrue(privacy, privacy.contains("Privacy Policy"));

        splash.findViewById(R.id.start_now).performClick();
        // Robolectric records the start instead of launching it; that intent then builds
        // HomeActivity below.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        assertEquals(1, new AppPreferences(home).getInt("v_count"));
    }

    @Test
    public void laterLaunchReadsThePromoListUpToABrokenEntry() throws Exception {
        File bucket = storage.newFolder("storage-bucket.example");
        // Package of the app itself, used for an entry that must not reach the list.
        String self = RuntimeEnvironment.getApplication().getPackageName();
        // Worked case: One is kept with its colour and Self is skipped as the app's own package.
        // Two is kept, but the fourth entry has no app_url, so reading stops there and Three never
        // arrives, leaving two entries.
        String json = "{\"apps\":["
                + "{\"pkg\":\"com.example.one\",\"name\":\"One\",\"app_url\":\"https://example.com/one\",\"logo\":\"l1\",\"desc\":\"d1\",\"bg_color\":\"#112233\"},"
                + "{\"pkg\":\"" + self + "\",\"name\":\"Self\",\"app_url\":\"u\",\"logo\":\"l\",\"desc\":\"d\"},"
                + "{\"pkg\":\"com.example.two\",\"name\":\"Two\",\"app_url\":\"https://example.com/two\",\"logo\":\"l2\",\"desc\":\"d2\"},"
                + "{\"pkg\":\"com.example.broken\",\"name\":\"No url\"},"
                + "{\"pkg\":\"com.example.three\",\"name\":\"Three\",\"app_url\":\"u3\",\"logo\":\"l3\",\"desc\":\"d3\"}]}";
        Files.write(new File(bucket, "slider_data_new.json").toPath(), json.getBytes(StandardCharsets.UTF_8));
        System.setProperty("firebase.storage.dir", storage.getRoot().getPath());
        // Marks the launch as done beforehand, so Splash takes the returning-user path that
        // isReturningUser confirms below.
        AppPreferences.setFirstLaunch(RuntimeEnvironment.getApplication());

        Robolectric.buildActivity(Splash.class).setup();
        // Runs everything queued on the main looper, so the list is filled before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        PhoneCleaner app = PhoneCleaner.getInstance();
        assertTrue(app.isReturningUser);
        assertEquals(2, app.appList.size());
        assertEquals("One", app.appList.get(0).title);
        assertEquals("https://example.com/one", app.appList.get(0).url);
        assertEquals("l1", app.appList.get(0).imageUrl);
        assertEquals("#112233", app.appList.get(0).backgroundColor);
        assertEquals("com.example.two", app.appList.get(1).packageName);
        assertFalse(app.appList.get(1).title.isEmpty());
    }
}
