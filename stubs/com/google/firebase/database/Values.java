// Part of the Firebase Realtime Database stand-in: turns written objects into tree nodes and nodes back into objects.
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class Values {
    private Values() {
    }

    @SuppressWarnings("unchecked")
    static <T> T cast(Object value) {
        return (T) value;
    }

    /**
     * A tree node for a value given to setValue: String, Boolean, Long, Double, or a TreeMap of nodes
     * (from a Map, a List by index, or a model object's declared fields); nulls and empty maps become null.
     */
    static Object toTree(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) return value;
        if (value instanceof Float || value instanceof Double) return ((Number) value).doubleValue();
        if (value instanceof Number) return ((Number) value).longValue();
        if (value instanceof Character || value instanceof Enum) return value.toString();
        TreeMap<String, Object> map = new TreeMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                put(map, String.valueOf(entry.getKey()), entry.getValue());
            }
        } else if (value instanceof Collection) {
            int index = 0;
            for (Object element : (Collection<?>) value) put(map, String.valueOf(index++), element);
        } else {
            for (Field field : fields(value.getClass())) {
                try {
                    put(map, field.getName(), field.get(value));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return map.isEmpty() ? null : map;
    }

    private static void put(TreeMap<String, Object> map, String key, Object value) {
        Object node = toTree(value);
        if (node != null) map.put(key, node);
    }

    static Object copy(Object node) {
        if (!(node instanceof Map)) return node;
        TreeMap<String, Object> map = new TreeMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
            map.put((String) entry.getKey(), copy(entry.getValue()));
        }
        return map.isEmpty() ? null : map;
    }

    /** The node as type: a fitting leaf, a Map, or a model made with its no-arg constructor; else null. */
    static <T> T toObject(Object node, Class<T> type) {
        Object leaf = convert(node, type);
        if (leaf != null || !(node instanceof Map) || type.isPrimitive() || type.getName().startsWith("java.")) {
            return cast(leaf);
        }
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            T object = constructor.newInstance();
            Map<?, ?> map = (Map<?, ?>) node;
            for (Field field : fields(type)) {
                Object fieldValue = convert(map.get(field.getName()), field.getType());
                if (fieldValue != null) field.set(object, fieldValue);
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot make a " + type.getName() + " from a database node", e);
        }
    }

    /** A node fitting a field or value of type, or null when it does not fit. */
    private static Object convert(Object node, Class<?> type) {
        if (node == null) return null;
        if (type == Object.class || (node instanceof Map && type.isAssignableFrom(Map.class))) return copy(node);
        if (node instanceof Number) {
            Number number = (Number) node;
            if (type == int.class || type == Integer.class) return number.intValue();
            if (type == long.class || type == Long.class) return number.longValue();
            if (type == float.class || type == Float.class) return number.floatValue();
            if (type == double.class || type == Double.class) return number.doubleValue();
        }
        if (type == boolean.class && node instanceof Boolean) return node;
        return type.isInstance(node) && !(node instanceof Map) ? node : null;
    }

    private static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Field field : type.getDeclaredFields()) {
            if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) != 0 || field.isSynthetic()) continue;
            field.setAccessible(true);
            fields.add(field);
        }
        return fields;
    }
}
