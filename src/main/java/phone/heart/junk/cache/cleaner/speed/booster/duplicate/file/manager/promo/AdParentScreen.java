package phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.promo;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.LinearLayout;

import c.e.b.d.a.c_2;
import c.e.b.d.a.e_2;
import c.e.b.d.a.f_2;
import c.e.b.d.a.h_2;
import c.e.b.d.a.m;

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
    public h_2 admobBannerView;
    public LinearLayout bannerContainer;
    public int retryCount = 1;
    public f_2 adSize;
    public int screenWidth;
    public int screenHeight;

    public void readScreenSize(){
        DisplayMetrics displaymetrics = new DisplayMetrics();
         getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenWidth = displaymetrics.widthPixels;
        screenHeight = displaymetrics.heightPixels;
    }

    public Drawable getDrawableCompat(int resourceId) {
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
            admobBannerView.a();
        }

        super.onDestroy();
    }

    public final void retryLoad() {
        retryCount++;
        if (retryCount > 3) return;
        loadBanner(adSize, bannerContainer);
    }

    public final void loadAdmobBanner() {
        admobBannerView = new h_2(this);
        if (adSize == f_2.g) {
            admobBannerView.setAdUnitId(getString(R.string.banner_admob));
            f_2 adSize = getAdSize();
            admobBannerView.setAdSize(adSize);
        } else {
            admobBannerView.setAdUnitId(getString(R.string.banner_result_admob));
            admobBannerView.setAdSize(f_2.k);
        }
        bannerContainer.removeAllViews();
        bannerContainer.addView(admobBannerView);
        admobBannerView.setAdListener(new c_2() {
            @Override
            public void a(m error) {
                logEvent("BAN_ADMOB_FAILED_" + error.c());
                retryLoad();
            }

            @Override
            public void m() {
            }

            @Override
            public void r() {
            }

            @Override
            public void t() {
            }

            @Override
            public void u() {
                logEvent("BAN_ADMOB_LOADED");
            }

            @Override
            public void y() {
            }
        });

        e_2 adRequest = new e_2.a_2().a();
        admobBannerView.a(adRequest);
        logEvent("BAN_ADMOB_REQ");
    }

    public final void loadFacebookBanner() {
        if (adSize == f_2.g) {
            fbBannerView = new AdView(this, getString(R.string.banner_fb), AdSize.BANNER_HEIGHT_50);
        } else {
            fbBannerView = new AdView(this, getString(R.string.banner_result_fb), AdSize.RECTANGLE_HEIGHT_250);
        }

        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.removeAllViews();
        adContainer.addView(fbBannerView);
        fbBannerView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                logEvent("BAN_FAN_LOADED");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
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

    public void loadBanner(f_2 adSize, LinearLayout bannerContainer) {
        this.adSize = adSize;
        this.bannerContainer = bannerContainer;
        if (!SizeFormatter.canLoadAds(this)) return;
        if (AdNetworkPicker.isAdsDisabled(this)) return;
        // 1 = AdMob, 2 = Facebook Audience Network
        int type = new AdNetworkPicker(this).pickNetwork(retryCount);
        switch (type) {
            case 1:
                applyAdRequestConfig(this);
                loadAdmobBanner();
                break;
            case 2:
                loadFacebookBanner();
        }

    }

    public final f_2 getAdSize() {
        // Screen width in dp is used as the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        return f_2.a(this, adWidth);
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public int getScreenWidth() {
        return screenWidth;
    }
}
