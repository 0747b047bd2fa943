/*
 * An Android screen that shows the result of a storage scan kept on the PhoneCleaner singleton's
 * recorder. It starts a background scan when no recorder exists and otherwise fills the list from
 * the existing one. After the user returns from the folder picker, it drops entries of the
 * recorded package if that package is no longer installed. It then looks for files with listed
 * extensions under two external storage folders, offers to delete them, and opens FinalScreen with
 * the recovered size. The recorder, totalSize and junkExtensions are shared across these steps,
 * and fillJunkExtensions must run before collectJunkFiles.
 */
package phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.apache.commons.io.FilenameUtils;
import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.adapter.ResidualAdapter;
import app.ads.config.AppConstants;
import app.ads.config.BaseActivity2;
import app.ads.config.BooleanCallback;
import app.ads.config.SizeFormatter;
import app.utils.ui.ActionCallback;
import app.utils.ui.ScanCallback;
import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.scanner.FileItem;
import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.scanner.ScanRecorder;

public class UnusedScreen extends BaseActivity2 implements ActionCallback {
    /**
     * Running byte count of the residual files found by scanAndShowCleanDialog, less any that fail
     * to delete; openResultScreen formats it for FinalScreen. Nothing in this class resets it, so
     * repeated offers add to it.
     */
    public long totalSize = 0;
    /**
     * Raw list of extensions without the leading dot; it stays null until fillJunkExtensions runs,
     * and collectJunkFiles calls contains on it.
     */
    public ArrayList junkExtensions;

    /**
     * Rebuilds the list on each call, so calling it again replaces the list instead of adding
     * duplicates.
     */
    public final void fillJunkExtensions() {
        junkExtensions = new ArrayList<>();
        junkExtensions.add("xlog");
        junkExtensions.add("log");
        junkExtensions.add("tmp");
        junkExtensions.add("dat");
        junkExtensions.add("journal");
        junkExtensions.add("cuid");
        junkExtensions.add("bat");
        junkExtensions.add("dk");
        junkExtensions.add("xml");
        junkExtensions.add("nomedia");
        junkExtensions.add("bin");
        junkExtensions.add("js");
        junkExtensions.add("css");
        junkExtensions.add("file");
        junkExtensions.add("idx");
    }

    public PhoneCleaner cleaner;
    public RelativeLayout progressLayout, hiddenPermissionLayout;
    public RecyclerView downloadRecyclerView;

