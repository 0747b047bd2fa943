/*
 * Stand-in for FirebaseApp: Google's hosted backend cannot be reached here, so the app's Firebase
 * clients are local replacements. This one records the application context that they use.
 */
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp instance;
    private final Context context;

    private FirebaseApp(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        instance = new FirebaseApp(context);
        return instance;
    }

    public static synchronized FirebaseApp getInstance() {
        if (instance == null) {
            throw new IllegalStateException("FirebaseApp is not initialized");
        }
        return instance;
    }

    public Context getApplicationContext() {
        return context;
    }

    /** The folder that a setting names, else one under the app's files folder. */
    public static java.io.File localFolder(String property, String fallback) {
        String dir = System.getProperty(property);
        return dir != null ? new java.io.File(dir) : new java.io.File(getInstance().context.getFilesDir(), fallback);
    }
}
