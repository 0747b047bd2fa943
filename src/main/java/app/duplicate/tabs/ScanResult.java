/*
 * Accumulates figures for a duplicate scan: the running size and count of files, FileTypeGroup
 * lists whose FileGroup buckets drive the duplicate statistics, and a selection with its summed
 * size. Duplicate figures have to be recomputed with computeDuplicateStats after groups are added.
 */
package app.duplicate.tabs;

import java.util.ArrayList;
import java.util.Map;

import app.ads.config.SizeFormatter;
import app.duplicate.model.FileItem;

public class ScanResult {
    public long totalSize;
    public long fileCount;
    public long duplicateSize;
    public int duplicateCount, groupCount;
    public Map<Integer, ArrayList<FileItem>> byName, bySize, byDate, byType, byPath;
    public ArrayList<FileItem> files ;
    public ArrayList<FileTypeGroup> fileTypes;
    public int threshold ;
    public long selectedSize;
    public ArrayList<FileItem> selected = new ArrayList<>();


    public ScanResult() {
        fileTypes = new ArrayList<>();
    }


    /**
     * Returns the live groups list of the first type whose name matches ignoring case, or a new
     * empty list when none matches.
     */
    public ArrayList<FileGroup> getGroupsByType(String typeName){
        for (int i = 0; i < fileTypes.size(); i++) {
            if (fileTypes.get(i).typeName.equalsIgnoreCase(typeName)){
                SizeFormatter.log("duptab", "fileTypeDataList " + fileTypes.get(i).groups.size()+" "+typeName,"duplicate_issue.txt");
                return fileTypes.get(i).groups;
            }
        }
        return new ArrayList<>();
    }

    public void addFile(FileItem file){
        totalSize += file.size;
        fileCount++;
    }

    /**
     * This mirrors addFile by subtracting the same size field, so a file's size must not change
     * between the two calls.
     */
    public void removeFile(FileItem file){
        totalSize -= file.size;
        fileCount--;
    }

    public void addFileTypeGroup(FileTypeGroup fileType){
        fileTypes.add(fileType);
    }

    /**
     * Every entry after the first one in a group is counted as a duplicate.
     */
    public void computeDuplicateStats(){
        // The counters are reset so repeated calls do not accumulate. For example, groups of 3 and
        // 1 entries, each 10 bytes, give duplicateCount 2 and duplicateSize 20.
        duplicateCount = 0;
        duplicateSize = 0;
        for (int i = 0; i < fileTypes.size(); i++) {
            ArrayList<FileGroup> dataList =  fileTypes.get(i).groups;
            for (int pos = 0; pos < dataList.size(); pos++) {
                for (int j = 0; j < dataList.get(pos).entries.size(); j++) {
                    if (j != 0){
                        duplicateCount++;
                        duplicateSize+=dataList.get(pos).entries.get(j).size;
                    }
                }
            }
        }
    }

    public void addSelectedSize(FileItem fileItem) {
        selectedSize += fileItem.size;
    }

    public void addSelected(FileItem fileItem) {
        selected.add(fileItem);
        addSelectedSize(fileItem);
    }

    public void removeSelected(FileItem fileItem) {
        // The size is subtracted only when an equal item was actually in the list, so removing an
        // unselected file leaves selectedSize unchanged.
        if (selected.remove(fileItem)) {
            selectedSize -= fileItem.size;
        }
    }

}
