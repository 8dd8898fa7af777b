// Stand-in for Firebase Auth (not served): a plain sign-in that keeps the user for this FirebaseApp.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import org.json.JSONObject;

public class FirebaseAuth {
    private static FirebaseApp app;
    private static FirebaseAuth instance;
    private FirebaseUser user;

    public static synchronized FirebaseAuth getInstance() {
        FirebaseApp a = FirebaseApp.getInstance();
        if (a != app) { app = a; instance = new FirebaseAuth(); }
        return instance;
    }

    public synchronized FirebaseUser getCurrentUser() { return user; }

    public synchronized void signOut() { user = null; }

    public synchronized Task<AuthResult> signInWithCredential(AuthCredential credential) {
        String t = credential == null ? null : credential.idToken;
        if (t == null || t.isEmpty()) return Tasks.forException(new FirebaseException("No id token"));
        String uid = t;
        // The token is not verified here. A token without a dot is itself the uid, and otherwise
        // its sub claim is, whereas Firebase Auth verifies the token with its servers.
        if (t.indexOf('.') >= 0) {
            // header.payload.signature: the payload's sub claim names the Google account
            try {
                uid = new JSONObject(new String(Base64.getUrlDecoder().decode(t.split("\\.")[1]),
                        StandardCharsets.UTF_8)).getString("sub");
            } catch (Exception e) {
                return Tasks.forException(new FirebaseException("Bad id token"));
            }
        }
        user = new FirebaseUser(uid);
        return Tasks.forResult(new AuthResult() {});
    }
}
