/*
 * Scans one app's folders for one media type and appends a CacheEntry to entries for each accepted
 * file. scanFolders hands each SourceFolder's path and direction to scanFolder. scanFolder lists
 * the folder through a MediaFileFilter built from the type's ordinal and recurses into
 * subdirectories with the same direction. Entries are never cleared, so scanning the same object
 * twice lists its files twice.
 */
package app.cache.scan;

import java.io.File;
import java.util.ArrayList;

import app.ads.config.SizeFormatter;

import app.files.FileDigest;

import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.PhoneCleaner;

public class MediaCategory {
    public MediaType type;
    public ArrayList<CacheEntry> entries = new ArrayList<>();
    public ArrayList<SourceFolder> folders;
    public App app;

    public MediaCategory(MediaType mediaType, ArrayList<SourceFolder> folders, App app) {
        this.folders = folders;
        this.type = mediaType;
        this.app = app;
    }

    public void scanFolders() {
        for (int i = 0; i < this.folders.size(); i++) {
            scanFolder(new File(this.folders.get(i).path), this.folders.get(i).source);
        }
    }

    public final void scanFolder(File file, Direction direction) {
        // A missing folder, for instance one for an app that isn't installed, adds nothing.
        if (file != null && file.exists()) {
            File[] listFiles = file.listFiles(new MediaFileFilter(this.type.ordinal()));
            // listFiles returns null for a path that isn't a directory or can't be read, and that
            // case also adds nothing.
            if (listFiles != null) {
                for (File child : listFiles) {
                    if (child.isDirectory()) {
                        scanFolder(child, direction);
                        continue;
                    }
                    try {
                        // While the shared hasPermission flag is true, this call returns at its
                        // next file and keeps what was gathered so far; outer recursion levels
                        // return the same way at their next file.
                        if (PhoneCleaner.getInstance().hasPermission) {
                            return;
                        }
                        CacheEntry cacheEntry = new CacheEntry();
                        cacheEntry.lastModified = child.lastModified();
                        cacheEntry.path = child.getPath();
                        // sent WhatsApp images are only listed once they are at least a day old
                        if (!cacheEntry.path.contains("WhatsApp Images/Sent") || SizeFormatter.getAgeMillis(child.lastModified()) / 1000 >= 86400) {
                            cacheEntry.size = child.length();
                            cacheEntry.type = this.type;
                            cacheEntry.source = direction;
                            cacheEntry.app = this.app;
                            FileDigest.prepare(child.getPath());
                            cacheEntry.digest = FileDigest.compute(child.getPath());
                            this.entries.add(cacheEntry);
                        }
                    } catch (Throwable th) {
                        throw th;
                    }
                }
            }
        }
    }
}
