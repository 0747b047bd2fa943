/*
 * Mutable settings shared by ExtensionFilter and FileListAdapter: both directories start at
 * StoragePaths.rootDir, and filterMode and depthLimit default to 0.
 */
package app.duplicate.files;

import java.io.File;

public class ScanOptions {

	public File rootDirectory;
	public File currentDirectory;
	public int filterMode;
	public String[] extensions;
	public int depthLimit;

	public ScanOptions() {
		rootDirectory = new File(StoragePaths.rootDir);
		currentDirectory = new File(StoragePaths.rootDir);
		extensions = null;
	}
}
