/*
 * Activity that shows the device's build properties and its storage and memory usage, with a
 * banner ad below them. onCreate sets the layout and ad, then calls initViews and then
 * populateDeviceInfo, and finally sizes the title, version number and Android icon from the screen
 * height. getAndroidCodename also writes versionNumber, which populateDeviceInfo reads straight
 * after calling it. Each onResume starts a MemoryStorageTask whose results fill the two progress
 * bars and four usage texts. Tapping the memory row opens PhoneBoostScreen and tapping the storage
 * row opens FileManagerScreen.
 */
package phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdSize;

import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.promo.AdParentScreen;
import app.ads.config.MemoryStorageTask;
import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.tools.FileManagerScreen;
import app.ads.config.FontSizeFitter;

/**
 * Registers itself as the click listener for the memory and storage rows, so onClick must tell
 * them apart by view id.
 */
public class DeviceInformationScreen extends AdParentScreen implements View.OnClickListener {
    public ImageView androidIcon;
    public LinearLayout memLayout, spaceLayout;
    /**
     * Empty until getAndroidCodename runs, and stays empty on SDK levels it doesn't list.
     */
    public String versionNumber;
    public ProgressBar spaceProgressBar, memProgressBar;
    public TextView boardText, brandText, deviceText, manufacturerText, hardwareText, fingerprintText, bootloaderText,
            displayText, titleText, sdkIntText, sdkVersionText, versionNumberText, memTotalText, memUsedText, modelText, spaceTotalText, spaceUsedText, sdkNameText;

    /**
     * Maps the SDK level to a version string, for example level 27 to "8.1" and level 29 to "10".
     */
    public final String getAndroidVersion() {
        switch (Build.VERSION.SDK_INT) {
            case 21:
                return "5.0";
            case 22:
                return "5.1";
            case 23:
                return "6.0";
            case 24:
                return "7.0";
            case 25:
                return "7.1";
            case 26:
                return "8.0";
            case 27:
                return "8.1";
            case 28:
                return "9.0";
            case 29:
                return "10";
            // Any SDK level not listed above, whether lower or higher, shows the release name.
            default:
                return Build.VERSION.RELEASE;

        }
    }

    // Also stores the major version number in versionNumber.
    public final String getAndroidCodename() {
        // The fallback name is kept for any level outside 21 to 29, so level 30 would show
        // "Android " followed by its release string.
        String versionName = "Android " + Build.VERSION.RELEASE;
        // Reset first, so an unlisted level leaves versionNumber empty rather than null.
        this.versionNumber = "";
        switch (Build.VERSION.SDK_INT) {
            case 21:
            case 22:
                versionName = "Lollipop";
                this.versionNumber = "5";
                break;
            case 23:
                versionName = "Marshmallow";
                this.versionNumber = "6";
                break;
            case 24:
            case 25:
                versionName = "Nougat";
                this.versionNumber = "7";
                break;
            case 26:
            case 27:
                versionName = "Oreo";
                this.versionNumber = "8";
                break;
            case 28:
                versionName = "Pie";
                this.versionNumber = "9";
                break;
            // Level 29 gets a plain "Android 10" name instead of a codename.
            case 29:
                versionName = "Android 10";
                this.versionNumber = "10";
                break;
        }
        return versionName;
    }

