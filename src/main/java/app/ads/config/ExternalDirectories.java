/*
 * Builds a list of storage root folders from the primary external storage directory and the
 * SECONDARY_STORAGE environment variable, without checking that any of them exists.
 */
package app.ads.config;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

/**
 * The storage roots: primary shared storage, when asked for, and those that SECONDARY_STORAGE
 * lists.
 */
public class ExternalDirectories {
    public static ArrayList<File> getStorageDirectories(boolean includePrimary) {
        ArrayList<File> dirs = new ArrayList<>();
        if (includePrimary) {
            dirs.add(Environment.getExternalStorageDirectory());
        }
        String secondary = System.getenv("SECONDARY_STORAGE");
        if (secondary != null) {
            // The variable holds colon-separated paths; empty pieces, as from "a::b" or a trailing
            // colon, are skipped, so an unset variable with includePrimary false gives an empty
            // list.
            for (String path : secondary.split(":")) {
                if (!path.isEmpty()) {
                    dirs.add(new File(path));
                }
            }
        }
        return dirs;
    }
}
