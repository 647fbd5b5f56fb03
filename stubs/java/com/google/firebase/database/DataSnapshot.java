// Stand-in for the Firebase Realtime Database client: one node of the JSON tree. Children come in
// the file's order (Android's org.json JSONObject keeps its keys in a LinkedHashMap).
package com.google.firebase.database;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DataSnapshot {
    private final Object node;

    DataSnapshot(Object node) {
        this.node = node;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (node instanceof JSONObject) {
            JSONObject object = (JSONObject) node;
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                children.add(new DataSnapshot(object.opt(keys.next())));
            }
        }
        return children;
    }

    public <T> T getValue(Class<T> type) {
        // Fills only the public non-static fields of an object node, turning any value into text
        // for a String field. The SDK also uses setters and reads plain leaf values.
        if (!(node instanceof JSONObject)) {
            throw new DatabaseException("node is not an object: " + node);
        }
        JSONObject object = (JSONObject) node;
        try {
            T value = type.getDeclaredConstructor().newInstance();
            for (Field field : type.getFields()) {
                if (Modifier.isStatic(field.getModifiers()) || object.isNull(field.getName())) {
                    continue;
                }
                Object fieldValue = object.opt(field.getName());
                field.set(value, field.getType() == String.class ? String.valueOf(fieldValue) : fieldValue);
            }
            return value;
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("cannot convert to " + type.getName() + ": " + e);
        }
    }
}
