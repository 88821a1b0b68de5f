// Stand-in for Firebase Realtime Database's snapshot: a copy of one node of the FirebaseDatabase stand-in's tree.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class DataSnapshot {
    private final String path;
    private final Object value;

    DataSnapshot(String path, Object value) {
        this.path = path;
        this.value = value;
    }

    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    /** The children in key order. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot(DatabaseReference.join(path, (String) entry.getKey()), entry.getValue()));
            }
        }
        return children;
    }

    public DataSnapshot child(String path) {
        Object node = value;
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) node = node instanceof Map ? ((Map<?, ?>) node).get(segment) : null;
        }
        return new DataSnapshot(DatabaseReference.join(this.path, path), node);
    }

    /** String, Long, Double, Boolean, a Map of these, or null. */
    public Object getValue() {
        return Values.copy(value);
    }

    /** A leaf of a fitting type, or a new instance of a model class filled from the node's children. */
    public <T> T getValue(Class<T> type) {
        return Values.toObject(value, type);
    }
}
