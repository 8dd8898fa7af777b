// Stand-in for Firebase Firestore (not served): the documents a query returned, in order.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Wraps each entry from a query run as a document snapshot, in the order the run returned them.
 */
public class QuerySnapshot implements Iterable<QueryDocumentSnapshot> {
    private final List<QueryDocumentSnapshot> documents = new ArrayList<>();

    QuerySnapshot(FirebaseFirestore db, String collection, List<Map.Entry<String, Map<String, Object>>> docs) {
        for (Map.Entry<String, Map<String, Object>> d : docs)
            documents.add(new QueryDocumentSnapshot(new DocumentReference(db, collection, d.getKey()), d.getValue()));
    }

    public boolean isEmpty() { return documents.isEmpty(); }

    public int size() { return documents.size(); }

    public List<DocumentSnapshot> getDocuments() { return new ArrayList<>(documents); }

    @Override
    public Iterator<QueryDocumentSnapshot> iterator() { return documents.iterator(); }
}
