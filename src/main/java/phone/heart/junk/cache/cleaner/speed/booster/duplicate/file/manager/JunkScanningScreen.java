/*
 * Scans shared storage on a worker thread with a JunkScanner, then on the main thread stores the
 * scanner in PhoneCleaner. Zero findings go straight to FinalScreen in mode 14 with a no-junk
 * message; otherwise the counts and sizes are shown and the clean button is enabled. Cleaning
 * calls the stored scanner, records the time, marks the junk scan done and opens FinalScreen in
 * mode 1.
 */
package phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;


import app.ads.config.AppConstants;
import app.ads.config.AppPreferences;
import app.ads.config.BaseActivity;
import app.ads.config.SizeFormatter;
import app.duplicate.cache.JunkScanner;

/**
 * Junk cleaner: scans shared storage off the main thread for junk and APK files, shows their
 * count and size, and its clean button deletes them and opens the junk result.
 */
public class JunkScanningScreen extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_junk_scanning);
        logEvent("SV_" + JunkScanningScreen.class.getSimpleName());
        setSupportActionBar(findViewById(R.id.toolbar));
        findViewById(R.id.btn_clean).setOnClickListener(v -> clean());
        JunkScanner scanner = new JunkScanner();
        new Thread(() -> {
            scanner.scan(Environment.getExternalStorageDirectory());
            runOnUiThread(() -> showResult(scanner));
        }).start();
    }

    public final void showResult(JunkScanner scanner) {
        // Stored before any branch, since clean() reads the scanner from PhoneCleaner instead of
        // this activity.
        PhoneCleaner.getInstance().junkScanner = scanner;
        if (scanner.count() == 0) {
            AppConstants.junkScanNeeded = false;
            PhoneCleaner.getInstance().mode = 14;
            startActivity(new Intent(this, FinalScreen.class).putExtra("DATA", getString(R.string.no_junk)).putExtra("TYPE", "JUNK_ALLREADY"));
            finish();
            // Returning here keeps the count views from being filled for a screen that is already
            // finishing.
            return;
        }
        findViewById(R.id.pbar_layout).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_junk_count)).setText(String.valueOf(scanner.junkFiles.size()));
        ((TextView) findViewById(R.id.tv_junk_size)).setText(SizeFormatter.formatSize(scanner.junkSize));
        ((TextView) findViewById(R.id.tv_apk_count)).setText(String.valueOf(scanner.apkFiles.size()));
        ((TextView) findViewById(R.id.tv_apk_size)).setText(SizeFormatter.formatSize(scanner.apkSize));
        ((TextView) findViewById(R.id.tv_total)).setText(scanner.count() + " / " + SizeFormatter.formatSize(scanner.junkSize + scanner.apkSize));
        // The button is enabled only after the scanner is stored, the state clean() needs.
        findViewById(R.id.btn_clean).setEnabled(true);
    }

    public final void clean() {
        PhoneCleaner cleaner = PhoneCleaner.getInstance();
        cleaner.junkScanner.clean();
        // The time is saved as a string of milliseconds since the epoch.
        new AppPreferences(this).setString("junccleantime", System.currentTimeMillis() + "");
        AppConstants.junkScanNeeded = false;
        cleaner.isJunkScanned = true;
        cleaner.isCleaned = true;
        cleaner.mode = 1;
        startActivity(new Intent(this, FinalScreen.class));
        finish();
    }
}
