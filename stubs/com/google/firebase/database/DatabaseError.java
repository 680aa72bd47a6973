/* Stand-in for the Firebase Realtime Database error that a cancelled listener is given. */
package com.google.firebase.database;

public final class DatabaseError {
    private DatabaseError() {
    }
}
