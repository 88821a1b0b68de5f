// Stand-in for Firebase Storage's download task, made by StorageReference.getStream.
package com.google.firebase.storage;

import java.io.InputStream;
import java.util.concurrent.Callable;

public class StreamDownloadTask extends StorageTask<StreamDownloadTask.TaskSnapshot> {
    StreamDownloadTask(Callable<TaskSnapshot> work) {
        super(work);
    }

    public static class TaskSnapshot {
        private final InputStream stream;

        TaskSnapshot(InputStream stream) {
            this.stream = stream;
        }

        /** The object's bytes; the receiver closes it. */
        public InputStream getStream() {
            return stream;
        }
    }
}
