package com.firebase.ui.storage.images;

import android.util.Log;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.StreamDownloadTask;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Every storage reference gets a FirebaseStorageFetcher for its stream and a FirebaseStorageKey
 * for its cache key. Width, height and options are not used.
 */
public class FirebaseImageLoader implements ModelLoader<StorageReference, InputStream> {


    private static class FirebaseStorageFetcher implements DataFetcher<InputStream> {
        private StreamDownloadTask streamTask;
        private InputStream stream;
        private StorageReference reference;

        public FirebaseStorageFetcher(StorageReference reference) {
            this.reference = reference;
        }

        @Override
        public Class<InputStream> getDataClass() {
            return InputStream.class;
        }

        @Override
        public void loadData(Priority priority, final DataCallback<? super InputStream> callback) {
            // The download task is kept in streamTask so that cancel() can act on it later.
            this.streamTask = this.reference.getStream();

            this.streamTask.addOnSuccessListener(new com.google.android.gms.tasks.OnSuccessListener<StreamDownloadTask.TaskSnapshot>() {
                @Override
                public void onSuccess(StreamDownloadTask.TaskSnapshot command) {
                    // The stream is stored before it is handed over so that cleanup() can close it.
                    FirebaseStorageFetcher.this.stream = command.getStream();
                    callback.onDataReady(FirebaseStorageFetcher.this.stream);
                }
            }).addOnFailureListener(new com.google.android.gms.tasks.OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    callback.onLoadFailed(e);
                }
            });
        }

        @Override
        public void cleanup() {
            // A close failure is logged, not thrown.
            if (this.stream != null) {
                try {
                    this.stream.close();
                    this.stream = null;
                } catch (IOException e) {
                    Log.w("FirebaseImageLoader", "Could not close stream", e);
                }
            }
        }

        @Override
        public void cancel() {
            // This does nothing before loadData(...) has run, because streamTask is still null then.
            if (this.streamTask != null && this.streamTask.isInProgress()) {
                this.streamTask.cancel();
            }

        }

        @Override
        public DataSource getDataSource() {
            return DataSource.REMOTE;
        }
    }

    private static class FirebaseStorageKey implements Key {
        private StorageReference reference;

        public FirebaseStorageKey(StorageReference reference) {
            this.reference = reference;
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
            // The key is the bytes of the reference's path string in the platform default charset,
            // so equal strings give equal cache keys.
            messageDigest.update(this.reference.getPath().getBytes(Charset.defaultCharset()));
        }
    }

    @Override
    public boolean handles(StorageReference firebaseStorageReference) {
        // Every reference is accepted.
        return true;
    }

    @Override
    public LoadData<InputStream> buildLoadData(StorageReference storageReference, int width, int height, Options options) {
        return new LoadData<>(new FirebaseStorageKey(storageReference), new FirebaseStorageFetcher(storageReference));
    }

    public static class Factory implements ModelLoaderFactory<StorageReference, InputStream> {
        @Override
        public ModelLoader<StorageReference, InputStream> build(MultiModelLoaderFactory multiFactory) {
            // A new loader is made on each call, and multiFactory is not used.
            return new FirebaseImageLoader();
        }

        @Override
        public void teardown() {
        }
    }
}
