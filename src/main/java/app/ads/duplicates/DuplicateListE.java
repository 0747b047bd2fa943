package app.ads.duplicates;

import java.util.ArrayList;

import app.duplicate.model.FileItem;

/**
 * A further tab of DuplicatesFileTabScreen; the page and its list are DuplicateListA's.
 */
public class DuplicateListE extends DuplicateListA {
    @Override
    public RefreshableListA createAdapter(ArrayList<FileItem> files) {
        return new RefreshableListE(this, files);
    }

    public static class RefreshableListE extends RefreshableListA {
        public RefreshableListE(DuplicateListA page, ArrayList<FileItem> files) {
            super(page, files);
        }
    }
}
