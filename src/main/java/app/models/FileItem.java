package app.models;

/**
 * One file of the file manager's lists.
 */
public class FileItem {
    public String path;
}
