/*
 * Shows a read-only profile for the user whose id arrives in the "idSeller" extra. It reads
 * "users/<id>" once and fills the view-binding fields and the image; if the node does not exist,
 * it shows a toast and leaves the views as laid out.
 */
package com.renrelio.logammulia;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.renrelio.logammulia.Model.User;
import com.renrelio.logammulia.databinding.ActivityProfileViewBinding;
import com.bumptech.glide.Glide;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class ProfileViewActivity extends AppCompatActivity {
    private ActivityProfileViewBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityProfileViewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The id is used directly as a child key, so the extra must be present.
        String idSeller = getIntent().getStringExtra("idSeller");
        FirebaseDatabase.getInstance().getReference("users").child(idSeller)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        User user = dataSnapshot.getValue(User.class);
                        // A missing node gives a null User, and no fields are filled.
                        if (user == null) {
                            Toast.makeText(ProfileViewActivity.this, "User tidak ditemukan", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Shows the "id" stored in the record, which sign-in sets to the Firebase
                        // uid.
                        binding.tvID.setText(user.getId());
                        binding.tvName.setText(user.getName());
                        binding.tvPhone.setText(user.getPhone());
                        binding.tvWA.setText(user.getWa());
                        binding.tvTelegram.setText(user.getTelegram());
                        binding.tvAddress.setText(user.getAddress());
                        binding.tvProvince.setText(user.getProvince());
                        // Glide loads imageURL, which sign-in stores as "" for accounts that have
                        // no photo.
                        Glide.with(ProfileViewActivity.this).load(user.getImageURL()).into(binding.profileImage);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
    }
}
