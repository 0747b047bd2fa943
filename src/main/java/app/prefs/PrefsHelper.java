/*
 * Reads small settings from private shared-preference files, pointing the shared static prefs
 * field at whichever file the latest call opened.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
    /**
     * Every method reassigns this, so after a call it refers to that call's file, not a fixed one.
     */
    public static SharedPreferences prefs;

    public static int getLanguageIndex(Context context) {
        // The default index is 0.
        prefs = context.getSharedPreferences("lng_index", Context.MODE_PRIVATE);

        return prefs.getInt("lng_index",0);
    }

    public static boolean markDuplicated(Context context) {
        prefs = context.getSharedPreferences("DUPLICATED", Context.MODE_PRIVATE);
        return true;
    }

    public static boolean isAllInOne(Context context) {
        prefs = context.getSharedPreferences("DUPLICATED", Context.MODE_PRIVATE);
        return prefs.getBoolean("all_inone", false);
    }
}
