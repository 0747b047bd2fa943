package phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.scanner;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.io.File;

import app.models.RecorderInfo;
import app.utils.ui.ScanCallback;

/**
 * Lists the installed apps other than this one, with their names, APK sizes and the folder under
 * shared storage that holds their data. The caller runs it off the main thread.
 */
public class ScanRecorder extends RecorderInfo {
    public Context context;

    public ScanRecorder(Context context) {
        this.context = context;
    }

    @Override
    public void scan(ScanCallback callback) {
        PackageManager pm = context.getPackageManager();
        long total = 0;
        for (ApplicationInfo app : pm.getInstalledApplications(0)) {
            if (app.packageName.equals(context.getPackageName())) {
                continue;
            }
            FileItem item = new FileItem();
            item.packageName = app.packageName;
            item.name = String.valueOf(pm.getApplicationLabel(app));
            item.dataPath = "Android/data/" + app.packageName;
            item.totalBytes = app.sourceDir == null ? 0 : new File(app.sourceDir).length();
            items.add(item);
            total += item.totalBytes;
        }
        callback.onScanComplete(items.size(), total);
    }
}
