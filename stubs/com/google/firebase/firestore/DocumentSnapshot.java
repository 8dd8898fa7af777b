// Stand-in for Firebase Firestore (not served): a copy of one document's data.
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {
    private final DocumentReference ref;
    private final Map<String, Object> data;

    DocumentSnapshot(DocumentReference ref, Map<String, Object> data) {
        this.ref = ref;
        this.data = data;
    }

    public String getId() { return ref.getId(); }

    public Object get(String field) { return data == null ? null : FirebaseFirestore.field(data, field); }

    /**
     * Returns the stored map itself, so edits change this snapshot; real Firestore builds a new
     * map each call.
     */
    public Map<String, Object> getData() { return data; }

    public String getString(String field) { return (String) get(field); }

    public Long getLong(String field) {
        Number n = (Number) get(field);
        return n == null ? null : n.longValue();
    }
}
