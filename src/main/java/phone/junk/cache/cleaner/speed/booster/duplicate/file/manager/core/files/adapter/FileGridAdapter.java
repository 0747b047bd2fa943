/*
 * Binds a list of CacheEntry files to grid cells, each with a thumbnail Glide loads from the
 * file's path and a checkbox mirroring entry.selected. A tap hands the entry, the whole page list
 * and the page's select-all box to FileTabsScreen.toggle. toggle changes the selection in the
 * shared scanner and updates the box and counters. The cell's checkbox is then reset from the
 * entry.
 */
package phone.junk.cache.cleaner.speed.booster.duplicate.file.manager.core.files.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import app.cache.scan.CacheEntry;
import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.R;
import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.socialcleaner.FileTabsScreen;

/**
 * The grid of one page's images, videos or GIFs; a tap selects or clears a file through the
 * scanner, and the page's select-all box follows.
 */
public class FileGridAdapter extends RecyclerView.Adapter<FileGridAdapter.GridHolder> {
    /**
     * Must be a FileTabsScreen, because the click handler casts it to reach toggle.
     */
    public final Context context;
    public final ArrayList<CacheEntry> items;
    public final AppCompatCheckBox selectAllBox;

    public FileGridAdapter(Context context, ArrayList<CacheEntry> items, AppCompatCheckBox selectAllBox) {
        this.context = context;
        this.items = items;
        this.selectAllBox = selectAllBox;
    }

    @Override
    public GridHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GridHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.file_grid_item, parent, false));
    }

    @Override
    public void onBindViewHolder(GridHolder holder, int position) {
        CacheEntry entry = items.get(position);
        Glide.with(context).load(new File(entry.path)).into(holder.thumbnail);
        // Set on every bind, because holders are reused for other entries.
        holder.checkBox.setChecked(entry.selected);
        holder.itemView.setOnClickListener(v -> {
            ((FileTabsScreen) context).toggle(entry, items, selectAllBox);
            // Read back after toggle, so the box shows the entry's new state rather than toggling
            // independently.
            holder.checkBox.setChecked(entry.selected);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class GridHolder extends RecyclerView.ViewHolder {
        public final ImageView thumbnail;
        public final CheckBox checkBox;

        public GridHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.grid_thumb);
            checkBox = view.findViewById(R.id.grid_check);
        }
    }
}
