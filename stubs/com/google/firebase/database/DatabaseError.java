// Stand-in for the Firebase Realtime Database, the game's server: a small in-memory tree for the
// process, not the real service. See README.md.
package com.google.firebase.database;

public class DatabaseError {
}
