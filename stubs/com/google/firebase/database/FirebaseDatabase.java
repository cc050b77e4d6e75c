// Stand-in for the Firebase Realtime Database, the game's server: a small in-memory tree for the
// process, not the real service. See README.md.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The tree: nested maps of String, Long, Double and Boolean values. Listeners are called on the
 * main thread, lasting ones again after every write at, under or above their place.
 */
public class FirebaseDatabase {
    private static final FirebaseDatabase instance = new FirebaseDatabase();
    private final Map<String, Object> root = new HashMap<>();
    private final List<Query> watchers = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(new ArrayList<String>());
    }

    synchronized Object read(List<String> path) {
        Object node = root;
        for (String key : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        // Returns the live map, so a snapshot can change after later writes, unlike Firebase's
        // fixed snapshots.
        return node;
    }

    @SuppressWarnings("unchecked")
    void write(List<String> path, Object value) {
        synchronized (this) {
            Map<String, Object> node = root;
            // A write at the root, an empty path, throws in this stub instead of replacing the
            // whole tree.
            for (String key : path.subList(0, path.size() - 1)) {
                Object next = node.get(key);
                if (!(next instanceof Map)) {
                    next = new HashMap<String, Object>();
                    node.put(key, next);
                }
                node = (Map<String, Object>) next;
            }
            String last = path.get(path.size() - 1);
            if (value == null) {
                // Emptied parent maps are kept, so an empty node still exists(), unlike in
                // Firebase.
                node.remove(last);
            } else {
                node.put(last, value);
            }
        }
        String written = String.join("/", path) + "/";
        for (Query watcher : new ArrayList<>(watchers)) {
            String watched = String.join("/", watcher.path) + "/";
            if (written.startsWith(watched) || watched.startsWith(written)) {
                deliver(watcher, watcher.listener);
            }
        }
    }

    void watch(Query query) {
        watchers.add(query);
        deliver(query, query.listener);
    }

    void unwatch(List<String> path, ValueEventListener listener) {
        for (Query watcher : new ArrayList<>(watchers)) {
            if (watcher.path.equals(path) && watcher.listener == listener) {
                watchers.remove(watcher);
            }
        }
    }

    void deliver(final Query query, final ValueEventListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                List<String> path = query.path;
                String key = path.isEmpty() ? null : path.get(path.size() - 1);
                listener.onDataChange(new DataSnapshot(key, read(path), query.orderBy));
            }
        });
    }
}
