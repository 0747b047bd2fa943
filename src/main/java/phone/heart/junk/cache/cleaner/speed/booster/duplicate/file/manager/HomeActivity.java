/*
 * Builds the app's home screen and routes the user from it to each cleaning and tool screen.
 * onCreate runs a fixed sequence: read the display size, fill an auto-cycling slider, bind views,
 * attach the shared click handler, scale icons to the screen, subscribe to push news, set up the
 * toolbar and drawer, count the visit, and act on a notification extra. Every tile and drawer row
 * goes through onClick, which records the target's name on the PhoneCleaner singleton before
 * starting the activity. onResume refreshes the storage and memory figures and may offer the rate
 * dialog. The shared handler drives the pulse animation and is cleared in onDestroy.
 */
package phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;
import androidx.core.content.res.ResourcesCompat;

import com.google.firebase.messaging.FirebaseMessaging;
import com.smarteist.autoimageslider.SliderView;

import java.util.ArrayList;

import app.utils.ui.RateUsDialogActivity;
import app.ui.adapters.SliderAdapter;
import app.models.AppModuleItem;
import app.startup.AppInitializer;
import app.ads.config.AppConstants;
import app.ads.config.AppPreferences;
import app.ads.config.FeatureNavigator;
import app.ads.config.MemoryStorageTask;
import app.ads.config.SizeFormatter;

import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.batterymanager.BatterySaverActivity;
import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.cooler.CoolerScanScreen;
import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.duplicatefiles.DupFileHomeScreen;
import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.screenrecorder.ScreenRecordScren;
import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.socialcleaner.SocialHomeScreen;
import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.tools.FileManagerScreen;
import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.tools.HiddenFilesTabScreen;

public class HomeActivity extends RateUsDialogActivity implements View.OnClickListener {
    /**
     * Set to this activity in onCreate; handleNotificationIntent uses it to start the screen a
     * notification asks for.
     */
    public Context context;
    public ImageView dupFileImage, boostImage, coolImage, notiImage, batImage, junkImage, hartImage, pulseImage;
    public TextView viewAllText, memTotalText, memUsedText, spaceTotalText, spaceUsedText;
    public ProgressBar spaceProgressBar, memProgressBar;
    /**
     * screenHeight and screenWidth are pixel sizes filled by readScreenMetrics; they stay 0 until
     * then, and resizeViews would shrink every scaled view to zero. selectedStars backs the star
     * getter and setter overrides, and visitCount mirrors the stored "v_count" after
     * incrementVisitCount.
     */
    public int screenHeight, screenWidth, selectedStars, visitCount;
    /**
     * First built in onCreate and rebuilt in setupDrawer; checkRateUs and onResume create one
     * again if it is still null.
     */
    public AppPreferences prefs;
    public LinearLayout layoutScreenRecord;
    public Toolbar toolbar;
    /**
     * Created with the activity, so it posts to the looper of the thread that builds it; the pulse
     * runnables repost themselves on it.
     */
    public Handler handler = new Handler();
    /**
     * Null until setupDrawer runs; onClick, onPause, onBackPressed and the top icon listener all
     * dereference it.
     */
    public DrawerLayout drawerLayout;
    public boolean menuPending;
    /**
     * Storage and memory summary cards; onClick sends layoutSpace to the file manager and
     * layoutMem to phone boost.
     */
    public View layoutSpace, layoutMem;

    /**
     * Returns whatever setSelectedStars last stored, or 0 if it was never called.
     */
    @Override
    public int getSelectedStars() {
        return selectedStars;
    }

    public final void checkAutostart() {
        if (prefs.getBooleanAndLog("HIDE_AUTOSTART")) {
        }
    }

    /**
     * Must run before resizeViews, which derives every scaled size from these two pixel counts.
     */
    public final void readScreenMetrics() {
        final DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenHeight = displaymetrics.heightPixels;
        screenWidth = displaymetrics.widthPixels;
    }

