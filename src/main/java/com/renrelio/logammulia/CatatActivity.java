/*
 * Lists and adds the signed-in user's records in the Firestore "catatan" collection, with
 * per-record and total buyback estimates. Without a signed-in user it redirects to SignInActivity
 * and stops before any layout or query is built. A snapshot listener registered in onCreate and
 * removed in onDestroy rebuilds the list and totals on every change. The add dialog writes
 * straight to Firestore, so new records reach the screen only through that listener. The per-gram
 * buyback rate is read once from SharedPreferences and shared by the totals and CatatanAdapter.
 */
package com.renrelio.logammulia;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.renrelio.logammulia.Adapter.CatatanAdapter;
import com.renrelio.logammulia.databinding.ContentCatatBinding;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CatatActivity extends AppCompatActivity {

    private String TAG = CatatActivity.class.getSimpleName();
    private ContentCatatBinding content;
    private FirebaseUser fBaseUser;
    /**
     * Read once in onCreate, so a later change to the preference is not seen until the activity is
     * created again.
     */
    private double hargaBuyback;
    /**
     * Kept so that onDestroy can detach the Firestore listener; it stays null if onCreate returned
     * early.
     */
    private ListenerRegistration catatanListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fBaseUser = FirebaseAuth.getInstance().getCurrentUser();
        if (fBaseUser == null) {
            Intent intent = new Intent(CatatActivity.this, SignInActivity.class);
            startActivity(intent);
            finish();
            // The return keeps onCreate from building the UI or querying with a null user.
            return;
        }

        setContentView(R.layout.activity_catat);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Catat Emas");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Binds to the included content view found by id rather than inflating a new one.
        content = ContentCatatBinding.bind(findViewById(R.id.content_catat));
        content.recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // An unset preference yields "0", which parses to 0.0, so every estimate is 0 and the gain
        // becomes minus the purchase total. A stored non-numeric string throws
        // NumberFormatException here.
        hargaBuyback = Double.valueOf(loadPreferencesString("harga_buyback"));

        catatanListFirestore();

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCatatanDialog();
            }
        });
    }

    private String loadPreferencesString(String key) {
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The "0" default keeps the result parseable as a number for Double.valueOf in onCreate.
        return mPrefs.getString(key, "0");
    }

    private void catatanListFirestore() {
        // The loading indicator shows until the first successful snapshot; an error event returns
        // before hiding it.
        content.ivLoading.setVisibility(View.VISIBLE);

        catatanListener = FirebaseFirestore.getInstance().collection("catatan")
                .whereEqualTo("userid", fBaseUser.getUid())
                .addSnapshotListener(new EventListener<QuerySnapshot>() {
                    @Override
                    public void onEvent(@Nullable QuerySnapshot value, @Nullable FirebaseFirestoreException e) {
                        if (e != null) {
                            Log.w(TAG, "Listen failed.", e);
                            return;
                        }
                        content.ivLoading.setVisibility(View.GONE);

                        // Each snapshot gets a fresh list and a fresh adapter, so the screen
                        // always mirrors the full current query result.
                        List<Map<String, Object>> mCatatan = new ArrayList<>();
                        double totalGram = 0, totalHarga = 0;
                        for (QueryDocumentSnapshot doc : value) {
                            mCatatan.add(doc.getData());
                            // Totals are summed in the same pass. For example, records of 1 gr at
                            // 1000000 and 2.5 gr at 2400000 give totalGram 3.5 and totalHarga
                            // 3400000.0.
                            totalGram += Double.valueOf(doc.get("gram").toString());
                            totalHarga += Double.valueOf(doc.get("harga").toString());
                        }
                        content.recyclerView.setAdapter(new CatatanAdapter(CatatActivity.this, mCatatan, hargaBuyback));

                        // Continuing the example with a rate of 1000000, totalBuyback is 3500000.0
                        // and the estimated gain is 100000.0.
                        double totalBuyback = totalGram * hargaBuyback;
                        content.jumlahEmas.setText("Jumlah Emas : " + totalGram + " gr");
                        content.totalHargaBeli.setText("Total Harga Beli : " + MainActivity.currencyFormat(String.valueOf(totalHarga)));
                        content.hargaBuyback.setText("Harga Buyback /gr : " + MainActivity.currencyFormat(String.valueOf(hargaBuyback)));
                        content.totalEstimasiBuyback.setText("Total Estimasi Buyback : " + MainActivity.currencyFormat(String.valueOf(totalBuyback)));
                        content.estimasiKeuntungan.setText("Estimasi Keuntungan : " + MainActivity.currencyFormat(String.valueOf(totalBuyback - totalHarga)));
                    }
                });
    }

    private void addCatatanDialog() {
        // keys and hints are parallel arrays: the i-th EditText added below is read back under
        // keys[i], so the arrays and the child order must stay aligned.
        final String[] keys = {"merk", "gram", "harga", "tgl_beli", "kode", "lokasi"};
        final String[] hints = {"Merk", "Gram", "Harga Beli", "Tanggal Beli", "Kode", "Lokasi"};
        final LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        for (String hint : hints) {
            EditText editText = new EditText(this);
            editText.setHint(hint);
            layout.addView(editText);
        }

        AlertDialog.Builder dialog = new AlertDialog.Builder(CatatActivity.this);
        dialog.setTitle("Catat Emas");
        dialog.setView(layout);
        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                Map<String, Object> hm = new HashMap<>();
                hm.put("userid", fBaseUser.getUid());
                for (int i = 0; i < keys.length; i++) {
                    // Every field is first stored as raw text, including empty strings.
                    hm.put(keys[i], ((EditText) layout.getChildAt(i)).getText().toString());
                }
                // "gram" and "harga" are then replaced by Doubles so that Firestore stores
                // numbers. If parsing fails, a toast is shown, nothing is written, and the dialog
                // still closes.
                try {
                    hm.put("gram", Double.valueOf(hm.get("gram").toString()));
                    hm.put("harga", Double.valueOf(hm.get("harga").toString()));
                } catch (NumberFormatException e) {
                    Toast.makeText(getBaseContext(), "Gram dan harga harus berupa angka", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The list is not updated locally; the new document appears through the snapshot
                // listener.
                FirebaseFirestore.getInstance().collection("catatan").add(hm);
            }
        });
        dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

            }
        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the early return in onCreate, where no listener was registered.
        if (catatanListener != null) catatanListener.remove();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow just closes this screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
