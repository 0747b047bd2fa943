/*
 * Holds one file's path, name, length and modification time, all read once in of(); selected
 * starts false and list pages set it.
 */
package app.models;

import java.io.File;

/**
 * One file of the file manager's lists.
 */
public class FileItem {
    public String path;
    public String name;
    public long size;
    public long lastModified;
    public boolean selected;

    public static FileItem of(File file) {
        FileItem item = new FileItem();
        item.path = file.getPath();
        item.name = file.getName();
        item.size = file.length();
        item.lastModified = file.lastModified();
        return item;
    }
}
