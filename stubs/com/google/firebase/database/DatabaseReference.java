// Stand-in for Firebase Realtime Database (not served): a location in the in-memory tree.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.Collections;
import java.util.Map;

public class DatabaseReference extends Query {
    DatabaseReference(FirebaseDatabase db, String path) { super(db, path, null, false, null); }

    public DatabaseReference child(String child) {
        StringBuilder b = new StringBuilder(path);
        for (String s : child.split("/")) if (!s.isEmpty()) b.append(b.length() == 0 ? "" : "/").append(s);
        return new DatabaseReference(db, b.toString());
    }

    public DatabaseReference push() { return child(db.pushKey()); }

    /**
     * The returned task is already complete, whereas Firebase completes it once the server accepts
     * or rejects the write.
     */
    public Task<Void> setValue(Object value) {
        db.write(path, Collections.singletonMap("", value));
        return Tasks.forResult(null);
    }

    public Task<Void> removeValue() { return setValue(null); }

    public Task<Void> updateChildren(Map<String, Object> values) {
        db.write(path, values);
        return Tasks.forResult(null);
    }
}
