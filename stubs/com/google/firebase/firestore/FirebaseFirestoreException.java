// Stand-in for Firebase Firestore (not served): a failed Firestore call.
package com.google.firebase.firestore;

import com.google.firebase.FirebaseException;

public class FirebaseFirestoreException extends FirebaseException {
    FirebaseFirestoreException(String message) { super(message); }
}
