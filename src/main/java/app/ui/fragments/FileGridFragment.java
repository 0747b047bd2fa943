/*
 * Builds a two-column GridView in code, listing the given files by name, and sends a tapped file's
 * file URI to an ACTION_VIEW activity.
 */
package app.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.ArrayList;

/**
 * A grid of files by name; a tap opens the file in the app that views it.
 */
public class FileGridFragment extends Fragment {
    public Context context;
    public ArrayList<File> files;

    public FileGridFragment(Context context, ArrayList<File> files) {
        this.context = context;
        this.files = files;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView grid = new GridView(context);
        grid.setNumColumns(2);
        // The names are built in the order of files, so a grid position indexes both lists alike.
        ArrayList<String> names = new ArrayList<>();
        for (File file : files) {
            names.add(file.getName());
        }
        grid.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
        grid.setOnItemClickListener((parent, view, position, id) -> {
            // The position from the click selects the File itself, not its name, so files sharing
            // a name in different folders open correctly.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(files.get(position)));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
        });
        return grid;
    }
}
