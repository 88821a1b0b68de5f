// Stand-in for Firebase Auth's Google provider: makes the credential of a Google account (FirebaseUI stand-in).
package com.google.firebase.auth;

public final class GoogleAuthProvider {
    private GoogleAuthProvider() {
    }

    /** The stand-in's id token is the Google account's address; the access token is not used. */
    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential(idToken);
    }
}
