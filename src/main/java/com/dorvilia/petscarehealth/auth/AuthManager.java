/*
 * Wraps Firebase email-and-password sign-in and password reset, and reports each outcome as a
 * single boolean to whichever listener is registered. Results arrive later through Firebase task
 * callbacks, so listeners should be set before calling signIn or sendPasswordReset; a result with
 * no listener set is dropped. Empty input is rejected at once with false and no network call.
 * Sign-in state is read straight from the shared FirebaseAuth instance.
 */
package com.dorvilia.petscarehealth.auth;

import kotlin.jvm.internal.Intrinsics;

import com.google.firebase.auth.FirebaseAuth;

public final class AuthManager {
    /**
     * Process-wide FirebaseAuth instance, so signIn, signOut and isSignedIn all act on the same
     * session.
     */
    private final FirebaseAuth auth = FirebaseAuth.getInstance();
    /**
     * Null until setLoginListener runs; it is read when the task completes, so a listener replaced
     * during a request receives that request's result.
     */
    private LoginListener loginListener;
    private ResetListener resetListener;


    public final void setResetListener(ResetListener listener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        this.resetListener = listener;
    }

    public final void setLoginListener(LoginListener listener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        this.loginListener = listener;
    }

    public final void sendPasswordReset(String email) {
        Intrinsics.checkParameterIsNotNull(email, "email");
        // An empty address never reaches Firebase; the reset listener gets false immediately
        // instead.
        if (!(email.length() == 0)) {
            this.auth.sendPasswordResetEmail(email).addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<Void>() {
                @Override
                public final void onComplete(com.google.android.gms.tasks.Task<Void> it) {
                    Intrinsics.checkParameterIsNotNull(it, "it");
                    // Looked up at completion time, not when the request was sent.
                    ResetListener listener = AuthManager.this.resetListener;
                    if (listener != null) {
                        listener.onResetResult(it.isSuccessful());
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

    public final void signIn(String login, String password) {
        Intrinsics.checkParameterIsNotNull(login, "login");
        Intrinsics.checkParameterIsNotNull(password, "password");
        // Both fields must be non-empty; if either is empty, control falls through to the
        // immediate false report below.
        if (login.length() > 0) {
            if (password.length() > 0) {
                this.auth.signInWithEmailAndPassword(login, password).addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<com.google.firebase.auth.AuthResult>() {
                    @Override
                    public final void onComplete(com.google.android.gms.tasks.Task<com.google.firebase.auth.AuthResult> it) {
                        Intrinsics.checkParameterIsNotNull(it, "it");
                        LoginListener listener = AuthManager.this.loginListener;
                        if (listener != null) {
                            listener.onLoginResult(it.isSuccessful());
                        }
                    }
                });
                // Returning here skips the immediate failure report, so the listener receives only
                // the asynchronous result.
                return;
            }
        }
        LoginListener listener = this.loginListener;
        if (listener != null) {
            listener.onLoginResult(false);
        }
    }

    public final boolean isSignedIn() {
        Intrinsics.checkExpressionValueIsNotNull(this.auth, "mAuth");
        // True while FirebaseAuth holds a current user, for example after a successful signIn and
        // before signOut.
        return this.auth.getCurrentUser() != null;
    }

    public final void signOut() {
        // No listener is notified; isSignedIn returns false afterwards.
        this.auth.signOut();
    }


    public interface LoginListener {
        void onLoginResult(boolean success);
    }

    public interface ResetListener {
        void onResetResult(boolean success);
    }
}
