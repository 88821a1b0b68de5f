package com.dorvilia.petscarehealth.auth;

import a.c.b.h;

import com.google.firebase.auth.FirebaseAuth;

/**
 * Only one listener of each kind is kept, and a later setter call replaces the earlier one. With
 * no listener set, results are dropped.
 */
public final class AuthManager {
    private final FirebaseAuth auth = FirebaseAuth.getInstance();
    private LoginListener loginListener;
    private ResetListener resetListener;


    public final void setResetListener(ResetListener listener) {
        h.b(listener, "listener");
        this.resetListener = listener;
    }

    public final void setLoginListener(LoginListener listener) {
        h.b(listener, "listener");
        this.loginListener = listener;
    }

    /**
     * An empty email is answered with false at once and never reaches auth. The listener hears
     * nothing until the task completes.
     */
    public final void sendPasswordReset(String email) {
        h.b(email, "email");
        if (!(email.length() == 0)) {
            this.auth.b(email).a((com.google.android.gms.b.b_2) new com.google.android.gms.b.b_2<Void>() {
                @Override
                public final void a(com.google.android.gms.b.f<Void> it) {
                    h.b(it, "it");
                    ResetListener listener = AuthManager.this.resetListener;
                    if (listener != null) {
                        listener.onResetResult(it.b());
                    }
                }
            });
        } else {
            ResetListener listener = this.resetListener;
            if (listener != null) {
                listener.onResetResult(false);
            }
        }
    }

    /**
     * Login and password must both be non-empty to reach auth. Otherwise the login listener gets
     * false immediately.
     */
    public final void signIn(String login, String password) {
        h.b(login, "login");
        h.b(password, "password");
        if (login.length() > 0) {
            if (password.length() > 0) {
                this.auth.a(login, password).a((com.google.android.gms.b.b_2) new com.google.android.gms.b.b_2<com.google.firebase.auth.c>() {
                    @Override
                    public final void a(com.google.android.gms.b.f<com.google.firebase.auth.c> it) {
                        h.b(it, "it");
                        LoginListener listener = AuthManager.this.loginListener;
                        if (listener != null) {
                            listener.onLoginResult(it.b());
                        }
                    }
                });
                // Returns here so the asynchronous path does not also report false below.
                return;
            }
        }
        LoginListener listener = this.loginListener;
        if (listener != null) {
            listener.onLoginResult(false);
        }
    }

    public final boolean isSignedIn() {
        h.a(this.auth, "mAuth");
        return this.auth.a() != null;
    }

    public final void signOut() {
        this.auth.c();
    }


    public interface LoginListener {
        void onLoginResult(boolean success);
    }

    public interface ResetListener {
        void onResetResult(boolean success);
    }
}
