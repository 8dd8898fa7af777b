// Stand-in for Firebase Firestore (not served): one document of a collection.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore db;
    private final String collection;
    private final String id;

    DocumentReference(FirebaseFirestore db, String collection, String id) {
        this.db = db;
        this.collection = collection;
        this.id = id;
    }

    public String getId() { return id; }

    public Task<DocumentSnapshot> get() { return Tasks.forResult(new DocumentSnapshot(this, db.read(collection, id))); }

    @SuppressWarnings("unchecked")
    public Task<Void> set(Object data) {
        db.write(collection, id, (Map<String, Object>) FirebaseFirestore.norm(data));
        return Tasks.forResult(null);
    }

    @SuppressWarnings("unchecked")
    public Task<Void> update(Map<String, Object> fields) {
        synchronized (db) {
            Map<String, Object> data = db.read(collection, id);
            if (data == null) return Tasks.forException(new FirebaseFirestoreException("No document to update: " + id));
            // Keys go in as literal top-level fields, so a.b is not treated as a nested field path
            // the way Firestore's update treats it.
            data.putAll((Map<String, Object>) FirebaseFirestore.norm(fields));
            db.write(collection, id, data);
        }
        return Tasks.forResult(null);
    }

    public Task<Void> delete() {
        db.write(collection, id, null);
        return Tasks.forResult(null);
    }
}
