// Stand-in for Firebase Auth's credential of an identity provider, as GoogleAuthProvider makes it.
package com.google.firebase.auth;

public class AuthCredential {
    final String token;

    AuthCredential(String token) {
        this.token = token;
    }
}
