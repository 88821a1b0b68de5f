// Stand-in for Firebase Auth's user: the uid of an account of the FirebaseAuth stand-in.
package com.google.firebase.auth;

public final class FirebaseUser {
    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
