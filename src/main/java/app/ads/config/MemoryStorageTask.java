/*
 * Gathers storage and RAM usage off the main thread and returns them as an eight-slot string
 * array. doInBackground runs measureStorage and then measureMemory; each fills public fields,
 * which doInBackground copies into slots 1 to 7, while measureMemory writes slot 0 itself.
 * Candidate storage paths are picked by API level, filtered by path depth, and deduplicated by
 * total byte count before summing. The used-storage total is also stored in the static
 * AppConstants.usedStorage.
 */
package app.ads.config;

import android.app.ActivityManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;

import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.R;

public class MemoryStorageTask  extends AsyncTask<String,  String,  String[]> {

    public Context appContext;
    public String totalStorageText;
    public String usedStorageText;
    public int storageUsedPercent;
    /**
     * Slot 0 is written by measureMemory and slots 1 to 7 by doInBackground; the array is a field,
     * so repeated calls overwrite the same instance.
     */
    public String[] results = new String[8];
    public String totalRamText;
    public long usedRam;
    public long availRam;
    public long memUsedPercent;
    public String ramPause;
    public String ramAtPause;
    /**
     * Stays 0 when no pause time is stored in preferences.
     */
    public long timeSincePause;

    /**
     * @param appContext the context used for system services and preferences
     */
    public MemoryStorageTask(Context appContext) {
        this.appContext = appContext;
    }


    /**
     * Collects storage and RAM figures in the background.
     *
     * @param params unused
     * @return the formatted values; index 0 holds the RAM usage percent shown to the user
     */
    @Override
    public String[] doInBackground(String... params) {

        Log.e("-------RAM_CAL_11111","START");
        // Get the storage info
        measureStorage(appContext);

        // Get the ram info
        measureMemory();

        // Adding values
        results[1] = "" + storageUsedPercent;
        // String concatenation turns a null field into the text "null" rather than throwing.
        results[2] = "" + totalStorageText;
        results[3] = "" + usedStorageText;
        results[4] = "" + totalRamText;
        results[5] = "" + SizeFormatter.formatSize(usedRam);   // used ram
        results[6] = "" + memUsedPercent;            // percent ram used
        results[7] = "" + SizeFormatter.formatSize(availRam); // available ram


        // results[0] is already set here because measureMemory ran first.
        Log.d("VALSS", results[0] + " " + storageUsedPercent + " " + totalStorageText + "  " + usedStorageText + "  " + totalRamText );
        return results;
    }

