/*
 * Runs a storage scan and shows the results for five categories: images, videos, documents, GIFs
 * and audio. While the scan runs, an animated counter plays and an image grid scrolls. onCreate
 * binds the views and scans at once when write permission is held; otherwise it asks for storage
 * permission and scans later from onPermissionGranted or onResume. startScan runs a ScanTask on
 * the thread pool alongside a 5-second animator that restarts until the task has finished, then
 * reads PhoneCleaner's scanner, fills the rows and enables taps that open FileTabsScreen per
 * category. The PhoneCleaner singleton's flags are shared state: hasPermission, set by the back
 * dialog, makes the screen exit after the scan; isScanning gates the view-result text; and
 * clearAndExit resets them before finishing.
 */
package phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.socialcleaner;

import android.animation.Animator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.config.BaseActivity2;
import app.ads.config.SizeFormatter;
import app.cache.adapter.ImageGridAdapter;
import app.cache.scan.MediaType;
import app.cache.scan.ScanResult;
import app.cache.scan.ScanTask;
import app.ads.config.FontSizeFitter;

import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdSize;

import java.util.ArrayList;

import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.PhoneCleaner;
import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.R;

/**
 * Implements OnClickListener itself so one onClick serves every category row, the refresh button
 * and the view-result text, told apart by view id.
 */
public class SocialHomeScreen extends BaseActivity2 implements View.OnClickListener {
    public TextView audCountText;
    public LinearLayout audLayout;
    public TextView audSizeText;
    public TextView audTitleText;
    public TextView countText;
    public TextView docCountText;
    public LinearLayout docLayout;
    public TextView docSizeText;
    public TextView docTitleText;
    public TextView gifCountText;
    public LinearLayout gifLayout;
    public TextView gifSizeText;
    public TextView gifTitleText;
    /**
     * Drives the grid's auto-scroll loop; created in setupGrid only when the grid gets an adapter
     * and nulled in onPause, so it stays null when fewer than 30 image paths were found.
     */
    public Handler handler;
    /**
     * Its visibility matters: onResume starts a scan only while this view is visible and
     * permission is held, and both scan paths hide it first.
     */
    public View hiddenPermissionLayout;
    public TextView imgCountText;
    public LinearLayout imgLayout;
    public TextView imgSizeText;
    public TextView imgTitleText;
    /**
     * Time of the previous tap in elapsedRealtime milliseconds, shared by every button, so a tap
     * on one row right after a tap on another is also rejected.
     */
    public long lastClickTime = 0;
    public ImageView refreshButton;
    public int screenHeight;
    /**
     * Volatile because it is read by the grid scroll runnable; set true only at the end of the
     * result animation, which stops the scrolling.
     */
    public volatile boolean scanFinished = false;
    /**
     * True from the task's onPreExecute until results are drawn; while set, back opens the cancel
     * dialog and refresh taps are ignored.
     */
    public boolean scanning = false;
    public TextView totalSizeText;
    public TextView vidCountText;
    public LinearLayout vidLayout;
    public TextView vidSizeText;
    public TextView vidTitleText;
    public TextView viewResultText;

