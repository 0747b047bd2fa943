/*
 * Robolectric tests of HomeActivity and FinalScreen. They cover the feature entries and their
 * launch records, notification routing by the PROCEED extra, and the view-all toggle. They also
 * cover the exit dialog, when the rate prompt appears, and the feature and promoted-app slider. On
 * the result screen they check each mode's title, message and tip switch, plus share, rate and
 * back. State passes between screens through the PhoneCleaner singleton (mode, message, helper,
 * appList) and through AppPreferences keys. That state must be cleared or set before each screen
 * is built.
 */
package phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.messaging.FirebaseMessaging;
import com.smarteist.autoimageslider.SliderView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import app.ads.config.AppPreferences;
import app.helpers.AppHelper;
import app.models.AppModuleItem;
import app.ui.adapters.SliderAdapter;
import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.batterymanager.BatterySaverActivity;
import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.cooler.CoolerScanScreen;
import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.duplicatefiles.DupFileHomeScreen;
import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.screenrecorder.ScreenRecordScren;
import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.socialcleaner.SocialHomeScreen;
import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.tools.FileManagerScreen;
import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.tools.HiddenFilesTabScreen;

@RunWith(RobolectricTestRunner.class)
public class HomeAndResultTest {

    @Before
    public void dropTheEarlierAppsPreferences() {
        // Static fields outlive a single test, so the preference instance and the promoted app
        // list are cleared before each test.
        AppPreferences.instance = null;
        PhoneCleaner.getInstance().appList = null;
    }

