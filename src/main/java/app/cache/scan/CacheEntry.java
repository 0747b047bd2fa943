/*
 * One scanned file, with where it came from, its size and its selection state.
 */
package app.cache.scan;

public class CacheEntry {
    public MediaType type;
    public long size;
    public String path;
    public App app;
    public Direction source;
    public boolean selected;
    public long lastModified;
    public String digest;
}
