/*
 * Shows one banner ad inside a LinearLayout supplied by the caller, using either AdMob or Facebook
 * Audience Network as chosen by AdNetworkPicker for the current retry count. loadBanner is the
 * entry point and must run first, because it stores the size and container that loadAdmobBanner,
 * loadFacebookBanner and retryLoad read later. Each network's failure callback calls retryLoad,
 * which destroys the current views and calls loadBanner again. The counter set to 1 in onCreate
 * limits this to three load attempts per screen. onDestroy releases whichever banner views exist.
 */
package phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.promo;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import app.ads.config.AdNetworkPicker;
import app.ads.config.RemoteConfigSync;
import app.ads.config.SizeFormatter;

import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.R;

public class AdParentScreen extends RemoteConfigSync {

    public AdView fbBannerView;
    public com.google.android.gms.ads.AdView admobBannerView;
    public LinearLayout bannerContainer;
    /**
     * Load attempt counter, which is also passed to pickNetwork, so a retry may pick a different
     * network.
     */
    public int retryCount = 1;
    /**
     * Only used as a selector: SMART_BANNER means a small banner, and any other value means a
     * rectangle.
     */
    public com.google.android.gms.ads.AdSize adSize;
    public int screenWidth;
    public int screenHeight;

    /**
     * Fills screenWidth and screenHeight; the two getters return 0 until this has run.
     */
    public void readScreenSize(){
        DisplayMetrics displaymetrics = new DisplayMetrics();
         getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenWidth = displaymetrics.widthPixels;
        screenHeight = displaymetrics.heightPixels;
    }

    public Drawable getDrawableCompat(int resourceId) {
        // API 21 and later resolve the drawable against the current theme; older versions use the
        // single-argument overload.
        return Build.VERSION.SDK_INT >= 21 ? getResources().getDrawable(resourceId, getTheme()) : getResources().getDrawable(resourceId);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        retryCount = 1;
    }

    @Override
    public void onDestroy() {
        if (fbBannerView != null) {
            fbBannerView.destroy();
        }
        if (admobBannerView != null) {
            admobBannerView.destroy();
        }

        super.onDestroy();
    }

    public final void retryLoad() {
        // Trace: the counter starts at 1, the first failure makes it 2 and reloads, the second
        // makes it 3 and reloads, and the third makes it 4 and stops, so there are three requests
        // in total.
        retryCount++;
        if (retryCount > 3) return;
        // The failed banner is replaced by a new view.
        if (fbBannerView != null) {
            fbBannerView.destroy();
        }
        if (admobBannerView != null) {
            admobBannerView.destroy();
        }
        // Reuses the size and container saved by the last loadBanner call.
        loadBanner(adSize, bannerContainer);
    }

    public final void loadAdmobBanner() {
        admobBannerView = new com.google.android.gms.ads.AdView(this);
        // Reference comparison against the SMART_BANNER constant; the banner unit gets a
        // width-adaptive size and every other case gets a 300x250 medium rectangle under a
        // different unit id.
        if (adSize == com.google.android.gms.ads.AdSize.SMART_BANNER) {
            admobBannerView.setAdUnitId(getString(R.string.banner_admob));
            admobBannerView.setAdSize(getAdSize());
        } else {
            admobBannerView.setAdUnitId(getString(R.string.banner_result_admob));
            admobBannerView.setAdSize(com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE);
        }
        // Clearing first keeps only one banner in the container, even after a retry.
        bannerContainer.removeAllViews();
        bannerContainer.addView(admobBannerView);
        admobBannerView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                logEvent("BAN_ADMOB_FAILED_" + error.getMessage());
                retryLoad();
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdLoaded() {
                logEvent("BAN_ADMOB_LOADED");
            }

            @Override
            public void onAdImpression() {
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        admobBannerView.loadAd(adRequest);
        logEvent("BAN_ADMOB_REQ");
    }

    public final void loadFacebookBanner() {
        if (adSize == com.google.android.gms.ads.AdSize.SMART_BANNER) {
            fbBannerView = new AdView(this, getString(R.string.banner_fb), AdSize.BANNER_HEIGHT_50);
        } else {
            fbBannerView = new AdView(this, getString(R.string.banner_result_fb), AdSize.RECTANGLE_HEIGHT_250);
        }

        bannerContainer.removeAllViews();
        bannerContainer.addView(fbBannerView);
        fbBannerView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                logEvent("BAN_FAN_LOADED");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // retryLoad runs before logging, so the failed view is already destroyed when the
                // event is sent.
                retryLoad();
                logEvent("BAN_FAN_FAILED_" + adError.getErrorMessage());
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                logEvent("BAN_FAN_IMPRESS");
            }
        });
        fbBannerView.loadAd();
        logEvent("BAN_FAN_REQ");
    }

    public void loadBanner(com.google.android.gms.ads.AdSize adSize, LinearLayout bannerContainer) {
        // The arguments are stored before the early returns so that later retries still have a
        // size and a container.
        this.adSize = adSize;
        this.bannerContainer = bannerContainer;
        if (!SizeFormatter.canLoadAds(this)) return;
        if (AdNetworkPicker.isAdsDisabled(this)) return;
        // 1 = AdMob, 2 = Facebook Audience Network
        int type = new AdNetworkPicker(this).pickNetwork(retryCount);
        switch (type) {
            case 1:
                // Only the AdMob path applies the inherited request configuration before building
                // the view.
                applyAdRequestConfig(this);
                loadAdmobBanner();
                break;
            case 2:
                loadFacebookBanner();
        }

    }

    public final com.google.android.gms.ads.AdSize getAdSize() {
        // Screen width in dp is used as the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to dp and truncates, for example 1080 px at density 2.625 gives 411.43,
        // which becomes 411.
        int adWidth = (int) (widthPixels / density);

        return com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public int getScreenWidth() {
        return screenWidth;
    }
}
