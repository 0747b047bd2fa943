/*
 * Provides a storage permission check and a one-level directory listing. The listing turns each
 * readable entry accepted by an ExtensionFilter into a FileItem, appends it to the caller's list,
 * and sorts the result with directories first.
 */
package app.duplicate.files;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class FileScanner {

    public static boolean hasStoragePermission(Context context) {
        int readResult = 0;
        boolean result = true;
        // Below API 23 the method returns true without checking. From 23 on it returns false only
        // when both read and write are denied, so read granted with write denied still gives true.
        if (Build.VERSION.SDK_INT >= 23) {
            readResult = context.checkCallingOrSelfPermission(
                    "android.permission.READ_EXTERNAL_STORAGE");
            int writeResult = context.checkCallingOrSelfPermission(
                    "android.permission.WRITE_EXTERNAL_STORAGE");
            if (readResult != PackageManager.PERMISSION_GRANTED
                    && writeResult != PackageManager.PERMISSION_GRANTED) {
                result = false;
            } else {
                result = true;
            }
        }
        return result;
    }

    public static ArrayList<FileItem> scanFiles(
            ArrayList<FileItem> listItems, File directory, ExtensionFilter filter) {

        FileItem itemFiles;
        try {
            // listFiles returns null when the directory cannot be listed. The loop then throws
            // NullPointerException, which is caught below, and a new empty list is returned
            // instead of the caller's list.
            File[] items = directory.listFiles(filter);

            for (File item : items) {

                if (!item.canRead()) {
                    continue;
                }

                itemFiles = new FileItem();

                itemFiles.setName(item.getName());

                itemFiles.setDirectory(item.isDirectory());

                itemFiles.setPath(item.getAbsolutePath());

                itemFiles.setLastModified(item.lastModified());

                listItems.add(itemFiles);
            }

            try {

                // The sort covers the whole list, including items the caller had already added.
                Collections.sort(listItems);

            } catch (Exception e) {

                e.printStackTrace();

            }

        } catch (NullPointerException e) {
            e.printStackTrace();
            listItems = new ArrayList<FileItem>();
        }

        return listItems;
    }
}
