package com.firebase.ui.a.a;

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
 * Every storage reference gets b_2 for its stream and c for its cache key. Width, height and
 * options are not used.
 */
public class a_2 implements ModelLoader<StorageReference, InputStream> {


    private static class b_2 implements DataFetcher<InputStream> {
        private StreamDownloadTask b;
        private InputStream c;
        private StorageReference a;

        public b_2(StorageReference reference) {
            this.a = reference;
        }

        @Override
        public Class<InputStream> getDataClass() {
            return InputStream.class;
        }

        @Override
        public void loadData(Priority priority, final DataCallback<? super InputStream> callback) {
            // The download task is kept in b so that cancel() can act on it later.
            this.b = this.a.getStream();

            this.b.addOnSuccessListener(new com.google.android.gms.tasks.OnSuccessListener<StreamDownloadTask.TaskSnapshot>() {
                @Override
                public void onSuccess(StreamDownloadTask.TaskSnapshot command) {
                    // The stream is stored before it is handed over so that cleanup() can close it.
                    b_2.this.c = command.getStream();
                    callback.onDataReady(b_2.this.c);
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
            if (this.c != null) {
                try {
                    this.c.close();
                    this.c = null;
                } catch (IOException e) {
                    Log.w("FirebaseImageLoader", "Could not close stream", e);
                }
            }
        }

        @Override
        public void cancel() {
            // This does nothing before loadData(...) has run, because b is still null then.
            if (this.b != null && this.b.isInProgress()) {
                this.b.cancel();
            }

        }

        @Override
        public DataSource getDataSource() {
            return DataSource.REMOTE;
        }
    }

    private static class c implements Key {
        private StorageReference b;

        public c(StorageReference reference) {
            this.b = reference;
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
            // The key is the bytes of the reference's path string in the platform default charset,
            // so equal strings give equal cache keys.
            messageDigest.update(this.b.getPath().getBytes(Charset.defaultCharset()));
        }
    }

    @Override
    public boolean handles(StorageReference firebaseStorageReference) {
        // Every reference is accepted.
        return true;
    }

    @Override
    public LoadData<InputStream> buildLoadData(StorageReference storageReference, int width, int height, Options options) {
        return new LoadData<>(new c(storageReference), new b_2(storageReference));
    }

    public static class a_3 implements ModelLoaderFactory<StorageReference, InputStream> {
        @Override
        public ModelLoader<StorageReference, InputStream> build(MultiModelLoaderFactory multiFactory) {
            // A new loader is made on each call, and multiFactory is not used.
            return new a_2();
        }

        @Override
        public void teardown() {
        }
    }
}
