// Stand-in for Firebase Auth's sign-in result: the user that a sign-in or account creation signed in.
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
