/*
 * Lets the user choose which file types to scan for duplicates, then launches DupFileScanScreen
 * with those choices left in static fields. The checkbox listeners keep the select-all box, its
 * label and the scan button in step with the five type boxes. A scan request passes three gates in
 * order: storage permission, then SD card access when a card is present, then startScan. startScan
 * copies the box states into the static flags and builds selectedExtensions from the static
 * extension lists. The permission callback, the SD dialog callbacks and the folder picker result
 * all end by calling startScan.
 */
package phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.duplicatefiles;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdSize;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.utils.ui.ActionCallback;
import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.R;
import app.ads.config.AppPreferences;
import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.common.AppUtils;
import app.ads.config.BaseActivity2;
import app.ads.config.RemoteConfigSync;
import app.ads.config.SizeFormatter;
import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.common.StorageSupport;

import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.DupFileScanScreen;
import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.Splash;

/**
 * The five type boxes share this class's onCheckedChanged as their listener; allFilesBox gets its
 * own lambda and touch listener in onCreate instead.
 */
public class DupFileHomeScreen extends BaseActivity2 implements CompoundButton.OnCheckedChangeListener, ActionCallback {
    public CheckBox audioBox;
    public CheckBox allFilesBox;
    public CheckBox othersBox;
    public CheckBox documentBox;
    public CheckBox imageBox;
    /**
     * The extension lists are static, so they belong to the class, not to an instance; jpeg and
     * jpg appear in both cases here, every other entry in every list is lower case, and no
     * extension appears in two lists.
     */
    public static List<String> imageExtensions = Arrays.asList("jpeg", "jpg", "JPEG", "JPG", "png", "gif", "tiff", "tif", "bmp", "svg", "webp");
    public RelativeLayout hiddenPermissionLayout;
    public SwitchCompat hiddenSwitch;
    /**
     * These flags are written by startScan just before the scan screen starts; they keep their
     * values after this screen closes and are overwritten on the next scan.
     */
    public static boolean scanAllFiles;
    public static boolean scanAudios;
    public static boolean scanDocuments;
    public static boolean scanHidden;
    public static boolean scanImages;
    public static boolean scanOthers;
    public static boolean scanVideos;
    public Button scanButton;
    public CheckBox videoBox;
    public TextView selectAllText;
    public static List<String> videoExtensions = Arrays.asList("mp4", "3gp", "avi", "mpeg", "webm", "flv", "wmv", "mkv", "mpg", "mov", "mpv", "mpe");
    public static List<String> audioExtensions = Arrays.asList("mp3", "mpa", "aac", "oga", "m4a", "opus", "wav", "wma", "mmf", "mp2", "flac", "au", "ac3", "ogg");
    public static List<String> documentExtensions = Arrays.asList("pdf", "doc", "docx", "xls", "ppt", "odt", "rtf", "txt", "pptx", "htm", "html", "log", "csv", "dot", "dotx", "docm", "dotm", "xml", "mht", "dic", "xlsx", "msg", "mhtml", "pps", "xltx", "xlt", "xlsm", "xltm", "ppsx", "pptm", "ppsm");
    /**
     * Rebuilt by startScan only when allFilesBox is unchecked; on the all-files path it keeps its
     * previous contents, or stays null if no scan has built it yet.
     */
    public static ArrayList<String> selectedExtensions;
    /**
     * Marks a change to allFilesBox as coming from a touch, so the lambda ignores programmatic
     * setChecked calls, such as the one in onCheckedChanged when a single type box is unchecked.
     */
    public boolean selectAllPending = false;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_dup_file_home_screen);
        logEvent("SV_" + DupFileHomeScreen.class.getSimpleName());
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("");
        }
        loadBanner(AdSize.SMART_BANNER, (LinearLayout) findViewById(R.id.banner_container));
        this.hiddenPermissionLayout = findViewById(R.id.hiddenpermissionlayout);
        this.imageBox = findViewById(R.id.chk_img);
        this.videoBox = findViewById(R.id.chk_vid);
        this.audioBox = findViewById(R.id.chk_audios);
        this.documentBox = findViewById(R.id.chk_doc);
        this.othersBox = findViewById(R.id.chk_others);
        this.allFilesBox = findViewById(R.id.chk_allfiles);
        this.hiddenSwitch= findViewById(R.id.check_hidden);
        selectAllText = findViewById(R.id.tv_selectall);
        // allFilesBox is left out here because its own listener is set below and must not run the
        // type-box logic.
        this.imageBox.setOnCheckedChangeListener(this);
        this.videoBox.setOnCheckedChangeListener(this);
        this.audioBox.setOnCheckedChangeListener(this);
        this.documentBox.setOnCheckedChangeListener(this);
        this.othersBox.setOnCheckedChangeListener(this);
        findViewById(R.id.sdcard_btm_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bottom SD bar opens the SD dialog directly, whatever permission state is
                // recorded.
                Splash.showSdCardDialog(DupFileHomeScreen.this, DupFileHomeScreen.this);
            }
        });
        // Only a touch by the user lets the select-all box change the other boxes
        this.allFilesBox.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                DupFileHomeScreen.this.selectAllPending = true;
                // Returning false lets the checkbox handle the touch as usual, so it still toggles
                // and fires its checked listener with the flag set.
                return false;
            }
        });
        // Each setChecked below fires onCheckedChanged only when that box's state actually
        // changes. When checking, the fifth box makes onCheckedChanged call
        // allFilesBox.setChecked(true), which changes nothing because it is already checked. When
        // unchecking, each call to allFilesBox.setChecked(false) is likewise a no-op, so the
        // lambda never runs again inside itself.
        this.allFilesBox.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (!selectAllPending){
                return;
            }

            if(isChecked){
                selectAllText.setText(getString(R.string.dup_photo_result_menu_deselectall));

                DupFileHomeScreen.this.imageBox.setChecked(true);
                DupFileHomeScreen.this.documentBox.setChecked(true);
                DupFileHomeScreen.this.othersBox.setChecked(true);
                DupFileHomeScreen.this.audioBox.setChecked(true);
                DupFileHomeScreen.this.videoBox.setChecked(true);
            }
            else {
                selectAllText.setText(getString(R.string.str_selectall));

                DupFileHomeScreen.this.imageBox.setChecked(false);
                DupFileHomeScreen.this.audioBox.setChecked(false);
                DupFileHomeScreen.this.othersBox.setChecked(false);
                DupFileHomeScreen.this.documentBox.setChecked(false);
                DupFileHomeScreen.this.videoBox.setChecked(false);
            }

            // Clearing the flag here makes later programmatic changes to allFilesBox leave the
            // type boxes alone.
            selectAllPending = false;
        });
        this.scanButton = findViewById(R.id.btn_scan);
        this.scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without storage permission, read and write are requested with request code 20
                // and a message resource, and no scan starts from this tap.
                if (DupFileHomeScreen.this.hasStoragePermission()) {
                    // A present SD card with no SD access recorded in AppPreferences shows the
                    // dialog instead of scanning.
                    if (AppUtils.hasSdCard(DupFileHomeScreen.this) && !AppPreferences.getInstance(DupFileHomeScreen.this).isSdCardPermGiven()) {
                        Splash.showSdCardDialog(DupFileHomeScreen.this, DupFileHomeScreen.this);
                        return;
                    } else {
                        DupFileHomeScreen.this.startScan();
                        return;
                    }
                }
                DupFileHomeScreen duplicateFileHomeScreen = DupFileHomeScreen.this;
                duplicateFileHomeScreen.requestStoragePermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, R.string.pcl_sdcard_permission, 20);
            }
        });
    }

    public final void startScan() {
        // The flags are a snapshot of the boxes at tap time; the scan screen is started only after
        // they are all set.
        scanImages = this.imageBox.isChecked();
        scanAudios = this.audioBox.isChecked();
        scanOthers = this.othersBox.isChecked();
        scanVideos = this.videoBox.isChecked();
        scanDocuments = this.documentBox.isChecked();
        scanAllFiles = this.allFilesBox.isChecked();
        scanHidden = this.hiddenSwitch.isChecked();

        // The all-files path skips both the extension list and the empty-selection check.
        if (this.allFilesBox.isChecked()) {
            scanAllFiles = true;
            startActivity(new Intent(this, DupFileScanScreen.class));
            return;
        }
        selectedExtensions = new ArrayList<>();
        selectedExtensions.clear();
        // Entries are added in the order image, video, audio, document; for example, image and
        // audio checked gives 11 plus 14, so 25 entries.
        if (this.imageBox.isChecked()) {
            selectedExtensions.addAll(this.imageExtensions);
        }
        if (this.videoBox.isChecked()) {
            selectedExtensions.addAll(this.videoExtensions);
        }
        if (this.audioBox.isChecked()) {
            selectedExtensions.addAll(this.audioExtensions);
        }
        if (this.documentBox.isChecked()) {
            selectedExtensions.addAll(this.documentExtensions);
        }
        if (this.othersBox.isChecked()) {
            // othersBox adds a single entry rather than a list of extensions.
            selectedExtensions.add("");
        }
        // This check runs after the list is built, so with nothing checked selectedExtensions is
        // left as a new empty list and the scan screen is not started.
        if (!scanImages && !scanAllFiles && !scanVideos && !scanAudios && !scanDocuments && !scanOthers) {
            Toast.makeText(this, "Select Something to Scan", Toast.LENGTH_SHORT).show();
            return;
        }
        // Passes a one-line summary of the flags to SizeFormatter.log with RemoteConfigSync.TAG
        // and a file name.
        SizeFormatter.log(RemoteConfigSync.TAG, "image = " + scanImages + " Aud = " + scanAudios + " Vid = " + scanVideos + " doc = " + scanDocuments + " Oth = " + scanOthers + " All = " + scanAllFiles, "duplicate_issue.txt");
        startActivity(new Intent(this, DupFileScanScreen.class));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true with nothing inflated gives an options menu with no items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        menuItem.getItemId();
        // Any selected item, including the toolbar up arrow enabled in onCreate, leads to
        // onBackPressed before the super call.
        onBackPressed();
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onAccept() {
        // Opens the system folder picker with a persistable read grant, limited to local content;
        // request code 2415 is the one onActivityResult checks.
        Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
        intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true);
        intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        intent.putExtra("android.intent.extra.LOCAL_ONLY", true);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, 2415);
    }

    @Override
    public void onPermissionGranted(int i) {
        // Same SD rule as the scan button. The scan starts only if hiddenPermissionLayout was
        // found; otherwise the method returns with nothing changed.
        if (!AppUtils.hasSdCard(this) || AppPreferences.getInstance(this).isSdCardPermGiven()) {
            RelativeLayout relativeLayout = this.hiddenPermissionLayout;
            if (relativeLayout != null) {
                relativeLayout.setVisibility(View.GONE);
                if (findViewById(R.id.banner_container) != null) {
                    findViewById(R.id.banner_container).setVisibility(View.VISIBLE);
                }
                startScan();
                return;
            }
            return;
        }
        Splash.showSdCardDialog(this, this);
    }

    @Override
    public void onCancel() {
        // Declining the SD dialog still scans, but the bottom SD bar stays visible so access can
        // be granted later; as in onPermissionGranted, the scan needs hiddenPermissionLayout to be
        // non-null.
        findViewById(R.id.sdcard_btm_layout).setVisibility(View.VISIBLE);
        RelativeLayout relativeLayout = this.hiddenPermissionLayout;
        if (relativeLayout != null) {
            relativeLayout.setVisibility(View.GONE);
            if (findViewById(R.id.banner_container) != null) {
                findViewById(R.id.banner_container).setVisibility(View.VISIBLE);
            }
            startScan();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // startScan at the end runs for every request code and result, including a cancelled
        // picker, so scanning goes ahead with or without SD access.
        super.onActivityResult(requestCode, resultCode, intent);
        // Only on RESULT_OK is SD access recorded and the bottom SD bar hidden.
        if (requestCode == 2415 && resultCode == RESULT_OK) {
            AppPreferences.getInstance(this).setSdCardPermGiven();
            findViewById(R.id.sdcard_btm_layout).setVisibility(View.GONE);
            if (StorageSupport.isTreeAccessSupported()) {
                // The result is passed on to BaseActivity2.handleActivityResult only when
                // StorageSupport reports tree access as supported; the preference and bar changes
                // above happen either way.
                BaseActivity2.handleActivityResult(this, requestCode, resultCode, intent);
            }
        } else {
            findViewById(R.id.sdcard_btm_layout).setVisibility(View.VISIBLE);
        }
        startScan();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The id is needed only on the uncheck path, where the switch below picks the other four
        // boxes to test.
        int id = compoundButton.getId();
        if (!isChecked) {
            // Any uncheck clears select-all. With no touch pending, the allFilesBox lambda returns
            // early, so the other boxes keep their state; for example, with all five checked,
            // unchecking the video box leaves the other four checked.
            this.allFilesBox.setChecked(false);
            selectAllText.setText(getString(R.string.dup_photo_result_menu_selectall));
        }
        if (isChecked) {
            // Any check re-enables the scan button, undoing the disabled look that the switch
            // below may have set.
            this.scanButton.setEnabled(true);
            this.scanButton.setTextColor(getResources().getColor(android.R.color.black));
            this.scanButton.setBackground(getDrawable(R.drawable.btn_round));
            // The select-all box turns on once all five type boxes are checked.
            if (this.audioBox.isChecked() && this.documentBox.isChecked() && this.imageBox.isChecked() && this.videoBox.isChecked() && this.othersBox.isChecked()) {
                this.allFilesBox.setChecked(true);
                selectAllText.setText(getString(R.string.dup_photo_result_menu_deselectall));
                return;
            }
            return;
        }
        // The scan button is disabled only when the box just unchecked was the last checked type
        // box. Unchecking othersBox falls to default and never disables it.
        switch (id) {
            case R.id.chk_audios:
                if (!this.imageBox.isChecked() && !this.videoBox.isChecked() && !this.documentBox.isChecked() && !this.othersBox.isChecked()) {
                    this.scanButton.setEnabled(false);
                    this.scanButton.setTextColor(getResources().getColor(android.R.color.darker_gray));
                    this.scanButton.setBackground(getDrawable(R.drawable.btn_round_disable));
                    return;
                }
                return;
            case R.id.chk_doc:
                if (!this.imageBox.isChecked() && !this.audioBox.isChecked() && !this.videoBox.isChecked() && !this.othersBox.isChecked()) {
                    this.scanButton.setEnabled(false);
                    this.scanButton.setTextColor(getResources().getColor(android.R.color.darker_gray));
                    this.scanButton.setBackground(getDrawable(R.drawable.btn_round_disable));
                    return;
                }
                return;
            case R.id.chk_img:
                if (!this.documentBox.isChecked() && !this.audioBox.isChecked() && !this.videoBox.isChecked() && !this.othersBox.isChecked()) {
                    this.scanButton.setEnabled(false);
                    this.scanButton.setTextColor(getResources().getColor(android.R.color.darker_gray));
                    this.scanButton.setBackground(getDrawable(R.drawable.btn_round_disable));
                    return;
                }
                return;
            default:
                return;
            case R.id.chk_vid:
                if (!this.imageBox.isChecked() && !this.audioBox.isChecked() && !this.documentBox.isChecked() && !this.othersBox.isChecked()) {
                    this.scanButton.setEnabled(false);
                    this.scanButton.setTextColor(getResources().getColor(android.R.color.darker_gray));
                    this.scanButton.setBackground(getDrawable(R.drawable.btn_round_disable));
                    return;
                }
                return;
        }
    }
}
