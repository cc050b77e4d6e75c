// Stand-in for the Firebase Realtime Database, the game's server: a small in-memory tree for the
// process, not the real service. See README.md.
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A node of the tree. Objects are kept as maps of their fields, and built again from them through
 * their no-argument constructor.
 */
public class DataSnapshot {
    private final String key;
    private final Object value;
    private final String orderBy;

    DataSnapshot(String key, Object value, String orderBy) {
        this.key = key;
        this.value = value;
        this.orderBy = orderBy;
    }

    public boolean exists() {
        return value != null;
    }

    /**
     * The children, in ascending order of the child value named by orderByChild (missing ones
     * first), else of their keys.
     */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot((String) entry.getKey(), entry.getValue(), null));
            }
        }
        Collections.sort(children, new Comparator<DataSnapshot>() {
            @Override
            public int compare(DataSnapshot a, DataSnapshot b) {
                int byValue = orderBy == null ? 0 : compareValues(a.childValue(orderBy), b.childValue(orderBy));
                // Keys compare as plain strings in this stub, so "10" sorts before "9"; Firebase
                // puts keys that parse as integers first, in numeric order.
                return byValue != 0 ? byValue : a.key.compareTo(b.key);
            }
        });
        return children;
    }

    private Object childValue(String child) {
        return value instanceof Map ? ((Map<?, ?>) value).get(child) : null;
    }

    private static int compareValues(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        // Values of mixed types fall back to toString order in this stub, unlike Firebase's fixed
        // order of null, booleans, numbers, strings, then objects.
        return a.toString().compareTo(b.toString());
    }

    public <T> T getValue(Class<T> type) {
        if (value == null || type.isInstance(value)) {
            return type.cast(value);
        }
        try {
            T object = type.getDeclaredConstructor().newInstance();
            // Only fields the class itself declares are set, private ones included and inherited
            // ones skipped; Firebase maps through public getters, setters and fields.
            for (Field field : fields(type)) {
                Object data = ((Map<?, ?>) value).get(field.getName());
                if (data instanceof Number && field.getType() != Double.class && field.getType() != double.class) {
                    data = ((Number) data).longValue();
                }
                if (data != null) {
                    field.set(object, data);
                }
            }
            return object;
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new IllegalStateException("Cannot build " + type.getName() + " from " + value, e);
        }
    }

    static Object toData(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean || value instanceof Double) {
            return value;
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        Map<String, Object> data = new HashMap<>();
        try {
            if (value instanceof Map) {
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    data.put((String) entry.getKey(), toData(entry.getValue()));
                }
            } else {
                for (Field field : fields(value.getClass())) {
                    data.put(field.getName(), toData(field.get(value)));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return data;
    }

    private static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Field field : type.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }
}
