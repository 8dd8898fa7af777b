/*
 * Lets the signed-in user post a listing to the Firestore "market" collection. The image chosen in
 * the picker comes back through onActivityResult and is kept in imageUri, which postMarket
 * requires. Posting runs three asynchronous steps strictly in order through nested success
 * listeners: upload the image to Firebase Storage, fetch its download URL, then add the document.
 * The activity finishes only after the document write succeeds.
 */
package com.renrelio.logammulia;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.util.HashMap;
import java.util.Map;

public class AddMarketActivity extends AppCompatActivity {

    private String TAG = AddMarketActivity.class.getSimpleName();
    /**
     * Request code that onActivityResult matches to recognise the image picker's result.
     */
    private static final int PICK_IMAGE = 1;
    private EditText etName, etContact, etProvince, etDesc;
    private ImageView imgMarket;
    /**
     * Set only when the picker returns RESULT_OK with data; until then it stays null, which
     * postMarket reports as a missing image.
     */
    private Uri imageUri;
    private FirebaseUser fBaseUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_market);

        fBaseUser = FirebaseAuth.getInstance().getCurrentUser();

        etName = findViewById(R.id.etName);
        etContact = findViewById(R.id.etContact);
        etProvince = findViewById(R.id.etProvince);
        etDesc = findViewById(R.id.etDesc);
        imgMarket = findViewById(R.id.imgMarket);
        ((TextView) findViewById(R.id.tvMarketAlert)).setText(loadPreferencesString("marketAlert"));

        findViewById(R.id.btnImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_IMAGE);
            }
        });

        findViewById(R.id.btnPost).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postMarket();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null) {
            imageUri = data.getData();
            imgMarket.setVisibility(View.VISIBLE);
            // The preview stays hidden until an image is chosen; Glide then loads the Uri into it
            // asynchronously.
            Glide.with(this).load(imageUri).into(imgMarket);
        }
    }

    /**
     * Reads a string from the app's default SharedPreferences and falls back to an empty string
     * when the key is absent.
     */
    private String loadPreferencesString(String key) {
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        return mPrefs.getString(key, "");
    }

    private void postMarket() {
        final String name = etName.getText().toString().trim();
        final String contact = etContact.getText().toString().trim();
        final String province = etProvince.getText().toString().trim();
        final String desc = etDesc.getText().toString().trim();
        // Checks the fields in a fixed order and reports only the first gap. For example, with
        // name filled but contact and desc empty, the toast names "Kontak". Province is not
        // checked.
        String missing = name.isEmpty() ? "Nama" : contact.isEmpty() ? "Kontak"
                : desc.isEmpty() ? "Deskripsi" : imageUri == null ? "Gambar" : null;
        if (missing != null) {
            Toast.makeText(getBaseContext(), missing + " harus diisi", Toast.LENGTH_SHORT).show();
            return;
        }

        // One timestamp is shared by the storage file name and the document's "timestamp" field,
        // so both carry the same post time.
        final long timestamp = System.currentTimeMillis();
        // The path "market/<uid>_<millis>" keeps uploads apart by user and by millisecond.
        final StorageReference imgRef = FirebaseStorage.getInstance().getReference()
                .child("market/" + fBaseUser.getUid() + "_" + timestamp);
        imgRef.putFile(imageUri).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                // A download URL can only be requested once the upload has succeeded, which is why
                // this call is nested inside the upload's listener.
                imgRef.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                    @Override
                    public void onSuccess(Uri uri) {
                        Map<String, Object> hm = new HashMap<>();
                        hm.put("userid", fBaseUser.getUid());
                        hm.put("name", name);
                        hm.put("timestamp", timestamp);
                        hm.put("contact", contact);
                        // Province is written only when entered, so some documents lack that key
                        // entirely.
                        if (!province.isEmpty())
                            hm.put("province", province);
                        hm.put("desc", desc);
                        hm.put("imageUrl", uri.toString());
                        // Every new listing starts with status 1.
                        hm.put("status", 1);

                        FirebaseFirestore.getInstance().collection("market")
                                .add(hm)
                                .addOnSuccessListener(new OnSuccessListener<DocumentReference>() {
                                    @Override
                                    public void onSuccess(DocumentReference documentReference) {
                                        Log.d(TAG, "DocumentSnapshot written with ID: " + documentReference.getId());
                                        // Closing only here means the form stays on screen until
                                        // Firestore confirms the write.
                                        finish();
                                    }
                                });
                    }
                });
            }
        });
    }
}
