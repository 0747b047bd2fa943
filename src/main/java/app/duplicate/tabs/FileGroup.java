/*
 * Holds one bucket of FileItem entries and keeps the list passed in rather than a copy.
 */
package app.duplicate.tabs;

import java.util.ArrayList;

import app.duplicate.model.FileItem;

public class FileGroup {
    public ArrayList<FileItem> entries;

    public FileGroup(String typeName, String extension, ArrayList<FileItem> files) {
        this.entries = files;
    }
}
