/*
 * Keeps a process-wide static selection keyed by path, so every adapter shares one selection and
 * adding an existing path overwrites the earlier FileItem.
 */
package app.duplicate.files;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class SelectionStore {
	public static HashMap<String, FileItem> selectedItems = new HashMap<>();

	public static void addItem(FileItem item){
		selectedItems.put(item.getPath(), item);
	}

	public static void removeItem(String path){
		selectedItems.remove(path);
	}

	public static String[] getPaths(){
		String[] paths;
		Set<String> set = selectedItems.keySet();
		paths = new String[set.size()];
		int counter = 0;
		// Paths come out in HashMap iteration order, which is unspecified and not the order in
		// which items were selected.
		for (Iterator<String> iterator = set.iterator(); iterator.hasNext(); counter++) {
			paths[counter] = iterator.next();
		}
		return paths;
	}

	public static boolean containsPath(String path){
		return selectedItems.containsKey(path);
	}

	/**
	 * The map is cleared first, so after this call the store holds exactly this one item.
	 */
	public static void replaceSelection(FileItem item){
		selectedItems.clear();
		selectedItems.put(item.getPath(), item);
	}

	public static void clearSelection(){
		selectedItems.clear();
	}

	public static int size(){
		return selectedItems.size();
	}
}