    /**
     * Must run after setContentView, because each lookup searches the layout set there; every
     * field read later in populateDeviceInfo and onCreate is assigned here.
     */
    public final void initViews() {
        versionNumberText = findViewById(R.id.tv_version);
        androidIcon = findViewById(R.id.ic_and);
        titleText = findViewById(R.id.tv_title);
        sdkIntText = findViewById(R.id.tv_sdkint);
        sdkNameText = findViewById(R.id.sdk_name);
        modelText = findViewById(R.id.tv_model);
        brandText = findViewById(R.id.tv_brand);
        deviceText = findViewById(R.id.tv_device);
        manufacturerText = findViewById(R.id.tv_manufact);
        hardwareText = findViewById(R.id.tv_hardname);
        fingerprintText = findViewById(R.id.tv_finger);
        boardText = findViewById(R.id.tv_board);
        bootloaderText = findViewById(R.id.tv_bootloader);
        displayText = findViewById(R.id.tv_display);
        sdkVersionText = findViewById(R.id.tv_sdkveer);

        this.spaceProgressBar = findViewById(R.id.pbarspace);
        this.memProgressBar = findViewById(R.id.pbarmem);
        this.spaceLayout = findViewById(R.id.layout_spcae);
        this.memLayout = findViewById(R.id.layout_mem);
        this.spaceLayout = findViewById(R.id.layout_spcae);
        this.memLayout = findViewById(R.id.layout_mem);
        this.memLayout.setOnClickListener(this);
        this.spaceLayout.setOnClickListener(this);
        this.memTotalText = findViewById(R.id.tv_memtot);
        this.memUsedText = findViewById(R.id.tv_memused);
        this.spaceTotalText = findViewById(R.id.tv_spacetotal);
        this.spaceUsedText = findViewById(R.id.tv_spaceused);
        // Tints both bars with the btn colour; if this throws, the trace is printed and the bars
        // keep their layout look.
        try {
            int color = getResources().getColor(R.color.btn);
            this.spaceProgressBar.getProgressDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
            this.memProgressBar.getProgressDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Copies static Build values into the views, so initViews must have run first or these calls
     * fail on null fields.
     */
    public final void populateDeviceInfo() {
        sdkIntText.setText(String.valueOf(Build.VERSION.SDK_INT));
        sdkNameText.setText(getAndroidCodename());
        // Reads the value that the getAndroidCodename call on the line above just stored; swapping
        // these two lines would show a stale or null number.
        this.versionNumberText.setText(this.versionNumber);
        // The empty-string concatenation turns each Build field into text, so a null field would
        // show as "null".
        boardText.setText("" + Build.BOARD);
        brandText.setText("" + Build.BRAND);
        deviceText.setText("" + Build.DEVICE);
        manufacturerText.setText("" + Build.MANUFACTURER);
        hardwareText.setText("" + Build.HARDWARE);
        fingerprintText.setText("" + Build.FINGERPRINT);
        bootloaderText.setText("" + Build.BOOTLOADER);
        displayText.setText("" + Build.DISPLAY);
        // Brand and model appear on two lines in the title.
        titleText.setText(Build.BRAND + "\n" + Build.MODEL);
        sdkVersionText.setText(getAndroidVersion());
        modelText.setText("" + Build.MODEL);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_information_screen);

        // The logged name is "SV_DeviceInformationScreen".
        logEvent("SV_" + DeviceInformationScreen.class.getSimpleName());
        loadBanner(AdSize.SMART_BANNER, (LinearLayout) findViewById(R.id.banner_container));

        // Runs before any getScreenHeight call below.
        readScreenSize();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The action bar can be null, so the up arrow is only enabled when one exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        initViews();

        // Runs after initViews, since it writes into the views found there.
        populateDeviceInfo();

        // In pixels. With a screen height of 1920, the title targets 1920 * 7 / 100 = 134 px and
        // the version number 1920 * 12 / 100 = 230 px; integer division drops the fraction.
        this.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontSizeFitter.fitTextSize(this.titleText.getTypeface(), getScreenHeight() * 7 / 100));
        this.versionNumberText.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontSizeFitter.fitTextSize(this.versionNumberText.getTypeface(), getScreenHeight() * 12 / 100));
        // The light typeface is applied after both sizes are fitted, so the fitting is done with
        // each view's typeface from the layout.
        Typeface light = Typeface.createFromAsset(getAssets(), "font/Roboto-Light.ttf");
        this.titleText.setTypeface(light, Typeface.NORMAL);
        this.versionNumberText.setTypeface(light, Typeface.NORMAL);
        // The cast needs the icon's parent to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) androidIcon.getLayoutParams();
        // Height is a tenth of the screen height, for example 1920 * 10 / 100 = 192 px.
        params.height = getScreenHeight() * 10 / 100;
        androidIcon.setLayoutParams(params);
    }

    /**
     * Ids other than the two rows return without starting anything.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        int id = v.getId();
        if (id != R.id.layout_mem) {
            if (id == R.id.layout_spcae) {
                intent = new Intent(this, FileManagerScreen.class);
            } else {
                return;
            }
        } else {
            intent = new Intent(this, PhoneBoostScreen.class);
        }
        startActivity(intent);
    }

    /**
     * Every menu item, the up arrow included, closes the screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        finish();
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Starts a new task on every resume, so the usage figures refresh when the user comes back
     * from the boost or file screens.
     */
    @Override
    public void onResume() {
        super.onResume();
        new MemoryStorageTask(this) {
            @Override
            public void onPostExecute(String[] results) {
                // Calls the task's own handling first, then updates this screen's views through
                // the outer instance.
                super.onPostExecute(results);
                try {
                    // Index 1 holds the storage percentage and index 6 the memory percentage. If
                    // either fails to parse, the bars keep their previous progress, but the text
                    // fields below are still filled.
                    DeviceInformationScreen.this.spaceProgressBar.setProgress(Integer.parseInt(results[1]));
                    DeviceInformationScreen.this.memProgressBar.setProgress(Integer.parseInt(results[6]));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // Index 3 is shown as storage used, 2 as storage total, 4 as memory total and 5 as
                // memory used.
                DeviceInformationScreen.this.spaceUsedText.setText(results[3]);
                DeviceInformationScreen.this.spaceTotalText.setText(results[2]);
                DeviceInformationScreen.this.memTotalText.setText(results[4]);
                DeviceInformationScreen.this.memUsedText.setText(results[5]);
            }
        }.execute(new String[0]);
    }
}
