// Stand-in for Firebase Auth: accounts kept in memory for the life of the process, one signed-in user.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public final class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private final Map<String, FirebaseUser> users = new HashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** Fails for a malformed address, a password under 6 characters or an address already in use. */
    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        String id = normalize(email);
        if (!id.contains("@")) return fail("The email address is badly formatted.");
        if (password == null || password.length() < 6) return fail("The password is too short.");
        if (users.containsKey(id)) return fail("The email address is already in use.");
        passwords.put(id, password);
        return signedIn(createUser(id));
    }

    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        String id = normalize(email);
        if (!users.containsKey(id)) return fail("There is no user record for this email.");
        if (password == null || !password.equals(passwords.get(id))) return fail("The password is invalid.");
        return signedIn(users.get(id));
    }

    /** A Google credential's token is the account's address; the account is made on its first sign-in. */
    public synchronized Task<AuthResult> signInWithCredential(AuthCredential credential) {
        String id = normalize(credential.token);
        if (!id.contains("@")) return fail("The credential is invalid.");
        FirebaseUser user = users.get(id);
        return signedIn(user != null ? user : createUser(id));
    }

    /**
     * No email is sent here; the task just succeeds for a known address, where Firebase Auth sends
     * a reset email.
     */
    public synchronized Task<Void> sendPasswordResetEmail(String email) {
        if (!users.containsKey(normalize(email))) return fail("There is no user record for this email.");
        return Tasks.forResult(null);
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    private FirebaseUser createUser(String email) {
        FirebaseUser user = new FirebaseUser(UUID.randomUUID().toString().replace("-", ""));
        users.put(email, user);
        return user;
    }

    private Task<AuthResult> signedIn(FirebaseUser user) {
        currentUser = user;
        return Tasks.forResult(() -> user);
    }

    /**
     * Failures carry an IllegalStateException with a message, where Firebase Auth fails with
     * FirebaseAuthException subclasses.
     */
    private static <T> Task<T> fail(String message) {
        return Tasks.forException(new IllegalStateException(message));
    }

    private static String normalize(String email) {
        return email == null ? "" : email.trim().toLowerCase(Locale.ROOT);
    }
}
