/*
 * Declares a single callback that hands its implementers the found files as a String array.
 */
package app.duplicate.files;

public interface ScanCallback {
	public void onFilesFound(String[] files);
}
