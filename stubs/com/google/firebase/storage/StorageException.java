// Stand-in for Firebase Storage (not served): a failed Storage call.
package com.google.firebase.storage;

import com.google.firebase.FirebaseException;

public class StorageException extends FirebaseException {
    StorageException(String message) { super(message); }
}
