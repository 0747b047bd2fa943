package app.ads.duplicates;

import java.util.ArrayList;

import app.duplicate.model.FileItem;

/**
 * A further tab of DuplicatesFileTabScreen; the page and its list are DuplicateListA's.
 */
public class DuplicateListD extends DuplicateListA {
    @Override
    public RefreshableListA createAdapter(ArrayList<FileItem> files) {
        return new RefreshableListD(this, files);
    }

    public static class RefreshableListD extends RefreshableListA {
        public RefreshableListD(DuplicateListA page, ArrayList<FileItem> files) {
            super(page, files);
        }
    }
}
