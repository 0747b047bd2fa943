/*
 * A folder-browsing dialog that lists one folder at a time. options.currentDirectory is the
 * position; each tap or step back changes it, and then load redraws the list. Selection is held in
 * SelectionStore rather than the dialog and is cleared when the dialog is created. The adapter
 * gets this dialog as its SelectionListener, and onSelectionChanged enables the confirm button
 * only while something is selected. Confirm passes the stored paths to the callback, if one was
 * set, and closes the dialog.
 */
package app.duplicate.files;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.R;

/**
 * Browses folders from ScanOptions' root: a tap on a folder steps into it, the "..." row steps
 * up; the confirm button hands SelectionStore's paths to the ScanCallback.
 */
public class FolderPickerDialog extends Dialog implements SelectionListener {
    public ScanOptions options;
    public ScanCallback scanCallback;
    public FileListAdapter adapter;
    public ArrayList<FileItem> items = new ArrayList<>();
    public Button selectButton;

    public FolderPickerDialog(Context context, ScanOptions options) {
        super(context);
        this.options = options;
    }

    public void setScanCallback(ScanCallback scanCallback) {
        this.scanCallback = scanCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_folder_picker);
        // Clearing first keeps paths chosen during an earlier opening of a picker out of this one.
        SelectionStore.clearSelection();
        adapter = new FileListAdapter(items, getContext(), options);
        adapter.setListener(this);
        ListView list = findViewById(R.id.list_folders);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            // Taps on files do nothing; a tapped directory, the "..." row included, becomes the
            // current folder.
            FileItem item = items.get(position);
            if (item.isDirectory()) {
                options.currentDirectory = new File(item.getPath());
                load();
            }
        });
        // Assigned before the first load, which calls onSelectionChanged and needs the button.
        selectButton = findViewById(R.id.btn_select_folder);
        selectButton.setOnClickListener(v -> {
            if (scanCallback != null) {
                scanCallback.onFilesFound(SelectionStore.getPaths());
            }
            dismiss();
        });
        // Cancel closes the dialog without calling the callback.
        findViewById(R.id.btn_cancel_folder).setOnClickListener(v -> cancel());
        load();
    }

    /** Lists the current folder, with a "..." row for its parent below the root. */
    public final void load() {
        // items is the adapter's own list, so it is refilled in place and then
        // notifyDataSetChanged is called.
        items.clear();
        File current = options.currentDirectory;
        // Paths are compared as absolute paths, so the root itself gets no "..." row and the list
        // cannot step above it.
        if (!current.getAbsolutePath().equals(options.rootDirectory.getAbsolutePath()) && current.getParentFile() != null) {
            FileItem parent = new FileItem();
            parent.setName("...");
            parent.setDirectory(true);
            parent.setPath(current.getParentFile().getAbsolutePath());
            items.add(parent);
        }
        ArrayList<FileItem> children = FileScanner.scanFiles(new ArrayList<>(), current, new ExtensionFilter(options));
        items.addAll(children);
        ((TextView) findViewById(R.id.tv_folder_path)).setText(current.getAbsolutePath());
        adapter.notifyDataSetChanged();
        onSelectionChanged();
    }

    @Override
    public void onSelectionChanged() {
        selectButton.setEnabled(SelectionStore.size() > 0);
    }
}
