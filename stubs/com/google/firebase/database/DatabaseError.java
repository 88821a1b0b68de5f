// Stand-in for Firebase Realtime Database's error, as a cancelled listener receives it (the stand-in never cancels).
package com.google.firebase.database;

public final class DatabaseError {
    private DatabaseError() {
    }
}
