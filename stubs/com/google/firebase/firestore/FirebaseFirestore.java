/*
 * Stand-in for Cloud Firestore: each document is a JSON file, folder/collection/id.json, under the
 * folder named by the system property firebase.firestore.dir (else files/firestore).
 */
package com.google.firebase.firestore;

import com.google.firebase.FirebaseApp;

public class FirebaseFirestore {
    private static FirebaseFirestore instance;

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    public CollectionReference collection(String path) {
        return new CollectionReference(new java.io.File(FirebaseApp.localFolder("firebase.firestore.dir", "firestore"), path));
    }
}
