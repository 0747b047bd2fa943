/*
 * Five category lists, each starting empty; LargeFilesTabScreen replaces four and fills otherItems
 * with what those four lack.
 */
package app.models;

import java.util.ArrayList;

/**
 * The large-files scan's lists by category.
 */
public class PreferenceStore {
    public ArrayList<FileItem> imageItems = new ArrayList<>();
    public ArrayList<FileItem> videoItems = new ArrayList<>();
    public ArrayList<FileItem> audioItems = new ArrayList<>();
    public ArrayList<FileItem> documentItems = new ArrayList<>();
    public ArrayList<FileItem> otherItems = new ArrayList<>();
}
