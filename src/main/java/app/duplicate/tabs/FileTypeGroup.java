/*
 * Splits a file list into FileGroup buckets keyed by each item's type, adding the buckets in
 * HashMap key order, and records the last index of the input list.
 */
package app.duplicate.tabs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import app.duplicate.model.FileItem;

public class FileTypeGroup {
    public ArrayList<FileGroup> groups;
    public int lastIndex;
    public String typeName;

    public FileTypeGroup(String typeName, ArrayList<FileItem> files) {
        HashMap<String, ArrayList<FileItem>> filesByType = new HashMap<>();
        this.groups = new ArrayList<>();
        this.typeName = typeName;
        int n = 0;
        while (n < files.size()) {
            FileItem item = files.get(n);
            if (filesByType.get(item.type) == null) {
                ArrayList<FileItem> group = new ArrayList<>();
                group.add(item);
                filesByType.put(item.type, group);
            } else {
                filesByType.get(item.type).add(item);
            }
            // lastIndex stays 0 for a list of zero or one file. For example, types [a, b, a] give
            // buckets a=[f0, f2] and b=[f1], with lastIndex 2.
            if (files.size() > 1) {
                this.lastIndex = files.size() - 1;
            }
            ++n;
        }
        Iterator<String> iterator = filesByType.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            this.groups.add(new FileGroup(this.typeName, key, filesByType.get(key)));
        }
    }
}
