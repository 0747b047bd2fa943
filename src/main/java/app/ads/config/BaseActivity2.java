/*
 * Base activity that gates work behind runtime permissions and keeps Storage Access Framework
 * folder grants. Subclasses call requestStoragePermissions, which records the request id and then
 * does one of three things: it calls onPermissionGranted at once, asks the system for the
 * permissions, or shows the hiddenpermissionlayout overlay in place of the banner.
 * onRequestPermissionsResult makes the same choice once the system dialog closes. Each outcome
 * also sets the shared static PermissionState.granted flag. The static helpers store a picked
 * folder URI as a string in the default shared preferences and, for request code 2415, take a
 * persistable grant on it.
 */
package app.ads.config;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.SparseIntArray;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.R;

/**
 * Lint's API-level checks are turned off for the whole class, so calls here to newer framework
 * methods such as setTranslationZ are not flagged.
 */
@SuppressLint("NewApi")
public abstract class BaseActivity2 extends BaseActivity {

    // Request codes mapped to the permission key ids they were requested for.
    public SparseIntArray requestCodes;
    /**
     * Set to true only in the phone-state branch of the grant button, just before the app settings
     * screen opens; nothing in this class resets it.
     */
    public boolean openedSettings;

    /**
     * Receives the request id once every permission in the request is granted, either directly
     * from requestStoragePermissions or after the system dialog.
     */
    public abstract void onPermissionGranted(int requestCode);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The map exists only from here on, so requestStoragePermissions must not run before
        // onCreate.
        this.requestCodes = new SparseIntArray();
    }

    public static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Load previously saved uri from shared preferences.
     */
    public static Uri loadUri(int uriId, Context context) {
        // uriId is a string resource id; its resolved text is the actual preference key.
        String uriString = prefs(context).getString(context.getString(uriId), null);

        if (uriString == null) {
            return null;
        } else {
            return Uri.parse(uriString);
        }
    }

    /**
     * Save the URI to permanent storage as a string.
     */
    public static void saveUri(int uriId, Uri uri, Context context) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (uri == null) {
            // Putting null for a key in a SharedPreferences editor removes it, so saving a null
            // uri makes loadUri return null afterwards.
            editor.putString(context.getString(uriId), null);
        } else {
            editor.putString(context.getString(uriId), uri.toString());
        }
        editor.apply();
    }

    public static void handleActivityResult(Context context, int requestCode, int resultCode,
                                               Intent resultData) {
        // We only need to handle SAF requests.
        if (requestCode != 2415) {
            return;
        }

        Uri uri = loadUri(R.string.pcl_key_internal_uri_extsdcard_input, context);
        if(uri == null)
            uri = loadUri(R.string.pcl_key_internal_uri_extsdcard_photos, context);

        // On success the URI the user picked replaces any stored one, and it is saved under the
        // input key only.
        if (resultCode == Activity.RESULT_OK) {
            // Get Uri from Storage Access Framework.
            uri = resultData.getData();
            // Persist URI to shared preferences.
            saveUri(R.string.pcl_key_internal_uri_extsdcard_input, uri, context);
        }

        if (resultCode != Activity.RESULT_OK) {
            // If the user doesn't select a directory, bail.
            System.out.println("File is not writable");
            return;
        } else {
            // Only the read and write grant bits from the result intent are kept; they are the
            // flags that takePersistableUriPermission accepts.
            int modeFlags = resultData.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // If the result intent carried no data, saveUri above has just cleared the key and no
            // grant is taken.
            if (uri != null) {
                context.getContentResolver().takePersistableUriPermission(uri, modeFlags);
            }
        }
    }

    /**
     * At some point, we'll probably receive a callback to this method (either immediately or when
     * the user responds to our permissions request dialog).
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum stays 0 only when every
        // entry is granted; for example, {0, -1} sums to -1. The length check below is needed
        // because an empty array, which Android delivers for an interrupted request, also sums to
        // 0.
        int permitted = 0;
        for (int result : grantResults)
            permitted += result;

        // User granted all permissions we wanted.
        if (grantResults.length > 0 && permitted == 0) {
            PermissionState.granted = true;
            onPermissionGranted(requestCode);
        } else { // We were not granted all permissions.
            PermissionState.granted = false;
            // The overlay is raised above its siblings with bringToFront and translationZ 10. It
            // is looked up without a null check, so every subclass layout must contain it, while
            // banner_container is optional.
            findViewById(R.id.hiddenpermissionlayout).setVisibility(View.VISIBLE);
            findViewById(R.id.hiddenpermissionlayout).bringToFront();
            findViewById(R.id.hiddenpermissionlayout).setTranslationZ(10);
            if(findViewById(R.id.banner_container)!=null) {
                findViewById(R.id.banner_container).setVisibility(View.GONE);
            }


        }
    }



    /**
     * A tap finishes the activity unless handlePermissionClose returns true, meaning the tap was
     * handled there.
     */
    public void setupPermissionCloseButton() {
        findViewById(R.id.iv_permission_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(handlePermissionClose()){
                    return;
                }
                finish();
            }
        });
    }

    /**
     * Below API 23 permissions are granted at install time, so the runtime check applies only from
     * Marshmallow on.
     */
    public boolean hasStoragePermission() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Same version rule as hasStoragePermission, applied to the microphone permission.
     */
    public boolean hasAudioPermission() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Checks the given permissions. If they are all granted the callback method is called,
     * otherwise they are requested or the permission layout is shown.
     * @param permissions the set of permissions you wish to ensure are granted.
     */
    public void requestStoragePermissions(final String[] permissions, final int permissionKeyId, final int requestId) {


        // A later call with the same requestId overwrites the earlier key id.
        this.requestCodes.put(requestId, permissionKeyId);

        // Uses the same summing rule as onRequestPermissionsResult: any denied permission makes
        // the total nonzero.
        int permit = 0;
        boolean shouldShowRequest = false;
        for (String permission : permissions) {
            permit += ContextCompat.checkSelfPermission(this, permission);
            // Once any permission reports that a rationale should be shown, the flag stays true
            // for the rest of the loop.
            if(shouldShowRequest || ActivityCompat.shouldShowRequestPermissionRationale(this, permission))
                shouldShowRequest = true;
        }

        if (permit != 0) {
           PermissionState.granted = false;
            // If something is denied, request permissions and bail for now.
            // We'll determine if it's granted or denied when the user responds.
            if(shouldShowRequest){
                // When a rationale is due, the app's own overlay appears instead of the system
                // dialog, and the user starts the actual request with btngrantpermission.
                findViewById(R.id.hiddenpermissionlayout).setVisibility(View.VISIBLE);
                findViewById(R.id.hiddenpermissionlayout).bringToFront();
                findViewById(R.id.hiddenpermissionlayout).setTranslationZ(10);
                if(findViewById(R.id.banner_container)!=null) {
                    findViewById(R.id.banner_container).setVisibility(View.GONE);
                }
            } else {
                // The answer arrives in onRequestPermissionsResult under the same requestId.
                ActivityCompat.requestPermissions(this, permissions, requestId);
            }
        } else {
            // We were already granted permissions; take action immediately.
            PermissionState.granted = true;
            onPermissionGranted(requestId);
        }
        // The overlay buttons get their listeners on every call, whatever the outcome. Each call
        // replaces the earlier listeners with ones that capture the newest permissions and
        // requestId.
        findViewById(R.id.iv_permission_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(handlePermissionClose()){
                    return;
                }
                else {
                    finish();
                }

            }
        });
        findViewById(R.id.btngrantpermission).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContextCompat.checkSelfPermission(BaseActivity2.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                // This flag decides whether the storage permission's rationale state or the
                // phone-state permission's rationale state chooses between asking again and
                // opening settings.
                if(!AppConstants.usesPhoneStatePermission) {
                    // While the rationale flag is true, the system dialog can still appear, so the
                    // request is repeated. Otherwise the app's details page in system settings
                    // opens so the user can grant the permission by hand.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(BaseActivity2.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        ActivityCompat.requestPermissions(BaseActivity2.this, permissions, requestId);
                    } else {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        // The package: scheme selects this app's own details page.
                        intent.setData(Uri.parse("package:" + BaseActivity2.this.getPackageName()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        startActivity(intent);
                        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_out_left);
                    }
                }else{

                    if (ActivityCompat.shouldShowRequestPermissionRationale(BaseActivity2.this, Manifest.permission.READ_PHONE_STATE)) {
                        ActivityCompat.requestPermissions(BaseActivity2.this, permissions, requestId);
                    } else {
                        openedSettings = true;
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setData(Uri.parse("package:" + BaseActivity2.this.getPackageName()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        startActivity(intent);
                        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_out_left);
                    }
                }
            }
        });

    }


}
