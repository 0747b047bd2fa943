package app.ads.config;

import android.os.SystemClock;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;

import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.PhoneCleaner;
import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.R;
import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.promo.AdParentScreen;

/**
 * Base of the feature screens: repeated-tap guard, the permission panel's close, and the
 * full-page ad that may stand between a task and its result.
 */
public class BaseActivity extends AdParentScreen {
    public long lastClickTime;

    /** True when tapped again within 600 ms of the previous tap. */
    public boolean isDoubleClick() {
        long elapsed = SystemClock.elapsedRealtime() - lastClickTime;
        lastClickTime = SystemClock.elapsedRealtime();
        return elapsed < 600;
    }

    /** The permission panel's close: true when the screen handled it and stays open. */
    public boolean handlePermissionClose() {
        return false;
    }

    /** Requests a full-page ad; the callback tells whether one loaded. */
    public void loadInterstitial(final BooleanCallback callback, int from) {
        if (!SizeFormatter.canLoadAds(this) || AdNetworkPicker.isAdsDisabled(this)) {
            callback.onToggled(false);
            return;
        }
        InterstitialAd interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.interstitial_admob));
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                logEvent("INTER_ADMOB_LOADED");
                callback.onToggled(true);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                logEvent("INTER_ADMOB_FAILED_" + error.getMessage());
                callback.onToggled(false);
            }
        });
        PhoneCleaner.getInstance().adManager = interstitial;
        interstitial.loadAd(new AdRequest.Builder().build());
        logEvent("INTER_ADMOB_REQ");
    }

    public boolean isInterstitialReady() {
        InterstitialAd interstitial = PhoneCleaner.getInstance().adManager;
        return interstitial != null && interstitial.isLoaded();
    }

    /** Shows the loaded ad; the screen behind it goes on to its result when it comes back. */
    public void showInterstitial() {
        if (!isInterstitialReady()) {
            return;
        }
        PhoneCleaner.getInstance().isAdShown = true;
        AppConstants.resultPending = true;
        PhoneCleaner.getInstance().adManager.show();
    }

    public boolean shouldShowResult() {
        return AppConstants.resultPending;
    }

    public boolean shouldSkipSplash() {
        return PhoneCleaner.getInstance().isAdShown;
    }
}
