package app.models;

import java.util.ArrayList;

/**
 * Every file of the file manager's scan of shared storage.
 */
public class DataStore {
    public ArrayList<FileItem> files = new ArrayList<>();
}
