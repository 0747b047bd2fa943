/*
 * Shows one list of FileItem rows whose check boxes write straight into each item's selected flag.
 * The delete button reads those flags, deletes each checked file on disk, and drops it from the
 * list once deleted. The host activity must be a FileManagerScreen: its resultMode becomes
 * PhoneCleaner's mode when nothing fails, then FinalScreen is opened with the failure count and
 * the host is finished.
 */
package app.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

import app.ads.config.SizeFormatter;
import app.models.FileItem;
import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.FinalScreen;
import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.PhoneCleaner;
import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.R;
import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.tools.FileManagerScreen;

/**
 * One category of files with name, size, date and a check box; delete removes the checked files
 * and opens FinalScreen in the screen's mode, or in mode 0 with the count that could not be removed.
 */
public class FilteredFileFragment extends Fragment {
    public Context context;
    public ArrayList<FileItem> files;
    public String title;

    public FilteredFileFragment(Context context, ArrayList<FileItem> files, String title) {
        this.context = context;
        this.files = files;
        this.title = title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_file_list, container, false);
        RecyclerView list = view.findViewById(R.id.list_files);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(new FileAdapter());
        // Computed once at creation; since a delete ends the host, the empty text needs no update
        // afterwards.
        view.findViewById(R.id.tv_empty_list).setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.btn_delete_files).setOnClickListener(v -> deleteChecked());
        return view;
    }

    public final void deleteChecked() {
        int notDeleted = 0, checked = 0;
        // Iterating over a copy lets files.remove run inside the loop without breaking the
        // iteration.
        for (FileItem item : new ArrayList<>(files)) {
            if (!item.selected) {
                continue;
            }
            checked++;
            if (new File(item.path).delete()) {
                files.remove(item);
            } else {
                notDeleted++;
            }
        }
        // With nothing checked the tap does nothing, and the screen stays open.
        if (checked == 0) {
            return;
        }
        // For example, four checked files with one failed delete give notDeleted 1, so mode 0 and
        // not_deleted 1; all four deleted gives the host's resultMode and not_deleted 0.
        PhoneCleaner.getInstance().mode = notDeleted > 0 ? 0 : ((FileManagerScreen) getActivity()).resultMode;
        startActivity(new Intent(context, FinalScreen.class).putExtra("not_deleted", notDeleted));
        getActivity().finish();
    }

    public class FileAdapter extends RecyclerView.Adapter<FileAdapter.FileHolder> {
        @Override
        public FileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FileHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.file_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(FileHolder holder, int position) {
            FileItem item = files.get(position);
            holder.nameText.setText(item.name);
            holder.sizeText.setText(SizeFormatter.formatSize(item.size));
            holder.dateText.setText(DateFormat.getDateFormat(context).format(item.lastModified));
            // The old listener is cleared first, otherwise setChecked on a recycled holder would
            // write this row's state into the item it showed before.
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked(item.selected);
            // A fresh listener captures this bind's item, so checking updates only the file now
            // shown.
            holder.checkBox.setOnCheckedChangeListener((button, checked) -> item.selected = checked);
        }

        @Override
        public int getItemCount() {
            return files.size();
        }

        public class FileHolder extends RecyclerView.ViewHolder {
            public final CheckBox checkBox;
            public final TextView nameText;
            public final TextView sizeText;
            public final TextView dateText;

            public FileHolder(View view) {
                super(view);
                checkBox = view.findViewById(R.id.file_check);
                nameText = view.findViewById(R.id.file_name);
                sizeText = view.findViewById(R.id.file_size);
                dateText = view.findViewById(R.id.file_date);
            }
        }
    }
}
