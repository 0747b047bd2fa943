package app.ui.adapters;

import android.content.Context;

import java.util.ArrayList;

import app.models.FileItem;
import app.ui.fragments.FilteredFileFragment;

/**
 * A category page of the large-files lists; it lists and deletes as FilteredFileFragment does.
 */
public class CleanerListFragment extends FilteredFileFragment {
    public CleanerListFragment(Context context, ArrayList<FileItem> files, String title) {
        super(context, files, title);
    }
}
