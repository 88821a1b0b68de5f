// Stand-in for Firebase Storage: objects are files under the folder of system property "firebase.storage.root"
// (default: java.io.tmpdir/firebase-storage), one sub-folder per bucket.
package com.google.firebase.storage;

import java.io.File;

public final class FirebaseStorage {
    private static final FirebaseStorage INSTANCE = new FirebaseStorage();
    private static final String BUCKET = "petscarehealth.appspot.com";

    private FirebaseStorage() {
    }

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReference() {
        return new StorageReference(BUCKET, "");
    }

    /** Takes a "gs://bucket/path" url. */
    public StorageReference getReferenceFromUrl(String url) {
        if (url == null || !url.startsWith("gs://") || url.length() == 5) {
            throw new IllegalArgumentException("Not a gs:// url: " + url);
        }
        String rest = url.substring(5);
        int slash = rest.indexOf('/');
        return slash < 0 ? new StorageReference(rest, "") : new StorageReference(rest.substring(0, slash), "")
                .child(rest.substring(slash + 1));
    }

    static File root() {
        String root = System.getProperty("firebase.storage.root");
        return root != null ? new File(root) : new File(System.getProperty("java.io.tmpdir"), "firebase-storage");
    }
}
