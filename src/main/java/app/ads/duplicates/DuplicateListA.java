/*
 * Shows one file type's duplicate groups from the shared ScanResult as a single-column list. All
 * the groups' files go into one flattened adapter, and SectionedAdapter puts a header at the start
 * of each group. Selection lives in two places that must stay in step: each FileItem's selected
 * flag and the tracker's selected set, and both the row checkbox and selectAllButFirst update them
 * together. Each checkbox change is reported to the host DuplicatesFileTabScreen so its totals
 * follow. typeName must be set before the view is created, since it picks the groups.
 */
package app.ads.duplicates;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.ads.config.SectionedAdapter;
import app.ads.config.SizeFormatter;
import app.duplicate.model.FileItem;
import app.duplicate.tabs.FileGroup;
import app.duplicate.tabs.ScanResult;
import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.DuplicatesFileTabScreen;
import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.PhoneCleaner;
import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.R;

/**
 * One tab of DuplicatesFileTabScreen: the groups of one file type, each under a SectionedAdapter
 * header titled with dup_photo_groups and its number. DuplicateListB to E are the same page for
 * the other tabs.
 */
public class DuplicateListA extends Fragment {
    public String typeName;
    public SectionedAdapter sectioned;
    public RefreshableListA adapter;
    /**
     * Maps the group number, starting at 1, to that group's files. These are the same lists the
     * tracker returned, so selection flags set here are seen there too.
     */
    public Map<Integer, ArrayList<FileItem>> groupedItems = new HashMap<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(getContext());
        list.setLayoutManager(new GridLayoutManager(getContext(), 1));
        ArrayList<FileItem> files = new ArrayList<>();
        ArrayList<FileGroup> groups = PhoneCleaner.getInstance().tracker.getGroupsByType(typeName);
        // One section per group.
        SectionedAdapter.Section[] sections = new SectionedAdapter.Section[groups.size()];
        for (int i = 0; i < groups.size(); i++) {
            ArrayList<FileItem> entries = groups.get(i).entries;
            groupedItems.put(i + 1, entries);
            // A section's first position is the number of files added before it. Groups of 3 and 2
            // files give sections at 0 and 3 over a 5-file list, titled with the numbers 1 and 2
            // and showing the counts "3" and "2".
            sections[i] = new SectionedAdapter.Section(files.size(), getString(R.string.dup_photo_groups) + (i + 1), "", String.valueOf(entries.size()), false);
            files.addAll(entries);
        }
        adapter = createAdapter(files);
        sectioned = new SectionedAdapter(getContext(), R.layout.dup_section_header, list, adapter, groupedItems);
        sectioned.setSections(sections);
        list.setAdapter(sectioned);
        return list;
    }

    /**
     * Subclasses override this to supply their own list type; the rest of the page stays the same.
     */
    public RefreshableListA createAdapter(ArrayList<FileItem> files) {
        return new RefreshableListA(this, files);
    }

    /** Selects every file of each group but the first, or clears them all. */
    public void selectAllButFirst(boolean select) {
        ScanResult tracker = PhoneCleaner.getInstance().tracker;
        for (ArrayList<FileItem> group : groupedItems.values()) {
            for (int i = 0; i < group.size(); i++) {
                FileItem item = group.get(i);
                // The first file of each group is the copy that is kept. Every later one is
                // selected when select is true, and all of them are cleared when it is false.
                boolean wanted = select && i > 0;
                // Only a change of state touches the tracker, so calling this twice with the same
                // value adds or removes nothing twice.
                if (wanted && !item.selected) {
                    item.selected = true;
                    tracker.addSelected(item);
                } else if (!wanted && item.selected) {
                    item.selected = false;
                    tracker.removeSelected(item);
                }
            }
        }
        // Each section header's checked flag follows the same value; no rows are redrawn here.
        for (int i = 0; i < sectioned.sections.size(); i++) {
            sectioned.sections.valueAt(i).checked = select;
        }
    }

    /** The files of the tab's groups, each with a box that selects it alone. */
    public static class RefreshableListA extends RecyclerView.Adapter<RefreshableListA.FileHolder> {
        public final DuplicateListA page;
        public final ArrayList<FileItem> files;

        public RefreshableListA(DuplicateListA page, ArrayList<FileItem> files) {
            this.page = page;
            this.files = files;
        }

        @Override
        public FileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FileHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dup_file_item, parent, false));
        }

        @Override
        public void onBindViewHolder(FileHolder holder, int position) {
            FileItem item = files.get(position);
            holder.nameText.setText(item.path);
            holder.sizeText.setText(SizeFormatter.formatSize(item.size));
            // The listener is cleared before setChecked. Otherwise a recycled holder's previous
            // listener would fire for the new item and flip its selection in the tracker.
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked(item.selected);
            // A tap changes this one file's flag and the tracker together, then tells the screen.
            holder.checkBox.setOnCheckedChangeListener((button, checked) -> {
                item.selected = checked;
                if (checked) {
                    PhoneCleaner.getInstance().tracker.addSelected(item);
                } else {
                    PhoneCleaner.getInstance().tracker.removeSelected(item);
                }
                updateSelectedItems();
            });
        }

        @Override
        public int getItemCount() {
            return files.size();
        }

        /** Tells the screen that the selection changed, so its count and size follow. */
        public void updateSelectedItems() {
            ((DuplicatesFileTabScreen) page.getActivity()).onGroupSelectionChanged(false);
        }

        /**
         * Redraws every row from the files' current flags, for example after selectAllButFirst.
         */
        public void refreshList() {
            notifyDataSetChanged();
        }

        public static class FileHolder extends RecyclerView.ViewHolder {
            public final CheckBox checkBox;
            public final TextView nameText;
            public final TextView sizeText;

            public FileHolder(View view) {
                super(view);
                checkBox = view.findViewById(R.id.dup_item_check);
                nameText = view.findViewById(R.id.dup_item_name);
                sizeText = view.findViewById(R.id.dup_item_size);
            }
        }
    }
}
