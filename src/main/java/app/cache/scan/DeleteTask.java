/*
 * Deletes selected cache entries on a background thread and updates the media index for each one.
 * doInBackground walks the list given to the constructor and removes each selected file through
 * deleteFile. On success it calls removeFromMediaStore and drops the entry from that same list, so
 * the caller's list shrinks in place. Unselected entries and files that can't be removed stay in
 * the list.
 */
package app.cache.scan;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.File;
import java.util.ArrayList;

import app.cache.media.MediaStoreUris;

public class DeleteTask extends AsyncTask<String, Integer, String> {
    public ArrayList<CacheEntry> entries;
    public Context context;

    public DeleteTask(Context context, ArrayList<CacheEntry> entries) {
        this.context = context;
        this.entries = entries;
    }

    @Override
    public void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    /**
     * The update depends on the API level: on 19 the MediaStore row found by MediaStoreUris is
     * deleted, on other levels below 21 the path is rescanned, and from 21 on a scan broadcast
     * names the file.
     */
    public final void removeFromMediaStore(File file) {
        if (SdkVersion.isKitKat()) {
            Uri uri = MediaStoreUris.getUri(this.context, file.getAbsolutePath());
            if (uri != null) {
                this.context.getContentResolver().delete(uri, null, null);
            }
        } else if (!SdkVersion.isLollipopOrNewer()) {
            MediaScannerConnection.scanFile(this.context, new String[]{file.getAbsolutePath()}, null, null);
        }
        else {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(file);
            mediaScanIntent.setData(contentUri);
            this.context.sendBroadcast(mediaScanIntent);
        }

    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * A file that is already gone counts as deleted; otherwise success means the file no longer
     * exists, whatever delete returned.
     */
    public final boolean deleteFile(File file) {
        if (!file.exists()) {
            return true;
        }
        file.delete();
        if (file.exists()) {
            return false;
        }
        return true;
    }

    @Override
    public String doInBackground(String... params) {
        try {
            int size = this.entries.size();
            int i = 0;
            // Example: with A and C selected in [A, B, C], A goes and i stays 0 on B; B isn't
            // selected, so i becomes 1 on C, which goes, and size drops to 1.
            while (i < size) {
                if (this.entries.get(i).selected) {
                    if (deleteFile(new File(this.entries.get(i).path))) {
                        removeFromMediaStore(new File(this.entries.get(i).path));
                        this.entries.remove(i);
                        size--;
                        // the next entry has moved into position i
                        continue;
                    }
                }
                i++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
