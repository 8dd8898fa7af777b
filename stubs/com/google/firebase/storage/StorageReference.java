// Stand-in for Firebase Storage (not served): a stored file's location.
package com.google.firebase.storage;

import android.net.Uri;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Each reference names a local file; putFile copies synchronously and returns a finished Task, not
 * Firebase's UploadTask, and getDownloadUrl gives a file URI rather than an HTTPS URL.
 */
public class StorageReference {
    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public StorageReference child(String child) {
        StringBuilder b = new StringBuilder(path);
        for (String s : child.split("/")) if (!s.isEmpty()) b.append(b.length() == 0 ? "" : "/").append(s);
        return new StorageReference(storage, b.toString());
    }

    public Task<UploadTask.TaskSnapshot> putFile(Uri uri) {
        File f = file();
        f.getParentFile().mkdirs();
        try (InputStream in = storage.context().getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(f)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        } catch (Exception e) {
            f.delete();
            return Tasks.forException(new StorageException("Upload failed: " + e.getMessage(), StorageException.ERROR_UNKNOWN));
        }
        return Tasks.forResult(new UploadTask.TaskSnapshot());
    }

    public Task<Uri> getDownloadUrl() {
        File f = file();
        return f.isFile() ? Tasks.forResult(Uri.fromFile(f)) : Tasks.forException(new StorageException("Object does not exist at location.", StorageException.ERROR_OBJECT_NOT_FOUND));
    }

    public Task<Void> delete() {
        return file().isFile() && file().delete() ? Tasks.forResult(null)
                : Tasks.forException(new StorageException("Object does not exist at location.", StorageException.ERROR_OBJECT_NOT_FOUND));
    }

    private File file() { return new File(storage.root(), path); }
}
