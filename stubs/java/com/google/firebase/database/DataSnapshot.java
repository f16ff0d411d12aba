// Stand-in for Firebase's DataSnapshot: holds a value read from the local server stand-in.
package com.google.firebase.database;

import org.json.JSONObject;

public class DataSnapshot {
    public final Object value;

    public DataSnapshot(Object value) {
        this.value = value;
    }

    public boolean hasChild(String key) {
        return value instanceof JSONObject && ((JSONObject) value).has(key);
    }

    public DataSnapshot child(String key) {
        return new DataSnapshot(hasChild(key) ? ((JSONObject) value).opt(key) : null);
    }

    public <T> T getValue(Class<T> type) {
        if (value == null || value == JSONObject.NULL) return null;
        // Any value becomes a String here; Firebase throws for non-string values.
        return type.cast(type == String.class ? String.valueOf(value) : value);
    }
}
