// Stand-in for Firebase Firestore (not served): a document that a query returned.
package com.google.firebase.firestore;

import java.util.Map;

public class QueryDocumentSnapshot extends DocumentSnapshot {
    QueryDocumentSnapshot(DocumentReference ref, Map<String, Object> data) { super(ref, data); }
}
