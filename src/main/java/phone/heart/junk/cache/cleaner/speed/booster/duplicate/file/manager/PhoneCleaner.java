/*
 * Holds the process-wide state that the screens share: scan progress and done-flags, scan results,
 * ad objects, the promoted-app list and a media projection, all in public fields reached through
 * the static instance. onCreate fills that instance first, then starts each ad and analytics
 * library, the vector-resource setting and the remote ad config, and finally wraps the default
 * crash handler. Other screens read and write the fields directly with no locking. For example,
 * Splash clears the flags on each launch and fills appList when its download arrives.
 */
package phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager;

import android.media.projection.MediaProjection;

import app.ads.config.ConfigInitializer;
import app.cache.scan.ScanResult;
import app.duplicate.cache.JunkScanner;
import app.duplicate.tabs.CacheScanner;
import app.helpers.AppHelper;
import app.models.AppModuleItem;
import app.models.DataStore;
import app.models.PreferenceStore;
import app.models.RecorderInfo;
import app.recording.CameraSettings;
import app.utils.ui.DownloadScanner;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDexApplication;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.FirebaseApp;

import com.facebook.ads.AudienceNetworkAds;

import java.util.ArrayList;

public class PhoneCleaner extends MultiDexApplication {
    /**
     * Set in onCreate before any other setup. Volatile so that a value written on the main thread
     * is seen by getInstance on any other thread.
     */
    public static volatile PhoneCleaner instance;
    public InterstitialAd adManager;
    public ArrayList<AppModuleItem> appList;
    public CacheScanner cacheScanner;
    public CameraSettings settings;
    public DownloadScanner session;
    public JunkScanner junkScanner;
    public AppHelper helper;
    public RecorderInfo recorder;
    public DataStore store;
    public com.facebook.ads.InterstitialAd interstitialAd;
    public PreferenceStore preferences;
    public int mode = 0;
    /**
     * Starts empty rather than null, so callers can add to it without a null check.
     */
    public ArrayList<String> paths = new ArrayList<>();
    public boolean isLoaded = false;
    public ScanResult scanner;
    public app.duplicate.tabs.ScanResult tracker;
    public boolean isScanning = false;
    public int progress = 0;
    public String appName = "";
    public String message = "";
    public MediaProjection mediaProjection;
    public boolean hasPermission = false;
    public String title = "";
    public String subtitle = "";
    public boolean isAdShown = false;
    public boolean isCleaned = false;
    public boolean isBoosted = false;
    public boolean isJunkScanned = false;
    public boolean isDuplicateScanned = false;
    public boolean isFileScanned = false;
    /**
     * Set by Splash for a launch that is not the first; Splash.resetCleanerFlags clears it along
     * with the other done-flags.
     */
    public boolean isReturningUser = false;



    public PhoneCleaner() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        cacheScanner = new CacheScanner();
        // Read once here, so it follows the locale that is active when the process starts.
        this.appName = getString(R.string.app_name);

        // Each library starts in its own try block, so a failure in one is only logged and the
        // later ones still run.
        try {
            AudienceNetworkAds.initialize(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            androidx.multidex.MultiDex.install(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            FirebaseApp.initializeApp(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            MobileAds.initialize(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        ConfigInitializer.init(this);
        // Replaces the process-wide default handler and hands each uncaught error on to the
        // previous one, which logs it and ends the process.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // The handler is set last, so crashes during the setup above still reach the platform's
        // previous handler directly.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                // Runs first on the crashing thread, before the previous handler is given the
                // error.
                onUncaughtException(t, e);
                if (previous != null) {
                    previous.uncaughtException(t, e);
                }
            }
        });
    }

    public final void onUncaughtException(Thread t, Throwable e) {

    }

    /**
     * Returns the object set by onCreate. If it is called before onCreate, it creates a plain
     * instance with no context attached, and onCreate later replaces it.
     */
    public static synchronized PhoneCleaner getInstance() {

            if (instance == null) {
                instance = new PhoneCleaner();
            }

        return instance;
    }


}
