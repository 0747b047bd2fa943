/*
 * Runs a screen-recording settings screen that starts and stops a RecorderService. Resolution,
 * bitrate and frame rate are kept on the shared `PhoneCleaner.getInstance().settings` object, and
 * the output folder plus the audio and floating-button choices are kept in PreferenceStore.
 * Tapping record asks for screen capture with request code 1003. The result arrives in
 * onActivityResult, which checks free space, shows a five-second countdown and then starts the
 * service with the capture result, unless the countdown's button was tapped. Every permission
 * outcome, including the overlay check reported under code 1002, is routed through
 * onPermissionsResult.
 */
package phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.screenrecorder;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import app.ads.config.AppConstants;
import app.ads.config.AppPreferences;
import app.ads.config.BaseActivity2;
import app.ads.config.ExternalDirectories;
import app.ads.config.SizeFormatter;
import app.ads.config.StorageSizes;
import app.ads.config.StorageVolumes;
import app.duplicate.files.FolderPickerDialog;
import app.duplicate.files.ScanCallback;
import app.duplicate.files.ScanOptions;
import app.duplicate.files.StoragePaths;
import app.recording.CameraSettings;
import app.recording.PermissionCallback;
import app.utils.prefs.PreferenceStore;

import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.PhoneCleaner;
import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.R;
import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.RecordedMediaScreen;

/**
 * Registers itself as the click listener, the checkbox listener and the permission callback, so
 * every UI event and every permission result for this screen lands in one of its own methods.
 */
