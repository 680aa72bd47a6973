/*
 * Stand-in for the Firebase Realtime Database reference: one path of the local JSON tree that
 * FirebaseDatabase serves.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

public final class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    /** Delivers the path's snapshot on the main thread, after the call returns, as the client does. */
    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        String[] parts = path.split("/");
        final DataSnapshot snapshot = new DataSnapshot(parts[parts.length - 1], database.valueAt(path));
        database.listeners(path).add(listener);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (database.listeners(path).contains(listener)) listener.onDataChange(snapshot);
            }
        });
        return listener;
    }

    /** The listener hears nothing more from this path, not even a snapshot still on its way. */
    public void removeEventListener(ValueEventListener listener) {
        database.listeners(path).remove(listener);
    }
}
