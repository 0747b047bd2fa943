/*
 * Decides which entries a directory listing keeps: hidden entries are dropped, readable
 * directories are kept, and any other entry is kept only when filterMode is not 1 and its
 * lowercased name ends with one of the configured suffixes.
 */
package app.duplicate.files;

import java.io.File;
import java.io.FileFilter;

public class ExtensionFilter implements FileFilter {
	public final String[] extensionList;

	public ScanOptions options;

	public ExtensionFilter(ScanOptions options) {
		if(options.extensions != null){
			this.extensionList = options.extensions;
		}
		else {
			this.extensionList = new String[]{""};
		}
		this.options = options;
	}

	@Override
	public boolean accept(File file) {

		if (file.isHidden()) {
			return false;
		} else if (file.isDirectory() && file.canRead()) {
			return true;
		} else if(options.filterMode == 1) {
			return false;
		}

		String name = file.getName().toLowerCase();
		//noinspection ForLoopReplaceableByForEach
		for (int i = 0; i < extensionList.length; i++) {
			if (name.endsWith(extensionList[i]))
				return true;
		}
		return false;
	}
}
