package app.duplicate.files;

import android.app.Dialog;
import android.content.Context;

/**
 * Lets the user pick a folder, starting at ScanOptions' root; hands the choice to the ScanCallback.
 */
public class FolderPickerDialog extends Dialog {
    public ScanOptions options;
    public ScanCallback scanCallback;

    public FolderPickerDialog(Context context, ScanOptions options) {
        super(context);
        this.options = options;
    }

    public void setScanCallback(ScanCallback scanCallback) {
        this.scanCallback = scanCallback;
    }
}
