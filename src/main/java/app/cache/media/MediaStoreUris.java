/*
 * Finds a file's content URI in the external files collection by matching its path.
 */
package app.cache.media;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * The media store row of a file, looked up by its path.
 */
public class MediaStoreUris {
    public static Uri getUri(Context context, String path) {
        Uri files = MediaStore.Files.getContentUri("external");
        // Only the _ID column is needed. The DATA column must equal the path exactly, and the
        // cursor is closed on every exit.
        try (Cursor cursor = context.getContentResolver().query(files, new String[]{MediaStore.Files.FileColumns._ID},
                MediaStore.Files.FileColumns.DATA + "=?", new String[]{path}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return Uri.withAppendedPath(files, String.valueOf(cursor.getLong(0)));
            }
        }
        // Returns null when the query gives no cursor or no row matches.
        return null;
    }
}
