/*
 * Receives the count of files from a download scan and their total size in bytes.
 */
package app.utils.ui;

public interface ScanCallback {

    void onScanComplete(int taskCount,long length);
}
