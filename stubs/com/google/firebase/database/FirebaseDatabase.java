// Stand-in for the Firebase Realtime Database (not Google's code): one in-process tree of values
// per process, addressed by slash-separated paths, held as Gson JSON.
package com.google.firebase.database;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class FirebaseDatabase {
    /**
     * One in-memory tree for the process, never synced, unlike Firebase, whose data lives on its
     * servers.
     */
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    private final JsonObject root = new JsonObject();

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    /**
     * Any path is accepted, unlike Firebase, which throws for '.', '#', '$', '[' or ']'.
     */
    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    private static String[] segments(String path) {
        return path.replaceAll("^/+|/+$", "").split("/+");
    }

    /** A copy of what is stored at path now, or null where nothing is. */
    synchronized JsonElement get(String path) {
        JsonElement node = root;
        for (String segment : segments(path)) {
            if (segment.isEmpty()) continue;
            if (!node.isJsonObject()) return null;
            node = node.getAsJsonObject().get(segment);
            if (node == null) return null;
        }
        return node.deepCopy();
    }

    /** Stores value at path, creating the parents; a null value removes what is there. */
    synchronized void set(String path, JsonElement value) {
        String[] names = segments(path);
        JsonObject parent = root;
        for (int i = 0; i < names.length - 1; i++) {
            JsonElement child = parent.get(names[i]);
            if (child == null || !child.isJsonObject()) {
                child = new JsonObject();
                parent.add(names[i], child);
            }
            parent = child.getAsJsonObject();
        }
        if (value == null || value.isJsonNull()) {
            parent.remove(names[names.length - 1]);
        } else {
            parent.add(names[names.length - 1], value);
        }
    }
}
