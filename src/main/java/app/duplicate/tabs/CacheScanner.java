package app.duplicate.tabs;

/**
 * Options of the file scans; showHiddenFiles lets dot-files in.
 */
public class CacheScanner {
    public boolean showHiddenFiles;
}
