/*
 * Deletes a video file named in a broadcast and reports the result with a toast. onReceive must
 * store the context field first, because the deletion, scanning and toast helpers all read it. It
 * checks the "edit_video" extra, turns its URI path into a File, and cancels notification 5002. It
 * then calls deleteFileWithFeedback, which uses deleteFile and rescans the path.
 */
package phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.receivers;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;

import app.ads.config.FileDeleteReporter;

import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.R;

public class DeleteBroadcastScreenRecorder extends BroadcastReceiver {
    public Context context;
    /**
     * Always returns true; callers must check file.exists() to learn the real outcome.
     */
    public boolean deleteFile(File file) {

        // The direct delete is tried first; if the file survives, the MediaStore row whose DATA
        // column equals the path is deleted, with a second attempt if the file is still present.
        file.delete();
        if (file.exists()) {
            String selectionArgs[] = {file.getAbsolutePath()};
            ContentResolver contentResolver = context.getContentResolver();
            Uri filesUri = MediaStore.Files.getContentUri("external");
            String selection = MediaStore.Files.FileColumns.DATA + "=?";
            contentResolver.delete(filesUri, selection, selectionArgs);

            if (file.exists()) {
                contentResolver.delete(filesUri, selection, selectionArgs);
            }
        }
        return true;
    }

    public final boolean deleteFileWithFeedback(File file) {
        boolean isDeleted;
        if (file.exists()) {
            deleteFile(file);
            // Success is judged only by whether the file still exists.
            isDeleted = !file.exists();
            if (isDeleted){
                scanMediaFile(file);
            }else {
                FileDeleteReporter.onDeleteFailed();
            }
        } else {
            // A file that is already absent counts as deleted but is still scanned, so the media
            // index can drop its record.
            scanMediaFile(file);
            isDeleted = true;
        }
        if (isDeleted) {
            Toast.makeText(context, context.getResources().getString((R.string.file_manager_finish_Success)), Toast.LENGTH_SHORT).show();
        }
        // On API 21 the result is always reported as true, even when deletion failed; onReceive
        // ignores the value.
        return Build.VERSION.SDK_INT == 21 ? true : isDeleted;
    }

    public final void scanMediaFile(File file) {
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()},
                null, new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context=context;
        // Both a missing extra and a missing file show the same "not found" toast and stop.
        if (!intent.hasExtra("edit_video")) {
            Toast.makeText(context, context.getResources().getString(R.string.video_not_found), Toast.LENGTH_SHORT).show();
            return;
        }
        Uri uri = Uri.parse(intent.getStringExtra("edit_video"));
        File file = new File(uri.getPath());
        if (!file.exists()) {
            Toast.makeText(context, context.getResources().getString(R.string.video_not_found ), Toast.LENGTH_SHORT).show();
            return;
        }
        try{
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Failures while cancelling the notification are printed and do not stop the deletion.
            manager.cancel(5002);
        }catch (Exception e){
            e.printStackTrace();
        }
        deleteFileWithFeedback(new File(uri.getPath()));

    }
}
