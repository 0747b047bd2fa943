/*
 * Exercises the screen recorder screen, its folder picker, the recorded media list and the delete
 * action in recorder notifications. Storage permissions are granted and the shared recorder
 * settings on the PhoneCleaner singleton are cleared before each test. Settings dialogs write each
 * choice into that shared settings object and into the label on the screen. The record button goes
 * through the screen capture consent request, a free space check and a countdown before the
 * recorder service starts. A tap on it while the service runs stops it.
 */
package phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import app.duplicate.files.FolderPickerDialog;
import app.ui.adapters.RecorderPagerAdapter;
import app.ui.fragments.FileGridFragment;
import app.utils.prefs.PreferenceStore;
import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.receivers.DeleteBroadcastScreenRecorder;
import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.screenrecorder.RecorderService;
import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.screenrecorder.ScreenRecordScren;

@RunWith(RobolectricTestRunner.class)
public class ScreenRecorderTest {
    final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Setting it to null keeps choices made in one test from carrying into the next.
        PhoneCleaner.getInstance().settings = null;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens a settings dialog, checks its preselected row, and picks another. */
    static void pick(ScreenRecordScren screen, int layout, int preselected, int choice) {
        // The tap opens a platform single choice dialog, and its list shows which row is checked.
        screen.findViewById(layout).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = dialog.getListView();
        assertEquals(preselected, list.getCheckedItemPosition());
        shadowOf(list).performItemClick(choice);
    }