    /** Measures the total and used space of the device's storage volumes */
    public final void measureStorage(Context context) {
        // Holds total byte counts already summed, so a second path that reports the same total is
        // skipped as the same volume.
        final ArrayList<Long> deviceSizes = new ArrayList<>();
        ArrayList<String> rootPaths;
        // base becomes the depth limit when a branch produced the path list; limit keeps 2 only
        // when rootPaths is null and is refetched below.
        int base = 3;
        int limit = 2;
        String deviceName = AppConstants.getDeviceName();

        if (Build.VERSION.SDK_INT >= 23) {
            rootPaths = new ArrayList<>();
            for (File file : ExternalDirectories.getStorageDirectories(true))
                rootPaths.add(file.toString());
        } else if (Build.VERSION.SDK_INT < 21 && !deviceName.contains("Xiaomi")) {
            // Paths older than API 21 come from AppConstants, with a tighter depth limit of 2.
            rootPaths = AppConstants.getStoragePaths(context);
            base = 2;
        } else {
            final Boolean isSDPresent = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
            String primaryEx = System.getenv("PRIMARY_STORAGE");
            String secondaryEx = System.getenv("SECONDARY_STORAGE");
            // Each empty variable falls back to another: SECONDARY_STORAGE to
            // EXTERNAL_SDCARD_STORAGE, and PRIMARY_STORAGE to EXTERNAL_STORAGE.
            if (secondaryEx == null || secondaryEx.length() == 0)
                secondaryEx = System.getenv("EXTERNAL_SDCARD_STORAGE");
            if (primaryEx == null || primaryEx.length() == 0)
                primaryEx = System.getenv("EXTERNAL_STORAGE");
            // primaryEx may still be null and is added anyway; null entries are skipped in the
            // loop below.
            if (primaryEx == null && secondaryEx == null)
                secondaryEx = Environment.getExternalStorageDirectory().toString();
            if (secondaryEx == null)
                secondaryEx = System.getenv("PHONE_STORAGE");

            rootPaths = new ArrayList<>();
            rootPaths.add(primaryEx);
            rootPaths.add(secondaryEx);

            // With media mounted but no secondary path, the list is rebuilt from
            // ExternalDirectories, keeping the first path of each distinct total size.
            if (isSDPresent && secondaryEx == null) {
                rootPaths.clear();

                // Skip volumes whose total size was already seen
                final ArrayList<Long> sizes = new ArrayList<>();
                for (File file : ExternalDirectories.getStorageDirectories(true)) {
                    final String rootPath = file.toString();
                    File path = new File(rootPath);
                    if (sizes.size() > 0) {
                        if (!sizes.contains(StorageSizes.totalBytes(path))) {
                            sizes.add(StorageSizes.totalBytes(path));
                            rootPaths.add(rootPath);
                        }
                    } else {
                        sizes.add(StorageSizes.totalBytes(path));
                        rootPaths.add(rootPath);
                    }
                }

            }
        }
        long totalStorage = 0;
        long freeStorage= 0;

        if (rootPaths == null)
            rootPaths = AppConstants.getStoragePaths(context);

        else
             limit = base;

        for (int i = 0; i < rootPaths.size(); i++) {
            // Null paths and paths deeper than limit, as measured by getPathDepth, are skipped.
            if (rootPaths.get(i) == null ||
                    AppConstants.getPathDepth(rootPaths.get(i)) > limit)
                continue;

                File file = new File(rootPaths.get(i));

                // A path containing the app-storage string resource is measured through the data
                // directory instead.
                if (rootPaths.get(i).contains(
                        context.getString(R.string.pcl_app_storage))) {
                    file = Environment.getDataDirectory();
                }

            // A volume with an already counted size is treated as a duplicate
            if (deviceSizes.size() > 0) {
                 if (!deviceSizes.contains(StorageSizes.totalBytes(file)))
                    deviceSizes.add(StorageSizes.totalBytes(file));
                else
                     continue;
            } else{
                deviceSizes.add(StorageSizes.totalBytes(file));
            }
            totalStorage += StorageSizes.totalBytes(file);
            freeStorage += StorageSizes.availableBytes(file);

        }

        // From here on freeStorage holds the used space
        freeStorage = totalStorage - freeStorage;



        usedStorageText = SizeFormatter.formatSize(freeStorage);
        AppConstants.usedStorage = freeStorage;


        totalStorageText = SizeFormatter.formatSize(totalStorage);

        // Example: 24 GB used of 64 GB gives 2400/64 = 37.5, which Math.round raises to 38.
        storageUsedPercent = Math.round(freeStorage * 100.0F / totalStorage);
    }

    /** Measures your phone's RAM */
    public final void measureMemory() {
        ActivityManager actManager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        // getMemoryInfo fills memInfo only when the service is available.
        if(actManager!=null)
            actManager.getMemoryInfo(memInfo);

        totalRamText = SizeFormatter.formatSize(memInfo.totalMem);
        usedRam = memInfo.totalMem - memInfo.availMem;
        // Long division truncates: 4,000 MB total with 1,500 MB available gives 250000/4000 = 62,
        // not 62.5.
        memUsedPercent = (memInfo.totalMem - memInfo.availMem)*100 / memInfo.totalMem;
        availRam = memInfo.availMem;

        Log.e("-------RAM_CAL_44444","" + totalRamText);
        Log.e("-------RAM_CAL_55555","" + memUsedPercent);


        AppPreferences appPref = new AppPreferences(appContext);
        // RAMPAUSE is passed to diffMillis along with the current time in milliseconds as text,
        // and RAMATPAUSE is the value shown during the pause.
        ramPause = appPref.getString("RAMPAUSE");
        ramAtPause = appPref.getString("RAMATPAUSE");
        timeSincePause = 0;
        if (ramPause != null) {
            timeSincePause = SizeFormatter.diffMillis(System.currentTimeMillis() + "", ramPause);
        }

        // Within the pause period the value saved at pause time is shown
        if(ramPause==null || ramAtPause==null){
            results[0] = (memUsedPercent) + "";
        }else{
            // A difference exactly equal to the timeout still shows the saved value.
            if(timeSincePause > AppConstants.ramPauseTimeout){
                results[0] = (memUsedPercent) + "";
            }else{
                results[0] = ramAtPause;
            }

        }

    }

}
