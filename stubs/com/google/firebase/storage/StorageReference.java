// Stand-in for Firebase Storage's reference: names one object (a file) of the FirebaseStorage stand-in.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public final class StorageReference {
    private final String bucket;
    /** Segments joined by '/', no leading slash; "" for the bucket's root. */
    private final String path;

    StorageReference(String bucket, String path) {
        this.bucket = bucket;
        this.path = path;
    }

    public StorageReference child(String path) {
        StringBuilder joined = new StringBuilder(this.path);
        for (String segment : path.split("/")) {
            if (segment.isEmpty()) continue;
            if (joined.length() > 0) joined.append('/');
            joined.append(segment);
        }
        return new StorageReference(bucket, joined.toString());
    }

    /** The object's path with a leading slash. */
    public String getPath() {
        return "/" + path;
    }

    /** Copies the file of uri.getPath() into the storage. */
    public UploadTask putFile(Uri uri) {
        return new UploadTask(() -> {
            File target = file();
            target.getParentFile().mkdirs();
            Files.copy(new File(uri.getPath()).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return new UploadTask.TaskSnapshot();
        });
    }

    public StreamDownloadTask getStream() {
        return new StreamDownloadTask(() -> new StreamDownloadTask.TaskSnapshot(new FileInputStream(existing())));
    }

    public Task<Void> delete() {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        StorageTask.runLater(source, () -> {
            if (!existing().delete()) throw new IOException("Could not delete " + this);
            return null;
        });
        return source.getTask();
    }

    private File existing() throws FileNotFoundException {
        File file = file();
        // A missing object fails with FileNotFoundException, where Firebase Storage fails with a
        // StorageException of code ERROR_OBJECT_NOT_FOUND.
        if (!file.isFile()) throw new FileNotFoundException("Object does not exist at location " + this);
        return file;
    }

    private File file() {
        return new File(new File(FirebaseStorage.root(), bucket), path);
    }

    /** The gs:// url of the object. */
    @Override
    public String toString() {
        return "gs://" + bucket + "/" + path;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof StorageReference && other.toString().equals(toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }
}
