/*
 * Wraps AppConstants.getStoragePaths as File objects in the same order: primary shared storage
 * first, then each distinct volume root of the app's external files folders.
 */
package app.ads.config;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;

/**
 * The storage volumes the app can write to, internal first.
 */
public class StorageVolumes {
    public Context context;

    public StorageVolumes(Context context) {
        this.context = context;
    }

    /**
     * Builds a new list on each call and does not check that the paths exist.
     */
    public ArrayList<File> getVolumes() {
        ArrayList<File> volumes = new ArrayList<>();
        for (String path : AppConstants.getStoragePaths(context)) {
            volumes.add(new File(path));
        }
        return volumes;
    }
}
