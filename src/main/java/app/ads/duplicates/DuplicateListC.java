package app.ads.duplicates;

import java.util.ArrayList;

import app.duplicate.model.FileItem;

/**
 * A further tab of DuplicatesFileTabScreen; the page and its list are DuplicateListA's.
 */
public class DuplicateListC extends DuplicateListA {
    @Override
    public RefreshableListA createAdapter(ArrayList<FileItem> files) {
        return new RefreshableListC(this, files);
    }

    public static class RefreshableListC extends RefreshableListA {
        public RefreshableListC(DuplicateListA page, ArrayList<FileItem> files) {
            super(page, files);
        }
    }
}
