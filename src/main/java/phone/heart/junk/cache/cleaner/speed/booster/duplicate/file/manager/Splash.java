/*
 * Launch screen that resets the shared scan flags, records first launch, wires the privacy text
 * and start button, and downloads the promoted-app list into PhoneCleaner.appList. On each resume
 * it either goes straight to HomeActivity or, while SizeFormatter.isAvailable holds, shows the
 * first layout and after 6 s shows a ready interstitial or opens HomeActivity. Otherwise it shows
 * the second layout with the developer line. Pressing start finishes this screen and opens
 * HomeActivity. A running timer is cancelled when the screen pauses.
 */
package phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ads.config.AppConstants;
import app.ads.config.AppPreferences;
import app.ads.config.BaseActivity;
import app.ads.config.BooleanCallback;
import app.ads.config.BrowserLauncher;
import app.ads.config.FontSizeFitter;
import app.ads.config.SizeFormatter;
import app.models.AppModuleItem;
import app.prefs.PrefsHelper;
import app.tracking.InstallTracker;
import app.utils.ui.ActionCallback;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class Splash extends BaseActivity {
    public Context context;
    public LinearLayout splashOneLayout;
    public LinearLayout splashTwoLayout;
    public TextView privacyView, startButton, splashNameView;
    /**
     * Built in onResume, and reused by the timer task when it already exists.
     */
    public Intent pendingIntent;
    /**
     * Written on the main thread and read on the Timer thread, where it stops a delayed navigation
     * after a pause.
     */
    public boolean isPaused = false;
    public Timer timer;
    /**
     * Stays 0 until computeScreenHeight runs, which must happen before initViews uses it.
     */
    public int screenHeight;
    public AppPreferences prefs;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.context = this;
        initContext(this);
        fetchRemoteConfig(this);
        checkNotificationTrack();
        logEvent("SV_" + Splash.class.getSimpleName());
        AppConstants.launchFlag = false;
        // The flags are cleared before the returning-user branch below sets isReturningUser, so
        // that flag stays true. Swapping the two steps would wipe it.
        resetCleanerFlags();
        // isFirstLaunch returning false means the first run: the mark is stored and the first-time
        // launcher runs. Later runs also start loading an interstitial and ignore whether the load
        // succeeds.
        if (!AppPreferences.isFirstLaunch(this)) {
            AppPreferences.setFirstLaunch(this);
            new BrowserLauncher().launchFirstTime(this);
        } else {
            new BrowserLauncher().launch(this);
            PhoneCleaner.getInstance().isReturningUser = true;
            loadInterstitial(new BooleanCallback() {
                @Override
                public void onToggled(boolean loaded) {

                }
            }, 1);
        }

        prefs = new AppPreferences(this);
        // Sets AppConstants.logFilePath, which the log call further down passes on, so this must
        // run first.
        createCleanerFile();
        // When the screen only comes back to the front of an existing task, it closes at once. The
        // layout, the buttons, the app-list download and the tracker then never start.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        setContentView(R.layout.activity_splash);
        // Must come before initViews, which sizes the title from screenHeight.
        computeScreenHeight();
        initViews();
        try {
            // Language index 0 gets the text with an inline policy link. Any other index gets the
            // localized string fully underlined, and a tap anywhere on it opens the policy, with
            // repeated taps ignored.
            boolean langPopup = PrefsHelper.getLanguageIndex(this) == 0;
            if (langPopup) {
                setPrivacyText();
            } else {
                String string = getString(R.string.pcl_agree_testapp);
                SpannableString spannableString = new SpannableString(string);
                spannableString.setSpan(new UnderlineSpan(), 0, string.length(), 0);
                privacyView.setText(spannableString);

                privacyView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isDoubleClick()) {
                            return;
                        }
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse("https://app-policy.example/privacy_policy"));
                        startActivity(intent);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.prefs = new AppPreferences(this.context);
        this.prefs.setBooleanAndLog("NOT_OPENED", false);
        SizeFormatter.log("Splash", "!!!!!!BEFORE CLICK BUTTON--" + SizeFormatter.isAvailable(this.context), AppConstants.logFilePath);
        Log.e("!!!!!!BEFORE CLICK", "" + SizeFormatter.isAvailable(this.context));
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPreferences preferences = new AppPreferences(Splash.this);
                preferences.setBoolean("SPLASH_FIRST", true);
                // Finishing before starting HomeActivity means Back from home does not return
                // here. Disabling the button afterwards blocks a second tap while the screen
                // closes.
                Splash.this.finish();
                Intent intent = new Intent(Splash.this, HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                Splash.this.startActivity(intent);
                v.setEnabled(false);
            }
        });
        try {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                // Removes any notification this app has posted with id 291. A missing service or
                // an error leaves it in place without stopping the launch.
                notificationManager.cancel(291);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadAppList();
        // The tracker is sent whenever TRACKING_SENT is not true in the stored preferences.
        if (!prefs.getBooleanAndLog("TRACKING_SENT"))
            new InstallTracker().send(this);
    }

    /**
     * Downloads a JSON list of apps and replaces PhoneCleaner.appList with it asynchronously.
     * Callers may see the old list, or null, until onSuccess runs.
     */
    public final void loadAppList() {
        // getBytes fails for files over 1 MiB (1048576 bytes). onFailure is empty, so a failed
        // download leaves appList unchanged.
        FirebaseStorage.getInstance().getReferenceFromUrl("gs://storage-bucket.example/slider_data_new.json").getBytes(1048576L).addOnSuccessListener(new OnSuccessListener<byte[]>() {
            @Override
            public void onSuccess(byte[] bytes) {
                Log.e("bytess", "yyyerror");
                try {
                    String json = new String(bytes);
                    PhoneCleaner appClass = PhoneCleaner.getInstance();
                    // The list is replaced before parsing. If a malformed entry throws midway,
                    // appList keeps only the entries parsed before it.
                    appClass.appList = new ArrayList<>();
                    JSONArray array = new JSONObject(json).getJSONArray("apps");
                    for (int m = 0; m < array.length(); m++) {
                        JSONObject jSONObject = array.getJSONObject(m);
                        AppModuleItem appListItem = new AppModuleItem();
                        // pkg, name, app_url, logo and desc are required: getString throws when
                        // one is missing, and the outer catch then ends the whole loop.
                        appListItem.packageName = jSONObject.getString("pkg");
                        // skip the entry for this app itself
                        if (!TextUtils.isEmpty(appListItem.packageName) && appListItem.packageName.equalsIgnoreCase(context.getPackageName())) {
                            continue;
                        }
                        appListItem.title = jSONObject.getString("name");
                        appListItem.url = jSONObject.getString("app_url");
                        appListItem.imageUrl = jSONObject.getString("logo");
                        appListItem.description = jSONObject.getString("desc");
                        // bg_color and s_id are optional. An entry without them keeps the item's
                        // default values.
                        if (jSONObject.has("bg_color")) appListItem.backgroundColor = jSONObject.getString("bg_color");
                        if (jSONObject.has("s_id"))
                            appListItem.sId = jSONObject.getInt("s_id");
                        if (jSONObject.has("banner"))
                            jSONObject.getString("banner");
                        if (jSONObject.has("publisher"))
                            jSONObject.getString("publisher");
                        appClass.appList.add(appListItem);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception exception) {

            }
        });
    }

    public final void initViews() {
        this.splashOneLayout = findViewById(R.id.activity_splash_one);
        this.splashTwoLayout = findViewById(R.id.activity_splash_two);
        this.splashNameView = findViewById(R.id.tv_splashname);
        this.startButton = findViewById(R.id.start_now);
        this.privacyView = findViewById(R.id.tv_alreadyhavekey);
        // The title is fitted to 7% of the screen height, so a 2000 px tall screen gives 140 px.
        this.splashNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontSizeFitter.fitTextSize(this.splashNameView.getTypeface(), this.screenHeight * 7.0f / 100.0f));
    }

    public final void checkNotificationTrack() {
        getIntent().getBooleanExtra("HEADER_NOTI_TRACK", false);
    }

    /**
     * Clears progress and the done-flags only. isScanning, the paths list and the stored scan
     * results keep their values.
     */
    public final void resetCleanerFlags() {
        PhoneCleaner.getInstance().progress = 0;
        PhoneCleaner.getInstance().isCleaned = false;
        PhoneCleaner.getInstance().isBoosted = false;
        PhoneCleaner.getInstance().isJunkScanned = false;
        PhoneCleaner.getInstance().isDuplicateScanned = false;
        PhoneCleaner.getInstance().isFileScanned = false;
        PhoneCleaner.getInstance().isReturningUser = false;
        PhoneCleaner.getInstance().isAdShown = false;
    }


    /**
     * If the window service is null, heightPixels stays 0, and initViews then fits the title to a
     * 0 px target.
     */
    public final void computeScreenHeight() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null)
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        this.screenHeight = displayMetrics.heightPixels;
    }

    public final void setPrivacyText() {
        String privacyText = "By clicking on the 'START', button you agree with our Privacy Policy";
        SpannableString content = new SpannableString(privacyText);
        // The match is case-insensitive. With this text linkStart is 50 and linkEnd is 64, the end
        // of the string. Keep the phrase in the text when editing it, or indexOf returns -1 and
        // setSpan throws.
        int linkStart = privacyText.toLowerCase().indexOf("Privacy Policy".toLowerCase());
        int linkEnd = linkStart + "Privacy Policy".length();
        // Clicking the span opens the policy page in whatever app handles ACTION_VIEW for it.
        content.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://app-policy.example/privacy_policy"));

                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                super.updateDrawState(textPaint);
                // Removes the underline that a clickable span draws by default.
                textPaint.setUnderlineText(false);
            }
        }, linkStart, linkEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.setSpan(new ForegroundColorSpan(androidx.core.content.ContextCompat.getColor(this, R.color.text_color)), linkStart, linkEnd, 0);
        // With this text, 54 to 68 is the same 14-character range the link covers, so the
        // underline sits on the policy phrase.
        content.setSpan(new UnderlineSpan(), 54, 68, 0);
        // LinkMovementMethod is what passes taps to the ClickableSpan. Without it, the link would
        // not respond.
        privacyView.setLinksClickable(true);
        privacyView.setMovementMethod(LinkMovementMethod.getInstance());
        privacyView.setText(content, TextView.BufferType.SPANNABLE);
        privacyView.setText(content);
    }

    /**
     * Points AppConstants.logFilePath at cleaner.txt in the external storage root and creates the
     * file if it is missing. The path is set even when creation fails, and every error is only
     * logged.
     */
    public final void createCleanerFile() {
        try {
            File file = new File(Environment.getExternalStorageDirectory(), "cleaner.txt");
            AppConstants.logFilePath = file.getAbsolutePath();
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        this.isPaused = true;
        // The next onResume schedules a new timer.
        if (this.timer != null) {
            this.timer.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When shouldSkipSplash holds, the layouts and timer are skipped. This screen finishes and
        // HomeActivity starts on every resume.
        if (shouldSkipSplash()) {
            this.pendingIntent = new Intent(this.context, HomeActivity.class);
            this.pendingIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            finish();
            this.context.startActivity(this.pendingIntent);
            return;
        }
        this.isPaused = false;
        // Picks between the two layouts: the first one waits for the timer, and the second one
        // just shows the developer line with no automatic navigation.
        if (SizeFormatter.isAvailable(this.context)) {
            this.splashOneLayout.setVisibility(View.VISIBLE);
            this.splashTwoLayout.setVisibility(View.GONE);
            if (!this.isPaused) {
                // The TimerTask runs on the Timer's own thread, so UI work goes through
                // runOnUiThread. isPaused is checked again after 6000 ms, so a splash that was
                // paused in the meantime does not advance. onPause cancels the timer.
                this.timer = new Timer();
                this.timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (!isPaused) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (isInterstitialReady()) {
                                        showInterstitial();
                                    } else {
                                        if (pendingIntent == null) {
                                            pendingIntent = new Intent(context, HomeActivity.class);
                                        }
                                        pendingIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        // Unlike the start button, this path does not finish the
                                        // splash screen.
                                        context.startActivity(pendingIntent);
                                    }
                                }
                            });
                        }
                    }
                }, 6000);
                return;
            }
            return;
        }
        this.splashOneLayout.setVisibility(View.GONE);
        this.splashTwoLayout.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_developer)).setText(getString(R.string.str_devloped_design) + " " + getString(R.string.cmp_name));
    }

    /**
     * Shows a full-screen dialog that cannot be cancelled, so one of its two buttons is the only
     * way out. Each button dismisses the dialog before reporting: no calls onCancel and yes calls
     * onAccept.
     */
    public static void showSdCardDialog(final Context context, final ActionCallback listener) {
        SizeFormatter.log("Splash", "in sd card dialog method", "");
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            // Fully transparent, so only the dialog layout's own background shows.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().getAttributes().windowAnimations = R.style.DefaultDialogAnimation;
        }
        dialog.setContentView(R.layout.dialog_sdcard);
        // Both back and outside taps are blocked, so the listener hears of every close through one
        // of the two buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // The dialog fills the screen.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        ((TextView) dialog.findViewById(R.id.ll_no_txt)).setText(context.getString(R.string.dialouge_notnow));
        ((TextView) dialog.findViewById(R.id.ll_yes_txt)).setText(context.getString(R.string.pcl_continues));
        dialog.findViewById(R.id.ll_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SizeFormatter.log("Splash", "sd card dialog dismiss", "");
                dialog.dismiss();
                listener.onCancel();
            }
        });
        dialog.findViewById(R.id.ll_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                SizeFormatter.log("Splash", "sd card ok click", "");
                listener.onAccept();
            }
        });
        dialog.show();
    }
}
