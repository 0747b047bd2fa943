package app.helpers;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Works on the running apps for the boost, battery saver and cooler: lists those other than this
 * one, and stops their background processes; running is true while it works.
 */
public class AppHelper {
    public boolean running;
    public final Context context;

    public AppHelper(Context context) {
        this.context = context;
    }

    /** Package name to the name the PackageManager gives it (the package name when it has none). */
    public Map<String, String> runningApps() {
        Map<String, String> apps = new LinkedHashMap<>();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes == null) {
            return apps;
        }
        PackageManager pm = context.getPackageManager();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            String[] packages = process.pkgList != null ? process.pkgList : new String[]{process.processName};
            for (String pkg : packages) {
                if (pkg == null || pkg.equals(context.getPackageName()) || apps.containsKey(pkg)) {
                    continue;
                }
                try {
                    apps.put(pkg, String.valueOf(pm.getApplicationLabel(pm.getApplicationInfo(pkg, 0))));
                } catch (PackageManager.NameNotFoundException e) {
                    apps.put(pkg, pkg);
                }
            }
        }
        return apps;
    }

    public void stopApps(List<String> packages) {
        running = true;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (String pkg : packages) {
            manager.killBackgroundProcesses(pkg);
        }
        running = false;
    }
}