    static HomeActivity home(Intent intent) {
        return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void everyEntryOpensItsFeatureAndRecordsIt() {
        HomeActivity home = home(new Intent());
        // Each pair is a clickable view and the activity it must start. The click must also store
        // that activity's simple name in PhoneCleaner.message.
        Object[][] entries = {
                {R.id.imgjunk, JunkScanningScreen.class}, {R.id.layout_junk2, JunkScanningScreen.class}, {R.id.layout_junknav, JunkScanningScreen.class},
                {R.id.imgbat, BatterySaverActivity.class}, {R.id.layout_bat, BatterySaverActivity.class}, {R.id.layout_batboost, BatterySaverActivity.class},
                {R.id.imgboost, PhoneBoostScreen.class}, {R.id.layout_mem, PhoneBoostScreen.class}, {R.id.layout_phoneboost2, PhoneBoostScreen.class}, {R.id.layout_memory, PhoneBoostScreen.class},
                {R.id.imgcool, CoolerScanScreen.class}, {R.id.layout_cpu, CoolerScanScreen.class}, {R.id.layout_cpu2, CoolerScanScreen.class},
                {R.id.imgnoti, FileManagerScreen.class}, {R.id.layout_spcae, FileManagerScreen.class}, {R.id.layout_filmanage2, FileManagerScreen.class},
                {R.id.layout_about, AboutUsScreen.class}, {R.id.layout_hidden2, HiddenFilesTabScreen.class}, {R.id.layout_large, LargeFilesTabScreen.class},
                {R.id.layout_largefiles, LargeFilesTabScreen.class}, {R.id.layoutsocial, SocialHomeScreen.class}, {R.id.layout_social2, SocialHomeScreen.class},
                {R.id.layout_unuseditems, UnusedScreen.class}, {R.id.layoutbat_info2, BatteryInfoScreen.class}, {R.id.layoutdev_info, DeviceInformationScreen.class},
                {R.id.layoutscreen_record2, ScreenRecordScren.class}, {R.id.dup_file, DupFileHomeScreen.class}, {R.id.layout_dup2, DupFileHomeScreen.class},
        };
        for (Object[] entry : entries) {
            home.findViewById((Integer) entry[0]).performClick();
            Class<?> screen = (Class<?>) entry[1];
            assertEquals(screen.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
            assertEquals(screen.getSimpleName(), PhoneCleaner.getInstance().message);
        }
        home.findViewById(R.id.layout_hidden).performClick();
        // The hidden entry starts a screen with movetodetail 2. FileManagerScreen turns that value
        // into the hidden-files screen.
        assertEquals(2, shadowOf(home).getNextStartedActivity().getIntExtra("movetodetail", 0));

        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // The drawer is opened without animation, and the listener is added afterwards. It
        // therefore sees only the state change caused by top_icon, which is settling while the
        // drawer moves.
        drawer.openDrawer(Gravity.START, false);
        int[] state = {DrawerLayout.STATE_IDLE};
        drawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                state[0] = newState;
            }
        });
        home.findViewById(R.id.top_icon).performClick();
        assertEquals(DrawerLayout.STATE_SETTLING, state[0]);
    }

    @Test
    public void aNotificationsProceedValueOpensItsScreen() {
        // A numeric PROCEED of "3" opens the battery saver. A non-numeric value or "0" starts
        // nothing.
        HomeActivity byNumber = home(new Intent().putExtra("PROCEED", "3"));
        assertEquals(BatterySaverActivity.class.getName(), shadowOf(byNumber).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(home(new Intent().putExtra("PROCEED", "x"))).getNextStartedActivity());
        assertNull(shadowOf(home(new Intent().putExtra("PROCEED", "0"))).getNextStartedActivity());
    }

    @Test
    public void viewAllBackNewsAndVisits() {
        HomeActivity home = home(new Intent());
        // Creating the home screen subscribes to the "news" topic. It also counts visits in
        // v_count: the first screen gives 1 and the next gives 2.
        assertTrue(FirebaseMessaging.getInstance().getTopics().contains("news"));
        assertEquals(1, new AppPreferences(home).getInt("v_count"));
        home(new Intent());
        assertEquals(2, new AppPreferences(home).getInt("v_count"));

        // View all shows the expanded layout, hides the horizontal row and relabels itself "Show
        // less". A second click collapses it again.
        home.findViewById(R.id.view_all).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_expended).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.home_hori_view).getVisibility());
        assertEquals("Show less", text(home, R.id.view_all));
        home.findViewById(R.id.view_all).performClick();
        assertEquals(View.GONE, home.findViewById(R.id.layout_expended).getVisibility());

        home.onBackPressed();
        // Back opens an exit dialog. ll_no only closes the dialog, while ll_yes finishes the
        // activity.
        Dialog exit = ShadowDialog.getLatestDialog();
        exit.findViewById(R.id.ll_no).performClick();
        assertFalse(exit.isShowing());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_yes).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void ratePromptShowsOnlyAfterAResultAndNotTooOften() {
        AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());
        // The prompt needs RATEUS_FROM_RESULT to be set and a RATED_PAUSE at least about a day
        // old. Two days ago, 2 × 86400000 ms, passes, but a timestamp of now does not.
        home(new Intent());
        assertNull(ShadowDialog.getLatestDialog());
        prefs.setBoolean("RATEUS_FROM_RESULT", true);
        prefs.setString("RATED_PAUSE", "" + System.currentTimeMillis());
        home(new Intent());
        assertNull(ShadowDialog.getLatestDialog());
        prefs.setString("RATED_PAUSE", "" + (System.currentTimeMillis() - 2 * 86400000L));
        home(new Intent());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.face1) != null);
        // Reset so the dialog shown before cannot be mistaken for a new one.
        ShadowDialog.reset();
        prefs.setString("RATED_PAUSE", "" + (System.currentTimeMillis() - 2 * 86400000L));
        // RATED2 true suppresses the prompt even when the pause has passed.
        prefs.setBoolean("RATED2", true);
        home(new Intent());
        assertNull(ShadowDialog.getLatestDialog());
    }

    static View slide(HomeActivity home, int position) {
        // SliderView's first child is its ViewPager, and instantiateItem builds the slide view for
        // a position.
        ViewPager pager = (ViewPager) ((SliderView) home.findViewById(R.id.imageSlider)).getChildAt(0);
        return (View) pager.getAdapter().instantiateItem(pager, position);
    }

    @Test
    public void sliderShowsTheFeaturesOrThePromotedApps() {
        HomeActivity home = home(new Intent());
        ViewPager pager = (ViewPager) ((SliderView) home.findViewById(R.id.imageSlider)).getChildAt(0);
        // With no promoted apps, the slider shows four feature slides, and the first opens the
        // junk scanner.
        assertEquals(4, pager.getAdapter().getCount());
        View first = slide(home, 0);
        assertEquals("Junk Cleaner", ((TextView) first.findViewById(R.id.slider_tvname)).getText().toString());
        first.performClick();
        assertEquals(JunkScanningScreen.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        AppModuleItem promo = new AppModuleItem();
        promo.packageName = "com.example.promo";
        promo.title = "Promo";
        promo.description = "A promoted app";
        promo.url = "https://example.com/promo";
        // A non-empty appList puts the promoted app on slide 0 as an ad with an "Install" button.
        // The button opens the app's url as the intent data.
        PhoneCleaner.getInstance().appList = new ArrayList<>();
        PhoneCleaner.getInstance().appList.add(promo);
        HomeActivity withPromo = home(new Intent());
        View ad = slide(withPromo, 0);
        assertEquals("Promo", ((TextView) ad.findViewById(R.id.tv_ad_title)).getText().toString());
        assertEquals("Install", ((TextView) ad.findViewById(R.id.btn_ad)).getText().toString());
        ad.findViewById(R.id.btn_ad).performClick();
        assertEquals("https://example.com/promo", shadowOf(withPromo).getNextStartedActivity().getDataString());

        AppModuleItem feature = new AppModuleItem();
        feature.type = 1;
        // One holder is bound to a feature item (type 1) and then rebound to the promo. A click
        // after the rebind must start nothing.
        SliderAdapter adapter = new SliderAdapter(withPromo, new ArrayList<>(Arrays.asList(feature, promo)));
        SliderAdapter.SlideViewHolder reused = adapter.onCreateViewHolder(new FrameLayout(withPromo));
        adapter.onBindViewHolder(reused, 0);
        adapter.onBindViewHolder(reused, 1);
        reused.itemView.performClick();
        assertNull(shadowOf(withPromo).getNextStartedActivity());

        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.promo";
        // Once the package is installed on the shadow package manager, a fresh home screen labels
        // the ad button "Open".
        shadowOf(withPromo.getPackageManager()).installPackage(installed);
        assertEquals("Open", ((TextView) slide(home(new Intent()), 0).findViewById(R.id.btn_ad)).getText().toString());
    }

    static FinalScreen result(int mode, Intent intent) {
        // Mode is stored on the singleton before the screen is built, so the result screen can
        // pick its texts during setup.
        PhoneCleaner.getInstance().mode = mode;
        return Robolectric.buildActivity(FinalScreen.class, intent).setup().get();
    }

    @Test
    public void resultScreenShowsEachModesTitleMessageAndTip() {
        // Rows give the mode, title, message and the preference key of that mode's tip. A null key
        // means the tip row is hidden.
        Object[][] modes = {
                {1, "Junk Cleaner", "Junk cleaned successfully", "NOTI_JUNK"}, {2, "Phone Boost", "Phone boosted", "NOTI_BOOST"},
                {3, "Battery Saver", "Battery optimized", "NOTI_BAT"}, {4, "CPU Cooler", "CPU cooled down", "NOTI_COOL"},
                {5, "Social Media Cleaner", "Files deleted successfully", "NOTI_SOCIAL"}, {6, "File Manager", "Files deleted successfully", null},
                {11, "Unused Apps", "Files deleted successfully", null}, {12, "Large Files", "Files deleted successfully", null},
                {13, "Hidden Files", "Files deleted successfully", null}, {15, "Duplicate Files", "No duplicate files found", null},
        };
        for (Object[] mode : modes) {
            FinalScreen screen = result((Integer) mode[0], new Intent());
            assertEquals(mode[1], text(screen, R.id.tv_title));
            assertEquals(mode[2], text(screen, R.id.tv_resultmessage));
            SwitchCompat tip = screen.findViewById(R.id.tip_spinner);
            if (mode[3] != null) {
                // For a mode with a tip, the switch starts checked, and unchecking it writes false
                // under the mode's key.
                assertTrue(tip.isChecked());
                tip.setChecked(false);
                assertFalse(new AppPreferences(screen).getBoolean((String) mode[3]));
            } else {
                assertEquals(View.GONE, ((View) tip.getParent()).getVisibility());
            }
        }
        // The not_deleted extra replaces the message with a count, here 2.
        assertEquals("2 files could not be deleted", text(result(0, new Intent().putExtra("not_deleted", 2)), R.id.tv_resultmessage));
        // Mode 6 has no tip key, so turning its switch on writes none of the five keys.
        FinalScreen other = result(6, new Intent());
        ((SwitchCompat) other.findViewById(R.id.tip_spinner)).setChecked(true);
        for (String key : new String[]{"NOTI_JUNK", "NOTI_BOOST", "NOTI_BAT", "NOTI_COOL", "NOTI_SOCIAL"}) {
            assertFalse(new AppPreferences(other).getBoolean(key));
        }

        // Mode 14 takes its message from the DATA extra, and its tip switch writes NOTI_JUNK.
        FinalScreen junk = result(14, new Intent().putExtra("DATA", "Your phone is already clean"));
        assertEquals("Your phone is already clean", text(junk, R.id.tv_resultmessage));
        ((SwitchCompat) junk.findViewById(R.id.tip_spinner)).setChecked(true);
        assertTrue(new AppPreferences(junk).getBoolean("NOTI_JUNK"));
    }

    @Test
    public void resultBackShareAndRate() {
        // A helper is set here because the back press is expected to clear it.
        PhoneCleaner.getInstance().helper = new AppHelper(RuntimeEnvironment.getApplication());
        FinalScreen screen = result(2, new Intent());
        // RES_VCOUNT counts result screens shown: 1 here and 2 after the next one.
        assertEquals(1, new AppPreferences(screen).getInt("RES_VCOUNT"));

        screen.findViewById(R.id.iv_share).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        // Share starts a chooser wrapping the real intent. That intent's text ends with
        // details?id= followed by this package name.
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + screen.getPackageName()));

        screen.findViewById(R.id.iv_rate).performClick();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.face5) != null);

        // Back sets RATEUS_FROM_RESULT, which later lets the home screen show the rate prompt, and
        // resets mode to 0 and helper to null.
        screen.findViewById(R.id.iv_backs).performClick();
        assertTrue(new AppPreferences(screen).getBooleanAndLog("RATEUS_FROM_RESULT"));
        assertEquals(0, PhoneCleaner.getInstance().mode);
        assertNull(PhoneCleaner.getInstance().helper);
        result(2, new Intent());
        assertEquals(2, new AppPreferences(screen).getInt("RES_VCOUNT"));
    }
}
