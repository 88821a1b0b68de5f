// Stand-in for Firebase Realtime Database: one in-memory tree per process, with live value listeners.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    /** Inner nodes are TreeMaps (children in key order), leaves String, Long, Double or Boolean. */
    private final TreeMap<String, Object> root = new TreeMap<>();
    private final List<Registration> registrations = new ArrayList<>();

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, DatabaseReference.join("", path));
    }

    /** Replaces the node at path by value (a tree node, null deletes), then tells the listeners above or below. */
    synchronized void write(String path, Object value) {
        if (path.isEmpty()) {
            root.clear();
            if (value instanceof Map) root.putAll(Values.<Map<String, Object>>cast(value));
        } else {
            write(root, path.split("/"), 0, value);
        }
        for (Registration registration : registrations) {
            String at = registration.path;
            if (within(path, at) || within(at, path)) post(registration, snapshot(at));
        }
    }

    /** Whether path is at or below ancestor. */
    private static boolean within(String path, String ancestor) {
        return ancestor.isEmpty() || path.equals(ancestor) || path.startsWith(ancestor + "/");
    }

    /** Returns whether the node at segments[i..] is empty after the write, so empty parents go too. */
    private static boolean write(TreeMap<String, Object> node, String[] segments, int i, Object value) {
        String key = segments[i];
        if (i == segments.length - 1) {
            if (value == null) node.remove(key); else node.put(key, value);
        } else {
            Object child = node.get(key);
            TreeMap<String, Object> map = child instanceof TreeMap ? Values.cast(child) : new TreeMap<>();
            if (write(map, segments, i + 1, value)) node.remove(key); else node.put(key, map);
        }
        return node.isEmpty();
    }

    synchronized DataSnapshot snapshot(String path) {
        Object node = root;
        for (String segment : path.isEmpty() ? new String[0] : path.split("/")) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(segment) : null;
        }
        return new DataSnapshot(path, Values.copy(node));
    }

    synchronized void addListener(String path, ValueEventListener listener) {
        Registration registration = new Registration(path, listener);
        registrations.add(registration);
        post(registration, snapshot(path));
    }

    synchronized void removeListener(String path, ValueEventListener listener) {
        registrations.removeIf(r -> r.path.equals(path) && r.listener == listener);
    }

    /** Delivers on the main looper, unless the listener was removed by then. */
    private void post(Registration registration, DataSnapshot snapshot) {
        new Handler(Looper.getMainLooper()).post(() -> {
            synchronized (this) {
                if (!registrations.contains(registration)) return;
            }
            registration.listener.onDataChange(snapshot);
        });
    }

    private static final class Registration {
        final String path;
        final ValueEventListener listener;

        Registration(String path, ValueEventListener listener) {
            this.path = path;
            this.listener = listener;
        }
    }
}
