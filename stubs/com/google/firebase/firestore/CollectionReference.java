// Stand-in for Firebase Firestore (not served): a collection of documents.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.ArrayList;

public class CollectionReference extends Query {
    CollectionReference(FirebaseFirestore db, String collection) {
        super(db, collection, new ArrayList<>(), new ArrayList<>());
    }

    public DocumentReference document(String id) { return new DocumentReference(db, collection, id); }

    /**
     * The task is already complete, whereas Firestore completes it after the write.
     */
    public Task<DocumentReference> add(Object data) {
        DocumentReference d = document(db.newId());
        d.set(data);
        return Tasks.forResult(d);
    }
}
