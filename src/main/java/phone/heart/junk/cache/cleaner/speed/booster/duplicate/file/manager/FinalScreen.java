/*
 * Shows the result screen after a cleaning module finishes, choosing its title, message and tip
 * from the mode held by the PhoneCleaner singleton. onCreate wires the views, sizes the message
 * text and fills the layout, and it clears the shared resultPending and helper running flags. The
 * screen also bumps a stored view counter. The tip switch writes a per-module notification
 * preference through onCheckedChanged. Leaving through back or the back icon resets the
 * singleton's mode to 0, drops its helper, and may flag a rescan.
 */
package phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.airbnb.lottie.LottieAnimationView;

import app.ads.config.AppConstants;
import app.ads.config.AppPreferences;
import app.ads.config.FontSizeFitter;
import app.ads.config.SizeFormatter;
import app.utils.ui.AppGlobals;
import app.utils.ui.RateUsDialogActivity;

public class FinalScreen extends RateUsDialogActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    public LinearLayout topLayout;
    public TextView resultMessage, titleView, tipView;
    public View tipLayout;
    public Context context;
    public SwitchCompat tipSwitch;
    /**
     * Number of times this screen has been created, read from and written back to the "RES_VCOUNT"
     * preference.
     */
    public int viewCount;
    public AppPreferences appPrefs;
    /**
     * Count passed in the "not_deleted" extra, shown only by modes 0, 7 and 15.
     */
    public int  notDeletedCount=0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final_screen);
        SizeFormatter.lockScreen(FinalScreen.class.getName(), this);
        logEvent("SV_" + FinalScreen.class.getSimpleName());
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        loadBanner(com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE, (LinearLayout) findViewById(R.id.banner_container));

        SizeFormatter.log("CommonResultScreen", "onCreate()", "");

        // Defaults to 0 when the extra is absent, which makes mode 0 show the plain success
        // message.
        notDeletedCount = getIntent().getIntExtra("not_deleted", 0);

        context = FinalScreen.this;
        appPrefs = new AppPreferences(context);
        // The global metrics object is filled only the first time any screen finds it null; later
        // screens reuse the same values.
        if (AppGlobals.screenMetrics == null) {
            AppGlobals.screenMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(AppGlobals.screenMetrics);
        }

        // initViews must run first, because adjustTextSize and setTopLayoutAsPerType dereference
        // the fields it assigns.
        initViews();
        adjustTextSize();
        setTopLayoutAsPerType();

        findViewById(R.id.iv_backs).setOnClickListener(this);
        findViewById(R.id.iv_share).setOnClickListener(this);

       LottieAnimationView rate = findViewById(R.id.iv_rate);
        rate.setOnClickListener(this);
        // The no-argument Handler binds to the current thread's looper, which is the main thread
        // in onCreate, so the animation starts on the UI thread 2000 ms later.
        Handler handler=new Handler();
        Runnable r=new Runnable() {
            public void run() {
                // start the rate animation after a short delay
                rate.playAnimation();
            }
        };
        handler.postDelayed(r, 2000);

        SizeFormatter.log("CommonResultScreen", "oncreate ends ", "");
        AppConstants.resultPending = false;
        // The helper is optional, so its running flag is cleared only when one exists.
        if (PhoneCleaner.getInstance().helper != null)
            PhoneCleaner.getInstance().helper.running = false;
        AppPreferences preferences= new AppPreferences(FinalScreen.this);
        // Pre-increment stores the new value and keeps it in viewCount, so a stored 4 becomes 5 in
        // both places.
        viewCount=preferences.getInt("RES_VCOUNT");
        preferences.setInt("RES_VCOUNT",++viewCount);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated, so returning true just shows an empty options menu.
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }

    public final void initViews() {
        resultMessage = findViewById(R.id.tv_resultmessage);
        topLayout = findViewById(R.id.upper_layout_top);
        titleView = findViewById(R.id.tv_title);
        tipView = findViewById(R.id.tv_tip);
        tipLayout = findViewById(R.id.tip_layout);
        tipSwitch = findViewById(R.id.tip_spinner);
        tipSwitch.setOnCheckedChangeListener(this);

    }

    /**
     * Targets a text size of 4% of the screen height in pixels. For example, 2000 px gives 80 px,
     * which fitTextSize adjusts for the message's typeface. If the window manager is null, the
     * metrics stay zero and the target becomes 0.
     */
    public final void adjustTextSize() {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = ((WindowManager) getSystemService(Context.WINDOW_SERVICE));
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(metrics);
        }
        int h = metrics.heightPixels;
        resultMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontSizeFitter.fitTextSize(resultMessage.getTypeface(), (4.0f * (float) h) / 100.0f));

    }

    /**
     * Modes not listed here, such as 8 to 10, leave the layout's default texts in place. In the
     * tip-only modes, hiding the switch's parent leaves the tip text without a toggle.
     */
    public final void setTopLayoutAsPerType() {

        topLayout.setVisibility(View.VISIBLE);
        int type = PhoneCleaner.getInstance().mode;
        SizeFormatter.log("CommonResultScreen", "method:setTopLayoutAsPerType " + type, "");
        switch (type) {
            case 0:
                titleView.setText(getString(R.string.module_file_manager));
                if (notDeletedCount > 0) {
                    // The resource's DO_NOT_TRANSLATE token is swapped for %d so String.format can
                    // insert the count. For example, 3 undeleted files puts "3" at that spot.
                    resultMessage.setText(String.format(getResources().getString(R.string.pcl_deletionmsg_two).replace("DO_NOT_TRANSLATE", "%d"), notDeletedCount));
                } else {
                    resultMessage.setText(getResources().getString(R.string.file_manager_finish_Success));
                }
                ((View) tipSwitch.getParent()).setVisibility(View.GONE);
                break;
            case 1:
                resultMessage.setText(getString(R.string.junk_finish_Success));
                titleView.setText(getString(R.string.module_junk));
                tipLayout.setVisibility(View.VISIBLE);
                // The listener is already registered, so setChecked fires onCheckedChanged only
                // when the stored value differs from the switch's current state. That call writes
                // the same value back under "NOTI_JUNK".
                tipSwitch.setChecked(AppPreferences.getInstance(this).getBoolean("NOTI_JUNK"));
                tipView.setText(getString(R.string.junk_tip));
                break;
            case 2:
                resultMessage.setText(getString(R.string.ram_finish_success));
                titleView.setText(getString(R.string.module_ram));
                tipLayout.setVisibility(View.VISIBLE);
                tipSwitch.setChecked(AppPreferences.getInstance(this).getBoolean("NOTI_BOOST"));
                tipView.setText(getString(R.string.boost_tip));
                break;
            case 3:
                resultMessage.setText(getString(R.string.bat_booster_finish_success));
                titleView.setText(getString(R.string.module_bat_booster));
                tipLayout.setVisibility(View.VISIBLE);
                tipSwitch.setChecked(AppPreferences.getInstance(this).getBoolean("NOTI_BAT"));
                tipView.setText(getString(R.string.battery_tip));
                break;
            case 4:
                titleView.setText(getString(R.string.module_cpu));
                resultMessage.setText(getString(R.string.cpu_finish_success));
                tipLayout.setVisibility(View.VISIBLE);

                tipSwitch.setChecked(AppPreferences.getInstance(this).getBoolean("NOTI_COOL"));
                tipView.setText(getString(R.string.cooler_tip));
                break;
            case 5:
                titleView.setText(getString(R.string.social_cleaner));
                resultMessage.setText(getString(R.string.file_manager_finish_Success));
                tipLayout.setVisibility(View.VISIBLE);
                tipSwitch.setChecked(AppPreferences.getInstance(this).getBoolean("NOTI_SOCIAL"));
                tipView.setText(getString(R.string.social_tip));
                break;

            case 6:
                resultMessage.setText(getString(R.string.file_manager_finish_Success));
                titleView.setText(getString(R.string.module_file_manager));
                tipLayout.setVisibility(View.VISIBLE);
                ((View) tipSwitch.getParent()).setVisibility(View.GONE);
                tipView.setText(getString(R.string.filemanage_tip));
                break;
            case 7:
                titleView.setText(getString(R.string.dup_files_title));
                resultMessage.setText(String.format(getResources().getString(R.string.file_manager_finish_Success).replace("DO_NOT_TRANSLATE", "%d"), notDeletedCount));
                tipLayout.setVisibility(View.VISIBLE);
                tipView.setText(getString(R.string.dup_tip));
                ((View) tipSwitch.getParent()).setVisibility(View.GONE);
                break;
            case 11:
                resultMessage.setText(getString(R.string.file_manager_finish_Success));
                titleView.setText(getString(R.string.unused));
                tipLayout.setVisibility(View.VISIBLE);
                ((View) tipSwitch.getParent()).setVisibility(View.GONE);
                tipView.setText(getString(R.string.unused_tip));
                break;
            case 12:
                resultMessage.setText(getString(R.string.file_manager_finish_Success));
                titleView.setText(getString(R.string.large_files));
                tipLayout.setVisibility(View.VISIBLE);
                ((View) tipSwitch.getParent()).setVisibility(View.GONE);
                tipView.setText(getString(R.string.large_file_tip));
                break;
            case 13:
                resultMessage.setText(getString(R.string.file_manager_finish_Success));
                titleView.setText(getString(R.string.hidden_files));
                tipLayout.setVisibility(View.VISIBLE);
                ((View) tipSwitch.getParent()).setVisibility(View.GONE);
                tipView.setText(getString(R.string.hidden_tip));
                break;
            case 14:
                // Uses the caller's "DATA" extra as the whole message; with "%s", a missing extra
                // shows as "null".
                resultMessage.setText(String.format("%s",getIntent().getStringExtra("DATA")));
                titleView.setText(getString(R.string.module_junk));
                tipLayout.setVisibility(View.VISIBLE);
                tipSwitch.setChecked(AppPreferences.getInstance(this).getBoolean("NOTI_JUNK"));
                tipView.setText(getString(R.string.junk_tip));
                break;
            case 15:
                titleView.setText(getString(R.string.dup_files_title));
                resultMessage.setText(String.format(getResources().getString(R.string.nodup_files).replace("DO_NOT_TRANSLATE", "%d"), notDeletedCount));
                tipLayout.setVisibility(View.VISIBLE);
                ((View) tipSwitch.getParent()).setVisibility(View.GONE);
                tipView.setText(getString(R.string.dup_tip));
                break;
        }

    }


    @Override
    public void onBackPressed() {
        try {
            PhoneCleaner.getInstance().mode = 0;
            PhoneCleaner.getInstance().helper = null;
            System.runFinalization();
            Runtime.getRuntime().gc();
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (PhoneCleaner.getInstance().cacheScanner != null) {
            // A live cache scanner means its results may be stale after this clean, so a rescan is
            // requested.
            AppConstants.rescanRequired = true;
        }
        // Set before super.onBackPressed finishes the activity, so the preference is stored on
        // every back exit.
        appPrefs.setBoolean("RATEUS_FROM_RESULT",true);
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume, which clears resumePending. Both values are shared globals read
        // elsewhere.
        AppConstants.appPaused = true;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only modes 1–5 and 14, the junk result, map to a preference key. Toggling in any other
        // mode stores nothing.
        switch (PhoneCleaner.getInstance().mode) {
            case 1:
            case 14:
                AppPreferences.getInstance(this).setBooleanAndLog("NOTI_JUNK", isChecked);
                break;
            case 2:
                AppPreferences.getInstance(this).setBooleanAndLog("NOTI_BOOST", isChecked);
                break;
            case 3:
                AppPreferences.getInstance(this).setBooleanAndLog("NOTI_BAT", isChecked);
                break;
            case 4:
                AppPreferences.getInstance(this).setBooleanAndLog("NOTI_COOL", isChecked);
                break;
            case 5:
                AppPreferences.getInstance(this).setBooleanAndLog("NOTI_SOCIAL", isChecked);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.w("CommonResultScreen", "OnResume Called");
        AppConstants.resumePending = false;
    }

    @Override
    public void onClick(View v) {

        // The back icon goes through onBackPressed, so it gets the same singleton reset and
        // preference write as the system back button.
        switch (v.getId()) {
            case R.id.iv_backs:
                onBackPressed();
                break;
            case R.id.iv_share:
                shareApp();
                break;
            case R.id.iv_rate:
                showRateDialog();
                break;

        }
    }
}
