// Stand-in for Firebase Storage (not served): holds the snapshot type of a finished upload.
package com.google.firebase.storage;

public class UploadTask {
    private UploadTask() {}

    public static class TaskSnapshot {
        TaskSnapshot() {}
    }
}
