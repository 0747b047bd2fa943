package app.ads.duplicates;

import java.util.ArrayList;

import app.duplicate.model.FileItem;

/**
 * A further tab of DuplicatesFileTabScreen; the page and its list are DuplicateListA's.
 */
public class DuplicateListB extends DuplicateListA {
    @Override
    public RefreshableListA createAdapter(ArrayList<FileItem> files) {
        return new RefreshableListB(this, files);
    }

    public static class RefreshableListB extends RefreshableListA {
        public RefreshableListB(DuplicateListA page, ArrayList<FileItem> files) {
            super(page, files);
        }
    }
}
