/*
 * Binds FileItem rows to recycled list views, showing an icon, the name, and either a
 * parent-directory label or a last-modified stamp. Checkbox visibility depends on
 * ScanOptions.filterMode, and the checked state is read from the static SelectionStore. Clicks
 * write back to that store and then notify the SelectionListener, so setListener must be called
 * before any checkbox can be clicked.
 */
package app.duplicate.files;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.R;

public class FileListAdapter extends BaseAdapter {

	public Context context;
	public ArrayList<FileItem> items;
	public ScanOptions options;

	public FileListAdapter(ArrayList<FileItem> items, Context context, ScanOptions options) {

		this.items = items;
		this.context = context;
		this.options = options;

	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public FileItem getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int index, View view, ViewGroup parent) {

		final ViewHolder holder;
		// Child views are inflated and cached only for a fresh row. A recycled row reuses the
		// ViewHolder stored in its tag, so each field set below has to be reset for every row.
		if (view == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			view = inflater.inflate(R.layout.dialog_file_list_item, parent, false);

			holder = new ViewHolder(view);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		final FileItem item = items.get(index);


		if (item.isDirectory()) {
			holder.icon.setImageResource(R.drawable.file_manager);
			holder.icon.setColorFilter(ContextCompat.getColor(context,R.color.colorPrimary));
			// Mode 0 hides checkboxes on directories and mode 1 hides them on files, so only the
			// selectable kind can be ticked.
			if(options.filterMode == 0){
				holder.checkBox.setVisibility(View.INVISIBLE);
			}
			else {
				holder.checkBox.setVisibility(View.VISIBLE);
			}
		} else {

			holder.icon.setImageResource(R.drawable.file);
			holder.icon.setColorFilter(ContextCompat.getColor(context,R.color.colorPrimary));
			if(options.filterMode == 1){
				holder.checkBox.setVisibility(View.INVISIBLE);
			}
			else {
				holder.checkBox.setVisibility(View.VISIBLE);
			}
		}

		holder.icon.setContentDescription(item.getName());

		holder.nameView.setText(item.getName());

		// The formatters are rebuilt for each row, and the label reads the last-edited text
		// followed by the dd/MM/yyyy date and the hh:mm aa time, joined by a comma.
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
		SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm aa", Locale.getDefault());
		Date date = new Date(item.getLastModified());

		// A first row whose name starts with "..." is treated as the link to the parent directory
		// and gets no timestamp.
		if (index == 0 && item.getName().startsWith("...")) {
			holder.typeView.setText(R.string.str_label_parent_directory);
		} else {
			holder.typeView.setText(context.getResources().getString(R.string.str_last_edited)
					+ dateFormat.format(date) + ", " +
					timeFormat.format(date)
			);
		}

		// The checked state is set only when the checkbox is visible. The parent row's box is
		// hidden here, but its checked state is still taken from the store.
		if(holder.checkBox.getVisibility()==View.VISIBLE){
			if(index == 0 && item.getName().startsWith("..."))
				holder.checkBox.setVisibility(View.INVISIBLE);

			if(SelectionStore.containsPath(item.getPath())){
				holder.checkBox.setChecked(true);
			}
			else {
				holder.checkBox.setChecked(false);
			}
		}

		holder.checkBox.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v)
				{

					item.setSelected(((CheckBox) v).isChecked());
					if(item.isSelected()){
						// depthLimit 1 lets several items be selected. Any other value replaces
						// the store's contents, so at most one entry remains.
						if(options.depthLimit == 1)
							SelectionStore.addItem(item);
						else
							SelectionStore.replaceSelection(item);
					}
					else
						SelectionStore.removeItem(item.getPath());
					// This runs after the store is updated, whether the box was ticked or cleared.
					listener.onSelectionChanged();

				}
			});

		return view;
	}

	public class ViewHolder {
		public TextView nameView;
		public TextView typeView;
		public ImageView icon;
		public CheckBox checkBox;

		public ViewHolder(View view) {
			this.nameView = view.findViewById(R.id.fname);
			this.typeView = view.findViewById(R.id.ftype);
			this.icon = view.findViewById(R.id.image_type);
			this.checkBox = view.findViewById(R.id.file_mark);
		}
	}

	public SelectionListener listener;

	public void setListener(SelectionListener listener) {
		this.listener = listener;
	}

}
