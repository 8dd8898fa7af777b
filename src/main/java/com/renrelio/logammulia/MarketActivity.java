/*
 * Shows a list of market posts from Cloud Firestore and tidies old posts before listing them. On
 * start it reads two day limits from default shared preferences. If the device clock is set
 * automatically, it marks posts older than the first limit with status 0, and copies posts older
 * than the second limit into "market_archived" before deleting them. It then chains three snapshot
 * listeners (active posts, inactive posts, archived posts) that fill one shared list, sort it by
 * timestamp and hand it to a new adapter. A toolbar search filters that list, and a full-screen
 * image view can replace the list on demand.
 */
package com.renrelio.logammulia;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrelio.logammulia.Adapter.MarketAdapter;
import com.renrelio.logammulia.Model.Market;
import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarketActivity extends AppCompatActivity {

    /**
     * Log tag used by every Firestore success and failure message in this activity.
     */
    private String TAG = MarketActivity.class.getSimpleName();
    private RecyclerView recyclerView;
    private ProgressBar ivLoading;
    private MarketAdapter marketAdapter;
    /**
     * Shared by all three snapshot listeners and the search filter; each listener appends to it,
     * and only the outermost one clears it.
     */
    private List<Market> mMarket;
    private FirebaseUser fBaseUser;

    private ImageView imgMarketFull;
    private FloatingActionButton fab;

    /**
     * Age in days after which a post's status is set to 0; see the fallback in onCreate.
     */
    private int max_post_market;
    /**
     * Age in days after which a post is moved to the archived collection.
     */
    private int max_archived_market;
    /**
     * Kept so that onDestroy can detach them, and so that each nested listener can be removed
     * before it is registered again.
     */
    private ListenerRegistration marketListener, marketStatusListener, archivedListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ivLoading = findViewById(R.id.ivLoading);
        // Read once here, so the button handler below reflects the sign-in state at the time the
        // activity was created.
        fBaseUser = FirebaseAuth.getInstance().getCurrentUser();

        // loadPreferencesInt returns 0 for a missing key, so an absent or zero "max_post" falls
        // back to 7 days.
        if (loadPreferencesInt("max_post") != 0) {
            max_post_market = loadPreferencesInt("max_post");
            if (max_post_market == 0)
                max_post_market = 7;
        } else {
            max_post_market = 7;
        }

        // Same fallback as above, with 15 days for "max_archived".
        if (loadPreferencesInt("max_archived") != 0) {
            max_archived_market = loadPreferencesInt("max_archived");
            if (max_archived_market == 0)
                max_archived_market = 15;
        } else {
            max_archived_market = 15;
        }

        // Runs after both limits are set, because the cleanup queries read them. The cleanup is
        // asynchronous and is not awaited before the list listener below starts.
        getRemoveDays();

        fab = findViewById(R.id.fab);
        imgMarketFull = findViewById(R.id.img_market_full);

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        // Items arrive in ascending timestamp order, so stacking from the end opens the list at
        // the newest posts.
        linearLayoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Needs recyclerView and ivLoading, which are assigned above.
        marketListFirestore();

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Signed-out users are sent to sign in instead of to the add-post screen.
                if (fBaseUser == null) {
                    Intent intent = new Intent(MarketActivity.this, SignInActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(MarketActivity.this, AddMarketActivity.class);
                    startActivity(intent);
                }
            }
        });

        // Safe to dereference because setSupportActionBar was called with the toolbar earlier in
        // onCreate.
        getSupportActionBar().setTitle("Market");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Undoes zoomImg by bringing back the list and the button and hiding the full-size image.
        imgMarketFull.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recyclerView.setVisibility(View.VISIBLE);
                imgMarketFull.setVisibility(View.GONE);
                fab.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Returns 0 when the key has never been stored, and callers treat 0 as "use the default".
     */
    private int loadPreferencesInt(String key) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        return sharedPreferences.getInt(key, 0);
    }

    /**
     * Swaps the list for a full-screen view of the given image URL, loaded by Glide. A tap on the
     * image restores the list.
     */
    public void zoomImg(String strImg) {
        recyclerView.setVisibility(View.GONE);
        imgMarketFull.setVisibility(View.VISIBLE);
        fab.setVisibility(View.GONE);

        Glide.with(this)
                .load(strImg)
                .into(imgMarketFull);
    }

    /**
     * Reads the automatic-time flag from Settings.Global on API 17 and later, and from
     * Settings.System before that. An unset value reads as 0, which gives false.
     */
    @SuppressWarnings("deprecation")
    public static boolean isTimeAutomatic(Context c) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            return Settings.Global.getInt(c.getContentResolver(), Settings.Global.AUTO_TIME, 0) == 1;
        else
            return Settings.System.getInt(c.getContentResolver(), Settings.System.AUTO_TIME, 0) == 1;
    }

    /**
     * Runs both cleanup queries only when the clock is automatic, because their cutoffs come from
     * System.currentTimeMillis(). Otherwise it just shows a toast. The two queries run in
     * parallel, and posts older than both limits match both of them.
     */
    public void getRemoveDays() {
        boolean automatic = isTimeAutomatic(getApplicationContext());

        if (automatic) {
            removeMarketFirestoreLastFewDays();
            updateMarketFirestoreLastFewDays();
        } else {
            Toast.makeText(getBaseContext(), "Kami merekomendasikan untuk mengatur tanggal dan waktu Anda ke Otomatis terlebih dahulu", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sets status 0 on every post whose timestamp is at or before now minus max_post_market days.
     * The outer list listener only shows status 1, so these posts then appear only when
     * "show_all_market" is 1.
     */
    private void updateMarketFirestoreLastFewDays() {
        // The 24L forces long arithmetic. For 7 days the offset is 7*24*60*60*1000 = 604,800,000
        // ms, and for 30 days it is 2,592,000,000 ms, which is larger than the int maximum of
        // 2,147,483,647.
        FirebaseFirestore.getInstance().collection("market")
                .whereLessThanOrEqualTo("timestamp", System.currentTimeMillis() - (max_post_market * 24L * 60 * 60 * 1000))
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            for (QueryDocumentSnapshot document : task.getResult()) {
                                Map<String, Object> updates = new HashMap<>();
                                // Only status changes value. The other fields are written back as
                                // they were read, with timestamp converted to a Long, and province
                                // is left untouched because update only changes the listed keys.
                                updates.put("status", 0);
                                // Expects each of these fields to be present on every matched
                                // document.
                                updates.put("userid", document.get("userid").toString());
                                updates.put("name", document.get("name").toString());
                                updates.put("timestamp", Long.valueOf(document.get("timestamp").toString()));
                                updates.put("contact", document.get("contact").toString());
                                updates.put("imageUrl", document.get("imageUrl").toString());
                                updates.put("desc", document.get("desc").toString());

                                FirebaseFirestore.getInstance().collection("market")
                                        .document(document.getId())
                                        .update(updates);
                            }
                        } else {
                            Log.d(TAG, "Error getting documents: ", task.getException());
                        }
                    }
                });
    }

    /**
     * Moves posts whose timestamp is at or before now minus max_archived_market days. Each post is
     * copied into "market_archived" under a new generated ID, and the original is deleted only
     * after the copy succeeds.
     */
    private void removeMarketFirestoreLastFewDays() {
        FirebaseFirestore.getInstance().collection("market")
                .whereLessThanOrEqualTo("timestamp", System.currentTimeMillis() - (max_archived_market * 24L * 60 * 60 * 1000))
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            for (final QueryDocumentSnapshot document : task.getResult()) {
                                // The archived copy carries no status field, so the archived
                                // listener shows these posts regardless of status.
                                Map<String, Object> hm = new HashMap<>();
                                hm.put("userid", document.get("userid").toString());
                                hm.put("name", document.get("name").toString());
                                hm.put("timestamp", Long.valueOf(document.get("timestamp").toString()));
                                hm.put("contact", document.get("contact").toString());
                                hm.put("imageUrl", document.get("imageUrl").toString());
                                hm.put("desc", document.get("desc").toString());
                                // Province is stored as read and may be null, unlike the fields
                                // above, which go through toString.
                                hm.put("province", document.get("province"));

                                FirebaseFirestore.getInstance().collection("market_archived")
                                        .add(hm)
                                        .addOnSuccessListener(new OnSuccessListener<DocumentReference>() {
                                            @Override
                                            public void onSuccess(DocumentReference documentReference) {
                                                Log.d(TAG, "DocumentSnapshot written with ID: " + documentReference.getId());

                                                // The delete is placed inside onSuccess so that a
                                                // failed copy leaves the original post in "market"
                                                // rather than losing it.
                                                FirebaseFirestore.getInstance().collection("market").document(document.getId())
                                                        .delete();
                                            }
                                        })
                                        .addOnFailureListener(new OnFailureListener() {
                                            @Override
                                            public void onFailure(@NonNull Exception e) {
                                                Log.w(TAG, "Error adding document", e);
                                            }
                                        });
                            }
                        } else {
                            Log.d(TAG, "Error getting documents: ", task.getException());
                        }
                    }
                });
    }

    /**
     * Builds the displayed list through nested listeners. The outer one collects status 1 posts,
     * then registers a listener for status 0 posts, which in turn registers the archived listener.
     * Only the archived listener sorts the list and sets the adapter, so the list appears once all
     * three have delivered.
     */
    public void marketListFirestore() {
        // A fresh list per call. The adapters created below are given this same instance.
        mMarket = new ArrayList<>();

        ivLoading.setVisibility(View.VISIBLE);

        marketListener = FirebaseFirestore.getInstance().collection("market")
                .orderBy("timestamp", Query.Direction.ASCENDING)
                .addSnapshotListener(new EventListener<QuerySnapshot>() {
                    @Override
                    public void onEvent(@Nullable QuerySnapshot value, @Nullable FirebaseFirestoreException e) {
                        // On a listen error the spinner is hidden and the error message is shown
                        // in a toast; the list keeps whatever it held.
                        if (e != null) {
                            Log.w(TAG, "Listen failed.", e);
                            ivLoading.setVisibility(View.GONE);
                            Toast.makeText(getBaseContext(), "Gagal memuat market: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // An empty "market" collection skips the nested listeners entirely and
                        // goes to the empty-adapter branch at the end.
                        if (!value.isEmpty()) {

                            // Cleared on every outer snapshot so that active posts are rebuilt
                            // from scratch; the inner listeners only append.
                            mMarket.clear();
                            ivLoading.setVisibility(View.GONE);
                            for (QueryDocumentSnapshot doc : value) {
                                // Status is read through toString and parsed, so it must be stored
                                // as a whole number. Only 1 is added here, and any other value is
                                // skipped.
                                switch (Integer.valueOf(doc.get("status").toString())) {
                                    case 1:
                                        // Province is optional. A missing field becomes null,
                                        // which the search filter treats as an empty string.
                                        String province = null;
                                        if (doc.get("province") != null)
                                            province = doc.get("province").toString();

                                        Market market = new Market(
                                                doc.getId(),
                                                doc.get("userid").toString(),
                                                doc.get("name").toString(),
                                                Long.valueOf(doc.get("timestamp").toString()),
                                                doc.get("contact").toString(),
                                                province,
                                                doc.get("desc").toString(),
                                                doc.get("imageUrl").toString()
                                        );
                                        mMarket.add(market);
                                        break;
                                }

                            }


                            // Each outer snapshot replaces the previous inner listener, so only
                            // one status-0 listener is registered at a time.
                            if (marketStatusListener != null) marketStatusListener.remove();
                            marketStatusListener = FirebaseFirestore.getInstance().collection("market")
                                    .orderBy("timestamp", Query.Direction.ASCENDING)
                                    .addSnapshotListener(new EventListener<QuerySnapshot>() {
                                        @Override
                                        public void onEvent(@Nullable QuerySnapshot value, @Nullable FirebaseFirestoreException e) {
                                            if (e != null) {
                                                Log.w(TAG, "Listen failed.", e);
                                                return;
                                            }
                                            // If "market" is empty here, the archived listener is
                                            // never registered and the adapter is not refreshed by
                                            // this path.
                                            if (!value.isEmpty()) {
                                                // Inactive (status 0) posts are added only when the
                                                // "show_all_market" preference is exactly 1.
                                                if (loadPreferencesInt("show_all_market") == 1) {
                                                    for (QueryDocumentSnapshot doc : value) {
                                                        switch (Integer.valueOf(doc.get("status").toString())) {
                                                            case 0:
                                                                String province = null;
                                                                if (doc.get("province") != null)
                                                                    province = doc.get("province").toString();

                                                                Market market = new Market(
                                                                        doc.getId(),
                                                                        doc.get("userid").toString(),
                                                                        doc.get("name").toString(),
                                                                        Long.valueOf(doc.get("timestamp").toString()),
                                                                        doc.get("contact").toString(),
                                                                        province,
                                                                        doc.get("desc").toString(),
                                                                        doc.get("imageUrl").toString()
                                                                );
                                                                mMarket.add(market);
                                                                break;
                                                        }
                                                    }
                                                }

                                                // Replaced on each status-0 snapshot for the same
                                                // reason as the listener above.
                                                if (archivedListener != null) archivedListener.remove();
                                                archivedListener = FirebaseFirestore.getInstance().collection("market_archived")
                                                        .orderBy("timestamp", Query.Direction.ASCENDING)
                                                        .addSnapshotListener(new EventListener<QuerySnapshot>() {
                                                            @Override
                                                            public void onEvent(@Nullable QuerySnapshot value, @Nullable FirebaseFirestoreException e) {
                                                                if (e != null) {
                                                                    Log.w(TAG, "Listen failed.", e);
                                                                    return;
                                                                }
                                                                if (!value.isEmpty()) {
                                                                    // Archived posts are all added without a status
                                                                    // check, but only when "show_all_market" is 1.
                                                                    if (loadPreferencesInt("show_all_market") == 1) {
                                                                        for (QueryDocumentSnapshot doc : value) {
                                                                            String province = null;
                                                                            if (doc.get("province") != null)
                                                                                province = doc.get("province").toString();

                                                                            Market market = new Market(
                                                                                    doc.getId(),
                                                                                    doc.get("userid").toString(),
                                                                                    doc.get("name").toString(),
                                                                                    Long.valueOf(doc.get("timestamp").toString()),
                                                                                    doc.get("contact").toString(),
                                                                                    province,
                                                                                    doc.get("desc").toString(),
                                                                                    doc.get("imageUrl").toString()
                                                                            );
                                                                            mMarket.add(market);
                                                                        }
                                                                    }
                                                                }

                                                                    // The list holds active, then inactive, then
                                                                    // archived posts, and this sort restores one
                                                                    // ascending timestamp order. It runs even when the
                                                                    // archived snapshot is empty.
                                                                    Collections.sort(mMarket, new Comparator<Market>() {
                                                                        @Override
                                                                        public int compare(Market lhs, Market rhs) {
                                                                            return lhs.getTimestamp().compareTo(rhs.getTimestamp());
                                                                        }
                                                                    });

                                                                    // A new adapter on every archived snapshot. The
                                                                    // search filter calls setFilter on whichever adapter
                                                                    // was set last.
                                                                    marketAdapter = new MarketAdapter(MarketActivity.this, mMarket);
                                                                    recyclerView.setAdapter(marketAdapter);
                                                            }
                                                        });
                                            }
                                        }
                                    });
                        } else {
                            // Shows an empty list and hides the spinner when "market" has no
                            // documents.
                            mMarket.clear();
                            ivLoading.setVisibility(View.GONE);

                            marketAdapter = new MarketAdapter(MarketActivity.this, mMarket);
                            recyclerView.setAdapter(marketAdapter);
                        }
                    }
                });
    }

    /**
     * Inflates the search menu and wires its SearchView to filter the loaded posts as the user
     * types.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);

        final MenuItem myActionMenuItem = menu.findItem(R.id.search);
        SearchView searchView = (SearchView) myActionMenuItem.getActionView();

        searchView.setFocusable(true);
        searchView.requestFocusFromTouch();

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submit handling to the SearchView; filtering happens only
                // on text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Does nothing until a list and an adapter exist, so typing before the first load
                // is ignored.
                if (mMarket.size() > 0 && marketAdapter != null) {
                    s = s.toLowerCase(); //case insensitive

                    List<Market> marketfilter = new ArrayList<>();

                    for (Market m : mMarket) {
                        String strName = m.getName().toLowerCase();
                        // A null province becomes "", which contains only the empty query.
                        String strProvince = (m.getProvince() != null) ? m.getProvince().toLowerCase() : "";
                        String strDesc = m.getDesc().toLowerCase();

                        // A case-insensitive substring match on name, province or description. An
                        // empty query matches every post, because "abc".contains("") is true, so
                        // clearing the search restores the full list.
                        if (strName.contains(s) || strProvince.contains(s) || strDesc.contains(s)) {
                            marketfilter.add(m);
                        }
                    }
                    marketAdapter.setFilter(marketfilter);
                }

                // Returns true even when nothing was filtered, which marks the text change as
                // handled.
                return true;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Detaches every listener that was registered. Inner listeners that were never created are
     * still null and are skipped.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (ListenerRegistration l : new ListenerRegistration[]{marketListener, marketStatusListener, archivedListener})
            if (l != null) l.remove();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow, enabled in onCreate, closes this activity.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
