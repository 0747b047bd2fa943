/*
 * Drives the app's services, screens and helpers under Robolectric and checks what they leave
 * behind: posted notifications and their tap intents, stored preferences, MobileAds request
 * settings, started activities and analytics events read back from the log. Each test builds the
 * component it needs from the shared application context. AppPreferences' static instance is reset
 * before every test so the singleton never holds an application from an earlier test. The
 * remote-config directory property is cleared after every test so only the test that sets it sees
 * it.
 */
package phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.ads.config.AdNetworkPicker;
import app.ads.config.AppPreferences;
import app.ads.config.NotificationHelper;
import app.utils.ui.DownloadScanner;
import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.push.MyFirebaseMessagingService;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    /**
     * A new test-class instance, and so a new application, is made for each test, so notifications
     * and preferences from one test are not visible in the next.
     */
    final Context app = RuntimeEnvironment.getApplication();

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void dropTheEarlierAppsPreferences() {
        // AppPreferences keeps its first context in a static; each test has a new application.
        AppPreferences.instance = null;
    }

    @After
    public void clearSettings() {
        // The remote-config test points this property at its own temporary folder, which is gone
        // after that test; clearing it keeps later tests on the path where there is no config to
        // fetch.
        System.clearProperty("firebase.remoteconfig.dir");
    }

    /**
     * Collects the event names that FirebaseAnalytics logged in this test, in the order they were
     * logged.
     */
    static List<String> analyticsEvents() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            // Takes the second space-separated word of each log message as the event name, so a
            // message with no space throws ArrayIndexOutOfBoundsException.
            events.add(item.msg.split(" ")[1]);
        }
        return events;
    }

    NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Builds a push message whose data comes from alternating key and value arguments; an odd
     * count throws on the last key because it has no value to pair with.
     */
    static RemoteMessage message(String... keysAndValues) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            bundle.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        return new RemoteMessage(bundle);
    }

    @Test
    public void pushMessagesPostANotificationOrOpenTheBrowserByType() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);

        // A type 10 message posts a notification whose tap opens HomeActivity with the sid as
        // PROCEED, and it logs NOTI_RECEIVED.
        service.onMessageReceived(message("type", "10", "sid", "3", "title", "Clean now", "body", "Junk found", "url", "https://example.com"));
        assertEquals("3", service.messageData.sessionId);
        Notification posted = shadowOf(notifications()).getAllNotifications().get(0);
        assertEquals("542", posted.getChannelId());
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("3", tap.getStringExtra("PROCEED"));
        assertTrue(analyticsEvents().contains("NOTI_RECEIVED"));
        service.onMessageReceived(message("type", "10", "sid", "10", "title", "Device", "body", "Check it"));
        // A second type 10 message is posted under id 0 again, so that notification now carries
        // the newer sid, 10.
        assertEquals("10", shadowOf(shadowOf(notifications()).getNotification(0).contentIntent).getSavedIntent().getStringExtra("PROCEED"));

        // Cancelling first makes sure that the notification at id 0 is the one the type 2 message
        // posts.
        notifications().cancelAll();
        service.onMessageReceived(message("type", "2", "sid", "4", "url", "https://example.com/page"));
        assertEquals("https://example.com/page", service.messageData.url);
        Intent link = shadowOf(shadowOf(notifications()).getNotification(0).contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://example.com/page", link.getDataString());
        notifications().cancelAll();

        // A message with no type posts nothing.
        service.onMessageReceived(message("sid", "5"));
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
    }

    @Test
    public void uncaughtErrorsGoOnToTheHandlerSetBeforeTheApp() {
        // The handler present before the test is kept so the finally block can put it back for the
        // tests that follow.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> seen = new ArrayList<>();
        try {
            // This handler must be installed before onCreate so the app's own handler finds it and
            // passes errors on to it.
            Thread.setDefaultUncaughtExceptionHandler((thread, error) -> seen.add(error));
            PhoneCleaner.getInstance().onCreate();
            RuntimeException error = new RuntimeException("crash");
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), error);
            assertEquals(Collections.singletonList(error), seen);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void notificationHelperReplacesTheNotificationOfTheSameIdAndKeepsEachIdsProceed() {
        // Ids 7, 7 and 8 give two notifications: the second call on id 7 replaces the first, so id
        // 7 ends with PROCEED "2" and id 8 keeps "4".
        new NotificationHelper().showNotification(app, "Junk", "Clean it", 7, "cleaner", "1");
        new NotificationHelper().showNotification(app, "Boost", "Free memory", 7, "cleaner", "2");
        new NotificationHelper().showNotification(app, "Cool", "Cool down", 8, "cleaner", "4");
        assertEquals(2, shadowOf(notifications()).getAllNotifications().size());
        assertEquals("4", shadowOf(shadowOf(notifications()).getNotification(8).contentIntent).getSavedIntent().getStringExtra("PROCEED"));
        Notification shown = shadowOf(notifications()).getNotification(7);
        assertEquals("2", shadowOf(shown.contentIntent).getSavedIntent().getStringExtra("PROCEED"));
        assertEquals(HomeActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void remoteConfigFetchedAtStartIsStoredAndSetsTheAdRequests() throws Exception {
        // Stores rating 2, child-directed 1, both ad priorities 1, all_ads_on 0 and adsshowcount 5
        // for the splash screen's fetch at start to pick up.
        Files.write(new File(folder.getRoot(), "remote_config.properties").toPath(), ("max_ad_content_rating=2\ntag_for_child_directed_treatment=1\n"
                + "full_page_ads_priority=1\nbanner_ads_priority=1\nall_ads_on=0\nadsshowcount=5\n").getBytes(StandardCharsets.UTF_8));
        System.setProperty("firebase.remoteconfig.dir", folder.getRoot().getPath());

        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Runs the fetch callbacks queued on the main looper so the fetched values are written to
        // AppPreferences before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        AppPreferences prefs = new AppPreferences(app);
        assertEquals(2, prefs.getInt(AppPreferences.maxAdContentRatingKey));
        assertEquals(1, prefs.getInt(AppPreferences.childDirectedTreatmentKey));
        assertEquals(1, prefs.getBannerAdsPriority(app));
        assertEquals(1, prefs.getFullPageAdsPriority(app));
        assertEquals(5, prefs.getInt("adsshowcount"));
        // all_ads_on=0 is what turns ads off here.
        assertTrue(AdNetworkPicker.isAdsDisabled(app));
        // Copies the stored values into MobileAds; the stored rating 2 is expected to read back as
        // "PG".
        splash.applyAdRequestConfig(splash);
        RequestConfiguration config = MobileAds.getRequestConfiguration();
        assertEquals(1, config.getTagForChildDirectedTreatment());
        assertEquals("PG", config.getMaxAdContentRating());
    }

    @Test
    public void aFailedFetchLeavesTheStoredValues() {
        // With no config directory set the fetch fails, so the banner priority stored here must
        // still be 1 afterwards and ads stay on.
        new AppPreferences(app).setBannerAdsPriority(app, 1);
        Robolectric.buildActivity(Splash.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, new AppPreferences(app).getBannerAdsPriority(app));
        assertFalse(AdNetworkPicker.isAdsDisabled(app));
    }

    @Test
    public void bannersAlternateNetworksAndStopAfterThreeNoFills() {
        AdNetworkPicker picker = new AdNetworkPicker(app);
        // With the default priority, attempt 1 picks network 2 and attempt 2 picks network 1; once
        // the banner priority is set to 1 the order flips to 1 and then 2.
        assertEquals(2, picker.pickNetwork(1));
        assertEquals(1, picker.pickNetwork(2));
        new AppPreferences(app).setBannerAdsPriority(app, 1);
        assertEquals(1, picker.pickNetwork(1));
        assertEquals(2, picker.pickNetwork(2));

        DeviceInformationScreen screen = Robolectric.buildActivity(DeviceInformationScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Every request fails to fill in the test, so the screen tries three times, alternating
        // networks, and retryCount ends one past the last attempt: 4.
        assertEquals(4, screen.retryCount);
        List<String> events = analyticsEvents();
        // Three requests with priority 1 go 1, 2, 1, so one network is asked twice and the other
        // once.
        assertEquals(2, events.stream().filter("BAN_ADMOB_REQ"::equals).count());
        assertEquals(1, events.stream().filter("BAN_FAN_REQ"::equals).count());

        // With the active network disconnected, a newly opened screen adds no banner to its
        // container.
        shadowOf((android.net.ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.DISCONNECTED, 1, 0, true, android.net.NetworkInfo.State.DISCONNECTED));
        DeviceInformationScreen offline = Robolectric.buildActivity(DeviceInformationScreen.class).setup().get();
        assertEquals(0, ((LinearLayout) offline.findViewById(R.id.banner_container)).getChildCount());
    }

    @Test
    public void splashTimerGoesHomeOnceWhenNoFullPageAdIsReady() throws Exception {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().pause().resume().get();
        Intent next = null;
        // Polls in real time for at most 80 × 100 ms, 8 seconds, because the splash timer runs off
        // the wall clock rather than the paused looper.
        for (int i = 0; i < 80 && next == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // Another 300 ms with nothing started shows the timer opens HomeActivity only once.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void keyguardScreenAsksToDismissAndFinishesAfterItsFirstFrame() {
        KeyguardDismissScreen screen = Robolectric.buildActivity(KeyguardDismissScreen.class).setup().get();
        // The dismiss-keyguard window flag must be set at setup, before the screen's first frame
        // is drawn.
        assertTrue((screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD) != 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());

        // With the keyguard locked the screen does not finish on its first frame but does finish
        // within 500 ms of looper time.
        shadowOf((android.app.KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setKeyguardLocked(true);
        KeyguardDismissScreen locked = Robolectric.buildActivity(KeyguardDismissScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(locked.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(locked.isFinishing());
    }

    @Test
    public void theTwoFragmentsMoveToEachOtherThroughTheGraph() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NavHostFragment nav = NavHostFragment.create(R.xml.nav_graph);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, nav).setPrimaryNavigationFragment(nav).commitNow();
        assertEquals(R.id.First2Fragment, nav.getNavController().getCurrentDestination().getId());
        nav.getChildFragmentManager().getPrimaryNavigationFragment().getView().findViewById(R.id.button_first).performClick();
        // The first click's navigation has to be run now, or the primary fragment is still the
        // first one and has no button_second.
        nav.getChildFragmentManager().executePendingTransactions();
        assertEquals(R.id.Second2Fragment, nav.getNavController().getCurrentDestination().getId());
        nav.getChildFragmentManager().getPrimaryNavigationFragment().getView().findViewById(R.id.button_second).performClick();
        assertEquals(R.id.First2Fragment, nav.getNavController().getCurrentDestination().getId());
    }

    @Test
    public void downloadScanListsThePlainFilesOfDownloads() throws Exception {
        // Scanning only works with external storage mounted; at the end the unmounted state makes
        // the scan report 0 files and 0 bytes.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File downloads = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS);
        // The Downloads folder gets a subfolder, a 100-byte file and a 50-byte file whose name
        // starts with a dot.
        new File(downloads, "folder").mkdirs();
        Files.write(new File(downloads, "report.pdf").toPath(), new byte[100]);
        Files.write(new File(downloads, ".cache").toPath(), new byte[50]);
        DownloadScanner scanner = new DownloadScanner(app);
        long[] reported = new long[3];
        scanner.scan(app, (count, total) -> {
            reported[0]++;
            reported[1] = count;
            reported[2] = total;
        });
        // The listener is called once, with a count of 1 and 100 bytes: the subfolder and the dot
        // file are skipped.
        assertEquals(1, reported[0]);
        assertEquals(1, reported[1]);
        assertEquals(100, reported[2]);
        assertEquals("report.pdf", scanner.files.get(0).name);
        assertEquals("pdf", scanner.files.get(0).type);

        // The flag that decides whether hidden files are included lives on the application's cache
        // scanner, so it changes this scanner's result; the total becomes 100 + 50 = 150.
        PhoneCleaner.getInstance().cacheScanner.showHiddenFiles = true;
        scanner.scan(app, (count, total) -> reported[2] = total);
        assertEquals(150, reported[2]);

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        scanner.scan(app, (count, total) -> {
            reported[1] = count;
            reported[2] = total;
        });
        assertEquals(0, reported[1]);
        assertEquals(0, reported[2]);
    }
}
