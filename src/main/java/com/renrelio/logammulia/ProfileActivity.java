/*
 * Lets the signed-in user edit their own record at "users/<uid>". One read in onCreate fills the
 * six fields. Save checks that the name is not blank and writes the six fields back with
 * updateChildren. The record path is built from the current user's uid, so the screen expects a
 * signed-in user.
 */
package com.renrelio.logammulia;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.renrelio.logammulia.Model.User;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.HashMap;

public class ProfileActivity extends AppCompatActivity {
    private EditText etName, etPhone, etWA, etTelegram, etAddress, etProvince;
    private Button btnSave;
    private FirebaseUser fBaseUser;
    private DatabaseReference reference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        etName = findViewById(R.id.etName);
        etPhone = findViewById(R.id.etPhone);
        etWA = findViewById(R.id.etWA);
        etTelegram = findViewById(R.id.etTelegram);
        etAddress = findViewById(R.id.etAddress);
        etProvince = findViewById(R.id.etProvince);
        btnSave = findViewById(R.id.btnSave);

        fBaseUser = FirebaseAuth.getInstance().getCurrentUser();
        // getUid() is called on the current user right away, so a user must already be signed in.
        reference = FirebaseDatabase.getInstance().getReference("users").child(fBaseUser.getUid());
        reference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A one-time read; later changes made elsewhere do not refresh these fields.
                User user = dataSnapshot.getValue(User.class);
                etName.setText(user.getName());
                etPhone.setText(user.getPhone());
                etWA.setText(user.getWa());
                etTelegram.setText(user.getTelegram());
                etAddress.setText(user.getAddress());
                etProvince.setText(user.getProvince());
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is trimmed and required, so " " is rejected. The other fields are saved
                // exactly as typed and may be empty.
                String name = etName.getText().toString().trim();
                if (name.equals("")) {
                    Toast.makeText(ProfileActivity.this, "Nama tidak boleh kosong", Toast.LENGTH_SHORT).show();
                    return;
                }

                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("name", name);
                hashMap.put("phone", etPhone.getText().toString());
                hashMap.put("wa", etWA.getText().toString());
                hashMap.put("telegram", etTelegram.getText().toString());
                hashMap.put("address", etAddress.getText().toString());
                hashMap.put("province", etProvince.getText().toString());
                // updateChildren replaces only these six keys, so "id", "email" and "imageURL"
                // written at sign-in stay unchanged. The toast below shows without waiting for the
                // write to finish.
                reference.updateChildren(hashMap);
                Toast.makeText(ProfileActivity.this, "Profil berhasil disimpan", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
