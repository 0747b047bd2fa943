/*
 * Covers the about screen, its rating dialog and feedback form, the more apps list and the
 * notification switches. Taps are debounced, so pass() advances the main looper clock by one
 * second before any tap that must register, and openRateDialog wraps the rate tap in it. Feedback
 * documents and the more apps file go through directories named by system properties. Each test
 * points these at its temporary folder, and they are cleared after each test so later tests start
 * without them. offline() switches connectivity off to check the messages shown when no network is
 * available.
 */
package phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import app.ads.config.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class RateAndSettingsTest {
    /**
     * Application context shared by the preference, package manager and connectivity shadows used
     * below.
     */
    final Context app = RuntimeEnvironment.getApplication();

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        // Clearing the static preference instance makes each test read preferences through a fresh
        // object instead of one cached by an earlier test.
        AppPreferences.instance = null;
        // Repeated taps within 600 ms are ignored; the host's clock starts near 0.
        pass();
    }

    @After
    public void clearSettings() {
        System.clearProperty("firebase.firestore.dir");
        System.clearProperty("firebase.storage.dir");
    }

    static void pass() {
        // Runs queued main thread work and moves the clock on by a second, past the tap debounce.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    void offline() {
        // Reports an active network in the disconnected state, which the screens treat as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, 1, 0, true, NetworkInfo.State.DISCONNECTED));
    }

    static int star(Dialog dialog, int id) {
        // Returns the drawable resource the star image was created from, so filled and empty stars
        // can be told apart.
        return shadowOf(((ImageView) dialog.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static String toastText() {
        // A toast with a custom view is read from that view's text field, and a plain toast falls
        // back to its own text.
        View view = ShadowToast.getLatestToast().getView();
        return view != null ? ((TextView) view.findViewById(R.id.text)).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    static Dialog openRateDialog(AboutUsScreen about) {
        pass();
        about.findViewById(R.id.tv_rate).performClick();
        pass();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void starsFillAndFiveStarsOpenTheStorePage() {
        AboutUsScreen about = Robolectric.buildActivity(AboutUsScreen.class).setup().get();
        Dialog dialog = openRateDialog(about);
        dialog.findViewById(R.id.ll_yes_txt).performClick();
        // With no star chosen, the confirm tap starts nothing and leaves the dialog open.
        assertNull(shadowOf(about).getNextStartedActivity());
        assertTrue(dialog.isShowing());

        // Picking a star fills it and every star before it but none after it: three leaves the
        // fourth empty, and five fills it.
        dialog.findViewById(R.id.face3).performClick();
        assertEquals(R.drawable.star_color, star(dialog, R.id.face3));
        assertEquals(R.drawable.star, star(dialog, R.id.face4));
        dialog.findViewById(R.id.face5).performClick();
        assertEquals(R.drawable.star_color, star(dialog, R.id.face4));
        pass();
        dialog.findViewById(R.id.ll_yes_txt).performClick();
        Intent store = shadowOf(about).getNextStartedActivity();
        // Five stars send the user to the store app and record the rated flag.
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
        assertTrue(new AppPreferences(app).getBooleanAndLog("RATED2"));

        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + app.getPackageName())), browser);
        // With activity checking on, only the registered web intent can start, so the store app
        // link fails and the dialog falls back to the web store page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        dialog = openRateDialog(about);
        dialog.findViewById(R.id.face5).performClick();
        dialog.findViewById(R.id.ll_yes_txt).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), shadowOf(about).getNextStartedActivity().getDataString());
        // Checking is turned off again so that the later taps are not refused.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        dialog = openRateDialog(about);
        dialog.findViewById(R.id.tv_pp).performClick();
        assertEquals("https://app-privacy.example/privacy_policy", shadowOf(about).getNextStartedActivity().getDataString());
        // Later closes the dialog without starting anything.
        dialog.findViewById(R.id.tv_later).performClick();
        assertFalse(dialog.isShowing());
    }

    /** Opens the feedback form with two stars and types a message and an email. */
    Dialog feedback(AboutUsScreen about, String email) {
        Dialog dialog = openRateDialog(about);
        // Two stars lead to the feedback form instead of the store.
        dialog.findViewById(R.id.face2).performClick();
        dialog.findViewById(R.id.ll_yes_txt).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.feedback_view).getVisibility());
        Button submit = dialog.findViewById(R.id.btn_submit_feedback);
        // Submit stays disabled until a message is typed, and the email is only checked on submit.
        assertFalse(submit.isEnabled());
        ((EditText) dialog.findViewById(R.id.tv_feedback_mesg)).setText("Great app");
        assertTrue(submit.isEnabled());
        ((EditText) dialog.findViewById(R.id.tv_feedback_email)).setText(email);
        pass();
        return dialog;
    }

    @Test
    public void feedbackIsCheckedThenWrittenToTheFeedbackCollection() throws Exception {
        // Feedback documents are written as JSON files into a feedback subfolder of this
        // directory.
        System.setProperty("firebase.firestore.dir", folder.getRoot().getPath());
        AboutUsScreen about = Robolectric.buildActivity(AboutUsScreen.class).setup().get();

        // A malformed email is refused with a toast, and the dialog stays open.
        Dialog dialog = feedback(about, "not-an-email");
        dialog.findViewById(R.id.btn_submit_feedback).performClick();
        assertEquals("Please enter a valid email", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        dialog = feedback(about, "user@example.com");
        dialog.findViewById(R.id.btn_submit_feedback).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        File[] written = new File(folder.getRoot(), "feedback").listFiles();
        // Each successful submit writes exactly one document, so the second submit below makes
        // two.
        assertEquals(1, written.length);
        JSONObject document = new JSONObject(new String(Files.readAllBytes(written[0].toPath()), StandardCharsets.UTF_8));
        assertEquals("user@example.com", document.getString("email"));
        assertEquals("Great app", document.getString("message"));
        // The rating is the number of stars chosen in the feedback helper.
        assertEquals(2, document.getInt("rating"));
        assertEquals("Phone Cleaner", document.getString("App"));
        assertEquals("Thanks for your feedback", toastText());
        dialog = feedback(about, "user@example.com");
        dialog.findViewById(R.id.btn_submit_feedback).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, new File(folder.getRoot(), "feedback").listFiles().length);

        // Pointing the directory at an ordinary file makes the write fail, which must end in the
        // error toast rather than a crash.
        File blocked = folder.newFile("blocked");
        System.setProperty("firebase.firestore.dir", blocked.getPath());
        dialog = feedback(about, "user@example.com");
        dialog.findViewById(R.id.btn_submit_feedback).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Error sending feedback", ShadowToast.getTextOfLatestToast());

        // Offline, submit is refused before anything is written, and the toast shows without
        // idling the looper.
        offline();
        dialog = feedback(about, "user@example.com");
        dialog.findViewById(R.id.btn_submit_feedback).performClick();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutLinksAndRepeatedTaps() {
        AboutUsScreen about = Robolectric.buildActivity(AboutUsScreen.class).setup().get();
        assertEquals("Version 1.0.32", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());

        about.findViewById(R.id.tv_share).performClick();
        // Share opens a chooser, so the shared text sits in the intent wrapped inside it.
        Intent shared = shadowOf(about).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Try this phone cleaner: https://play.google.com/store/apps/details?id=" + app.getPackageName(), shared.getStringExtra(Intent.EXTRA_TEXT));
        // This tap comes straight after share without moving the clock, so the debounce swallows
        // it.
        about.findViewById(R.id.tvnoti_setting).performClick();
        assertNull(shadowOf(about).getNextStartedActivity());
        pass();
        about.findViewById(R.id.tvnoti_setting).performClick();
        assertEquals(NotificationSettings.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        pass();
        about.findViewById(R.id.tvmoreapps).performClick();
        assertEquals(MoreScreen.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        pass();
        about.findViewById(R.id.tv_pp).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(about).getNextStartedActivity().getAction());

        // After going offline, the more apps entry shows a toast instead of opening.
        offline();
        pass();
        about.findViewById(R.id.tvmoreapps).performClick();
        assertNull(shadowOf(about).getNextStartedActivity());
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
    }

    void moreApps(String json) throws Exception {
        // The more apps file is read from a folder named after the storage bucket, under the
        // directory set below; with null json the folder exists but holds no file.
        File bucket = folder.newFolder("storage-bucket.example");
        if (json != null) {
            Files.write(new File(bucket, "more_apps.json").toPath(), json.getBytes(StandardCharsets.UTF_8));
        }
        System.setProperty("firebase.storage.dir", folder.getRoot().getPath());
    }

    static String entry(String pkg, String name) {
        // Builds one complete app entry with every field the list reads, and the package name also
        // forms its link.
        return "{\"pkg\":\"" + pkg + "\",\"name\":\"" + name + "\",\"app_url\":\"https://example.com/" + pkg + "\",\"logo\":\"l\",\"banner\":\"b\",\"publisher\":\"Maker\"}";
    }

    @Test
    public void moreAppsListsEachAppWithInstallOrOpen() throws Exception {
        moreApps("{\"apps\":[" + entry("com.example.one", "One") + "," + entry("com.example.two", "Two") + "]}");
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.two";
        // Only the second package is installed, so its row offers Open while the first row offers
        // Install.
        shadowOf(app.getPackageManager()).installPackage(installed);

        MoreScreen screen = Robolectric.buildActivity(MoreScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog must be closed once the looper has delivered the read result.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        RecyclerView list = screen.findViewById(R.id.more_apps_rv);
        // The list is measured and laid out by hand so that its rows are created and can be
        // inspected.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        assertEquals(2, list.getAdapter().getItemCount());
        View first = list.getChildAt(0);
        assertEquals("One", ((TextView) first.findViewById(R.id.tv_appname)).getText().toString());
        assertEquals("Maker", ((TextView) first.findViewById(R.id.tv_publisher)).getText().toString());
        assertEquals("Install", ((TextView) ((android.view.ViewGroup) first.findViewById(R.id.btn_install)).getChildAt(0)).getText().toString());
        assertEquals("Open", ((TextView) ((android.view.ViewGroup) list.getChildAt(1).findViewById(R.id.btn_install)).getChildAt(0)).getText().toString());

        // Destroyed before the read finishes: the dialog is already gone, and the late result must
        // not attach an adapter.
        MoreScreen closed = Robolectric.buildActivity(MoreScreen.class).create().destroy().get();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(((RecyclerView) closed.findViewById(R.id.more_apps_rv)).getAdapter());
    }

    @Test
    public void aBrokenEntryOrAFailedReadLeavesMoreAppsEmpty() throws Exception {
        // The second entry has only a package name, and this one incomplete entry keeps the whole
        // list from being shown.
        moreApps("{\"apps\":[" + entry("com.example.one", "One") + ",{\"pkg\":\"x\"}]}");
        MoreScreen broken = Robolectric.buildActivity(MoreScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(((RecyclerView) broken.findViewById(R.id.more_apps_rv)).getAdapter());

        // An empty directory has no file to read; the failure still closes the dialog and leaves
        // the list without an adapter.
        System.setProperty("firebase.storage.dir", folder.newFolder("empty").getPath());
        MoreScreen failed = Robolectric.buildActivity(MoreScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(((RecyclerView) failed.findViewById(R.id.more_apps_rv)).getAdapter());
    }

    @Test
    public void notificationSwitchesShowAndStoreTheirKeys() {
        NotificationSettings settings = Robolectric.buildActivity(NotificationSettings.class).setup().get();
        int[] switches = {R.id.switch_junk, R.id.switch_boost, R.id.switch_battery, R.id.switch_social, R.id.switch_cooler};
        String[] keys = {"NOTI_JUNK", "NOTI_BOOST", "NOTI_BAT", "NOTI_SOCIAL", "NOTI_COOL"};
        for (int i = 0; i < switches.length; i++) {
            SwitchCompat toggle = settings.findViewById(switches[i]);
            // Every switch starts on, and turning one off stores false under its key at once.
            assertTrue(toggle.isChecked());
            toggle.setChecked(false);
            assertFalse(new AppPreferences(app).getBoolean(keys[i]));
        }
        // With all keys off, the result screen in mode 2 shows its tip switch off.
        PhoneCleaner.getInstance().mode = 2;
        FinalScreen result = Robolectric.buildActivity(FinalScreen.class).setup().get();
        assertFalse(((SwitchCompat) result.findViewById(R.id.tip_spinner)).isChecked());
    }
}