@SuppressWarnings("ALL")
public class ScreenRecordScren extends BaseActivity2 implements View.OnClickListener, PermissionCallback,
        CompoundButton.OnCheckedChangeListener {
    /**
     * Obtained in bindViews and used only to build the screen-capture request intent.
     */
    public MediaProjectionManager projectionManager;
    public MediaProjection mediaProjection;

    public RelativeLayout hiddenPermissionLayout;
    public ImageView recordButton;
    public TextView selectToggleText, startStopText;

    public AppCompatCheckBox audioCheckBox, floatButtonCheckBox;
    public LinearLayout resolutionLayout, bitrateLayout, fpsLayout, folderLayout;
    public TextView resolutionText, bitrateText, fpsText, folderText;
    /**
     * Shared between the countdown dialog and the delayed start in onActivityResult: the dialog
     * button sets it to true, and the delayed runnable then returns without starting the service.
     * onClick resets it to false before each new capture request.
     */
    public boolean recordingStarted = false;
    /**
     * Read from the launching intent's "FRM_CAP" extra in onCreate and passed on unchanged to the
     * recorder service under the same key.
     */
    public boolean frameCapture;
    /**
     * Seconds shown by the countdown dialog; showCountdownDialog resets it to 5 so that a second
     * countdown does not continue from the previous value.
     */
    public  int countdown=5;
    /**
     * Set to this activity in onCreate, so both onRequestPermissionsResult and
     * requestOverlayPermission end up in onPermissionsResult.
     */
    public PermissionCallback permissionHelper;




    /**
     * Called once the storage permission result for code 1000 arrives, so the folder is created
     * only after write access has been requested.
     */
    public static void createOutputDirectory() {
        File folder = new File(Environment.getExternalStorageDirectory() + File.separator + "screenrecorder");
        // Nothing is created when external storage is not mounted, and the boolean returned by
        // mkdirs is not checked.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            if (!folder.isDirectory()) {
                folder.mkdirs();
            }
        }
    }

    /**
     * Matches on the fully qualified class name against each running service the ActivityManager
     * reports. Both onClick and onCreate use it to tell whether a recording is in progress.
     */
    public final boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service, so a match is never cut off by a list
        // limit.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }


    /**
     * Reuses the countdown dialog layout as a plain message box. The timer row is hidden, and the
     * dialog can be closed only through its OK button because cancelling and outside touches are
     * turned off.
     */
    public final void showLowSpaceDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            layoutParams.windowAnimations = R.style.DefaultDialogAnimation;
        }
        dialog.setContentView(R.layout.dialog_screen_recorder);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        TextView timer = dialog.findViewById(R.id.timer);
        // The timer's parent view is hidden, not just the timer, so the whole countdown row
        // disappears from this layout.
        View parent = (View) timer.getParent();
        parent.setVisibility(View.GONE);
        TextView txtMsg = dialog.findViewById(R.id.dialog_msg);
        txtMsg.setText(getString(R.string.screen_record_low_space));
        TextView btnYes = dialog.findViewById(R.id.ll_yes_txt);

        btnYes.setText(getString(R.string.dialouge_okay));
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });


        dialog.show();
    }


    /**
     * Opens the folder picker rooted at `StoragePaths.rootDir`, which chooseStorage sets just
     * before calling this. The chosen path is saved to PreferenceStore and shown in folderText.
     */
    public void pickFolder() {
        ScanOptions options = new ScanOptions();
        FolderPickerDialog picker = new FolderPickerDialog(ScreenRecordScren.this, options);
        picker.setTitle(getResources().getString(R.string.str_select)+"");
        picker.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });

        // These options are set on the same object the picker was built with, after the picker was
        // created.
        options.filterMode = 1;
        options.depthLimit = 0;
        picker.setCanceledOnTouchOutside(true);
        picker.setCancelable(true);
        picker.setScanCallback(new ScanCallback() {
            @Override
            public void onFilesFound(String[] foundFiles) {

                // A null result means nothing was picked, and the stored folder stays as it was.
                // Otherwise only the first entry is used.
                if (foundFiles == null) return;
                String path = foundFiles[0];
                PreferenceStore preferenceStore = new PreferenceStore(ScreenRecordScren.this);
                preferenceStore.setFolderPath(path);
                folderText.setText(foundFiles[0]);
            }


        });

        picker.show();
    }

    /**
     * The value array and the label array are read in parallel by index. The label at the first
     * index whose value parses to the current bitRate is returned. For example, if bitRate equals
     * the number at index 2 of bitratesValue, the label at index 2 of bitrateArray is returned.
     */
    public final String getBitrateLabel() {
        String[] bitrateList = getResources().getStringArray(R.array.bitrateArray);
        String[] bitratesValueList = getResources().getStringArray(R.array.bitratesValue);
        // Fallback index used when no value matches, which assumes the label array has at least
        // five entries.
        int selectedbitrate = 4;
        for (int i = 0; i < bitratesValueList.length; i++) {

            if (PhoneCleaner.getInstance().settings.bitRate == Integer.parseInt(bitratesValueList[i])) {
                selectedbitrate = i;
                return bitrateList[i];
            }

        }
        return bitrateList[selectedbitrate];
    }

    /**
     * Sets the picker root directory from the device's storage volumes and then opens the folder
     * picker. With a single volume this happens directly; otherwise the user picks between
     * internal and external storage first.
     */
    public final void chooseStorage() {

        StorageVolumes volumes = new StorageVolumes(this);
        final ArrayList<File> volDirs = volumes.getVolumes();
        // With a single volume the dialog is skipped and index 0 is used, so at least one volume
        // must be returned.
        boolean severalVolumes = volDirs.size() > 1;
        if (severalVolumes) {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
            builder.setSingleChoiceItems(new String[]{getString(R.string.str_in_storage),
                    getString(R.string.str_ex_storage)}, 0, null);
            builder.setCancelable(false);
            builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
                dialog.dismiss();

                // The checked row position is used as an index into volDirs, so row 0 maps to the
                // first volume and row 1 to the second.
                StoragePaths.rootDir = volDirs.get(((androidx.appcompat.app.AlertDialog) dialog)
                        .getListView().getCheckedItemPosition()).getAbsolutePath();
                pickFolder();

            });
            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            });
            builder.show();
        } else {

            StoragePaths.rootDir = volDirs.get(0).getAbsolutePath();
            pickFolder();

        }
    }


    /**
     * Must run after setContentView, because it looks up every view, and before setListeners,
     * which uses the fields it fills. It also creates the shared settings object if it is missing,
     * so the reads that follow do not hit a null.
     */
    public final void bindViews() {
        projectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        hiddenPermissionLayout = findViewById(R.id.hiddenpermissionlayout);

        recordButton = findViewById(R.id.btn_record);
        selectToggleText = findViewById(R.id.tv_select_toggle);
        startStopText = findViewById(R.id.tv_start_stop);
        audioCheckBox = findViewById(R.id.chk_audio);
        floatButtonCheckBox = findViewById(R.id.chk_floatbtn);
        resolutionLayout = findViewById(R.id.layout_resolution);
        bitrateLayout = findViewById(R.id.layout_birate);
        fpsLayout = findViewById(R.id.layout_fps);
        folderLayout = findViewById(R.id.layout_select_folder);
        resolutionText = findViewById(R.id.tv_res);
        bitrateText = findViewById(R.id.tv_brate);
        fpsText = findViewById(R.id.tv_fps);
        folderText = findViewById(R.id.tv_selectedfolder);
        // Both onClick and the index lookups read settings without a null check, so this is the
        // point that guarantees the object exists for the rest of the screen.
        if (PhoneCleaner.getInstance().settings == null) {
            PhoneCleaner.getInstance().settings = new CameraSettings();
        }

        resolutionText.setText(PhoneCleaner.getInstance().settings.resolution);
        bitrateText.setText(String.valueOf(getBitrateLabel()));
        fpsText.setText(String.valueOf(PhoneCleaner.getInstance().settings.frameRate));
        PreferenceStore preferenceStore = new PreferenceStore(ScreenRecordScren.this);
        folderText.setText(String.valueOf(preferenceStore.getFolderPath()));



        // On API 23 and above the saved floating-button choice is restored only while overlay
        // drawing is allowed. If overlays are not allowed the box starts unchecked, and below API
        // 23 it always starts checked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(this)) {
                floatButtonCheckBox.setChecked(preferenceStore.getBoolean("FLOT_BTN"));

            } else {
                floatButtonCheckBox.setChecked(false);

            }
        } else
            floatButtonCheckBox.setChecked(true);

        // On API 23 and above the audio box is checked only when the saved choice is on and the
        // record-audio permission is currently held, so a revoked permission clears it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            audioCheckBox.setChecked(hasAudioPermission() && preferenceStore.getBoolean("AUD_CHK"));
        else
            audioCheckBox.setChecked(preferenceStore.getBoolean("AUD_CHK"));
    }

    /**
     * Does nothing if the permission is already granted. Otherwise the answer comes back under
     * code 1001 through onRequestPermissionsResult and then onPermissionsResult.
     */
    public void requestAudioPermission() {
        int hasRecordAudioPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        //if permission is not granted then ask for permission.
        if (hasRecordAudioPermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.RECORD_AUDIO}, 1001);
        }
    }

    /**
     * Both checkboxes get the same change listener, but onCheckedChanged acts only on the audio
     * box.
     */
    public final void setListeners() {
        recordButton.setOnClickListener(this);
        resolutionLayout.setOnClickListener(this);
        bitrateLayout.setOnClickListener(this);
        fpsLayout.setOnClickListener(this);
        folderLayout.setOnClickListener(this);
        selectToggleText.setOnClickListener(this);
        audioCheckBox.setOnCheckedChangeListener(this);
        floatButtonCheckBox.setOnCheckedChangeListener(this);
    }


    /**
     * Checks the current overlay state without asking the user, then reports it as a synthetic
     * result under code 1002. Below API 23 it is always reported as granted.
     */
    public final void requestOverlayPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(this)) {

                // permissionHelper is this activity (set in onCreate), so this ends in
                // onPermissionsResult case 1002.
                permissionHelper.onPermissionsResult(1002,
                        new String[]{"System Windows Permission"}, new int[]{PackageManager.PERMISSION_GRANTED});
            } else {
                permissionHelper.onPermissionsResult(1002, new String[]{"System Windows Permission"}, new int[]{PackageManager.PERMISSION_DENIED});
            }


        } else {
            permissionHelper.onPermissionsResult(1002,
                    new String[]{"System Windows Permission"}, new int[]{PackageManager.PERMISSION_GRANTED});
        }
    }
    /**
     * Shows the bitrate labels with the current bitrate preselected, and stores the numeric value
     * at the same index as the chosen label.
     */
    public final void showBitrateDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(ScreenRecordScren.this);
        alertDialog.setTitle(getString(R.string.bit_Rate));
        String[] labels = getResources().getStringArray(R.array.bitrateArray);
        String[] values = getResources().getStringArray(R.array.bitratesValue);

        // indexOfBitrate returns 0 when the current bitrate is not in the value list, so the first
        // row is preselected in that case.
        alertDialog.setSingleChoiceItems(labels, indexOfBitrate(values),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        bitrateText.setText("" + labels[which]);
                        if (PhoneCleaner.getInstance().settings == null) {
                            PhoneCleaner.getInstance().settings = new CameraSettings();
                        }
                        // The stored value comes from the value array, not from the label, so the
                        // label text itself never has to be numeric.
                        PhoneCleaner.getInstance().settings.bitRate = Integer.parseInt(values[which]);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = alertDialog.create();
        alert.setCanceledOnTouchOutside(false);
        alert.show();
    }
    /**
     * Shows a full-screen five-second countdown that closes itself when the timer ends. Its button
     * cancels the timer and sets recordingStarted, which stops the start that onActivityResult has
     * scheduled.
     */
    @SuppressLint("SetTextI18n")
    public final void showCountdownDialog() {
        countdown=5;
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            layoutParams.windowAnimations = R.style.DefaultDialogAnimation;
        }
        dialog.setContentView(R.layout.dialog_screen_recorder);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        TextView timer = dialog.findViewById(R.id.timer);
        // The timer runs for 5000 ms in 1000 ms steps, matching the 5000 ms delay that
        // onActivityResult posts for starting the service.
        CountDownTimer countDownTimer=new CountDownTimer(5000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Each tick shows the current count and then decrements it. The first tick
                // therefore shows "05", because formatCountdown pads 5 to two digits.
                timer.setText(""+formatCountdown(countdown));
                countdown--;
            }
            @Override
            public void onFinish() {
                dialog.dismiss();
            }
        };
        countDownTimer.start();
        TextView txtMsg = dialog.findViewById(R.id.dialog_msg);
        txtMsg.setText(getString(R.string.screen_record_start_txt));
        View btnYes = dialog.findViewById(R.id.ll_yes);

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting this flag, not dismissing the dialog, is what causes the delayed
                // runnable in onActivityResult to skip starting the service.
                recordingStarted = true;
                countDownTimer.cancel();
                dialog.dismiss();
            }
        });


        dialog.show();
    }

    /**
     * The frame-rate labels are parsed as integers when chosen, so each entry in fpsArray must be
     * a plain number.
     */
    public final void showFpsDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(ScreenRecordScren.this);
        alertDialog.setTitle(getString(R.string.frames_per));
        final String[] fpsList = getResources().getStringArray(R.array.fpsArray);
        // indexOfFps compares the labels with the current frameRate as text and falls back to row
        // 0 when nothing matches.
        alertDialog.setSingleChoiceItems(fpsList, indexOfFps(fpsList),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        fpsText.setText("" + fpsList[which]);
                        if (PhoneCleaner.getInstance().settings == null) {
                            PhoneCleaner.getInstance().settings = new CameraSettings();
                        }
                        // Integer.parseInt throws if the chosen label is not numeric.
                        PhoneCleaner.getInstance().settings.frameRate = Integer.parseInt(fpsList[which]);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = alertDialog.create();
        alert.setCanceledOnTouchOutside(false);
        alert.show();
    }

    /**
     * Offers two fixed resolutions and stores the chosen label string itself as the resolution
     * setting.
     */
    public final void showResolutionDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(ScreenRecordScren.this);
        alertDialog.setTitle(getString(R.string.resolution));
        final CharSequence[] labels = {"360x640", "720x1280"};

        // indexOfResolution compares strings ignoring case and returns 0 when the stored
        // resolution is neither entry.
        alertDialog.setSingleChoiceItems(labels, indexOfResolution(labels),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        resolutionText.setText("" + String.valueOf(labels[which]));
                        if (PhoneCleaner.getInstance().settings == null) {
                            PhoneCleaner.getInstance().settings = new CameraSettings();
                        }
                        PhoneCleaner.getInstance().settings.resolution = "" + String.valueOf(labels[which]);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = alertDialog.create();
        alert.setCanceledOnTouchOutside(false);
        alert.show();
    }

    /**
     * Stops recording by delivering a stop action to the service through startService; the service
     * handles that action.
     */
    public final void stopRecorderService() {
        Intent stopIntent = new Intent(this, RecorderService.class);
        stopIntent.setAction("phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.screenrecorder.services.action.stoprecording");
        startService(stopIntent);
    }

    /**
     * Handles two flows: code 1002 re-checks the overlay state, and every other code is treated as
     * the screen-capture result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1002) {
            // Returning from the overlay request re-reads the current overlay state and reports it
            // through onPermissionsResult.
            requestOverlayPermission();
        } else {
            // Result code 0 is RESULT_CANCELED, meaning the user declined the screen-capture
            // prompt, so nothing is started.
            if (resultCode == 0 && requestCode == 1003) {
                Toast.makeText(this, getString(R.string.screen_recording_permission_denied), Toast.LENGTH_SHORT).show();
                return;
            }
            // 100 * 1024 * 1024 = 104,857,600 bytes. If less than 100 MiB is free across the
            // distinct volumes getStorageSize counts, only the warning dialog is shown.
            if(getStorageSize(ScreenRecordScren.this)<100*1024*1024){
                showLowSpaceDialog();
                return;
            }

            // The countdown dialog and the delayed start both use 5000 ms, so the service starts
            // about when the dialog closes itself.
            showCountdownDialog();
            // The runnable keeps the capture Intent and resultCode, which the service needs to
            // create the media projection.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Set by the countdown dialog's button; when it is true, the service is not
                    // started for this capture result.
                    if(recordingStarted==true)
                        return;
                    Intent recordIntent = new Intent(ScreenRecordScren.this, RecorderService.class);

                        recordIntent.putExtra("FRM_CAP", frameCapture);

                    recordIntent.setAction("phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.screenrecorder.services.action.startrecording");
                    recordIntent.putExtra("recorder_intent_data", data);
                    recordIntent.putExtra("recorder_intent_result", resultCode);
                    startService(recordIntent);
                    // finishAffinity closes this task's activities once the service has been asked
                    // to start recording.
                    finishAffinity();
                    findViewById(R.id.stop_btn).setVisibility(View.VISIBLE);
                }
            }, 5000);
        }
    }

    /**
     * Only the audio checkbox is handled here, so changes to the floating-button box are not saved
     * by this method.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Checking the box saves the choice right away if permission is held. Otherwise it either
        // opens the app's system settings page, when an earlier denial was recorded, or asks for
        // the permission with code 1001.
        if (compoundButton.getId() == R.id.chk_audio) {
            if (isChecked) {
                //check for audio permissions.
                if (hasAudioPermission()) {
                    PreferenceStore preferenceStore = new PreferenceStore(ScreenRecordScren.this);
                    preferenceStore.setBoolean("AUD_CHK", true);
                } else {
                    // "AUD_DENIED" is set in onPermissionsResult when the system will not show a
                    // rationale after a denial. From then on the app settings page is opened
                    // instead of a permission prompt.
                    if (AppPreferences.getInstance(ScreenRecordScren.this).getBooleanAndLog("AUD_DENIED")) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        startActivity(intent);
                        overridePendingTransition(R.anim.enter_from_right,
                                R.anim.exit_out_left);
                    } else
                        requestAudioPermission();
                }
            } else {
                PreferenceStore preferenceStore = new PreferenceStore(ScreenRecordScren.this);
                preferenceStore.setBoolean("AUD_CHK", false);
            }
        }
    }

    /**
     * Routes each clickable view by id. The record button toggles between asking for screen
     * capture and stopping a running recording, and the other views open their setting dialogs or
     * the recordings screen.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_record) {
            // The checkbox states are copied into the shared settings at tap time, so the service
            // sees what was checked when recording was requested.
            PhoneCleaner.getInstance().settings.audioEnabled = audioCheckBox.isChecked();
            PhoneCleaner.getInstance().settings.previewEnabled = floatButtonCheckBox.isChecked();

            // Cleared before each new request, so a cancel tapped during an earlier countdown does
            // not block this one.
            recordingStarted=false;
            // A capture request is made only when no recording service is running. While one is
            // running, the same button stops it and restores the idle labels.
            if (mediaProjection == null && !isServiceRunning(RecorderService.class)) {
                // call for the projection manager
                startActivityForResult(projectionManager.createScreenCaptureIntent(), 1003);
            } else if (isServiceRunning(RecorderService.class)) {
                stopRecorderService();
                findViewById(R.id.stop_btn).setVisibility(View.GONE);
                selectToggleText.setVisibility(View.VISIBLE);
                startStopText.setText(getString(R.string.tapto_restart));
            }
        } else if (v.getId() == R.id.layout_fps) {
            showFpsDialog();
        } else if (v.getId() == R.id.layout_birate) {
            showBitrateDialog();
        } else if (v.getId() == R.id.layout_resolution) {
            showResolutionDialog();
        } else if (v.getId() == R.id.layout_select_folder) {
            chooseStorage();

        } else if (v.getId() == R.id.tv_select_toggle) {
            Intent intent = new Intent(ScreenRecordScren.this, RecordedMediaScreen.class);
            startActivity(intent);
        }
    }


    /**
     * The setup order matters: views are bound before listeners are attached, and the permission
     * helper is set before the storage request, whose answer is forwarded through it.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screeen_recorder);
        logEvent("SV_" + ScreenRecordScren.class.getSimpleName());
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // frameCapture keeps its default of false when the activity is started without extras.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {

            frameCapture=extras.getBoolean("FRM_CAP");

        }


        //Bind the layout, listeners and request the storage permissions.
        bindViews();
        setListeners();
        // From here on, every permission result is forwarded to this activity's
        // onPermissionsResult.
        setPermissionHelper((PermissionCallback) this);
        requestStoragePermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, R.string.pcl_sdcard_permission,
                1000);

        // Restores the "tap to stop" state when the screen is reopened while a recording service
        // is still running.
        if (isServiceRunning(RecorderService.class)) {
            findViewById(R.id.stop_btn).setVisibility(View.VISIBLE);
            startStopText.setText(getString(R.string.tap_stop));
            selectToggleText.setVisibility(View.GONE);
        } else {
            selectToggleText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Any menu item, including the toolbar's up arrow, closes the screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Forwards every result to permissionHelper after handling storage code 1000 itself. An empty
     * result array counts as granted here, so the output folder is created in that case too.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a non-empty array whose first entry is not granted is logged as a denial; every
        // other case goes to createOutputDirectory.
        if (requestCode == 1000) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Log.d("SCREENRECORDER_LOG", "write storage Permission Denied");
            } else {
                Log.d("SCREENRECORDER_LOG", "write storage Permission granted");
                createOutputDirectory();
            }
        }
        // Audio (1001), overlay (1002) and storage (1000) results are handled in
        // onPermissionsResult; this forward is how they get there.
        if (permissionHelper != null) {
            permissionHelper.onPermissionsResult(requestCode, permissions, grantResults);
        }


    }

    /**
     * Re-syncs the screen with permissions that may have changed in system settings while the app
     * was in the background.
     */
    @Override
    public void onResume() {
        super.onResume();

        // The hidden-permission layout is hidden once storage access is granted, and left as it is
        // otherwise.
        if (hasStoragePermission()) {
            if (hiddenPermissionLayout != null && hiddenPermissionLayout.getVisibility() == View.VISIBLE) {
                hiddenPermissionLayout.setVisibility(View.GONE);
            }
        }

        // Unchecking the box fires onCheckedChanged if it was checked, which also saves "AUD_CHK"
        // as false.
        if (!hasAudioPermission()) {
            audioCheckBox.setChecked(false);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d("SCREENRECORDER_LOG", "Is a release build. Setting up analytics");

    }

    /**
     * Notifies the analytics SDK of the stop only if it was initialized, and does so before the
     * activity's own onStop.
     */
    @Override
    public void onStop() {
        if (ly.count.android.sdk.Countly.sharedInstance().isInitialized()) {
            ly.count.android.sdk.Countly.sharedInstance().onStop();
            Log.d("SCREENRECORDER_LOG", "Countly stopped");
        }
        super.onStop();
    }

    /**
     * Returns the row whose text equals the current frameRate ignoring case, or 0 when none does,
     * so a dialog always has a valid preselection.
     */
    public final int indexOfFps(String[] fpsList) {
        for (int i = 0; i < fpsList.length; i++) {
            if (fpsList[i].equalsIgnoreCase("" +
                    PhoneCleaner.getInstance().settings.frameRate)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Matches against the numeric value strings, not the labels. It returns 0 when the current
     * bitRate is not listed.
     */
    public final int indexOfBitrate(String[] bitratesValue) {
        for (int i = 0; i < bitratesValue.length; i++) {
            if (bitratesValue[i].equalsIgnoreCase("" +
                    PhoneCleaner.getInstance().settings.bitRate)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Returns the index of the stored resolution string, or 0 when it is missing from the list.
     */
    public final int indexOfResolution(CharSequence[] resolutionList) {
        for (int i = 0; i < resolutionList.length; i++) {
            if (resolutionList[i].toString().equalsIgnoreCase(PhoneCleaner.getInstance().settings.resolution)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * onCreate passes this activity, so forwarded results come back to onPermissionsResult on this
     * same object.
     */
    public void setPermissionHelper(PermissionCallback permissionHelper) {
        this.permissionHelper = permissionHelper;
    }

    /**
     * Single handler for all permission outcomes: real results forwarded from
     * onRequestPermissionsResult and the synthetic overlay result from requestOverlayPermission.
     * Each branch updates the matching checkbox or layout and the saved preference.
     */
    @Override
    public void onPermissionsResult(int requestCode, String[] permission, int[] results) {
        switch (requestCode) {

            // Record-audio result. A grant checks the box and saves the choice; anything else,
            // including an empty result, unchecks it and saves false.
            case 1001:

                // If request is cancelled, the result arrays are empty.
                if (results.length > 0
                        && results[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d("SCREENRECORDER_LOG", "Record audio permission granted.");
                    audioCheckBox.setChecked(true);

                    PreferenceStore preferenceStore = new PreferenceStore(ScreenRecordScren.this);
                    preferenceStore.setBoolean("AUD_CHK", true);
                } else {

                    // When no rationale is to be shown after a denial, "AUD_DENIED" is recorded,
                    // so the next check of the audio box opens the app's settings page instead of
                    // prompting again.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(ScreenRecordScren.this, Manifest.permission.RECORD_AUDIO)) {
                        AppPreferences.getInstance(ScreenRecordScren.this).setBoolean("AUD_DENIED", true);
                    }
                    audioCheckBox.setChecked(false);
                    PreferenceStore preferenceStore = new PreferenceStore(ScreenRecordScren.this);
                    preferenceStore.setBoolean("AUD_CHK", false);


                }
                return;

            // Overlay result, which comes from requestOverlayPermission rather than a system
            // prompt. The floating-button box and "FLOT_BTN" follow the reported state.
            case 1002:
                // If request is cancelled, the result arrays are empty.
                if (results.length > 0
                        && results[0] == PackageManager.PERMISSION_GRANTED) {

                    Log.d("SCREENRECORDER_LOG", "System Windows permission granted");
                    floatButtonCheckBox.setChecked(true);
                    PreferenceStore preferenceStore = new PreferenceStore(ScreenRecordScren.this);
                    preferenceStore.setBoolean("FLOT_BTN", true);

                } else {

                    Log.d("SCREENRECORDER_LOG", "System Windows permission denied");
                    floatButtonCheckBox.setChecked(false);
                    PreferenceStore preferenceStore = new PreferenceStore(ScreenRecordScren.this);
                    preferenceStore.setBoolean("FLOT_BTN", false);

                }
                break;

            // Storage result. The folder row is enabled only on a grant and disabled on a denial;
            // an empty array leaves it unchanged.
            case 1000:

                // If request is cancelled, the result arrays are empty.
                if (results.length > 0
                        && results[0] == PackageManager.PERMISSION_DENIED) {
                    Log.d("SCREENRECORDER_LOG", "Storage permission denied. Requesting again");
                    folderLayout.setEnabled(false);

                } else if (results.length > 0
                        && results[0] == PackageManager.PERMISSION_GRANTED) {
                    folderLayout.setEnabled(true);

                }
                return;


        }
        // Cases 1000 and 1001 return before this log, and case 1002 breaks out to it. Any other
        // code reaches it without any state change.
        Log.d("SCREENRECORDER_LOG", "Unknown permission request with request code: " + requestCode);

    }



    /**
     * Hides the permission prompt layout and reveals the banner container, if that view exists,
     * once a permission is reported granted.
     */
    @Override
    public void onPermissionGranted(int permissionConstant) {

        if (hiddenPermissionLayout != null) {
            hiddenPermissionLayout.setVisibility(View.GONE);

            if (findViewById(R.id.banner_container) != null) {
                findViewById(R.id.banner_container).setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Pads single-digit counts with a leading zero, so 5 shows as "05" and 12 stays "12".
     */
    public  String formatCountdown(int number)
    {
        if(number<=5)
            return "0"+number;
        else
            return String.valueOf(number);
    }

    /**
     * Adds up the available bytes of each distinct storage volume found, and returns the total
     * that onActivityResult compares with its 100 MiB threshold. The candidate paths come from one
     * of three sources, chosen by API level and a manufacturer check.
     */
    public final long getStorageSize(Context context){
        ArrayList<Long> totalSize = new ArrayList<>();
        ArrayList<String> storageList = new ArrayList<>();
        long availableMemory=0;
        int maxDepth = 2;

        String manufacturer = AppConstants.getManufacturer();

        // On API 23 and above the external storage directories are used, and paths may be up to
        // three levels deep.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (File file : ExternalDirectories.getStorageDirectories(true)) {
                String value = file.toString();
                storageList.add(value);
            }
            maxDepth = 3;
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && !manufacturer.contains("Xiaomi")) {
            storageList = AppConstants.getFallbackStorageList(context);
            maxDepth = 2;
        } else {

            // Below API 23, except on the earlier branch, candidate roots come from environment
            // variables. Each missing value is replaced by a fallback: EXTERNAL_SDCARD_STORAGE for
            // the secondary and EXTERNAL_STORAGE for the primary.
            Boolean isSDPresent = android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
            String primary = System.getenv("PRIMARY_STORAGE");
            String secondary = System.getenv("SECONDARY_STORAGE");

            if (secondary == null || secondary.length() == 0) {
                secondary = System.getenv("EXTERNAL_SDCARD_STORAGE");
            }
            if (primary == null || primary.length() == 0) {
                primary = System.getenv("EXTERNAL_STORAGE");
            }
            // Only when both are still null does the external storage directory become the
            // secondary. Only after that does PHONE_STORAGE fill an empty secondary, so a null
            // primary can still reach the list.
            if (primary == null && secondary == null) {
                secondary = android.os.Environment.getExternalStorageDirectory().toString();
            }
            if (secondary == null) {
                secondary = System.getenv("PHONE_STORAGE");
            }

            // Adding Primary storage
            storageList.add(primary);

            // Adding Secondary storage
            storageList.add(secondary);

            // With media mounted and no secondary found, the environment-based list is replaced by
            // the directories from ExternalDirectories.
            if (isSDPresent && secondary == null) {
                storageList.clear();
                Iterator<File> iterator = ExternalDirectories.getStorageDirectories(true).iterator();
                ArrayList<Long> sSize = new ArrayList<>();

                // Keep only one directory per distinct volume size
                while (iterator.hasNext()) {
                    File file = iterator.next();
                    String fullPath = file.toString();
                    File mDirectory = new File(fullPath);

                    // A directory is skipped when its total size equals one already kept. For
                    // example, two paths on the same 64 GB volume keep only the first, and two
                    // different volumes that report the same total size are also merged.
                    if (sSize.size() > 0) {
                        if (sSize.contains(StorageSizes.totalBytes(mDirectory))) {
                            continue;
                        } else {
                            sSize.add(StorageSizes.totalBytes(mDirectory));
                            storageList.add(fullPath);
                        }
                    } else {
                        sSize.add(StorageSizes.totalBytes(mDirectory));
                        storageList.add(fullPath);
                    }
                }
            }
            maxDepth = 3;
        }

        // The fallback list is used when no branch produced a list, and it uses the shallower
        // depth limit of 2.
        if (storageList == null) {
            storageList = AppConstants.getFallbackStorageList(context);
            maxDepth = 2;
        }

        // Null entries and paths deeper than maxDepth are skipped, so nested mount points under a
        // root already counted are not added again.
        for (int i = 0; i < storageList.size(); i++) {
            if (storageList.get(i) == null) {
                continue;
            } else if (AppConstants.getPathDepth(storageList.get(i)) > maxDepth) {
                continue;
            }

            File mDirectory = new File(storageList.get(i));
            // Any path containing the app-storage string is measured on the data partition instead
            // of at its own location.
            if(storageList.get(i).contains(context.getString(R.string.pcl_app_storage)))
                mDirectory = Environment.getDataDirectory();

            // Volumes are counted once by total size, so two paths that resolve to the same volume
            // do not double the available space.
            if (totalSize.size() > 0) {
                if (totalSize.contains(StorageSizes.totalBytes(mDirectory))) {
                    continue;
                } else {
                    totalSize.add(StorageSizes.totalBytes(mDirectory));
                }
            } else {
                totalSize.add(StorageSizes.totalBytes(mDirectory));
            }

            long mVolumeSize = StorageSizes.totalBytes(mDirectory);
            // Available bytes, not total bytes, are added, so the result is free space summed over
            // the distinct volumes that were kept.
            availableMemory += StorageSizes.availableBytes(mDirectory);

        }


        Log.e("SPACE",availableMemory+" "+SizeFormatter.formatSize(availableMemory));
        // Returns 0 when every candidate path was skipped, and in that case the caller's low-space
        // branch runs.
        return availableMemory;
    }


}
