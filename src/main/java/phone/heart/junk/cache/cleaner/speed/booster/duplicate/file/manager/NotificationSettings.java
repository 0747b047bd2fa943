/*
 * Shows five switches that turn notification types on or off, each tied to its own boolean
 * preference key. onCreate sets the layout and toolbar, logs a view event, then calls
 * initSwitches, which loads the stored values into the switches before attaching this activity as
 * their shared listener. From then on, onCheckedChanged writes each toggle back under the same
 * key. Any options-menu selection closes the screen.
 */
package phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.CompoundButton;

import app.utils.ui.AppGlobals;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import app.ads.config.AppPreferences;

public class NotificationSettings extends AppGlobals implements CompoundButton.OnCheckedChangeListener {


    /**
     * Assigned only in initSwitches, so they stay null until onCreate has run.
     */
    public SwitchCompat junkSwitch, boostSwitch, coolerSwitch, socialSwitch, batterySwitch;

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Dispatches on the view id, since one listener serves all five switches; an id not listed
        // here writes nothing. Each key must match the one initSwitches reads, or the switch will
        // not show its saved state.
        switch (compoundButton.getId()) {
            case R.id.switch_junk:
                AppPreferences.getInstance(NotificationSettings.this).setBooleanAndLog("NOTI_JUNK", isChecked);
                break;
            case R.id.switch_boost:
                AppPreferences.getInstance(NotificationSettings.this).setBooleanAndLog("NOTI_BOOST", isChecked);
                break;
            case R.id.switch_battery:
                AppPreferences.getInstance(NotificationSettings.this).setBooleanAndLog("NOTI_BAT", isChecked);
                break;
            case R.id.switch_social:
                AppPreferences.getInstance(NotificationSettings.this).setBooleanAndLog("NOTI_SOCIAL", isChecked);
                break;
            case R.id.switch_cooler:
                AppPreferences.getInstance(NotificationSettings.this).setBooleanAndLog("NOTI_COOL", isChecked);
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the up arrow enabled in onCreate, finishes the activity.
        finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_settings);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Logs "SV_NotificationSettings", the class's simple name with the prefix.
        logEvent("SV_" + NotificationSettings.class.getSimpleName());

        // This block is skipped when getSupportActionBar() returns null.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.title_activity_notification_settings));
        }

        // Must follow setContentView, because findViewById needs the inflated layout.
        initSwitches();
    }

    public final void initSwitches() {
        junkSwitch = findViewById(R.id.switch_junk);
        boostSwitch = findViewById(R.id.switch_boost);
        coolerSwitch = findViewById(R.id.switch_cooler);
        socialSwitch = findViewById(R.id.switch_social);
        batterySwitch = findViewById(R.id.switch_battery);

        AppPreferences pref = AppPreferences.getInstance(NotificationSettings.this);
        junkSwitch.setChecked(pref.getBoolean("NOTI_JUNK"));
        boostSwitch.setChecked(pref.getBoolean("NOTI_BOOST"));
        batterySwitch.setChecked(pref.getBoolean("NOTI_BAT"));
        socialSwitch.setChecked(pref.getBoolean("NOTI_SOCIAL"));
        coolerSwitch.setChecked(pref.getBoolean("NOTI_COOL"));

        // Listeners are attached only after setChecked, so loading the saved values does not call
        // onCheckedChanged and write them back.
        junkSwitch.setOnCheckedChangeListener(this);
        boostSwitch.setOnCheckedChangeListener(this);
        batterySwitch.setOnCheckedChangeListener(this);
        socialSwitch.setOnCheckedChangeListener(this);
        coolerSwitch.setOnCheckedChangeListener(this);
    }
}
