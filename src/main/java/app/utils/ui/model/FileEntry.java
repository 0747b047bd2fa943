package app.utils.ui.model;

/**
 * One file of the Downloads scan.
 */
public class FileEntry {
    public String path;
    public String name;
    public String type;
    public long size;
    public boolean selected;
}