    public final void bindViews() {
        hiddenPermissionLayout = findViewById(R.id.hiddenpermissionlayout);
        progressLayout = findViewById(R.id.pbar_layout);
        downloadRecyclerView = findViewById(R.id.recycler_view_download);
        findViewById(R.id.rl_permission_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the permission overlay finishes the screen unless the base class's
                // handlePermissionClose returns true.
                if (!handlePermissionClose())
                    finish();
            }
        });

    }

    /**
     * Reads the item list from the singleton recorder rather than from a field, so it reflects
     * whatever the last scan or filter left there.
     */
    public final void populateList() {
        try {
            // If the recorder is null, the exception is caught below, printed, and the adapter is
            // not set.
            if(PhoneCleaner.getInstance().recorder.items.size()==0)
                findViewById(R.id.layout_empty).setVisibility(View.VISIBLE);
            else
                findViewById(R.id.layout_empty).setVisibility(View.GONE);

            ResidualAdapter adapter = new ResidualAdapter(UnusedScreen.this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
            // Looked up again here because populateList can run from the scan callback.
            downloadRecyclerView = findViewById(R.id.recycler_view_download);
            downloadRecyclerView.setLayoutManager(layoutManager);
            downloadRecyclerView.setItemAnimator(new DefaultItemAnimator());
            downloadRecyclerView.setAdapter(adapter);
            // Hides the spinner, which also lets onBackPressed through again.
            progressLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(downloadRecyclerView.getContext(), LinearLayoutManager.VERTICAL);
            // populateList can run several times (after each scan and after filtering), and this
            // check keeps dividers from stacking.
            if (downloadRecyclerView.getItemDecorationCount() == 0)
                downloadRecyclerView.addItemDecoration(dividerItemDecoration);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloads_screen);
        // The logged event name is built from the class name, so renaming the class changes it.
        logEvent("SV_" + UnusedScreen.class.getSimpleName());
        cleaner = PhoneCleaner.getInstance();
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("");
        }
        findViewById(R.id.downloadclean_btn).setVisibility(View.GONE);
        loadBanner(com.google.android.gms.ads.AdSize.SMART_BANNER, (LinearLayout) findViewById(R.id.banner_container));
        // Asks for storage read and write access with request code 660; a grant arrives later in
        // onPermissionGranted, which starts a scan.
        super.requestStoragePermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, R.string.pcl_sdcard_permission, 660);
        // Runs after the permission request, so until it runs the layout fields are still null.
        bindViews();
        // A null recorder means no scan result is available (onBackPressed clears it), so a fresh
        // scan starts. Otherwise the earlier result is reused.
        if (PhoneCleaner.getInstance().recorder == null) {
            StorageScanThread scanThread = new StorageScanThread();
            // The pool runs one task, and shutdown lets that task finish before the pool stops.
            ExecutorService es = java.util.concurrent.Executors.newFixedThreadPool(2);
            es.execute(scanThread);
            es.shutdown();
            progressLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.layout_empty).setVisibility(View.GONE);
        } else {
            populateList();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the toolbar up arrow, is treated as back.
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the base class reports a result is due, the result screen takes priority over any
        // pending rescan.
        if (shouldShowResult()) {
            openResultScreen();
        } else if (AppConstants.needsRescan) {
            StorageScanThread scanThread = new StorageScanThread();
            ExecutorService es = java.util.concurrent.Executors.newFixedThreadPool(2);
            es.execute(scanThread);
            es.shutdown();
            progressLayout.setVisibility(View.VISIBLE);
            // The global flag is cleared once the scan is started, so later resumes do not rescan
            // again.
            AppConstants.needsRescan = false;
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the progress overlay is showing, so a scan or cleanup can't be
        // left halfway.
        if (progressLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        cleaner.recorder.startTime = 0;
        cleaner.recorder.state = 0;
        // Dropping the shared recorder makes the next visit to this screen start a new scan in
        // onCreate.
        PhoneCleaner.getInstance().recorder = null;
        super.onBackPressed();
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        // Does nothing until bindViews has set the layout fields.
        if (hiddenPermissionLayout != null) {
            hiddenPermissionLayout.setVisibility(View.GONE);
            StorageScanThread scanThread = new StorageScanThread();
            ExecutorService es = java.util.concurrent.Executors.newFixedThreadPool(2);
            es.execute(scanThread);
            es.shutdown();
            progressLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.layout_empty).setVisibility(View.GONE);
        }
    }

    @Override
    public void onAccept() {
        // Opens the system folder picker with request code 2415 and asks for persistable read
        // access to the chosen tree.
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, 2415);
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Every result lands here, whatever its request or result code. The spinner shows for the
        // fixed two-second delay before filtering.
        progressLayout.setVisibility(View.VISIBLE);
        // Looper.myLooper() is the calling thread's looper, so the filter runs on the same thread
        // that delivered the result.
        new Handler(Looper.myLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                ArrayList<FileItem> itemList = new ArrayList<>();
                String tempPackageName = PhoneCleaner.getInstance().recorder.info.packageName;
                String dataPath = PhoneCleaner.getInstance().recorder.info.dataPath;
                boolean cleanOffered = false;
                // Drop entries of the app if it has been uninstalled and offer to clean its leftovers
                for (int i = 0; i < PhoneCleaner.getInstance().recorder.items.size(); i++) {
                    FileItem item = PhoneCleaner.getInstance().recorder.items.get(i);
                    if (item.packageName.equalsIgnoreCase(tempPackageName)) {
                        if (isAppInstalled(tempPackageName)) {
                            itemList.add(item);
                        } else if (!cleanOffered) {
                            // Offered once, however many items the package has.
                            cleanOffered = true;
                            String msgStr = getString(R.string.appunistalled).replaceAll("%d", SizeFormatter.formatSize(PhoneCleaner.getInstance().recorder.info.totalBytes));
                            Toast.makeText(UnusedScreen.this, msgStr, Toast.LENGTH_LONG).show();

                            fillJunkExtensions();
                            scanAndShowCleanDialog(tempPackageName, dataPath);
                        }
                    } else {
                        itemList.add(item);
                    }
                }
                // The shared list is replaced in place, so the adapter built in populateList reads
                // the filtered items.
                PhoneCleaner.getInstance().recorder.items.clear();
                PhoneCleaner.getInstance().recorder.items.addAll(itemList);
                populateList();
                progressLayout.setVisibility(View.GONE);
            }
        }, 2000);

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reports true only when getPackageInfo succeeds; a NameNotFoundException means the package is
     * not installed.
     */
    public final boolean isAppInstalled(String packageName) {
        PackageManager pm = getPackageManager();
        boolean installed;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * Both arguments are treated as paths relative to the external storage root, and files from
     * both folders are merged into one list.
     */
    public final void scanAndShowCleanDialog(String packNameOnly, String uriDataStr) {
        ArrayList<File> junkList = new ArrayList<>();
        File packageFolder = new File(Environment.getExternalStorageDirectory() + "/" + packNameOnly);
        junkList.addAll(collectJunkFiles(packageFolder));

        File dataFolder = new File(Environment.getExternalStorageDirectory() + "/" + uriDataStr);
        junkList.addAll(collectJunkFiles(dataFolder));

        // Without any matching file, no dialog is shown and totalSize is not changed.
        if (junkList.size() > 0) {
            // Starts loading an interstitial with a no-op callback, so it may be ready when the
            // delayed step after deletion checks isInterstitialReady.
            loadInterstitial(new BooleanCallback() {
                @Override
                public void onToggled(boolean enabled) {
                }
            }, 0);
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.getWindow().getAttributes().windowAnimations = R.style.DefaultDialogAnimation;
            }
            dialog.setContentView(R.layout.new_dialog_junk_cancel);
            // The dialog can't be dismissed by back or by an outside tap; only the two buttons
            // close it.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setGravity(Gravity.CENTER);

            for (int i = 0; i < junkList.size(); i++) {
                // Example: files of 1000, 2000 and 500 bytes add 3500 to totalSize.
                totalSize += junkList.get(i).length();
            }
            TextView titleTV = dialog.findViewById(R.id.dialog_title);
            titleTV.setText(getResources().getString(R.string.residual_files));

            final TextView msgTV = dialog.findViewById(R.id.dialog_msg);
            final String replaceString = getResources().getString(R.string.residual_files_found_txt).replace("%d", SizeFormatter.formatSize(totalSize));
            msgTV.setText(replaceString);

            // The text inside ll_no gets the yes label, and ll_no's handler below is the one that
            // deletes.
            TextView btn_yes_txt = dialog.findViewById(R.id.ll_no_txt);
            btn_yes_txt.setText(getString(R.string.dialouge_yes));

            TextView btn_no_txt = dialog.findViewById(R.id.ll_yes_txt);
            btn_no_txt.setText(getString(R.string.dialouge_no));

            // ll_yes only closes the dialog; no files are touched.
            dialog.findViewById(R.id.ll_yes).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });

            dialog.findViewById(R.id.ll_no).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The list is hidden and the delete layout is shown while the files are
                    // removed.
                    downloadRecyclerView.setVisibility(View.GONE);
                    findViewById(R.id.delete_layout).setVisibility(View.VISIBLE);
                    if (dialog.isShowing())
                        dialog.dismiss();
                    // Files are deleted on the UI thread, one by one. A file that fails to delete
                    // is not counted as recovered.
                    for (int i = 0; i < junkList.size(); i++) {
                        long length = junkList.get(i).length();
                        if (!junkList.get(i).delete())
                            totalSize -= length;
                    }
                    // After four seconds the result screen opens directly, or the interstitial is
                    // shown first if it has loaded.
                    new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isInterstitialReady())
                                openResultScreen();
                            else
                                showInterstitial();
                        }
                    }, 4000);
                }
            });
            dialog.show();

        }

    }

    public final void openResultScreen() {
        // Sets the singleton's mode before launching, and FinalScreen gets the formatted size, a
        // "Recovered" type and the FROMLARGE flag.
        PhoneCleaner.getInstance().mode = 11;
        Intent resultIntent = new Intent(UnusedScreen.this, FinalScreen.class);
        resultIntent.putExtra("DATA", "" + SizeFormatter.formatSize(totalSize));
        resultIntent.putExtra("TYPE", "Recovered");
        resultIntent.putExtra("FROMLARGE", true);
        startActivity(resultIntent);
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_out_left);

        // Restores the list and hides the delete layout, undoing what the delete handler changed.
        downloadRecyclerView.setVisibility(View.VISIBLE);
        findViewById(R.id.delete_layout).setVisibility(View.GONE);
    }

    // Recursively collects files whose extension is listed in junkExtensions
    public List<File> collectJunkFiles(File parentDir) {
        // Walks the tree depth-first, so files of a subfolder appear at the point where that
        // folder is met in listFiles order.
        List<File> inFiles = new ArrayList();
        if (parentDir == null)
            return inFiles;
        File[] files = parentDir.listFiles();
        // listFiles returns null for a path that is missing, not a directory or unreadable, and
        // such a folder adds nothing.
        if (files == null)
            return inFiles;
        for (File file : files) {
            if (file.isDirectory()) {
                inFiles.addAll(collectJunkFiles(file));
            } else {
                // The extension is taken after the last dot and compared case-sensitively with the
                // list. Example: a/b.log, a/c/d.tmp and a/e.png give [b.log, d.tmp]; B.LOG would
                // not match.
                String ext = FilenameUtils.getExtension(file.getPath());
                if (junkExtensions.contains(ext)) {
                    inFiles.add(file);
                }
            }
        }
        return inFiles;
    }


    /**
     * Submitted to an executor as a plain Runnable, so its run method does the work on a pool
     * thread.
     */
    public class StorageScanThread extends Thread {
        @Override
        public void run() {
            // Replaces the shared recorder before scanning, so the list is read from the new
            // recorder once the scan completes.
            PhoneCleaner.getInstance().recorder = new ScanRecorder(UnusedScreen.this);
            PhoneCleaner.getInstance().recorder.scan(new ScanCallback() {
                @Override
                public void onScanComplete(int mode, long totalSize) {
                    // The scan callback may arrive off the main thread, so populateList is posted
                    // to the UI thread because it touches views.
                    runOnUiThread(() -> populateList());
                }
            });
        }
    }

}
