/*
 * FileListAdapter notifies this after each checkbox click updates SelectionStore.
 */
package app.duplicate.files;

public interface SelectionListener {
	void onSelectionChanged();
}
