package app.duplicate.model;

/**
 * One file of the duplicate scan; type is the key its group of copies shares.
 */
public class FileItem {
    public String path;
    public String name;
    public long size;
    public String type;
    public boolean selected;
}
