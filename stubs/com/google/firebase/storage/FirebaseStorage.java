// Stand-in for Firebase Storage (not served): keeps uploads as files under the app's files folder.
package com.google.firebase.storage;

import android.content.Context;
import android.net.Uri;
import com.google.firebase.FirebaseApp;
import java.io.File;

/**
 * Stores objects as files under the app's files folder rather than in a cloud bucket, so
 * getReferenceFromUrl maps only file URLs back.
 */
public class FirebaseStorage {
    private static FirebaseApp app;
    private static FirebaseStorage instance;

    public static synchronized FirebaseStorage getInstance() {
        FirebaseApp a = FirebaseApp.getInstance();
        if (a != app) { app = a; instance = new FirebaseStorage(); }
        return instance;
    }

    public StorageReference getReference() { return new StorageReference(this, ""); }

    public StorageReference getReferenceFromUrl(String url) {
        Uri uri = Uri.parse(url);
        String path = uri.getPath() == null ? "" : uri.getPath();
        String base = root().getAbsolutePath() + "/";
        if ("file".equals(uri.getScheme()) && path.startsWith(base)) path = path.substring(base.length());
        return getReference().child(path);
    }

    Context context() { return app.getApplicationContext(); }

    File root() { return new File(context().getFilesDir(), "storage"); }
}
