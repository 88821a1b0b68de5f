package com.firebase.ui.a.a;

import android.util.Log;

import com.b.a.c.a.d;
import com.b.a.c.c.n;
import com.b.a.c.c.o;
import com.b.a.c.c.r;
import com.b.a.c.j;
import com.b.a.i_2;
import com.google.firebase.a.h;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Every storage reference gets b_2 for its stream and c for its cache key. Width, height and
 * options are not used.
 */
public class a_2 implements n<h, InputStream> {


    private static class b_2 implements d<InputStream> {
        private com.google.firebase.a.j b;
        private InputStream c;
        private h a;

        public b_2(h reference) {
            this.a = reference;
        }

        @Override
        public Class<InputStream> a() {
            return InputStream.class;
        }

        @Override
        public void a(i_2 priority, final d.a_2<? super InputStream> callback) {
            // The result of e() is kept in b so that c() can act on it later.
            this.b = this.a.e();

            this.b.b(new com.google.android.gms.b.d<com.google.firebase.a.j.b_2>() {
                @Override
                public void a(com.google.firebase.a.j.b_2 command) {
                    // The stream is stored before it is handed over so that b() can close it.
                    b_2.this.c = command.b();
                    callback.a(b_2.this.c);
                }
            }).b(new com.google.android.gms.b.c() {
                @Override
                public void a(Exception e) {
                    callback.a(e);
                }
            });
        }

        @Override
        public void b() {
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
        public void c() {
            // This does nothing before a(...) has run, because b is still null then.
            if (this.b != null && this.b.k()) {
                this.b.j();
            }

        }

        @Override
        public com.b.a.c.a_2 d() {
            return com.b.a.c.a_2.REMOTE;
        }
    }

    private static class c implements com.b.a.c.h {
        private h b;

        public c(h reference) {
            this.b = reference;
        }

        @Override
        public void a(MessageDigest messageDigest) {
            // The key is the bytes of the reference's b() string in the platform default charset,
            // so equal strings give equal cache keys.
            messageDigest.update(this.b.b().getBytes(Charset.defaultCharset()));
        }
    }

    @Override
    public boolean a(h firebaseStorageReference) {
        // Every reference is accepted.
        return true;
    }

    @Override
    public n.a_2<InputStream> a(h storageReference, int width, int height, j options) {
        return new n.a_2<>(new c(storageReference), new b_2(storageReference));
    }

    public static class a_3 implements o<h, InputStream> {
        @Override
        public n<h, InputStream> a(r multiFactory) {
            // A new loader is made on each call, and multiFactory is not used.
            return new a_2();
        }
    }
}
