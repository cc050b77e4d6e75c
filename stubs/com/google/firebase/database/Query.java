// Stand-in for the Firebase Realtime Database, the game's server: a small in-memory tree for the
// process, not the real service. See README.md.
package com.google.firebase.database;

import java.util.List;

public class Query {
    final List<String> path;
    final String orderBy;
    ValueEventListener listener;

    Query(List<String> path, String orderBy) {
        this.path = path;
        this.orderBy = orderBy;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        FirebaseDatabase.getInstance().deliver(this, listener);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        Query watcher = new Query(path, orderBy);
        watcher.listener = listener;
        FirebaseDatabase.getInstance().watch(watcher);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        FirebaseDatabase.getInstance().unwatch(path, listener);
    }
}
