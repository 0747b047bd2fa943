/*
 * Stand-in for Firebase Storage: reads a gs://bucket/path object from a local folder, named by the
 * system property firebase.storage.dir (else files/firebase-storage), as folder/bucket/path.
 */
package com.google.firebase.storage;

import com.google.firebase.FirebaseApp;

public class FirebaseStorage {
    private static FirebaseStorage instance;

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            instance = new FirebaseStorage();
        }
        return instance;
    }

    public StorageReference getReferenceFromUrl(String url) {
        if (!url.startsWith("gs://")) {
            throw new IllegalArgumentException("Not a gs:// url: " + url);
        }
        return new StorageReference(FirebaseApp.localFolder("firebase.storage.dir", "firebase-storage"), url.substring(5));
    }
}