    @Test
    public void settingsDialogsStoreTheChoiceAndThePickedFolderIsListed() throws Exception {
        new PreferenceStore(app).setBoolean("AUD_CHK", true);
        ScreenRecordScren screen = Robolectric.buildActivity(ScreenRecordScren.class).setup().get();
        // The stored audio flag alone is not enough: without the record audio permission the box
        // stays unchecked, and the floating button box likewise stays off without overlay
        // permission.
        assertFalse(((androidx.appcompat.widget.AppCompatCheckBox) screen.findViewById(R.id.chk_audio)).isChecked());
        assertFalse(((androidx.appcompat.widget.AppCompatCheckBox) screen.findViewById(R.id.chk_floatbtn)).isChecked());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowSettings.setCanDrawOverlays(true);
        new PreferenceStore(app).setBoolean("AUD_CHK", true);
        new PreferenceStore(app).setBoolean("FLOT_BTN", true);
        // With the permission, overlay access and both flags set, a new screen shows both boxes
        // checked.
        ScreenRecordScren granted = Robolectric.buildActivity(ScreenRecordScren.class).setup().get();
        assertTrue(((androidx.appcompat.widget.AppCompatCheckBox) granted.findViewById(R.id.chk_audio)).isChecked());
        assertTrue(((androidx.appcompat.widget.AppCompatCheckBox) granted.findViewById(R.id.chk_floatbtn)).isChecked());

        // Resolution starts on row 1, and choosing row 0 stores and shows 360x640.
        pick(screen, R.id.layout_resolution, 1, 0);
        assertEquals("360x640", PhoneCleaner.getInstance().settings.resolution);
        assertEquals("360x640", text(screen, R.id.tv_res));
        pick(screen, R.id.layout_birate, 4, 1);
        // Row 1 of the bit rate list is 2 × 1024 × 1024 = 2097152 bits per second, labelled 2
        // Mbps.
        assertEquals(2097152, PhoneCleaner.getInstance().settings.bitRate);
        assertEquals("2 Mbps", text(screen, R.id.tv_brate));
        // Frame rate starts on row 1, and choosing row 2 stores 60.
        pick(screen, R.id.layout_fps, 1, 2);
        assertEquals(60, PhoneCleaner.getInstance().settings.frameRate);

        File folder = new File(Environment.getExternalStorageDirectory(), "Movies/Rec");
        folder.mkdirs();
        new File(folder.getParentFile(), "Other").mkdirs();
        // Two videos, one image and a text file: the media screen must show the videos on the
        // first page and the image on the second, and leave the text file out.
        Files.write(new File(folder, "a.mp4").toPath(), new byte[10]);
        Files.write(new File(folder, "b.gif").toPath(), new byte[10]);
        Files.write(new File(folder, "c.png").toPath(), new byte[10]);
        Files.write(new File(folder, "d.txt").toPath(), new byte[10]);
        screen.findViewById(R.id.layout_select_folder).performClick();
        Dialog shown = ShadowDialog.getLatestDialog();
        // A prior dialog may appear before the picker; pressing its positive button and idling
        // leads on to the picker.
        if (shown instanceof androidx.appcompat.app.AlertDialog) {
            ((androidx.appcompat.app.AlertDialog) shown).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        FolderPickerDialog picker = (FolderPickerDialog) ShadowDialog.getLatestDialog();
        ListView folders = picker.findViewById(R.id.list_folders);
        // Tapping Movies enters that folder, after which the first row is the parent entry.
        int movies = indexOf(picker, "Movies");
        shadowOf(folders).performItemClick(movies);
        assertEquals("...", picker.items.get(0).getName());
        // One folder at a time: ticking Other replaces Rec, and a fresh Rec row ticks it back.
        for (String name : new String[]{"Rec", "Other", "Rec"}) {
            folders.getAdapter().getView(indexOf(picker, name), null, folders).findViewById(R.id.file_mark).performClick();
        }
        // Confirming stores the ticked folder as the recording folder and shows its path on the
        // screen.
        picker.findViewById(R.id.btn_select_folder).performClick();

        assertEquals(folder.getAbsolutePath(), new PreferenceStore(app).getFolderPath());
        assertEquals(folder.getAbsolutePath(), text(screen, R.id.tv_selectedfolder));

        RecordedMediaScreen media = Robolectric.buildActivity(RecordedMediaScreen.class).setup().get();
        RecorderPagerAdapter pages = (RecorderPagerAdapter) ((ViewPager) media.findViewById(R.id.view_pager)).getAdapter();
        // Names are sorted so that the comparison does not depend on listing order.
        assertEquals("[a.mp4, b.gif]", names((FileGridFragment) pages.getItem(0)));
        assertEquals("[c.png]", names((FileGridFragment) pages.getItem(1)));
    }

    static int indexOf(FolderPickerDialog picker, String name) {
        // Scans the picker's current rows and fails the test if the name is absent, so a wrong
        // index can never be tapped silently.
        for (int i = 0; i < picker.items.size(); i++) {
            if (picker.items.get(i).getName().equals(name)) {
                return i;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    static String names(FileGridFragment page) {
        ArrayList<String> names = new ArrayList<>();
        for (File file : page.files) {
            names.add(file.getName());
        }
        Collections.sort(names);
        return names.toString();
    }

    @Test
    public void storageGrantedAtFirstLaunchCreatesTheRecordingsFolder() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Storage is denied at launch, so the screen asks for it; the test then grants it and
        // replays the result with both codes 0 (PERMISSION_GRANTED), after which the recordings
        // folder must exist.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ScreenRecordScren screen = Robolectric.buildActivity(ScreenRecordScren.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0, 0});
        assertTrue(new File(Environment.getExternalStorageDirectory(), "screenrecorder").isDirectory());
    }

    @Test
    public void recordAsksConsentThenCountsDownAndStartsTheServiceOrStopsIt() {
        // 90000 of 100000 blocks free is enough space to record.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 90000, 90000);
        ScreenRecordScren screen = Robolectric.buildActivity(ScreenRecordScren.class).setup().get();
        screen.findViewById(R.id.btn_record).performClick();
        // Record first asks for screen capture consent with request code 1003, which the replies
        // below reuse.
        assertEquals(1003, shadowOf(screen).getNextStartedActivityForResult().requestCode);

        // A refusal only shows a toast and starts nothing.
        screen.onActivityResult(1003, Activity.RESULT_CANCELED, null);
        assertEquals("Screen recording permission denied", ShadowToast.getTextOfLatestToast());

        Intent consent = new Intent("consent");
        screen.onActivityResult(1003, Activity.RESULT_OK, consent);
        // Consent starts a countdown dialog, and five seconds of looper time let it finish and
        // start the service.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent start = shadowOf(screen).getNextStartedService();
        assertEquals(RecorderService.class.getName(), start.getComponent().getClassName());
        assertEquals(RecorderService.ACTION_START, start.getAction());
        // The result code and the consent intent are passed on to the service as extras.
        assertEquals(Activity.RESULT_OK, start.getIntExtra("recorder_intent_result", 0));
        assertEquals("consent", ((Intent) start.getParcelableExtra("recorder_intent_data")).getAction());

        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, RecorderService.class);
        // Reporting the recorder service as running turns the next record tap into a stop request.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        screen.findViewById(R.id.btn_record).performClick();
        assertEquals(RecorderService.ACTION_STOP, shadowOf(screen).getNextStartedService().getAction());
    }

    @Test
    public void lowSpaceShowsTheDialogAndStartsNothing() {
        // With only 10 of 100 blocks free, consent leads to the low space dialog instead of the
        // countdown.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 10, 10);
        ScreenRecordScren screen = Robolectric.buildActivity(ScreenRecordScren.class).setup().get();
        screen.onActivityResult(1003, Activity.RESULT_OK, new Intent());
        assertEquals("Not enough space to record", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_msg)).getText().toString());
        // Even after the countdown time has passed, no service has been started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(screen).getNextStartedService());
    }

    @Test
    public void notificationDeleteRemovesTheRecordingOrSaysItIsMissing() throws Exception {
        File video = new File(Environment.getExternalStorageDirectory(), "rec.mp4");
        Files.write(video.toPath(), new byte[10]);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posts a notification with id 5002 so the test can see the receiver cancel it.
        notifications.notify(5002, new androidx.core.app.NotificationCompat.Builder(app, "recorder").setSmallIcon(R.mipmap.ic_launcher).build());

        // The path of the video to delete arrives in the edit_video extra.
        new DeleteBroadcastScreenRecorder().onReceive(app, new Intent().putExtra("edit_video", video.getAbsolutePath()));
        assertFalse(video.exists());
        assertEquals("Files deleted successfully", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(notifications).getNotification(5002));

        // The file is gone now, so a repeat delete reports it missing.
        new DeleteBroadcastScreenRecorder().onReceive(app, new Intent().putExtra("edit_video", video.getAbsolutePath()));
        assertEquals("Video not found", ShadowToast.getTextOfLatestToast());
        // Cleared so that the last check sees the toast from the call with no extra, not the one
        // before it.
        ShadowToast.reset();
        new DeleteBroadcastScreenRecorder().onReceive(app, new Intent());
        assertEquals("Video not found", ShadowToast.getTextOfLatestToast());
    }
}
