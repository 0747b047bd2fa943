package app.duplicate.tabs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import app.duplicate.model.FileItem;

public class FileTypeGroup {
    public ArrayList<FileGroup> groups;
    public int lastIndex;
    public String typeName;

    /**
     * Splits the files into one FileGroup per distinct type value. Groups follow HashMap key
     * order, not input order.
     */
    public FileTypeGroup(String typeName, ArrayList<FileItem> arrfiles) {
        HashMap files = new HashMap();
        this.groups = new ArrayList();
        this.typeName = typeName;
        int n = 0;
        while (n < arrfiles.size()) {
            FileItem item = arrfiles.get(n);
            if (files.get(item.type) == null) {
                ArrayList als = new ArrayList();
                als.add(item);
                files.put(item.type, als);
            } else {
                ((ArrayList) files.get(item.type)).add(item);
            }
            // lastIndex becomes size - 1 only when more than one file is given; otherwise it keeps
            // its previous value.
            if (arrfiles.size() > 1) {
                this.lastIndex = arrfiles.size() - 1;
            }
            ++n;
        }
        Iterator iterator = files.keySet().iterator();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            this.groups.add(new FileGroup(this.typeName, key, (ArrayList) files.get(key)));
        }
    }
}
