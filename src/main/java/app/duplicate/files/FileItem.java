/*
 * Plain record of one listed entry (name, absolute path, modification time, directory flag and
 * checkbox state) that sorts directories ahead of files and, within each kind, by case-insensitive
 * name.
 */
package app.duplicate.files;

public class FileItem implements Comparable<FileItem> {

	public String name, path;

	public long lastModified;

	public boolean directory;

	public boolean selected;

	public void setName(String name) {
		this.name = name;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}

	public long getLastModified() {
		return lastModified;
	}

	public boolean isDirectory() {
		return directory;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setDirectory(boolean directory) {
		this.directory = directory;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setLastModified(long lastModified) {
		this.lastModified = lastModified;
	}

	@Override
	public int compareTo(FileItem other) {

		// Example: directory "Zed" against file "apple" returns -1, so the directory sorts first;
		// files "b.txt" and "A.txt" compare as "b.txt" against "a.txt" and give a positive value.
		// Both names must be non-null.
		if (other.isDirectory() && isDirectory()) {

			return name.toLowerCase().compareTo(other.getName().toLowerCase());

		} else if (!other.isDirectory() && !isDirectory()) {

			return name.toLowerCase().compareTo(other.getName().toLowerCase());

		} else if (other.isDirectory() && !isDirectory()) {

			return 1;

		} else {

			return -1;
		}

	}
}
