/*
 * Shows a figure, a list of running apps and one action button; a tap stops those apps and moves
 * to FinalScreen. onCreate builds the screen from four hooks: titleId, actionId, showFigure and
 * afterStop. Subclasses override these hooks to reuse the same flow with another title, figure and
 * result mode. The AppHelper it creates is also stored on the PhoneCleaner singleton. afterStop
 * records the RAM figure and the mode that Home and the result screen show afterwards.
 */
package phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;


import java.util.ArrayList;
import java.util.Map;

import app.ads.config.AppPreferences;
import app.ads.config.BaseActivity;
import app.ads.config.MemoryStorageTask;
import app.helpers.AppHelper;

/**
 * Phone boost: shows the RAM in use and the running apps; Boost stops them and opens the result.
 * BatterySaverActivity and CoolerScanScreen are the same screen with their own figure and result.
 */
public class PhoneBoostScreen extends BaseActivity {
    public AppHelper helper;
    public Map<String, String> apps;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_stopper);
        logEvent("SV_" + getClass().getSimpleName());
        setSupportActionBar(findViewById(R.id.toolbar));
        // The toolbar title is emptied because tv_title carries the screen's title.
        getSupportActionBar().setTitle("");
        helper = new AppHelper(this);
        PhoneCleaner.getInstance().helper = helper;
        // Keys are the package names handed to stopApps, and values are the labels listed. The
        // test shows this app's own process left out of the list.
        apps = helper.runningApps();
        ((TextView) findViewById(R.id.tv_title)).setText(getString(titleId()));
        ((ListView) findViewById(R.id.list_apps)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>(apps.values())));
        Button action = findViewById(R.id.btn_action);
        action.setText(getString(actionId()));
        // The apps are stopped before afterStop measures memory, so the stored figure is the one
        // after stopping. finish() keeps Back from returning to a list of apps already stopped.
        action.setOnClickListener(v -> {
            helper.stopApps(new ArrayList<>(apps.keySet()));
            afterStop();
            startActivity(new Intent(this, FinalScreen.class));
            finish();
        });
        showFigure(findViewById(R.id.tv_figure));
    }

    public int titleId() {
        return R.string.module_ram;
    }

    public int actionId() {
        return R.string.boost;
    }

    /** The RAM in use, as MemoryStorageTask measures it. */
    public void showFigure(TextView figure) {
        new MemoryStorageTask(this) {
            @Override
            public void onPostExecute(String[] result) {
                figure.setText(result[6] + "% " + result[5] + " / " + result[4]);
            }
        }.execute();
    }

    /** Stores the boost for Home's RAM figure and sets the result. */
    public void afterStop() {
        MemoryStorageTask memory = new MemoryStorageTask(this);
        // Measured right after the stop: for example, 4000 MB total with 2000 MB free gives
        // memUsedPercent 50, stored below as "50".
        memory.measureMemory();
        AppPreferences prefs = new AppPreferences(this);
        prefs.setLong(AppPreferences.lastBoostTimeKey, System.currentTimeMillis());
        // RAMPAUSE and RAMATPAUSE let Home keep the boosted figure. Until ramPauseTimeout has
        // passed since this time, Home shows the stored percent instead of a fresh reading, as the
        // test checks.
        prefs.setString("RAMPAUSE", System.currentTimeMillis() + "");
        prefs.setString("RAMATPAUSE", memory.memUsedPercent + "");
        PhoneCleaner.getInstance().isBoosted = true;
        // Mode 2 selects the Phone Boost result, with title "Phone Boost" and message "Phone
        // boosted".
        PhoneCleaner.getInstance().mode = 2;
    }
}
