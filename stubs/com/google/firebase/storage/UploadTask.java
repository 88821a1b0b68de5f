// Stand-in for Firebase Storage's upload task, made by StorageReference.putFile.
package com.google.firebase.storage;

import java.util.concurrent.Callable;

public class UploadTask extends StorageTask<UploadTask.TaskSnapshot> {
    UploadTask(Callable<TaskSnapshot> work) {
        super(work);
    }

    public static class TaskSnapshot {
        TaskSnapshot() {
        }
    }
}