    @Override
    public void onPermissionGranted(int i) {
        // The scan starts only if the layout exists; hiding it first stops onResume, which scans
        // when it is visible, from starting the same scan again.
        View view = this.hiddenPermissionLayout;
        if (view != null) {
            view.setVisibility(8);
            startScan();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_social_home_screen);
        logEvent("SV_" + SocialHomeScreen.class.getSimpleName());
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // hasPermission is the exit-after-scan request set by the back dialog; clearing it here
        // stops a leftover true from closing this new screen as soon as its first scan ends.
        PhoneCleaner.getInstance().hasPermission = false;
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        loadBanner(AdSize.SMART_BANNER, (LinearLayout) findViewById(R.id.banner_container));
        // Views must be bound before text sizes are fitted and before any scan, since both read
        // these fields.
        bindViews();
        adjustTextSizes();
        // With WRITE_EXTERNAL_STORAGE granted the scan starts now; otherwise both storage
        // permissions are requested 100 ms later on this thread's looper, and the scan starts from
        // onPermissionGranted or onResume.
        if (hasWritePermission()) {
            startScan();
        } else {
            new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    SocialHomeScreen.this.requestStoragePermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, R.string.permission_grant, 3000);
                }
            }, 100L);
        }
    }

    /**
     * Sizes the counter at 12% of the screen height and the total-size and view-result labels at
     * 4%, passing each target through FontSizeFitter with the view's typeface and applying the
     * result in pixels.
     */
    public final void adjustTextSizes() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getSystemService("window");
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        }
        // If no WindowManager is available, the metrics stay zero and every target size below is
        // 0. In pixels, so on a 2000 px tall screen the counter targets 240 px and the two labels
        // 80 px.
        this.screenHeight = displayMetrics.heightPixels;
        this.countText.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontSizeFitter.fitTextSize(this.countText.getTypeface(), (this.screenHeight * 12.0f) / 100.0f));
        this.totalSizeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontSizeFitter.fitTextSize(this.totalSizeText.getTypeface(), (this.screenHeight * 4.0f) / 100.0f));
        this.viewResultText.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontSizeFitter.fitTextSize(this.viewResultText.getTypeface(), (this.screenHeight * 4.0f) / 100.0f));
    }

    /**
     * Puts the paths from ScanTask.queryImagePaths into a five-column grid behind the scan; with
     * fewer than 30 paths no adapter or scroll loop is set up and layout_top keeps its background.
     */
    public final void setupGrid() {
        final RecyclerView recyclerView = findViewById(R.id.home_grid);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        ArrayList<String> queryImagePaths = ScanTask.queryImagePaths(this);
        if (queryImagePaths.size() >= 30) {
            findViewById(R.id.layout_top).setBackground(null);
            recyclerView.setAdapter(new ImageGridAdapter(this, queryImagePaths));
            try {
                // Keep scrolling the image grid until the scan animation has finished
                this.handler = new Handler(Looper.myLooper());
                // Each tick scrolls 10 px on both axes and re-posts after 50 ms, about 200 px a
                // second; once scanFinished is true it stops re-posting. Each startScan calls
                // setupGrid again and replaces the handler field.
                this.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (SocialHomeScreen.this.scanFinished) {
                                SocialHomeScreen.this.handler.sendEmptyMessage(0);
                            } else {
                                recyclerView.scrollBy(10, 10);
                                SocialHomeScreen.this.handler.postDelayed(this, 50L);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 50L);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Drops the shared scanner result and clears isLoaded and isScanning, so a later scan can show
     * the view-result text again, then requests finalization and garbage collection and finishes.
     */
    public final void clearAndExit() {
        PhoneCleaner.getInstance().isLoaded = false;
        PhoneCleaner.getInstance().isScanning = false;
        PhoneCleaner.getInstance().scanner = null;
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
        finish();
    }

    /**
     * Results are drawn in the animator's end listener, not in onPostExecute. The screen therefore
     * updates on the first 5-second animation boundary after the task has finished, and the
     * counter keeps cycling 0 to 1000 until then.
     */
    public final void startScan() {
        setupGrid();
        // An anonymous ScanTask lets its callbacks reach the views. Running it on
        // THREAD_POOL_EXECUTOR with no arguments keeps it from queueing behind other AsyncTasks on
        // the default serial executor.
        new ScanTask() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                // Both flags are set before the animator starts: scanning makes back prompt and
                // refresh do nothing, and scanFinished false keeps the grid scrolling.
                SocialHomeScreen.this.scanning = true;
                SocialHomeScreen.this.scanFinished = false;
                // Earlier sizes are hidden and counts blanked, so a refresh shows no stale figures
                // while the counter runs.
                SocialHomeScreen.this.imgSizeText.setVisibility(8);
                SocialHomeScreen.this.docSizeText.setVisibility(8);
                SocialHomeScreen.this.gifSizeText.setVisibility(8);
                SocialHomeScreen.this.vidSizeText.setVisibility(8);
                SocialHomeScreen.this.audSizeText.setVisibility(8);
                SocialHomeScreen.this.totalSizeText.setVisibility(8);
                SocialHomeScreen.this.imgCountText.setText("");
                SocialHomeScreen.this.docCountText.setText("");
                SocialHomeScreen.this.vidCountText.setText("");
                SocialHomeScreen.this.gifCountText.setText("");
                SocialHomeScreen.this.audCountText.setText("");
                // Object values 0 and 1000 box to Integer, matching the evaluator below; the
                // update listener writes each value into countText.
                ValueAnimator valueAnimator = new ValueAnimator();
                valueAnimator.setObjectValues(0, 1000);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        SocialHomeScreen.this.countText.setText(String.valueOf(animation.getAnimatedValue()));
                    }
                });
                valueAnimator.setEvaluator(new TypeEvaluator<Integer>() {
                    @Override
                    public Integer evaluate(float fraction, Integer start, Integer end) {
                        // Returns round(fraction * (end - start)) without adding start back, so it
                        // tracks the range only while start is 0. With 0 and 1000, 0.25 shows 250.
                        return Integer.valueOf(Math.round(fraction * (end.intValue() - start.intValue())));
                    }
                });
                valueAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationRepeat(Animator animator) {
                    }

                    @Override
                    public void onAnimationStart(Animator animator) {
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // Results are read here, when the 5-second animation ends after the task
                        // has posted; until then the counter runs again. Any exception is caught
                        // and leaves the remaining rows as they were.
                        if (getStatus() != AsyncTask.Status.FINISHED) {
                            animator.start();
                            return;
                        }
                        try {
                            SocialHomeScreen.this.totalSizeText.setVisibility(0);
                            ScanResult scanner = PhoneCleaner.getInstance().scanner;
                            // Each of the five rows follows the same rule on its byte total, not
                            // its file count. Zero shows the "no ..." title in the hint colour,
                            // tints child 0 with a MULTIPLY filter and hides the last child,
                            // leaving the count blank from onPreExecute. Otherwise the tint is
                            // cleared, the last child is shown, and the size, count and title are
                            // filled in.
                            if (scanner.imagesSize == 0) {
                                SocialHomeScreen.this.imgSizeText.setText("");
                                SocialHomeScreen.this.imgTitleText.setText(SocialHomeScreen.this.getString(R.string.noimages));
                                SocialHomeScreen.this.imgTitleText.setTextColor(SocialHomeScreen.this.getResources().getColor(R.color.txt_hint));
                                ((ImageView) SocialHomeScreen.this.imgLayout.getChildAt(0)).setColorFilter(ContextCompat.getColor(SocialHomeScreen.this, R.color.txt_hint), PorterDuff.Mode.MULTIPLY);
                                SocialHomeScreen.this.imgLayout.getChildAt(SocialHomeScreen.this.imgLayout.getChildCount() - 1).setVisibility(8);
                            } else {
                                ((ImageView) SocialHomeScreen.this.imgLayout.getChildAt(0)).clearColorFilter();
                                SocialHomeScreen.this.imgLayout.getChildAt(SocialHomeScreen.this.imgLayout.getChildCount() - 1).setVisibility(0);
                                SocialHomeScreen.this.imgSizeText.setVisibility(0);
                                // The size reads as the save string, a space and SizeFormatter's
                                // form of the byte total. The count is the list size in brackets,
                                // e.g. "(12)".
                                SocialHomeScreen.this.imgSizeText.setText(SocialHomeScreen.this.getString(R.string.save) + " " + SizeFormatter.formatSize(scanner.imagesSize));
                                SocialHomeScreen.this.imgCountText.setText("(" + scanner.images.size() + ")");
                                SocialHomeScreen.this.imgTitleText.setText(SocialHomeScreen.this.getString(R.string.str_images));
                                SocialHomeScreen.this.imgTitleText.setTextColor(SocialHomeScreen.this.getResources().getColor(R.color.white));
                            }
                            if (scanner.videosSize == 0) {
                                SocialHomeScreen.this.vidSizeText.setText("");
                                SocialHomeScreen.this.vidTitleText.setText(SocialHomeScreen.this.getString(R.string.novideos));
                                SocialHomeScreen.this.vidTitleText.setTextColor(SocialHomeScreen.this.getResources().getColor(R.color.txt_hint));
                                ((ImageView) SocialHomeScreen.this.vidLayout.getChildAt(0)).setColorFilter(ContextCompat.getColor(SocialHomeScreen.this, R.color.txt_hint), PorterDuff.Mode.MULTIPLY);
                                SocialHomeScreen.this.vidLayout.getChildAt(SocialHomeScreen.this.vidLayout.getChildCount() - 1).setVisibility(8);
                            } else {
                                ((ImageView) SocialHomeScreen.this.vidLayout.getChildAt(0)).clearColorFilter();
                                SocialHomeScreen.this.vidLayout.getChildAt(SocialHomeScreen.this.vidLayout.getChildCount() - 1).setVisibility(0);
                                SocialHomeScreen.this.vidSizeText.setVisibility(0);
                                SocialHomeScreen.this.vidSizeText.setText(SocialHomeScreen.this.getString(R.string.save) + " " + SizeFormatter.formatSize(scanner.videosSize));
                                SocialHomeScreen.this.vidCountText.setText("(" + scanner.videos.size() + ")");
                                SocialHomeScreen.this.vidTitleText.setText(SocialHomeScreen.this.getString(R.string.str_videos));
                                SocialHomeScreen.this.vidTitleText.setTextColor(SocialHomeScreen.this.getResources().getColor(R.color.white));
                            }
                            if (scanner.documentsSize == 0) {
                                SocialHomeScreen.this.docSizeText.setText("");
                                SocialHomeScreen.this.docTitleText.setText(SocialHomeScreen.this.getString(R.string.nodocs));
                                SocialHomeScreen.this.docTitleText.setTextColor(SocialHomeScreen.this.getResources().getColor(R.color.txt_hint));
                                ((ImageView) SocialHomeScreen.this.docLayout.getChildAt(0)).setColorFilter(ContextCompat.getColor(SocialHomeScreen.this, R.color.txt_hint), PorterDuff.Mode.MULTIPLY);
                                SocialHomeScreen.this.docLayout.getChildAt(SocialHomeScreen.this.docLayout.getChildCount() - 1).setVisibility(8);
                            } else {
                                ((ImageView) SocialHomeScreen.this.docLayout.getChildAt(0)).clearColorFilter();
                                SocialHomeScreen.this.docLayout.getChildAt(SocialHomeScreen.this.docLayout.getChildCount() - 1).setVisibility(0);
                                SocialHomeScreen.this.docSizeText.setVisibility(0);
                                SocialHomeScreen.this.docSizeText.setText(SocialHomeScreen.this.getString(R.string.save) + " " + SizeFormatter.formatSize(scanner.documentsSize));
                                SocialHomeScreen.this.docCountText.setText("(" + scanner.documents.size() + ")");
                                SocialHomeScreen.this.docTitleText.setText(SocialHomeScreen.this.getString(R.string.str_docs));
                                SocialHomeScreen.this.docTitleText.setTextColor(SocialHomeScreen.this.getResources().getColor(R.color.white));
                            }
                            if (scanner.gifsSize == 0) {
                                SocialHomeScreen.this.gifSizeText.setText("");
                                SocialHomeScreen.this.gifTitleText.setText(SocialHomeScreen.this.getString(R.string.nogifs));
                                SocialHomeScreen.this.gifTitleText.setTextColor(SocialHomeScreen.this.getResources().getColor(R.color.txt_hint));
                                ((ImageView) SocialHomeScreen.this.gifLayout.getChildAt(0)).setColorFilter(ContextCompat.getColor(SocialHomeScreen.this, R.color.txt_hint), PorterDuff.Mode.MULTIPLY);
                                SocialHomeScreen.this.gifLayout.getChildAt(SocialHomeScreen.this.gifLayout.getChildCount() - 1).setVisibility(8);
                            } else {
                                ((ImageView) SocialHomeScreen.this.gifLayout.getChildAt(0)).clearColorFilter();
                                SocialHomeScreen.this.gifLayout.getChildAt(SocialHomeScreen.this.gifLayout.getChildCount() - 1).setVisibility(0);
                                SocialHomeScreen.this.gifSizeText.setVisibility(0);
                                SocialHomeScreen.this.gifSizeText.setText(SocialHomeScreen.this.getString(R.string.save) + " " + SizeFormatter.formatSize(scanner.gifsSize));
                                SocialHomeScreen.this.gifCountText.setText("(" + scanner.gifs.size() + ")");
                                SocialHomeScreen.this.gifTitleText.setText(SocialHomeScreen.this.getString(R.string.str_gif));
                                SocialHomeScreen.this.gifTitleText.setTextColor(SocialHomeScreen.this.getResources().getColor(R.color.white));
                            }
                            if (scanner.audiosSize == 0) {
                                SocialHomeScreen.this.audSizeText.setText("");
                                SocialHomeScreen.this.audTitleText.setText(SocialHomeScreen.this.getString(R.string.noaud));
                                SocialHomeScreen.this.audTitleText.setTextColor(SocialHomeScreen.this.getResources().getColor(R.color.txt_hint));
                                ((ImageView) SocialHomeScreen.this.audLayout.getChildAt(0)).setColorFilter(ContextCompat.getColor(SocialHomeScreen.this, R.color.txt_hint), PorterDuff.Mode.MULTIPLY);
                                SocialHomeScreen.this.audLayout.getChildAt(SocialHomeScreen.this.audLayout.getChildCount() - 1).setVisibility(8);
                            } else {
                                ((ImageView) SocialHomeScreen.this.audLayout.getChildAt(0)).clearColorFilter();
                                SocialHomeScreen.this.audLayout.getChildAt(SocialHomeScreen.this.audLayout.getChildCount() - 1).setVisibility(0);
                                SocialHomeScreen.this.audSizeText.setVisibility(0);
                                SocialHomeScreen.this.audSizeText.setText(SocialHomeScreen.this.getString(R.string.save) + " " + SizeFormatter.formatSize(scanner.audiosSize));
                                SocialHomeScreen.this.audCountText.setText("(" + scanner.audios.size() + ")");
                                SocialHomeScreen.this.audTitleText.setText(SocialHomeScreen.this.getString(R.string.str_audio));
                                SocialHomeScreen.this.audTitleText.setTextColor(SocialHomeScreen.this.getResources().getColor(R.color.white));
                            }
                            // The real total count replaces the animated number, and the total
                            // line uses the same save-plus-size format as the rows.
                            SocialHomeScreen.this.countText.setText("" + PhoneCleaner.getInstance().scanner.totalCount);
                            SocialHomeScreen.this.totalSizeText.setText(SocialHomeScreen.this.getString(R.string.save) + " " + SizeFormatter.formatSize(PhoneCleaner.getInstance().scanner.totalSize));
                            // Rows and the refresh button get their listener only here, after a
                            // result exists; this also restores listeners removed in onResume.
                            SocialHomeScreen.this.setClickListeners();
                            // Setting this flag ends the grid scroll loop on its next tick.
                            SocialHomeScreen.this.scanFinished = true;
                            // The view-result text appears only when the scan found something and
                            // isScanning was false, and setting isScanning blocks it from showing
                            // again until clearAndExit resets the flag.
                            if (!PhoneCleaner.getInstance().isScanning && PhoneCleaner.getInstance().scanner.totalCount > 0) {
                                SocialHomeScreen.this.viewResultText.setVisibility(0);
                                PhoneCleaner.getInstance().isScanning = true;
                            }
                            SocialHomeScreen.this.findViewById(R.id.layout_bottom).setVisibility(0);
                            SocialHomeScreen.this.scanning = false;
                            // If yes was chosen in the back dialog during the scan, the screen
                            // exits once the results are drawn.
                            if (PhoneCleaner.getInstance().hasPermission) {
                                SocialHomeScreen.this.clearAndExit();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                valueAnimator.setDuration(5000L);
                valueAnimator.start();
            }

            @Override
            public void onPostExecute(String result) {
                super.onPostExecute(result);
                try {
                    // Left false, so the grid keeps scrolling until the animation end listener
                    // sets it true.
                    SocialHomeScreen.this.scanFinished = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // An exit request from the back dialog is handled here as soon as the task posts,
                // without waiting for the animation to end.
                if (PhoneCleaner.getInstance().hasPermission) {
                    SocialHomeScreen.this.clearAndExit();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

    /**
     * Row layouts are used by position later: child 0 must be an ImageView for the tint, and the
     * last child is shown or hidden with each result.
     */
    public final void bindViews() {
        this.imgSizeText = findViewById(R.id.tv_img_size);
        this.audSizeText = findViewById(R.id.tv_aud_size);
        this.vidSizeText = findViewById(R.id.tv_vid_size);
        this.gifSizeText = findViewById(R.id.tv_gif_size);
        this.docSizeText = findViewById(R.id.tv_doc_size);
        this.imgCountText = findViewById(R.id.tv_img);
        this.audCountText = findViewById(R.id.tv_aud);
        this.vidCountText = findViewById(R.id.tv_vid);
        this.gifCountText = findViewById(R.id.tv_gif);
        this.docCountText = findViewById(R.id.tv_doc);
        this.imgTitleText = findViewById(R.id.tv_img_title);
        this.audTitleText = findViewById(R.id.tv_aud_title);
        this.vidTitleText = findViewById(R.id.tv_vid_title);
        this.gifTitleText = findViewById(R.id.tv_gif_title);
        this.docTitleText = findViewById(R.id.tv_doc_title);
        this.countText = findViewById(R.id.tv_count);
        this.totalSizeText = findViewById(R.id.tv_size);
        this.viewResultText = findViewById(R.id.tv_view_result);
        this.imgLayout = findViewById(R.id.layout_img);
        this.vidLayout = findViewById(R.id.layout_vid);
        this.audLayout = findViewById(R.id.layout_aud);
        this.gifLayout = findViewById(R.id.layout_gif);
        this.docLayout = findViewById(R.id.layout_doc);
        this.hiddenPermissionLayout = findViewById(R.id.hiddenpermissionlayout);
        this.refreshButton = findViewById(R.id.refresh_home);
    }

    /**
     * Granted means PERMISSION_GRANTED, which is 0; only the write permission is checked, although
     * both are requested.
     */
    public final boolean hasWritePermission() {
        return ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == 0;
    }

    /**
     * Every listener is this activity, so onClick's switch on view id decides what each tap does.
     */
    public final void setClickListeners() {
        this.imgLayout.setOnClickListener(this);
        this.vidLayout.setOnClickListener(this);
        this.audLayout.setOnClickListener(this);
        this.gifLayout.setOnClickListener(this);
        this.docLayout.setOnClickListener(this);
        this.refreshButton.setOnClickListener(this);
        findViewById(R.id.tv_view_result).setOnClickListener(this);
    }

    /**
     * While a scan runs, back opens a full-screen cancel dialog instead of leaving; otherwise the
     * shared state is cleared and the activity finishes.
     */
    @Override
    public void onBackPressed() {
        if (this.scanning) {
            final Dialog dialog = new Dialog(this);
            // Has to be requested before setContentView.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().getAttributes().windowAnimations = R.style.DefaultDialogAnimation;
            }
            dialog.setContentView(R.layout.new_dialog_junk_cancel);
            // Back and outside touches cannot close it, so only the two buttons do.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            // Fills the screen and centers the content.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setGravity(Gravity.CENTER);
            ((TextView) dialog.findViewById(R.id.dialog_title)).setText(getResources().getString(R.string.social_cleaner));
            ((TextView) dialog.findViewById(R.id.dialog_msg)).setText(String.format(getResources().getString(R.string.dialouge_scan_back), ""));
            // No closes the dialog and the scan carries on.
            dialog.findViewById(R.id.ll_no).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            // Yes does not stop the task; it sets hasPermission, so the screen exits when
            // onPostExecute or the animation end sees the flag.
            dialog.findViewById(R.id.ll_yes).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    PhoneCleaner.getInstance().hasPermission = true;
                }
            });
            dialog.show();
            return;
        }
        clearAndExit();
    }

    /**
     * Every menu item, including the home-up arrow enabled in onCreate, goes through the back
     * logic before the super call's result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        onBackPressed();
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Clearing the field ends the scroll loop: the pending runnable reads the null field inside
     * its try block and posts nothing more.
     */
    @Override
    public void onPause() {
        super.onPause();
        Handler handler = this.handler;
        if (handler != null) {
            handler.sendEmptyMessage(0);
            this.handler = null;
        }
    }

    /**
     * When the shared scanner has allSelected set, the rows are disabled, a refresh runs through
     * the refresh button's own listener, and that listener is then removed. Clearing the flag
     * makes this happen once, and listeners come back when the new scan's results are drawn.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (PhoneCleaner.getInstance().scanner != null && PhoneCleaner.getInstance().scanner.allSelected) {
            this.imgLayout.setOnClickListener(null);
            this.vidLayout.setOnClickListener(null);
            this.audLayout.setOnClickListener(null);
            this.gifLayout.setOnClickListener(null);
            this.docLayout.setOnClickListener(null);
            // The click must come before the listener is removed, or nothing would run; the tap
            // still goes through isDoubleClick and the scanning check in onClick.
            this.refreshButton.performClick();
            this.refreshButton.setOnClickListener(null);
            PhoneCleaner.getInstance().scanner.allSelected = false;
        }
        // If permission is now granted and the permission layout is still visible, no scan has
        // started yet, so this hides the layout and scans.
        if (!hasWritePermission()) {
            return;
        }
        View view = this.hiddenPermissionLayout;
        if (view != null && view.getVisibility() == 0) {
            this.hiddenPermissionLayout.setVisibility(8);
            startScan();
        }
    }

    /**
     * Every tap first clears scanner.scanned and then branches on view id. A category row, unless
     * rejected as a double click, stores its list size in sourceIndex. It opens FileTabsScreen
     * with TYPE set to that MediaType's ordinal only when the list is non-empty; images also slide
     * in from the right.
     */
    @Override
    public void onClick(View view) {
        PhoneCleaner.getInstance().scanner.scanned = false;
        ScanResult scanner = PhoneCleaner.getInstance().scanner;
        switch (view.getId()) {
            case R.id.layout_aud:
                if (isDoubleClick()) {
                    return;
                }
                // sourceIndex is written even when the list is empty and nothing opens.
                PhoneCleaner.getInstance().scanner.sourceIndex = scanner.audios.size();
                if (scanner.audios.size() != 0) {
                    Intent intent = new Intent(this, FileTabsScreen.class);
                    intent.putExtra("TYPE", MediaType.AUDIOS.ordinal());
                    startActivity(intent);
                    return;
                }
                return;
            case R.id.layout_doc:
                if (isDoubleClick()) {
                    return;
                }
                PhoneCleaner.getInstance().scanner.sourceIndex = scanner.documents.size();
                if (scanner.documents.size() != 0) {
                    Intent docIntent = new Intent(this, FileTabsScreen.class);
                    docIntent.putExtra("TYPE", MediaType.DOCUMENTS.ordinal());
                    startActivity(docIntent);
                    return;
                }
                return;
            case R.id.layout_gif:
                if (isDoubleClick()) {
                    return;
                }
                PhoneCleaner.getInstance().scanner.sourceIndex = scanner.gifs.size();
                if (scanner.gifs.size() != 0) {
                    Intent gifIntent = new Intent(this, FileTabsScreen.class);
                    gifIntent.putExtra("TYPE", MediaType.GIFS.ordinal());
                    startActivity(gifIntent);
                    return;
                }
                return;
            case R.id.layout_img:
                if (isDoubleClick()) {
                    return;
                }
                PhoneCleaner.getInstance().scanner.sourceIndex = scanner.images.size();
                if (scanner.images.size() != 0) {
                    Intent imageIntent = new Intent(this, FileTabsScreen.class);
                    imageIntent.putExtra("TYPE", MediaType.IMAGES.ordinal());
                    startActivity(imageIntent);
                    overridePendingTransition(R.anim.enter_from_right, R.anim.exit_out_left);
                    return;
                }
                return;
            case R.id.layout_vid:
                if (isDoubleClick()) {
                    return;
                }
                PhoneCleaner.getInstance().scanner.sourceIndex = scanner.videos.size();
                if (scanner.videos.size() != 0) {
                    Intent videoIntent = new Intent(this, FileTabsScreen.class);
                    videoIntent.putExtra("TYPE", MediaType.VIDEOS.ordinal());
                    startActivity(videoIntent);
                    return;
                }
                return;
            case R.id.refresh_home:
                // Ignored during a scan, so a tap cannot start a second task and animator while
                // one is running.
                if (isDoubleClick() || this.scanning) {
                    return;
                }
                startScan();
                return;
            case R.id.tv_view_result:
                if (isDoubleClick()) {
                    return;
                }
                // View result hides itself and sets layout_bottom's height to -1, which is
                // MATCH_PARENT, so that area expands.
                view.setVisibility(8);
                LinearLayout linearLayout = findViewById(R.id.layout_bottom);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
                layoutParams.height = -1;
                linearLayout.setLayoutParams(layoutParams);
                return;
            default:
                return;
        }
    }

    // Returns true when clicked again within 600 ms of the previous click
    @Override
    public boolean isDoubleClick() {
        // Example: taps at 10,000 and 10,450 ms give 450, under 600, so the second tap is
        // rejected. The first tap ever compares against 0, so the gap is the full uptime and it
        // passes.
        long elapsedRealtime = SystemClock.elapsedRealtime() - this.lastClickTime;
        Log.e("TTTTTTTTT", "diff " + elapsedRealtime);
        // Updated even on a rejected tap, so taps every 500 ms keep being rejected after the first
        // one.
        this.lastClickTime = SystemClock.elapsedRealtime();
        return elapsedRealtime < 600;
    }
}