    /**
     * Shows a full-screen, transparent-backed confirmation dialog. It cannot be cancelled by back
     * or by an outside tap, so only its No and Yes buttons close it.
     */
    public final void showExitDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().getAttributes().windowAnimations = R.style.DefaultDialogAnimation;
        }
        dialog.setContentView(R.layout.new_dialog_junk_cancel);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // Both dimensions are MATCH_PARENT, so the dialog window fills the screen and the layout
        // centres its own content.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        TextView titleText = dialog.findViewById(R.id.dialog_title);
        titleText.setText(getResources().getString(R.string.app_name));
        TextView messageText = dialog.findViewById(R.id.dialog_msg);
        messageText.setText(getResources().getString(R.string.IDS_app_exits));

        dialog.findViewById(R.id.ll_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.ll_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing())
                    dialog.dismiss();
                // finishAffinity finishes this activity and the ones below it in the task that
                // share its affinity, which closes the app's stack rather than just this screen.
                finishAffinity();
            }
        });
        dialog.show();

    }

    /**
     * Reuses the PhoneCleaner singleton's appList when it holds at least one item, passing that
     * same list object to the adapter; otherwise it builds items from the parallel resource arrays
     * allmodules and allmoduledetail. The details array must be at least as long as the names
     * array, or the loop throws ArrayIndexOutOfBoundsException.
     */
    public final void loadModules(){
        ArrayList<AppModuleItem> itemList = new ArrayList<>();
        if (PhoneCleaner.getInstance().appList != null && PhoneCleaner.getInstance().appList.size() > 0) {
            itemList = PhoneCleaner.getInstance().appList;
        } else {
            String[] moduleNames = getResources().getStringArray(R.array.allmodules);
            String[] moduleDetails = getResources().getStringArray(R.array.allmoduledetail);
            TypedArray iconsArrayId = getResources().obtainTypedArray(R.array.allmoduleicon);
            getResources().obtainTypedArray(R.array.screen_id).recycle();

            for (int i = 0; i < moduleNames.length; i++) {
                AppModuleItem singleItem = new AppModuleItem();
                singleItem.description = moduleDetails[i];
                singleItem.subtitle = "";
                singleItem.title = moduleNames[i];
                iconsArrayId.getResourceId(i, R.drawable.junk);
                // The first four items get type codes 1, 3, 7 and 2 in order, so index 2 becomes
                // type 7; items from index 4 on keep AppModuleItem's default type.
                if (i == 0) {
                    singleItem.type = 1;
                }
                if (i == 1) {
                    singleItem.type = 3;
                }
                if (i == 2) {
                    singleItem.type = 7;
                }
                if (i == 3) {
                    singleItem.type = 2;
                }
                itemList.add(singleItem);
            }
            // Recycling returns the TypedArray to the resource pool; it must not be read after
            // this.
            iconsArrayId.recycle();
        }
        // The slider advances every 5 seconds with a worm indicator, white for the selected dot
        // and gray for the rest.
        SliderView sliderView = findViewById(R.id.imageSlider);
        SliderAdapter adapter = new SliderAdapter(this, itemList);
        sliderView.setSliderAdapter(adapter);
        sliderView.setIndicatorAnimation(com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType.WORM);
        sliderView.setSliderTransformAnimation(com.smarteist.autoimageslider.SliderAnimations.SIMPLETRANSFORMATION);
        sliderView.setAutoCycleDirection(2);
        sliderView.setIndicatorSelectedColor(Color.WHITE);
        sliderView.setIndicatorUnselectedColor(Color.GRAY);
        sliderView.setScrollTimeInSec(5);
        sliderView.setAutoCycle(true);
        sliderView.startAutoCycle();
    }

    /**
     * Read, add one, write back: a stored 4 becomes 5 both in the field and under "v_count". The
     * starting value on first run is whatever AppPreferences.getInt returns for a missing key.
     */
    public final void incrementVisitCount() {
        visitCount = prefs.getInt("v_count");
        visitCount++;
        prefs.setInt("v_count", visitCount);
    }

    /**
     * Must run before setClickListeners and resizeViews, which both use the fields assigned here.
     */
    public final void bindViews() {
        dupFileImage = findViewById(R.id.dup_file);
        boostImage = findViewById(R.id.imgboost);
        layoutScreenRecord = findViewById(R.id.layoutscreen_record);
        coolImage = findViewById(R.id.imgcool);
        notiImage = findViewById(R.id.imgnoti);
        batImage = findViewById(R.id.imgbat);
        junkImage = findViewById(R.id.imgjunk);
        hartImage = findViewById(R.id.imghart);
        viewAllText = findViewById(R.id.view_all);
        layoutSpace = findViewById(R.id.layout_spcae);
        layoutMem = findViewById(R.id.layout_mem);
        memTotalText = findViewById(R.id.tv_memtot);
        memUsedText = findViewById(R.id.tv_memused);
        spaceTotalText = findViewById(R.id.tv_spacetotal);
        spaceUsedText = findViewById(R.id.tv_spaceused);
        spaceProgressBar = findViewById(R.id.pbarspace);
        memProgressBar = findViewById(R.id.pbarmem);
        // SRC_IN tints each progress drawable with R.color.btn while keeping its shape. The catch
        // means a bar without a progress drawable is logged and binding carries on.
        try {
            int color = getResources().getColor(R.color.btn);
            spaceProgressBar.getProgressDrawable().setColorFilter(color, android.graphics.PorterDuff.Mode.SRC_IN);
            memProgressBar.getProgressDrawable().setColorFilter(color, android.graphics.PorterDuff.Mode.SRC_IN);
        } catch (Exception e) {
            e.printStackTrace();
        }
        pulseImage = findViewById(R.id.pulse);
        // Only closes the drawer when it is open and never opens it. drawerLayout is read at click
        // time, so setupDrawer must have run before the first tap, as it does in onCreate.
        findViewById(R.id.top_icon).setOnClickListener(view -> {
            if (drawerLayout.isDrawerOpen(Gravity.START)) {
                drawerLayout.closeDrawer(Gravity.START);
            }
        });
        // Restart the pulse animation every two seconds
        Drawable drawable = pulseImage.getDrawable();
        // Only these two drawable kinds are animated; any other drawable in the pulse view stays
        // still. Each runnable reposts itself, so the animation is started once directly, again
        // straight away, and then every 2000 ms. Both use the shared field handler, which
        // onDestroy clears.
        if (drawable instanceof AnimatedVectorDrawable) {
            AnimatedVectorDrawable avd = (AnimatedVectorDrawable) drawable;
            avd.start();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    avd.start();
                    handler.postDelayed(this, 2000);
                }
            });
        } else if (drawable instanceof AnimatedVectorDrawableCompat) {
            AnimatedVectorDrawableCompat avd = (AnimatedVectorDrawableCompat) drawable;
            avd.start();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    avd.start();
                    handler.postDelayed(this, 2000);
                }
            });
        }
    }

    /**
     * Attaches an ActionBarDrawerToggle to the toolbar but shows the custom ic_nav_icon in place
     * of the hamburger. The overridden open and close callbacks only call super, so they behave as
     * the default toggle.
     */
    public final void setupDrawer() {

        drawerLayout = findViewById(R.id.drawer_layout);
        prefs = new AppPreferences(this);
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.pcl_drawer_o, R.string.pcl_drawer_clos) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }
        };
        // With the drawer indicator disabled, toolbar navigation taps are no longer handled by the
        // toggle itself; they go to the listener set below, which opens or closes the drawer.
        drawerToggle.setDrawerIndicatorEnabled(false);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        drawerToggle.setHomeAsUpIndicator(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_nav_icon, getTheme()));
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawerLayout.isDrawerOpen(Gravity.START)) {
                    Log.e("--------", "OPEN_call22222222");
                    drawerLayout.closeDrawer(Gravity.START);
                } else {
                    drawerLayout.openDrawer(Gravity.START);
                }
            }
        });
        // Applies the indicator to the toolbar to match the drawer's current open or closed state.
        drawerToggle.syncState();
    }

    /**
     * Reads the "PROCEED" string extra from the intent that started this activity. A missing extra
     * returns at once, and a non-numeric one is logged and leaves 0. Either case, or a literal
     * "0", starts nothing. For "5" it logs NOTI_CLICK and starts the intent FeatureNavigator
     * returns for 5.
     */
    public final void handleNotificationIntent() {
        String proceed = getIntent().getStringExtra("PROCEED");
        int intVal = 0;
        if (proceed == null) return;
        try {
            intVal = Integer.parseInt(proceed);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (intVal != 0) {
            logEvent("NOTI_CLICK");
            context.startActivity(FeatureNavigator.getScreenIntent(context, intVal));
        }
    }

    /**
     * Scales views by screen percentages, multiplying before dividing to keep integer precision.
     * On a 1080x1920 screen each square icon becomes 1920*7/100 = 134 px, the top half 1920*38/100
     * = 729 px tall, the heart 1080*51/100 = 550 px square, and the pulse 550 by 192 px. The casts
     * assume each icon's parent is a LinearLayout and the heart's and pulse's parent a
     * RelativeLayout; any other parent throws ClassCastException.
     */
    public final void resizeViews() {
        int margin = screenHeight * 7 / 100;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dupFileImage.getLayoutParams();
        params.width = margin;
        params.height = margin;
        dupFileImage.setLayoutParams(params);

        params = (LinearLayout.LayoutParams) batImage.getLayoutParams();
        params.width = margin;
        params.height = margin;
        batImage.setLayoutParams(params);

        params = (LinearLayout.LayoutParams) boostImage.getLayoutParams();
        params.width = margin;
        params.height = margin;
        boostImage.setLayoutParams(params);

        params = (LinearLayout.LayoutParams) junkImage.getLayoutParams();
        params.width = margin;
        params.height = margin;
        junkImage.setLayoutParams(params);

        params = (LinearLayout.LayoutParams) findViewById(R.id.layout_top_half).getLayoutParams();
        params.height = screenHeight * 38 / 100;
        findViewById(R.id.layout_top_half).setLayoutParams(params);

        params = (LinearLayout.LayoutParams) coolImage.getLayoutParams();
        params.width = margin;
        params.height = margin;
        coolImage.setLayoutParams(params);

        params = (LinearLayout.LayoutParams) notiImage.getLayoutParams();
        params.width = margin;
        params.height = margin;
        notiImage.setLayoutParams(params);

        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) hartImage.getLayoutParams();
        rl.width = screenWidth * 51 / 100;
        rl.height = screenWidth * 51 / 100;
        hartImage.setLayoutParams(rl);

        rl = (RelativeLayout.LayoutParams) pulseImage.getLayoutParams();
        rl.width = screenWidth * 51 / 100;
        rl.height = screenHeight * 10 / 100;
        pulseImage.setLayoutParams(rl);

    }

    /**
     * Points the home tiles, summary cards and drawer rows at this activity's onClick. An id
     * registered here but missing from its switch falls through to the default branch and does
     * nothing.
     */
    public final void setClickListeners() {
        coolImage.setOnClickListener(this);
        batImage.setOnClickListener(this);
        boostImage.setOnClickListener(this);
        junkImage.setOnClickListener(this);
        notiImage.setOnClickListener(this);
        dupFileImage.setOnClickListener(this);
        layoutSpace.setOnClickListener(this);
        layoutMem.setOnClickListener(this);
        viewAllText.setOnClickListener(this);
        layoutScreenRecord.setOnClickListener(this);
        findViewById(R.id.layout_junknav).setOnClickListener(this);
        findViewById(R.id.layoutsocial).setOnClickListener(this);
        findViewById(R.id.layout_about).setOnClickListener(this);
        findViewById(R.id.layout_memory).setOnClickListener(this);
        findViewById(R.id.layout_bat).setOnClickListener(this);
        findViewById(R.id.layout_large).setOnClickListener(this);
        findViewById(R.id.layout_cpu).setOnClickListener(this);
        findViewById(R.id.layout_cpu2).setOnClickListener(this);
        findViewById(R.id.layout_unuseditems).setOnClickListener(this);
        findViewById(R.id.layout_unused2).setOnClickListener(this);
        findViewById(R.id.layout_hidden).setOnClickListener(this);
        findViewById(R.id.layout_hidden2).setOnClickListener(this);
        findViewById(R.id.layout_social2).setOnClickListener(this);
        findViewById(R.id.layoutsocial).setOnClickListener(this);
        findViewById(R.id.layoutbat_info).setOnClickListener(this);
        findViewById(R.id.layoutbat_info2).setOnClickListener(this);
        findViewById(R.id.layoutscreen_record).setOnClickListener(this);
        findViewById(R.id.layoutscreen_record2).setOnClickListener(this);
        findViewById(R.id.layoutdev_info).setOnClickListener(this);
        findViewById(R.id.layoutdev_info2).setOnClickListener(this);
        findViewById(R.id.layout_dup).setOnClickListener(this);
        findViewById(R.id.layout_dup2).setOnClickListener(this);
        findViewById(R.id.layout_junk).setOnClickListener(this);
        findViewById(R.id.layout_junk2).setOnClickListener(this);
        findViewById(R.id.layout_phoneboost).setOnClickListener(this);
        findViewById(R.id.layout_phoneboost2).setOnClickListener(this);
        findViewById(R.id.layout_batboost).setOnClickListener(this);
        findViewById(R.id.layout_filmanage).setOnClickListener(this);
        findViewById(R.id.layout_filmanage2).setOnClickListener(this);

        findViewById(R.id.layout_largefiles).setOnClickListener(this);
        findViewById(R.id.layout_large_files2).setOnClickListener(this);
    }

    /**
     * The rate dialog appears only when RATEUS_FROM_RESULT is set, RATED2 is not, and RATED_PAUSE
     * is absent or SizeFormatter.diffMillis against it exceeds 86400000 ms, which is 24 hours.
     */
    public final void checkRateUs() {
        if (prefs == null) {
            prefs = new AppPreferences(this);
        }
        String date = prefs.getString("RATED_PAUSE");
        boolean fromResult = prefs.getBooleanAndLog("RATEUS_FROM_RESULT");
        boolean rateUsPopupShown = prefs.getBooleanAndLog("RATED2");
        // Ask again at most once a day
        if (fromResult && (date == null || SizeFormatter.diffMillis(System.currentTimeMillis() + "", date) > 86400000L) && !rateUsPopupShown) {
            showRateDialog();
        }
    }

    /**
     * Subscribes this install to the Firebase Cloud Messaging topic "news". The catch covers only
     * exceptions thrown synchronously, so a missing Firebase setup cannot crash onCreate; failures
     * reported later through the returned task are not seen here.
     */
    public final void subscribeNews() {
        try {
            FirebaseMessaging.getInstance().subscribeToTopic("news");
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void setSelectedStars(int stars) {
        this.selectedStars = stars;
    }

    /**
     * super is not called, so back never closes the activity directly: it closes an open drawer
     * and then always asks for confirmation through the exit dialog.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        }
        showExitDialog();
    }

    /**
     * Each branch first stores the target screen's name in PhoneCleaner.message and then starts
     * that screen. Drawer rows for junk, about, battery, memory and screen recording also close an
     * open drawer first.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_junk:
            case R.id.layout_junk2:
            case R.id.layout_junknav:
            case R.id.imgjunk:
                PhoneCleaner.getInstance().message = "JunkScanningScreen";
                if (drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.closeDrawer(Gravity.START);
                }
                // Compares the time since the stored "junccleantime" with
                // AppConstants.junkCleanInterval. If more time has passed it starts a fresh scan;
                // otherwise it sets mode 14, clears junkScanNeeded and opens FinalScreen with the
                // no_junk message and type JUNK_ALLREADY. The comparison reads a new
                // AppPreferences instance, not the prefs field.
                long time = SizeFormatter.diffMillis(System.currentTimeMillis() + "", new AppPreferences(this).getString("junccleantime"));
                if (time > AppConstants.junkCleanInterval) {
                    startActivity(new Intent(this, JunkScanningScreen.class));
                    // The slide-in transition is applied only on the two junk paths; every other
                    // branch uses the default animation.
                    overridePendingTransition(R.anim.enter_from_right, R.anim.exit_out_left);
                } else {
                    PhoneCleaner.getInstance().mode = 14;
                    Intent intent = new Intent(this, FinalScreen.class);
                    AppConstants.junkScanNeeded = false;
                    intent.putExtra("DATA", getResources().getString(R.string.no_junk));
                    intent.putExtra("TYPE", "JUNK_ALLREADY");
                    startActivity(intent);
                    overridePendingTransition(R.anim.enter_from_right, R.anim.exit_out_left);
                }

                break;
            case R.id.imgbat:
                PhoneCleaner.getInstance().message = "BatterySaverActivity";
                startActivity(new Intent(this, BatterySaverActivity.class));
                break;
            case R.id.imgboost:
            case R.id.layout_mem:
            case R.id.layout_phoneboost:
            case R.id.layout_phoneboost2:
                PhoneCleaner.getInstance().message = "PhoneBoostScreen";
                startActivity(new Intent(this, PhoneBoostScreen.class));
                break;
            case R.id.imgcool:
            case R.id.layout_cpu:
            case R.id.layout_cpu2:
                PhoneCleaner.getInstance().message = "CoolerScanScreen";
                startActivity(new Intent(this, CoolerScanScreen.class));
                break;
            case R.id.imgnoti:
            case R.id.layout_spcae:
            case R.id.layout_filmanage:
            case R.id.layout_filmanage2:
                PhoneCleaner.getInstance().message = "FileManagerScreen";
                startActivity(new Intent(this, FileManagerScreen.class));
                break;
            case R.id.layout_about:
                if (drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.closeDrawer(Gravity.START);
                }
                PhoneCleaner.getInstance().message = "AboutUsScreen";
                startActivity(new Intent(this, AboutUsScreen.class));
                break;
            case R.id.layout_bat:
            case R.id.layout_batboost:
                if (drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.closeDrawer(Gravity.START);
                }
                PhoneCleaner.getInstance().message = "BatterySaverActivity";
                startActivity(new Intent(this, BatterySaverActivity.class));
                break;
            case R.id.layout_hidden:
            case R.id.layout_hidden2:
                PhoneCleaner.getInstance().message = "HiddenFilesTabScreen";
                // The "movetodetail" extra tells each target which section to open: 2 for hidden
                // files, 3 for large files and 1 for unused items.
                startActivity(new Intent(this, HiddenFilesTabScreen.class).putExtra("movetodetail", 2));
                break;
            case R.id.layout_large:
            case R.id.layout_large_files2:
            case R.id.layout_largefiles:
                PhoneCleaner.getInstance().message = "LargeFilesTabScreen";
                startActivity(new Intent(this, LargeFilesTabScreen.class).putExtra("movetodetail", 3));
                break;
            case R.id.layout_memory:
                if (drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.closeDrawer(Gravity.START);
                }
                PhoneCleaner.getInstance().message = "PhoneBoostScreen";
                startActivity(new Intent(this, PhoneBoostScreen.class));
                break;
            case R.id.layout_social2:
            case R.id.layoutsocial:
                PhoneCleaner.getInstance().message = "SocialHomeScreen";
                startActivity(new Intent(this, SocialHomeScreen.class));
                break;
            case R.id.layout_unused2:
            case R.id.layout_unuseditems:
                PhoneCleaner.getInstance().message = "UnusedScreen";
                startActivity(new Intent(this, UnusedScreen.class).putExtra("movetodetail", 1));
                break;
            case R.id.layoutbat_info:
            case R.id.layoutbat_info2:
                PhoneCleaner.getInstance().message = "BatteryInfoScreen";
                startActivity(new Intent(this, BatteryInfoScreen.class));
                break;
            case R.id.layoutdev_info:
            case R.id.layoutdev_info2:
                PhoneCleaner.getInstance().message = "DeviceInformationScreen";
                startActivity(new Intent(this, DeviceInformationScreen.class));
                break;
            case R.id.layoutscreen_record:
            case R.id.layoutscreen_record2:
                if (drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.closeDrawer(Gravity.START);
                }
                PhoneCleaner.getInstance().message = "ScreenRecordScren";
                startActivity(new Intent(this, ScreenRecordScren.class));
                break;
            case R.id.dup_file:
            case R.id.layout_dup:
            case R.id.layout_dup2:
                PhoneCleaner.getInstance().message = "DupFileHomeScreen";
                startActivity(new Intent(this, DupFileHomeScreen.class));
                break;
            case R.id.view_all:
                // Toggles between the horizontal strip and the expanded grid, switching the label
                // between show_less and showall.
                if (findViewById(R.id.home_hori_view).getVisibility() == View.VISIBLE) {
                    viewAllText.setText(getString(R.string.show_less));
                    findViewById(R.id.home_hori_view).setVisibility(View.GONE);
                    findViewById(R.id.layout_expended).setVisibility(View.VISIBLE);
                    ScrollView scrollView = findViewById(R.id.layout_sv);
                    // The 200 ms delay gives the newly shown expanded section a layout pass, so
                    // the scroll range already includes it before the view scrolls toward the
                    // bottom.
                    scrollView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.smoothScrollTo(0, scrollView.getBottom());
                        }
                    }, 200L);
                } else {
                    viewAllText.setText(getString(R.string.showall));
                    findViewById(R.id.home_hori_view).setVisibility(View.VISIBLE);
                    findViewById(R.id.layout_expended).setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The order matters: readScreenMetrics comes before resizeViews, bindViews comes before
     * setClickListeners and resizeViews, and setupDrawer assigns drawerLayout before any click can
     * reach onClick.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        logEvent("SV_" + HomeActivity.class.getSimpleName());
        context = HomeActivity.this;
        toolbar = findViewById(R.id.toolbar_home);
        prefs = new AppPreferences(context);
        readScreenMetrics();
        loadModules();
        bindViews();
        setClickListeners();
        resizeViews();
        subscribeNews();
        // The strict comparison runs AppInitializer on API 22 and above only.
        if (Build.VERSION.SDK_INT > 21) {
            AppInitializer.init(this);
        }
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
            getSupportActionBar().setElevation(0.0F);
        }
        setupDrawer();
        // AppConstants.autostartChecked is a static flag, so this check runs at most once per
        // process, and only on API 26 or newer.
        if (!AppConstants.autostartChecked && Build.VERSION.SDK_INT >= 26) {
            checkAutostart();
            AppConstants.autostartChecked = true;
        }
        incrementVisitCount();
        // Runs last, after context is set and the screen is fully built, so a notification can
        // open its target screen on top of a ready home screen.
        handleNotificationIntent();
    }

    /**
     * Returning true lets the options menu show; no menu items are inflated here.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        if (menuPending) {
            menuPending = false;
        }
        return true;
    }

    /**
     * Removing every callback and message stops the self-reposting pulse runnables. Without this
     * they would keep running and keep this activity referenced after it is destroyed.
     */
    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Closes the drawer so the screen comes back with it shut. The try logs any failure, such as
     * drawerLayout not being assigned yet, instead of skipping super.onPause.
     */
    @Override
    public void onPause() {
        try {
            if (drawerLayout.isDrawerOpen(Gravity.START)) {
                drawerLayout.closeDrawer(Gravity.START);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    /**
     * Clears adShownOnResume on each resume and starts a new MemoryStorageTask each time.
     */
    @Override
    public void onResume() {
        super.onResume();
        AppConstants.adShownOnResume = false;
        if (prefs == null) {
            prefs = new AppPreferences(this);
        }
        // Parsing stops at the first bad value, so a bad result[1] leaves both bars unchanged
        // while a bad result[0] leaves only the memory bar unchanged. The four text fields are
        // still set from result[2] to result[5].
        new MemoryStorageTask(this) {
            @Override
            public void onPostExecute(String[] result) {
                super.onPostExecute(result);
                try {
                    spaceProgressBar.setProgress(Integer.parseInt(result[1]));
                    memProgressBar.setProgress(Integer.parseInt(result[0]));
                } catch (NumberFormatException ne) {
                    ne.printStackTrace();
                }
                spaceUsedText.setText(result[3]);
                spaceTotalText.setText(result[2]);
                memTotalText.setText(result[4]);
                memUsedText.setText(result[5]);
            }
        }.execute();
        checkRateUs();
    }
}
