// Stand-in for the Firebase Realtime Database client: a reference reads the JSON tree from the file
// named by the system property "firebase.database.file" and delivers the node at its path once, on
// the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class DatabaseReference {
    public static final String FILE_PROPERTY = "firebase.database.file";

    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        Handler handler = new Handler(Looper.getMainLooper());
        try {
            DataSnapshot snapshot = new DataSnapshot(read());
            // The value is posted once here, while the SDK calls the listener again on each later
            // change.
            handler.post(() -> listener.onDataChange(snapshot));
        } catch (DatabaseException e) {
            DatabaseError error = new DatabaseError(e);
            handler.post(() -> listener.onCancelled(error));
        }
        return listener;
    }

    private Object read() {
        String file = System.getProperty(FILE_PROPERTY);
        if (file == null) {
            throw new DatabaseException("system property " + FILE_PROPERTY + " is not set");
        }
        Object node;
        try {
            node = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new DatabaseException("cannot read " + file + ": " + e);
        } catch (JSONException e) {
            throw new DatabaseException("bad JSON in " + file + ": " + e.getMessage());
        }
        for (String segment : path.split("/")) {
            if (segment.isEmpty()) {
                continue;
            }
            Object child = node instanceof JSONObject ? ((JSONObject) node).opt(segment) : null;
            // A missing path cancels the read here, while the SDK delivers a snapshot with a null
            // value.
            if (child == null) {
                throw new DatabaseException("no data at " + path + " in " + file);
            }
            node = child;
        }
        return node;
    }
}
