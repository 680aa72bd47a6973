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
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
        return listener;
    }
}
