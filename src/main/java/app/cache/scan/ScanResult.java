package app.cache.scan;

import java.util.ArrayList;

/**
 * Holds one scan's entries, grouped by app and by media type, with running selection totals.
 * ScanTask builds a fresh one for every scan.
 */
public class ScanResult {
    public ArrayList<CacheEntry> filtered;
    public boolean allSelected = false;
    /**
     * selectedSize and selectedCount change only through select, deselect and clearSelection. The
     * per-type sizes are filled by categorize.
     */
    public long selectedSize, totalSize, imagesSize = 0, videosSize = 0, audiosSize = 0, gifsSize = 0, documentsSize = 0;
    public int selectedCount, totalCount, sourceIndex;
    public boolean scanned = false;
    public ArrayList<AppGroup> appGroups = new ArrayList();
    public ArrayList<CacheEntry> images = new ArrayList();
    public ArrayList<CacheEntry> videos = new ArrayList();
    public ArrayList<CacheEntry> audios = new ArrayList();
    public ArrayList<CacheEntry> gifs = new ArrayList();
    public ArrayList<CacheEntry> documents = new ArrayList();
    public ArrayList<App> sources;

    /**
     * Flattens every app group's categories into the five per-type lists. Any type other than
     * IMAGES, VIDEOS, AUDIOS or GIFS lands in documents. It appends to the lists and adds to the
     * sizes, so a second call counts every entry twice.
     */
    public void categorize() {
        for (int i2 = 0; i2 < this.appGroups.size(); i2++) {
            for (int i3 = 0; i3 < this.appGroups.get(i2).categories.size(); i3++) {
                if (this.appGroups.get(i2).categories.get(i3).type == MediaType.IMAGES) {
                    for (int i4 = 0; i4 < this.appGroups.get(i2).categories.get(i3).entries.size(); i4++) {
                        this.images.add(this.appGroups.get(i2).categories.get(i3).entries.get(i4));
                        this.imagesSize += this.appGroups.get(i2).categories.get(i3).entries.get(i4).size;
                    }
                } else if (this.appGroups.get(i2).categories.get(i3).type == MediaType.VIDEOS) {
                    for (int i5 = 0; i5 < this.appGroups.get(i2).categories.get(i3).entries.size(); i5++) {
                        this.videos.add(this.appGroups.get(i2).categories.get(i3).entries.get(i5));
                        this.videosSize += this.appGroups.get(i2).categories.get(i3).entries.get(i5).size;
                    }
                } else if (this.appGroups.get(i2).categories.get(i3).type == MediaType.AUDIOS) {
                    for (int i6 = 0; i6 < this.appGroups.get(i2).categories.get(i3).entries.size(); i6++) {
                        this.audios.add(this.appGroups.get(i2).categories.get(i3).entries.get(i6));
                        this.audiosSize += this.appGroups.get(i2).categories.get(i3).entries.get(i6).size;
                    }
                } else if (this.appGroups.get(i2).categories.get(i3).type == MediaType.GIFS) {
                    for (int i7 = 0; i7 < this.appGroups.get(i2).categories.get(i3).entries.size(); i7++) {
                        this.gifs.add(this.appGroups.get(i2).categories.get(i3).entries.get(i7));
                        this.gifsSize += this.appGroups.get(i2).categories.get(i3).entries.get(i7).size;
                    }
                } else {
                    for (int i8 = 0; i8 < this.appGroups.get(i2).categories.get(i3).entries.size(); i8++) {
                        this.documents.add(this.appGroups.get(i2).categories.get(i3).entries.get(i8));
                        this.documentsSize += this.appGroups.get(i2).categories.get(i3).entries.get(i8).size;
                    }
                }
            }
        }
        // Totals are sums of the per-type results. For example, 3 images of 2 MB each and 1 video
        // of 10 MB give totalCount 4 and totalSize 16 MB.
        this.totalCount = (((this.images.size() + this.videos.size()) + this.audios.size()) + this.documents.size()) + this.gifs.size();
        this.totalSize = (((this.imagesSize + this.audiosSize) + this.videosSize) + this.documentsSize) + this.gifsSize;
    }

    /**
     * The flag check keeps repeated calls from pushing the counters past the true value.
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
     * The counters are zeroed outright rather than reduced per entry. They only agree with the
     * flags when the list covers every selected entry.
     */
    public void clearSelection(ArrayList<CacheEntry> arrayList) {
        for (int i = 0; i < arrayList.size(); i++) {
            arrayList.get(i).selected = false;
        }
        this.selectedSize = 0;
        this.selectedCount = 0;
    }

    /**
     * Keeps entries whose app is sources[i], so sources must be set and i must be in range.
     * filtered is replaced, not appended to.
     */
    public void filterBySource(ArrayList<CacheEntry> arrayList, int i) {
        this.filtered = new ArrayList();
        for (int i2 = 0; i2 < arrayList.size(); i2++) {
            if (arrayList.get(i2).app == this.sources.get(i)) {
                this.filtered.add(arrayList.get(i2));
            }
        }
    }
}
