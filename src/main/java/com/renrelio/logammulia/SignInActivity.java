/*
 * Signs the user in with Google and then with Firebase. The button opens the Google sign-in
 * intent. onActivityResult gets the account and passes its ID token to firebaseAuthWithGoogle. On
 * success, saveUser creates "users/<uid>" if it is absent and then starts MainActivity as the root
 * of a new task. A failure at either step is logged, the retry message appears in tvSignIn, and
 * the screen stays open.
 */
package com.renrelio.logammulia;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.renrelio.logammulia.databinding.ActivitySignInBinding;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.HashMap;

public class SignInActivity extends AppCompatActivity {
    private String TAG = SignInActivity.class.getSimpleName();
    /**
     * Request code that links the Google sign-in intent to its result in onActivityResult.
     */
    private static final int RC_SIGN_IN = 9001;
    private ActivitySignInBinding binding;
    private GoogleSignInClient mGoogleSignInClient;
    private FirebaseAuth mAuth;
    private DatabaseReference reference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySignInBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The ID token requested with the web client id is what firebaseAuthWithGoogle turns into
        // a Firebase credential; requestEmail makes the account carry the email that saveUser
        // stores.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
        mAuth = FirebaseAuth.getInstance();

        binding.btnGoogleSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(mGoogleSignInClient.getSignInIntent(), RC_SIGN_IN);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result with this code, including a cancel with null data, goes through
        // getSignedInAccountFromIntent. A cancel ends in the ApiException branch, as
        // cancelledSignInStaysSignedOut expects.
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                firebaseAuthWithGoogle(task.getResult(ApiException.class));
            } catch (ApiException e) {
                Log.w(TAG, "Google sign in failed", e);
                binding.tvSignIn.setText("Sign in gagal, silakan coba lagi");
            }
        }
    }

    private void firebaseAuthWithGoogle(final GoogleSignInAccount acct) {
        // Only the ID token is used; the access token argument is null.
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            saveUser(mAuth.getCurrentUser(), acct);
                        } else {
                            Log.w(TAG, "signInWithCredential:failure", task.getException());
                            binding.tvSignIn.setText("Sign in gagal, silakan coba lagi");
                        }
                    }
                });
    }

    /**
     * Writes a record only when "users/<uid>" does not exist yet, so a returning user keeps their
     * edited profile. A new record holds id, name, email and imageURL, with "" when there is no
     * photo. Navigation happens inside the read callback, and onCancelled does nothing, so a
     * failed read leaves the user on this screen.
     */
    private void saveUser(final FirebaseUser fUser, final GoogleSignInAccount acct) {
        reference = FirebaseDatabase.getInstance().getReference("users").child(fUser.getUid());
        reference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (!dataSnapshot.exists()) {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("id", fUser.getUid());
                    hashMap.put("name", acct.getDisplayName());
                    hashMap.put("email", acct.getEmail());
                    hashMap.put("imageURL", acct.getPhotoUrl() == null ? "" : acct.getPhotoUrl().toString());
                    reference.setValue(hashMap);
                }

                Intent intent = new Intent(SignInActivity.this, MainActivity.class);
                // NEW_TASK together with CLEAR_TASK empties the back stack, so Back from
                // MainActivity does not return to sign-in.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }
}
