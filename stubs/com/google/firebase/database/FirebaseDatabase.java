/*
 * Stand-in for the Firebase Realtime Database client (com.google.firebase:firebase-database), whose
 * server can't be reached here. It serves the JSON tree of a local file: the system property
 * "liveradio.database" names it, stubs/database.json by default. Only the members the app calls.
 */
package com.google.firebase.database;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class FirebaseDatabase {
    private static FirebaseDatabase instance;
    private final Object root;
    private final Map<String, List<ValueEventListener>> listeners = new HashMap<>();

    private FirebaseDatabase(Object root) {
        this.root = root;
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            String file = System.getProperty("liveradio.database", "stubs/database.json");
            try {
                String json = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
                instance = new FirebaseDatabase(toValue(new JSONObject(json)));
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("Cannot read the database file " + file, e);
            }
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    /** The listeners added to the path and not removed, once each time they were added. */
    synchronized List<ValueEventListener> listeners(String path) {
        List<ValueEventListener> added = listeners.get(path);
        if (added == null) {
            added = new ArrayList<>();
            listeners.put(path, added);
        }
        return added;
    }

    /** The value at a slash-separated path, or null where a part of it is missing. */
    Object valueAt(String path) {
        Object value = root;
        for (String part : path.split("/")) {
            if (part.isEmpty()) continue;
            value = value instanceof Map ? ((Map<?, ?>) value).get(part) : null;
        }
        return value;
    }

    /** Objects become maps in key order, whole numbers Long, as the real client gives them. */
    private static Object toValue(Object json) throws JSONException {
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            Map<String, Object> map = new TreeMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, toValue(object.get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            // Arrays become maps keyed "0", "1"…, in string order ("10" before "2"); the real
            // client gives a List.
            Map<String, Object> map = new TreeMap<>();
            for (int i = 0; i < array.length(); i++) {
                map.put(String.valueOf(i), toValue(array.get(i)));
            }
            return map;
        }
        if (json instanceof Integer) return ((Integer) json).longValue();
        return json == JSONObject.NULL ? null : json;
    }
}
