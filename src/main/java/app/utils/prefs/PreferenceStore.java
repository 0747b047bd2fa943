package app.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;

/**
 * The screen recorder's settings: the folder recordings go to, and its check boxes.
 */
public class PreferenceStore {
    public SharedPreferences prefs;

    public PreferenceStore(Context context) {
        prefs = context.getSharedPreferences("recorder_prefs", Context.MODE_PRIVATE);
    }

    /** The chosen folder, else "Screenrecorder" under shared storage. */
    public String getFolderPath() {
        return prefs.getString("FOLDER_PATH", new File(Environment.getExternalStorageDirectory(), "Screenrecorder").getAbsolutePath());
    }

    public void setFolderPath(String path) {
        prefs.edit().putString("FOLDER_PATH", path).apply();
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public void setBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
