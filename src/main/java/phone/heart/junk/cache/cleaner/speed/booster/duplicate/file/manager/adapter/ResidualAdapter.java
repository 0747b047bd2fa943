/*
 * Binds PhoneCleaner's recorder.items, the shared list the unused-apps scan fills, as one plain
 * TextView row per app showing its name and formatted size. Both the count and each row read that
 * list directly, so the list may change only with the adapter notified. A tap stores the app in
 * recorder.info and starts the system uninstall for its package with request code 1. The
 * activity's result handler can then tell which app the answer concerns.
 */
package phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.config.SizeFormatter;

import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.PhoneCleaner;
import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.scanner.FileItem;

/**
 * Lists the unused-apps scan's apps; a tap asks the system to uninstall the app, with the result
 * coming back to the activity.
 */
public class ResidualAdapter extends RecyclerView.Adapter<ResidualAdapter.ItemHolder> {
    public Activity activity;

    public ResidualAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are built in code rather than from a layout, with 32 pixels of padding on each
        // side.
        TextView view = new TextView(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setPadding(32, 32, 32, 32);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        final FileItem item = PhoneCleaner.getInstance().recorder.items.get(position);
        holder.nameView.setText(item.name + "  " + SizeFormatter.formatSize(item.totalBytes));
        holder.nameView.setOnClickListener(v -> {
            PhoneCleaner.getInstance().recorder.info = item;
            Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + item.packageName));
            // Asks the uninstaller to report success or cancellation back through
            // startActivityForResult.
            intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
            activity.startActivityForResult(intent, 1);
        });
    }

    @Override
    public int getItemCount() {
        return PhoneCleaner.getInstance().recorder.items.size();
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        public TextView nameView;

        public ItemHolder(TextView view) {
            super(view);
            nameView = view;
        }
    }
}
