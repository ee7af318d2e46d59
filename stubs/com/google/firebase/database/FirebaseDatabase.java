/*
 * Stand-in for Firebase Realtime Database, which no registry here serves: one JSON tree per
 * process, kept in memory and started from the server's data in database.json beside this file.
 * Only the members that the app calls.
 */
package com.google.firebase.database;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    private final Map<String, Object> root;
    private final Map<ValueEventListener, List<String>> listeners = new LinkedHashMap<>();
    private int pushed;

    private FirebaseDatabase(Map<String, Object> root) {
        this.root = root;
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            try (InputStream in = FirebaseDatabase.class.getResourceAsStream("database.json")) {
                instance = new FirebaseDatabase(toMap(new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next())));
            } catch (Exception e) {
                throw new IllegalStateException("database.json could not be read", e);
            }
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<String>());
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    // Firebase gives whole numbers as Long, decimals as Double and objects as maps.
    private static Map<String, Object> toMap(JSONObject json) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = json.get(key);
            if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            } else if (value instanceof Integer) {
                value = ((Integer) value).longValue();
            }
            map.put(key, value);
        }
        return map;
    }

    Object get(List<String> path) {
        Object node = root;
        for (String key : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    void set(List<String> path, Object value) {
        Map<String, Object> parent = root;
        for (String key : path.subList(0, path.size() - 1)) {
            Object child = parent.get(key);
            if (!(child instanceof Map)) {
                child = new HashMap<String, Object>();
                parent.put(key, child);
            }
            parent = (Map<String, Object>) child;
        }
        // A null value is stored under its key in this stub, where Firebase deletes the key.
        parent.put(path.get(path.size() - 1), value);
        // Every listener at, above or below the changed path hears of it.
        for (Map.Entry<ValueEventListener, List<String>> entry : new ArrayList<>(listeners.entrySet())) {
            List<String> at = entry.getValue();
            int common = Math.min(at.size(), path.size());
            if (at.subList(0, common).equals(path.subList(0, common))) {
                entry.getKey().onDataChange(new DataSnapshot(get(at)));
            }
        }
    }

    void listen(List<String> path, ValueEventListener listener) {
        listeners.put(listener, path);
        // The first value arrives within this call, and not later as it does in Firebase.
        listener.onDataChange(new DataSnapshot(get(path)));
    }

    void unlisten(ValueEventListener listener) {
        listeners.remove(listener);
    }

    synchronized String pushKey() {
        return String.format("-%08d", ++pushed);
    }
}
