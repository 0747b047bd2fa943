/*
 * Binds each CacheEntry of one page to a row showing the file's name (last path segment),
 * formatted size, locale date and check state. A row tap hands the entry, the whole page list and
 * the page's select-all box to the hosting FileTabsScreen, then re-reads entry.selected into the
 * row's box. The context passed in must therefore be that FileTabsScreen activity, or the cast in
 * the click listener fails.
 */
package app.files.fragments;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

import app.ads.config.SizeFormatter;
import app.cache.scan.CacheEntry;
import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.R;
import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.socialcleaner.FileTabsScreen;

/**
 * The list of one page's audio files or documents; a tap selects or clears a file through the
 * scanner, and the page's select-all box follows.
 */
public class FileListAdapter extends RecyclerView.Adapter<FileListAdapter.RowHolder> {
    public final Context context;
    /**
     * The same list object is passed on each toggle, so the screen's changes to it are what this
     * adapter shows.
     */
    public final ArrayList<CacheEntry> files;
    public final AppCompatCheckBox selectAllBox;

    public FileListAdapter(Context context, ArrayList<CacheEntry> files, AppCompatCheckBox selectAllBox) {
        this.context = context;
        this.files = files;
        this.selectAllBox = selectAllBox;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.file_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        CacheEntry entry = files.get(position);
        holder.nameText.setText(new File(entry.path).getName());
        holder.sizeText.setText(SizeFormatter.formatSize(entry.size));
        holder.dateText.setText(DateFormat.getDateFormat(context).format(entry.lastModified));
        // Recycled rows are reset from the entry here, so a box never keeps another file's state.
        holder.checkBox.setChecked(entry.selected);
        holder.itemView.setOnClickListener(v -> {
            ((FileTabsScreen) context).toggle(entry, files, selectAllBox);
            // The box is set from the entry after the toggle rather than flipped locally, so it
            // matches whatever the screen decided.
            holder.checkBox.setChecked(entry.selected);
        });
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    public static class RowHolder extends RecyclerView.ViewHolder {
        public final CheckBox checkBox;
        public final TextView nameText;
        public final TextView sizeText;
        public final TextView dateText;

        public RowHolder(View view) {
            super(view);
            checkBox = view.findViewById(R.id.file_check);
            nameText = view.findViewById(R.id.file_name);
            sizeText = view.findViewById(R.id.file_size);
            dateText = view.findViewById(R.id.file_date);
            // With the box not clickable, a tap anywhere on the row, box included, goes through
            // the row listener, keeping the check state and the screen's selection in one path.
            checkBox.setClickable(false);
        }
    }
}
