// Stand-in for Firebase Storage's task: runs its work on the main looper and reports through a play-services Task.
package com.google.firebase.storage;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;

public abstract class StorageTask<T> {
    private final TaskCompletionSource<T> source = new TaskCompletionSource<>();

    StorageTask(Callable<T> work) {
        runLater(source, work);
    }

    /** The work runs in a later main-looper turn, unless the task was cancelled before. */
    static <T> void runLater(TaskCompletionSource<T> source, Callable<T> work) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (source.getTask().isComplete()) return;
            try {
                source.setResult(work.call());
            } catch (Exception e) {
                source.setException(e);
            }
        });
    }

    public StorageTask<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        source.getTask().addOnSuccessListener(listener);
        return this;
    }

    public StorageTask<T> addOnFailureListener(OnFailureListener listener) {
        source.getTask().addOnFailureListener(listener);
        return this;
    }

    public boolean isInProgress() {
        return !source.getTask().isComplete();
    }

    /** Fails the task if its work has not run yet; returns whether it did. */
    public boolean cancel() {
        return source.trySetException(new CancellationException("The operation was cancelled."));
    }
}
