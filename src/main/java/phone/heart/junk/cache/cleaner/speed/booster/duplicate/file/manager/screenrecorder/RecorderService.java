/*
 * Runs screen recording as a started service driven by two intent actions. ACTION_START is
 * accepted only while no recorder exists. It creates an MP4 file in the folder from
 * PreferenceStore, goes foreground, and wires a MediaRecorder surface to a MediaProjection virtual
 * display. ACTION_STOP, or any failure during setup, releases recorder, display and projection in
 * that order and stops the service. The projection is published on PhoneCleaner while recording
 * and cleared when recording ends.
 */
package phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.screenrecorder;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.recording.CameraSettings;
import app.utils.prefs.PreferenceStore;
import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.PhoneCleaner;
import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.R;
import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.receivers.DeleteBroadcastScreenRecorder;

/**
 * Records the screen into the chosen folder: the start action takes the screen-capture consent
 * ("recorder_intent_result", "recorder_intent_data") and records through MediaRecorder at
 * PhoneCleaner.settings' resolution, bit rate and frame rate, as a foreground service whose
 * notification can delete the recording; the stop action stops and keeps the file.
 */
public class RecorderService extends Service {
    /**
     * These are the only two actions onStartCommand reacts to; the notification's stop button
     * sends ACTION_STOP back to this service.
     */
    public static final String ACTION_START = "phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.screenrecorder.services.action.startrecording";
    public static final String ACTION_STOP = "phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.screenrecorder.services.action.stoprecording";
    public static final int NOTIFICATION_ID = 5002;

    public MediaRecorder recorder;
    public MediaProjection projection;
    public VirtualDisplay display;
    public File output;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A second start while a recorder exists is ignored, so only one recording runs at a time.
        // Missing extras fall back to RESULT_CANCELED and a null consent.
        if (intent != null && ACTION_START.equals(intent.getAction()) && recorder == null) {
            startRecording(intent.getIntExtra("recorder_intent_result", Activity.RESULT_CANCELED), intent.getParcelableExtra("recorder_intent_data"));
        } else if (intent != null && ACTION_STOP.equals(intent.getAction())) {
            stopRecording();
        }
        // Not sticky, so a killed service is not restarted by the system with a null intent.
        return START_NOT_STICKY;
    }

    public final void startRecording(int resultCode, Intent consent) {
        // If PhoneCleaner has no settings, a default CameraSettings supplies the resolution, rates
        // and audio flag.
        CameraSettings settings = PhoneCleaner.getInstance().settings != null ? PhoneCleaner.getInstance().settings : new CameraSettings();
        File folder = new File(new PreferenceStore(this).getFolderPath());
        folder.mkdirs();
        // output must be set before buildNotification, which reads its path and name. The
        // Locale.US pattern yyyyMMdd_HHmmss keeps ASCII digits in the file name.
        output = new File(folder, "Screenrecord_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".mp4");
        startForeground(NOTIFICATION_ID, buildNotification());
        // resolution has the form "widthxheight": for example, "1280x720" gives width 1280 and
        // height 720. These values are used for both the encoder and the virtual display.
        String[] size = settings.resolution.split("x");
        int width = Integer.parseInt(size[0]);
        int height = Integer.parseInt(size[1]);
        try {
            recorder = new MediaRecorder();
            // MediaRecorder requires sources before setOutputFormat and encoders after it. The
            // audio source and audio encoder are skipped together when audio is off.
            if (settings.audioEnabled) {
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            }
            recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setOutputFile(output.getAbsolutePath());
            recorder.setVideoSize(width, height);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            if (settings.audioEnabled) {
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            }
            recorder.setVideoEncodingBitRate(settings.bitRate);
            recorder.setVideoFrameRate(settings.frameRate);
            // prepare must come before getSurface, and the virtual display below renders into that
            // surface.
            recorder.prepare();
            projection = ((MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE)).getMediaProjection(resultCode, consent);
            PhoneCleaner.getInstance().mediaProjection = projection;
            // AUTO_MIRROR copies the default screen, at the device's density, into the recorder
            // surface.
            display = projection.createVirtualDisplay("ScreenRecorder", width, height, getResources().getDisplayMetrics().densityDpi,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, recorder.getSurface(), null, null);
            recorder.start();
        } catch (Exception e) {
            Log.e("RecorderService", "recording could not start", e);
            // Any setup failure runs the full teardown, which also ends the foreground state and
            // stops the service.
            stopRecording();
        }
    }

    public final Notification buildNotification() {
        String channel = "recorder";
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(channel, getString(R.string.screen_recorder), NotificationManager.IMPORTANCE_LOW));
        }
        // The delete broadcast carries this recording's path under "edit_video".
        Intent delete = new Intent(this, DeleteBroadcastScreenRecorder.class).putExtra("edit_video", output.getAbsolutePath());
        // Both PendingIntents use request code NOTIFICATION_ID but differ in kind (broadcast
        // versus service). FLAG_UPDATE_CURRENT swaps in the newest recording's path, and
        // FLAG_IMMUTABLE is required on recent Android.
        PendingIntent deleteIntent = PendingIntent.getBroadcast(this, NOTIFICATION_ID, delete, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Intent stop = new Intent(this, RecorderService.class).setAction(ACTION_STOP);
        PendingIntent stopIntent = PendingIntent.getService(this, NOTIFICATION_ID, stop, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return new NotificationCompat.Builder(this, channel)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.screen_recorder))
                .setContentText(output.getName())
                .addAction(0, getString(R.string.tap_stop), stopIntent)
                .addAction(0, getString(R.string.str_delete), deleteIntent)
                .build();
    }

    /** Stops and releases the recording; the file stays in the folder. */
    public final void stopRecording() {
        if (recorder != null) {
            try {
                // stop throws when no frame was recorded. The exception is logged, and reset and
                // release still run so the recorder is freed.
                recorder.stop();
            } catch (RuntimeException e) {
                Log.e("RecorderService", "recording stopped before any frame", e);
            }
            recorder.reset();
            recorder.release();
            recorder = null;
        }
        if (display != null) {
            // The display is released before the projection that created it is stopped.
            display.release();
            display = null;
        }
        if (projection != null) {
            projection.stop();
            projection = null;
            PhoneCleaner.getInstance().mediaProjection = null;
        }
        // DETACH leaves the notification showing after the service stops, so its delete action
        // still works on the finished file.
        stopForeground(STOP_FOREGROUND_DETACH);
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
