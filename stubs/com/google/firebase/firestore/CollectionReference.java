/* Stand-in for a Firestore collection: a local folder. */
package com.google.firebase.firestore;

import java.io.File;
import java.util.UUID;

public class CollectionReference {
    private final File folder;

    CollectionReference(File folder) {
        this.folder = folder;
    }

    /** A new document with a random 20-character ID, as Firestore generates one. */
    public DocumentReference document() {
        String id = UUID.randomUUID().toString().replace("-", "").substring(0, 20);
        return new DocumentReference(new File(folder, id + ".json"));
    }
}
