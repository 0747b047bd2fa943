package app.models;

import java.io.File;
import java.util.ArrayList;

/**
 * The files of a scan of shared storage: the visible ones, or the hidden ones (a dot-name on the
 * file or on a folder above it).
 */
public class DataStore {
    public ArrayList<FileItem> files = new ArrayList<>();

    public static DataStore scan(File root, boolean hidden) {
        DataStore store = new DataStore();
        store.walk(root, false, hidden);
        return store;
    }

    /** A folder that cannot be read is skipped. */
    private void walk(File folder, boolean inHidden, boolean hidden) {
        File[] list = folder.listFiles();
        if (list == null) {
            return;
        }
        for (File file : list) {
            boolean isHidden = inHidden || file.getName().startsWith(".");
            if (file.isDirectory()) {
                walk(file, isHidden, hidden);
            } else if (isHidden == hidden) {
                files.add(FileItem.of(file));
            }
        }
    }
}
