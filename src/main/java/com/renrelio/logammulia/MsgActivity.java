/*
 * Shows one shared chat room stored under the Realtime Database node "chats". onCreate attaches a
 * long-lived value listener that rebuilds mChats from every child on each change, saves the child
 * count to default preferences and scrolls to the newest row. onDestroy detaches that listener.
 * Text sends and picked images both end in sendMessage, which reads the sender's name from
 * "users/<uid>" and then pushes a new child. Images are first uploaded to Storage and then sent as
 * an empty message that carries the download URL. zoomImg, removeMsg and onClickCalled are public
 * methods that swap the list for a full-size image, delete a message after confirmation, or
 * prefill a mention.
 */
package com.renrelio.logammulia;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrelio.logammulia.Adapter.MsgAdapter;
import com.renrelio.logammulia.Model.Chat;
import com.renrelio.logammulia.Model.User;
import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MsgActivity extends AppCompatActivity {

    private String TAG = MsgActivity.class.getSimpleName();
    /**
     * Request code that onActivityResult checks to recognise the result coming back from the image
     * picker.
     */
    private static final int IMAGE_REQUEST = 1;
    private RecyclerView recyclerView;
    private MsgAdapter msgAdapter;
    private List<Chat> mChats;
    private FirebaseUser fBaseUser;
    private DatabaseReference reference;
    /**
     * Kept so onDestroy can remove this exact listener; addValueEventListener returns the listener
     * it was given.
     */
    private ValueEventListener chatListener;

    private EditText textSend;
    private ImageView imgMsgFull;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg);

        getSupportActionBar().setTitle("Chat Room");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Null when nobody is signed in, and both send buttons check it. It is read only here, so
        // a sign-in finished elsewhere is seen only after the activity is created again.
        fBaseUser = FirebaseAuth.getInstance().getCurrentUser();

        textSend = findViewById(R.id.text_send);
        imgMsgFull = findViewById(R.id.img_msg_full);
        ImageButton btnSend = findViewById(R.id.btn_send);
        ImageButton btnImg = findViewById(R.id.btn_img);

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        // Stacks rows from the bottom, so a short conversation sits next to the input box.
        linearLayoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(linearLayoutManager);

        mChats = new ArrayList<>();
        msgAdapter = new MsgAdapter(MsgActivity.this, mChats);
        recyclerView.setAdapter(msgAdapter);

        reference = FirebaseDatabase.getInstance().getReference("chats");
        // Fires once with the current data and again on every change under "chats". The whole list
        // is rebuilt each time, in the node's child order; push keys sort by creation time.
        chatListener = reference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                mChats.clear();
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    mChats.add(snapshot.getValue(Chat.class));
                }
                // Records how many chats existed at the last load, under "chatReadSize" in the
                // default preferences.
                savePreferencesLong("chatReadSize", dataSnapshot.getChildrenCount());
                msgAdapter.notifyDataSetChanged();
                // Jumps to the last row so the newest message is visible after each reload.
                recyclerView.scrollToPosition(mChats.size() - 1);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.w(TAG, "Load chats failed: " + databaseError.getMessage());
            }
        });

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Signed-out users are sent to SignInActivity instead of sending.
                if (fBaseUser == null) {
                    Intent intent = new Intent(MsgActivity.this, SignInActivity.class);
                    startActivity(intent);
                } else if (!textSend.getText().toString().equals("")) {
                    sendMessage(textSend.getText().toString(), null);
                    textSend.setText("");
                }
            }
        });

        // The image button appears only when the default preference "msg_img" is 1; a missing key
        // reads as 0 and hides it.
        if (loadPreferencesInt("msg_img") == 1) {
            btnImg.setVisibility(View.VISIBLE);
        } else {
            btnImg.setVisibility(View.GONE);
        }

        btnImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fBaseUser == null) {
                    Intent intent = new Intent(MsgActivity.this, SignInActivity.class);
                    startActivity(intent);
                } else {
                    // Lets the user pick any image; the chosen Uri comes back in onActivityResult
                    // under IMAGE_REQUEST.
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    startActivityForResult(intent, IMAGE_REQUEST);
                }
            }
        });

        // Tapping the full-size image reverses zoomImg and shows the list again.
        imgMsgFull.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recyclerView.setVisibility(View.VISIBLE);
                imgMsgFull.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The timestamp is taken before the asynchronous profile read, so it marks the moment the user
     * sent. Text messages pass imgUrl as null; image messages pass msg as "".
     */
    private void sendMessage(final String msg, final String imgUrl) {
        final long timestamp = System.currentTimeMillis();
        FirebaseDatabase.getInstance().getReference("users").child(fBaseUser.getUid())
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        User user = dataSnapshot.getValue(User.class);
                        HashMap<String, Object> hashMap = new HashMap<>();
                        hashMap.put("userid", fBaseUser.getUid());
                        // The sender's name is copied from the profile at send time, so renaming
                        // later does not change old messages.
                        hashMap.put("sender", user.getName());
                        hashMap.put("msg", msg);
                        hashMap.put("timestamp", timestamp);
                        hashMap.put("img_url", imgUrl);
                        // push() creates a new unique child under "chats", and the listener in
                        // onCreate then shows it.
                        reference.push().setValue(hashMap);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick is handled; a cancelled picker does nothing.
        if (requestCode == IMAGE_REQUEST && resultCode == RESULT_OK) {
            // The Storage object is named "chats/" plus the current milliseconds, for example
            // "chats/12345".
            final StorageReference fileReference = FirebaseStorage.getInstance().getReference()
                    .child("chats/" + System.currentTimeMillis());
            fileReference.putFile(data.getData()).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                @Override
                public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                    // The download URL is requested only after the upload succeeds, and it is sent
                    // as img_url with empty text. Neither step has a failure listener, so on
                    // failure no message is sent.
                    fileReference.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                        @Override
                        public void onSuccess(Uri uri) {
                            sendMessage("", uri.toString());
                        }
                    });
                }
            });
        }
    }

    /**
     * Hides the list and loads the image at url into imgMsgFull with Glide; the click listener set
     * in onCreate restores the list.
     */
    public void zoomImg(String url) {
        recyclerView.setVisibility(View.GONE);
        imgMsgFull.setVisibility(View.VISIBLE);

        Glide.with(this)
                .load(url)
                .into(imgMsgFull);
    }

    /**
     * Only the message's own user, or a device whose "is_admin" preference is "yes", gets the
     * dialog; anyone else returns silently. When timestamp is present, messages match on timestamp
     * and userid; otherwise they match on time and sender. Every matching child is removed.
     */
    public void removeMsg(final String userid, final Long timestamp, final String time, final String sender) {
        if (!fBaseUser.getUid().equals(userid) && !loadPreferencesString("is_admin").equals("yes")) {
            return;
        }
        AlertDialog.Builder dialog = new AlertDialog.Builder(MsgActivity.this);
        dialog.setTitle("LM Media");
        dialog.setMessage("Apakah anda yakin ingin menghapus pesan ini?");
        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Reads the whole "chats" node once and scans every child for matches.
                reference.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                            Chat chat = snapshot.getValue(Chat.class);
                            if (timestamp != null ? timestamp.equals(chat.getTimestamp()) && userid.equals(chat.getUserid())
                                    : time.equals(chat.getTime()) && sender.equals(chat.getSender())) {
                                snapshot.getRef().removeValue();
                            }
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
            }
        });
        dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

            }
        });
        dialog.show();
    }

    public void onClickCalled(String name) {
        textSend.setText("@" + name + " ");
        textSend.setSelection(textSend.getText().length());
    }

    /**
     * Returns 0 for a missing key.
     */
    private int loadPreferencesInt(String key) {
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        return mPrefs.getInt(key, 0);
    }

    /**
     * Returns "" for a missing key, so an unset "is_admin" never equals "yes".
     */
    private String loadPreferencesString(String key) {
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        return mPrefs.getString(key, "");
    }

    private void savePreferencesLong(String key, Long value) {
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putLong(key, value);
        // commit() writes synchronously before returning.
        editor.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the "chats" listener so it stops reloading a destroyed activity.
        reference.removeEventListener(chatListener);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar Up arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
