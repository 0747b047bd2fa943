/*
 * Feeds a RecyclerView with one image per file path, and Glide decodes each one straight from the
 * file into a cropped cell. The path list is kept by reference, so a caller that changes it must
 * then notify the adapter.
 */
package app.cache.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

/**
 * The social cleaner's scrolling grid of the phone's images, shown while it scans.
 */
public class ImageGridAdapter extends RecyclerView.Adapter<ImageGridAdapter.ImageHolder> {
    public Context context;
    public ArrayList<String> paths;

    public ImageGridAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView view = new ImageView(parent.getContext());
        // Cells fill the row width and are 200 pixels tall, since layout params take raw pixels.
        // CENTER_CROP fills the cell without distorting the image.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ImageHolder(view);
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, int position) {
        // Glide loads off the main thread. Binding a recycled holder replaces the earlier request
        // for that view, so an old image does not land in a reused cell.
        Glide.with(context).load(new File(paths.get(position))).into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    public static class ImageHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ImageHolder(ImageView view) {
            super(view);
            imageView = view;
        }
    }
}
