/*
 * Holds one scan's results and the user's selection over them. ScanTask fills appGroups and then
 * calls categorize once, which flattens every category's entries into one list per media type and
 * sums their sizes into per-type and total figures. select, deselect and clearSelection keep
 * selectedCount and selectedSize matching the entries' selected flags. filterBySource narrows a
 * list to one app and stores the result in filtered.
 */
package app.cache.scan;

import java.util.ArrayList;

public class ScanResult {
    public ArrayList<CacheEntry> filtered;
    public boolean allSelected = false;
    /**
     * These are byte totals: categorize writes the per-type and total sizes, and the selection
     * methods write the selected size.
     */
    public long selectedSize, totalSize, imagesSize = 0, videosSize = 0, audiosSize = 0, gifsSize = 0, documentsSize = 0;
    public int selectedCount, totalCount, sourceIndex;
    public boolean scanned = false;
    public ArrayList<AppGroup> appGroups = new ArrayList<>();
    public ArrayList<CacheEntry> images = new ArrayList<>();
    public ArrayList<CacheEntry> videos = new ArrayList<>();
    public ArrayList<CacheEntry> audios = new ArrayList<>();
    public ArrayList<CacheEntry> gifs = new ArrayList<>();
    public ArrayList<CacheEntry> documents = new ArrayList<>();
    public ArrayList<App> sources;

    /**
     * Appends rather than clears, so it must run only once per ScanResult; a second call would
     * list every entry twice and double each size. ScanTask meets this by creating a fresh
     * ScanResult for each scan.
     */
    public void categorize() {
        for (int i = 0; i < this.appGroups.size(); i++) {
            for (int j = 0; j < this.appGroups.get(i).categories.size(); j++) {
                if (this.appGroups.get(i).categories.get(j).type == MediaType.IMAGES) {
                    for (int k = 0; k < this.appGroups.get(i).categories.get(j).entries.size(); k++) {
                        this.images.add(this.appGroups.get(i).categories.get(j).entries.get(k));
                        this.imagesSize += this.appGroups.get(i).categories.get(j).entries.get(k).size;
                    }
                } else if (this.appGroups.get(i).categories.get(j).type == MediaType.VIDEOS) {
                    for (int k = 0; k < this.appGroups.get(i).categories.get(j).entries.size(); k++) {
                        this.videos.add(this.appGroups.get(i).categories.get(j).entries.get(k));
                        this.videosSize += this.appGroups.get(i).categories.get(j).entries.get(k).size;
                    }
                } else if (this.appGroups.get(i).categories.get(j).type == MediaType.AUDIOS) {
                    for (int k = 0; k < this.appGroups.get(i).categories.get(j).entries.size(); k++) {
                        this.audios.add(this.appGroups.get(i).categories.get(j).entries.get(k));
                        this.audiosSize += this.appGroups.get(i).categories.get(j).entries.get(k).size;
                    }
                } else if (this.appGroups.get(i).categories.get(j).type == MediaType.GIFS) {
                    for (int k = 0; k < this.appGroups.get(i).categories.get(j).entries.size(); k++) {
                        this.gifs.add(this.appGroups.get(i).categories.get(j).entries.get(k));
                        this.gifsSize += this.appGroups.get(i).categories.get(j).entries.get(k).size;
                    }
                } else {
                    for (int k = 0; k < this.appGroups.get(i).categories.get(j).entries.size(); k++) {
                        this.documents.add(this.appGroups.get(i).categories.get(j).entries.get(k));
                        this.documentsSize += this.appGroups.get(i).categories.get(j).entries.get(k).size;
                    }
                }
            }
        }
        // Example: three 100-byte images and one 500-byte video give totalCount 4 and totalSize
        // 800.
        this.totalCount = (((this.images.size() + this.videos.size()) + this.audios.size()) + this.documents.size()) + this.gifs.size();
        this.totalSize = (((this.imagesSize + this.audiosSize) + this.videosSize) + this.documentsSize) + this.gifsSize;
    }

    /**
     * deselect and select act only when the flag actually flips, so repeated calls leave the
     * counters unchanged. Setting selected directly instead would leave the counters out of step.
     */
    public void deselect(CacheEntry cacheEntry) {
        if (cacheEntry.selected) {
            cacheEntry.selected = false;
            this.selectedCount--;
            this.selectedSize -= cacheEntry.size;
        }
    }

    public void select(CacheEntry cacheEntry) {
        if (!cacheEntry.selected) {
            cacheEntry.selected = true;
            this.selectedCount++;
            this.selectedSize += cacheEntry.size;
        }
    }

    /**
     * Zeroes the counters whatever list is passed, so the list must hold every selected entry;
     * flags on entries outside it would stay set while the counters read zero.
     */
    public void clearSelection(ArrayList<CacheEntry> entries) {
        for (int i = 0; i < entries.size(); i++) {
            entries.get(i).selected = false;
        }
        this.selectedSize = 0;
        this.selectedCount = 0;
    }

    /**
     * Keeps entries whose app is sources[sourceIndex], so sources must be set and sourceIndex in range.
     * filtered is replaced, not appended to.
     */
    public void filterBySource(ArrayList<CacheEntry> entries, int sourceIndex) {
        this.filtered = new ArrayList<>();
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).app == this.sources.get(sourceIndex)) {
                this.filtered.add(entries.get(i));
            }
        }
    }
}
