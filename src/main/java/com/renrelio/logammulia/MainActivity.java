/*
 * Shows a list of price cards for gold and other items, first from a cached JSON copy and then
 * from a JSON feed fetched in the background, and sets up the navigation drawer, ads and chat
 * badge around it. onCreate restores the cached list, reads remote parameters from Firestore into
 * preferences, picks the feed URL and starts doItJson, whose onPostExecute rebinds the list and
 * re-caches it. While parsing, the entry with a fixed id is also written to a Firestore price
 * chart, optionally mirrored to the Realtime Database, and a push notification about the price
 * move is posted to a topic. Menus and the chat badge count differ by Android version, so most UI
 * methods branch on the Lollipop check.
 */
package com.renrelio.logammulia;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrelio.logammulia.Adapter.MainCardAdapter;
import com.renrelio.logammulia.Model.Card;
import com.renrelio.logammulia.Model.CardInfo;
import com.renrelio.logammulia.Model.MainCard;
import com.renrelio.logammulia.Model.User;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    /**
     * Log tag used by the network, Firestore and parsing messages below.
     */
    private String TAG = MainActivity.class.getSimpleName();
    /**
     * Feed address chosen in onCreate and read by doItJson on its background thread.
     */
    private String URL = "";
    private ProgressBar ivLoading;
    /**
     * Card list shared by loadDataShared, the background parse and onPostExecute; null after a
     * failed parse, which tells onPostExecute to keep the current adapter.
     */
    private List<MainCard> mMainCard;
    /**
     * Collects each per-piece sub-list built during parsing, one entry per card with a sub-list.
     */
    private List<List<Card>> mModels;
    private List<Card> modelsGlobal;
    /**
     * Titled per-piece tables rebuilt on each parse and cached under the key infomodels.
     */
    private List<CardInfo> infoModels;
    private MainCardAdapter mainCardAdapter;
    private RecyclerView recyclerView;
    private DrawerLayout dl;
    private ActionBarDrawerToggle toggle;
    private NavigationView nv;
    /**
     * Shared by onCreate, priceChartAddFirebase and onResume, each of which reassigns it before
     * querying.
     */
    private DatabaseReference reference;
    private FirebaseUser fBaseUser;
    private MenuItem nav_chat, rightChat;
    private Menu nav_menu;
    private TextView tvChatSize, badgeSize;
    private ImageButton badge;
    private AdView adView;
    private NativeExpressAdView mAdView;
    /**
     * Holds at most one Firestore snapshot listener; replaced on each priceChartAddFirestore call
     * and removed in onDestroy.
     */
    private ListenerRegistration priceChartListener;
    /**
     * Created lazily by sendNotification and reused for every later notification request.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Applied before setContentView so the inflated views use this theme.
        setTheme(R.style.AppTheme);

        // Lollipop and later get the drawer layout; older versions get the classic layout whose
        // navigation lives in the options menu instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setContentView(R.layout.activity_main);
        } else {
            setContentView(R.layout.activity_main_classic);
        }

        ivLoading = findViewById(R.id.ivLoading);
        adView = findViewById(R.id.adView);
        recyclerView = findViewById(R.id.recycler_view);
        // The list size does not change with its contents, so RecyclerView can skip relayout of
        // itself on item changes.
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(llm);

        // Null when nobody is signed in; this decides which menus are inflated here and in
        // onCreateOptionsMenu.
        fBaseUser = FirebaseAuth.getInstance().getCurrentUser();

        // Subscribing to these topics lets this device receive pushes, including the price
        // notification this class itself sends to the price topic.
        FirebaseMessaging.getInstance().subscribeToTopic("price");
        FirebaseMessaging.getInstance().subscribeToTopic("chat_room");
        FirebaseMessaging.getInstance().subscribeToTopic("market");

        if (fBaseUser != null) {
            // Reads the signed-in user's record once to learn whether the user is an admin.
            reference = FirebaseDatabase.getInstance().getReference("users").child(fBaseUser.getUid());
            reference.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    User user = dataSnapshot.getValue(User.class);
                    // Only a non-null is_admin field sets the flag to yes; nothing here ever
                    // clears it, so it stays after the field is removed.
                    if (user != null && user.getIs_admin() != null) {
                        savePreferencesString("is_admin", "yes");
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
        }

        // Ads are initialized before the first banner load on the next lines.
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // The drawer, toggle, navigation view, chat item and tvChatSize are only set up here, so
        // on older versions they stay null; onResume and onOptionsItemSelected repeat this version
        // check before touching them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dl = findViewById(R.id.activity_main);
            toggle = new ActionBarDrawerToggle(this, dl, R.string.open, R.string.close);
            dl.addDrawerListener(toggle);
            toggle.syncState();

            nv = findViewById(R.id.navigation_view);
            // The menu is cleared first so that inflating the guest or signed-in menu does not add
            // to items declared in the layout.
            nv.getMenu().clear();
            if (fBaseUser == null) {
                nv.inflateMenu(R.menu.navigation_menu);
            } else {
                nv.inflateMenu(R.menu.navigation_menu_login);
            }

            View headerLayout = nv.getHeaderView(0);
            // Integer division drops the remainder before scaling, e.g. a 1080 px wide screen
            // gives 1080 / 100 = 10, then 10 * 90 = 900 px for the drawer and 900 / 100 * 80 = 720
            // px for the logo.
            int drawerWidth = getResources().getDisplayMetrics().widthPixels / 100 * 90;
            DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) nv.getLayoutParams();
            params.width = drawerWidth;
            nv.setLayoutParams(params);
            ImageView img = headerLayout.findViewById(R.id.imgLogo);
            img.getLayoutParams().width = drawerWidth / 100 * 80;

            mAdView = headerLayout.findViewById(R.id.nativeAdsView);
            // Native video ads start muted.
            VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
            mAdView.setVideoOptions(videoOptions);
            mAdView.getVideoController().setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });
            mAdView.loadAd(new AdRequest.Builder().build());

            // The native ad in the drawer header is shown only in portrait; INVISIBLE keeps its
            // space in the header layout.
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                mAdView.setVisibility(View.VISIBLE);
            } else {
                mAdView.setVisibility(View.INVISIBLE);
            }

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);

            nav_menu = nv.getMenu();
            nav_chat = nav_menu.findItem(R.id.chat);
            LayoutInflater layoutInflater = LayoutInflater.from(getApplicationContext());
            // Inflated without a parent so onResume can attach it as the action view of the chat
            // item to show the unread count.
            tvChatSize = (TextView) layoutInflater.inflate(R.layout.chat_size, null);

            // Every entry opens its screen or an external action and then closes the drawer; the
            // listener always reports the item as handled.
            nv.setNavigationItemSelectedListener(
                    new NavigationView.OnNavigationItemSelectedListener() {
                        @Override
                        public boolean onNavigationItemSelected(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.chat:
                                    Intent iChat = new Intent(MainActivity.this, MsgActivity.class);
                                    startActivity(iChat);
                                    dl.closeDrawers();
                                    return true;
                                case R.id.market:
                                    Intent iMarket = new Intent(MainActivity.this, MarketActivity.class);
                                    startActivity(iMarket);
                                    dl.closeDrawers();
                                    return true;
                                case R.id.per_pcs:
                                    Intent iPPcs = new Intent(MainActivity.this, PerPcsActivity.class);
                                    startActivity(iPPcs);
                                    dl.closeDrawers();
                                    return true;
                                case R.id.news:
                                    Intent iNews = new Intent(MainActivity.this, NewsActivity.class);
                                    startActivity(iNews);
                                    dl.closeDrawers();
                                    return true;
                                case R.id.chart:
                                    Intent iChart = new Intent(MainActivity.this, ChartActivity.class);
                                    startActivity(iChart);
                                    dl.closeDrawers();
                                    return true;
                                case R.id.catat_emas:
                                    Intent icatat = new Intent(MainActivity.this, CatatActivity.class);
                                    startActivity(icatat);
                                    dl.closeDrawers();
                                    return true;
                                case R.id.share:
                                    // Share text carries the store page of this package so the
                                    // recipient can install it.
                                    String link = "http://play.google.com/store/apps/details?id=" + getPackageName();
                                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                    shareIntent.setType("text/plain");
                                    String shareBody = "Apakah anda ingin menginstall aplikasi LM Media untuk mengetahui harga emas terkini? "+link;
                                    shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,"Share Apps");
                                    shareIntent.putExtra(Intent.EXTRA_TEXT,shareBody);
                                    startActivity(Intent.createChooser(shareIntent, "Share using"));
                                    dl.closeDrawers();
                                    return true;
                                case R.id.rate:
                                    String appPackageName = getPackageName(); // package name of the app
                                    // Tries the store app first; if no activity can handle the
                                    // market scheme, the same page is opened as a web address.
                                    try {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                    } catch (ActivityNotFoundException anfe) {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                                    }
                                    // This case has no return of its own and reaches the final
                                    // return true below.
                                    dl.closeDrawers();
                            }

                            return true;
                        }
                    });
        }

        // Must run after the loading view, banner and list are found, because it toggles their
        // visibility and may set the cached adapter.
        loadDataShared();
        // Runs asynchronously, so the URL read just below comes from what an earlier run stored;
        // the new value takes effect on a later launch.
        getParam();
        // A stored URL wins; with none stored the built-in default feed address is used.
        if (!loadPreferencesString("URL").equals("")) {
            URL = loadPreferencesString("URL");
            if (URL.equals("")) {
                URL = "http://lmmedia.example/scrape_lm_json.php";
            }
        } else {
            URL = "http://lmmedia.example/scrape_lm_json.php";
        }

        // Starts the background download and parse; its onPostExecute replaces the cached list
        // shown by loadDataShared.
        new doItJson().execute();

    }

    /**
     * Returns 0 when the key is missing, which priceChartAddFirestore treats as mirroring to the
     * Realtime Database being off and onResume as no chats read.
     */
    private Long loadPreferencesLong(String key) {
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        return mPrefs.getLong(key, 0);
    }

    /**
     * commit writes synchronously and blocks until the value is stored.
     */
    private void savePreferencesLong(String key, Long value) {
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * Returns an empty string for a missing key, which onCreate uses to fall back to the default
     * feed address.
     */
    private String loadPreferencesString(String key) {
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        return mPrefs.getString(key, "");
    }

    private void savePreferencesInt(String key, int value) {
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * Writes go to the default preference file, not to the Gson cache file used by saveDataShared.
     */
    private void savePreferencesString(String key, String value) {
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Mirrors one price point into the Realtime Database price_chart node, adding it only when no
     * child has the same timestamp string.
     */
    private void priceChartAddFirebase(final String timestamp, String price) {
        reference = FirebaseDatabase.getInstance().getReference();
        final HashMap<String, Object> mPrice = new HashMap<>();
        mPrice.put("timestamp", timestamp);
        mPrice.put("price", price);

        // The single-value query on the timestamp child finds existing entries; the loop just
        // detects whether any child came back.
        reference.child("price_chart").orderByChild("timestamp").equalTo(timestamp).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                boolean isExists = false;
                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                    isExists = true;
                }

                if (!isExists) {
                    // An empty timestamp is never pushed, even when no match was found.
                    if (!timestamp.equals("")) {
                        // push() creates a new child with a generated key holding the timestamp
                        // and price pair.
                        reference.child("price_chart").push().setValue(mPrice);
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Adds a price point to the Firestore price_chart collection once per timestamp and, on
     * success, announces the move via a push notification; timestampfbase and pricefbase are the
     * string forms used for the Realtime Database mirror.
     */
    private void priceChartAddFirestore(Long timestamp, Long price, Long selisih, String timestampfbase, String pricefbase) {
        final HashMap<String, Object> mPrice = new HashMap<>();
        mPrice.put("timestamp", timestamp);
        mPrice.put("price", price);

        FirebaseFirestore db = FirebaseFirestore.getInstance();
        // Drops the listener from an earlier parse so only one registration watches price_chart at
        // a time.
        if (priceChartListener != null) priceChartListener.remove();
        // A snapshot listener fires on every change to matching documents; once the document below
        // is added, later snapshots include it and are non-empty, so it is not added again.
        priceChartListener = db.collection("price_chart").whereEqualTo("timestamp", timestamp).addSnapshotListener(new EventListener<QuerySnapshot>() {
            @Override
            public void onEvent(QuerySnapshot value, FirebaseFirestoreException e) {
                if (e != null) {
                    Log.w(TAG, "Listen failed.", e);
                    return;
                }

                // Only when no document with this timestamp exists is the new point written and
                // the notification sent.
                if (value.isEmpty()) {
                    FirebaseFirestore.getInstance().collection("price_chart").add(mPrice)
                            .addOnSuccessListener(new OnSuccessListener<DocumentReference>() {
                                @Override
                                public void onSuccess(DocumentReference documentReference) {
                                    Log.d(TAG, "DocumentSnapshot written with ID: " + documentReference.getId());
                                    String notif;
                                    // The sign of selisih picks the wording: zero means unchanged,
                                    // positive a rise, negative a fall, e.g. selisih 5000 with
                                    // price 950000 gives the rise text ending in IDR 950.000,00.
                                    if (selisih == 0L) {
                                        notif = "Harga Emas hari ini tetap di " + currencyFormat(String.valueOf(price));
                                    } else if (selisih > 0L) {
                                        notif = "Harga Emas hari ini naik ke " + currencyFormat(String.valueOf(price));
                                    } else {
                                        notif = "Harga Emas hari ini turun ke " + currencyFormat(String.valueOf(price));
                                    }
                                    prepareNotification(notif);
                                }
                            })
                            .addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {
                                    Log.w(TAG, "Error adding document", e);
                                }
                            });
                    // The Realtime Database mirror runs only when the remote parameter
                    // firebase_price_chart_add stored by getParam equals 1.
                    if (loadPreferencesLong("firebasePriceChardAdd") == 1) {
                        priceChartAddFirebase(timestampfbase, pricefbase);
                    }
                }
            }
        });
    }

    /**
     * Serializes any value to JSON with Gson into a separate preference file; apply writes in the
     * background and does not block the caller.
     */
    private void saveDataShared(String key, Object value) {
        SharedPreferences sharedPreferences = getSharedPreferences("shared preferences", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(value);
        editor.putString(key, json);
        editor.apply();
    }

    /**
     * Restores the last cached card list so prices appear before the network fetch finishes.
     */
    private void loadDataShared() {
        SharedPreferences sharedPreferences = getSharedPreferences("shared preferences", MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sharedPreferences.getString("maincard", null);
        Type type = new TypeToken<List<MainCard>>() {

        }.getType();
        // With no cached entry the JSON is null, Gson returns null, and the first branch runs.
        mMainCard = gson.fromJson(json, type);

        // Nothing cached yet: start with an empty list and show only the spinner until
        // onPostExecute reveals the list and banner.
        if (mMainCard == null) {
            mMainCard = new ArrayList<>();
            ivLoading.setVisibility(View.VISIBLE);
            adView.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.INVISIBLE);
        } else {
            // A cached but empty list leaves the list without an adapter until the fetch
            // completes.
            if (mMainCard.size() > 0) {
                mainCardAdapter = new MainCardAdapter(MainActivity.this, mMainCard);
                recyclerView.setAdapter(mainCardAdapter);
                recyclerView.getLayoutManager().scrollToPosition(0);
            }
        }
    }

    // Ambil data dari Firebase Firestore
    public void getParam() {
        // Every document in parameter is read, and each writes the same keys, so with several
        // documents the last one processed wins.
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        db.collection("parameter")
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            for (QueryDocumentSnapshot document : task.getResult()) {
                                savePreferencesString("URL", document.getData().get("url").toString());
                                // The Firestore number arrives as a Long and is stored as is;
                                // loadPreferencesLong reads it back in priceChartAddFirestore.
                                savePreferencesLong("firebasePriceChardAdd", (Long) document.getData().get("firebase_price_chart_add"));
                                // These numeric fields are read through toString and
                                // Integer.valueOf, so they may be stored as numbers or numeric
                                // strings.
                                savePreferencesInt("max_post", Integer.valueOf(document.get("max_post_market").toString()));
                                savePreferencesInt("show_all_market", Integer.valueOf(document.get("show_all_market").toString()));
                                savePreferencesInt("msg_img", Integer.valueOf(document.get("msg_img").toString()));
                                savePreferencesInt("max_archived", Integer.valueOf(document.get("max_archived_market").toString()));
                                savePreferencesString("marketAlert", document.getData().get("market_alert").toString());
                            }
                        } else {
                            Log.d(TAG, "Error getting documents: ", task.getException());
                        }
                    }
                });
    }

    /**
     * Formats an amount string with two decimals and swaps the separators to the dot-grouped,
     * comma-decimal style, e.g. 1234567.5 formats to 1,234,567.50 under a locale with comma
     * grouping and becomes IDR 1.234.567,50.
     */
    public static String currencyFormat(String amount) {
        DecimalFormat formatter = new DecimalFormat("###,###,##0.00");
        // The x placeholder lets the dots and commas swap without the second replace undoing the
        // first.
        return "IDR " + formatter.format(Double.parseDouble(amount))
                .replace(".", "x")
                .replace(",", ".")
                .replace("x", ",");
    }

    // INFLATE MENU
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Before Lollipop there is no drawer, so the whole navigation goes into the options menu;
        // later versions put only a few actions there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if (fBaseUser == null) {
                getMenuInflater().inflate(R.menu.navigation_menu_classic, menu);
            } else {
                getMenuInflater().inflate(R.menu.navigation_menu_login_classic, menu);
            }
        } else {
            if (fBaseUser == null) {
                getMenuInflater().inflate(R.menu.right_menu, menu);
            } else {
                getMenuInflater().inflate(R.menu.right_menu_login, menu);
            }

            // The right-hand chat item gets a custom view holding the unread badge that onResume
            // updates.
            rightChat = menu.findItem(R.id.chat);
            rightChat.setActionView(R.layout.chat_badge);
            View chatBadge = rightChat.getActionView();
            badgeSize = chatBadge.findViewById(R.id.badgeSize);
            badge = chatBadge.findViewById(R.id.ivBadge);
            // Taps on a custom action view do not reach onOptionsItemSelected, so the badge opens
            // the chat screen through its own listener.
            badge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent iChat = new Intent(MainActivity.this, MsgActivity.class);
                    startActivity(iChat);
                }
            });
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The drawer toggle gets the first chance so the home button opens or closes the
            // drawer instead of falling into the switch.
            if (toggle.onOptionsItemSelected(item)) {
                return true;
            }

            switch (item.getItemId()) {
                case R.id.market:
                    Intent iMarket = new Intent(MainActivity.this, MarketActivity.class);
                    startActivity(iMarket);
                    return true;
                case R.id.signin:
                    Intent iSignIn = new Intent(MainActivity.this, SignInActivity.class);
                    startActivity(iSignIn);
                    return true;
                case R.id.profile:
                    Intent iProfile = new Intent(MainActivity.this, ProfileActivity.class);
                    startActivity(iProfile);
                    return true;
                case R.id.refresh:
                    Refresh();
                    return true;
                // After sign-out the activity restarts itself and finishes, so onCreate and the
                // menus run again with no user and show the guest menus.
                case R.id.signout:
                    FirebaseAuth.getInstance().signOut();
                    Intent iSignOut = new Intent(MainActivity.this, MainActivity.class);
                    startActivity(iSignOut);
                    finish();
                    return true;
            }

            return super.onOptionsItemSelected(item);
        } else {
            // On older versions all drawer destinations are options-menu items, so this switch
            // also covers chat, news, chart, share and rate.
            switch (item.getItemId()) {
                case R.id.chat:
                    Intent iMsgActivity = new Intent(MainActivity.this, MsgActivity.class);
                    startActivity(iMsgActivity);
                    return true;
                case R.id.market:
                    Intent iMarket = new Intent(MainActivity.this, MarketActivity.class);
                    startActivity(iMarket);
                    return true;
                case R.id.profile:
                    Intent iProfile = new Intent(MainActivity.this, ProfileActivity.class);
                    startActivity(iProfile);
                    return true;
                case R.id.per_pcs:
                    Intent iPPcsActivity = new Intent(MainActivity.this, PerPcsActivity.class);
                    startActivity(iPPcsActivity);
                    return true;
                case R.id.news:
                    Intent iNewsActivity = new Intent(MainActivity.this, NewsActivity.class);
                    startActivity(iNewsActivity);
                    return true;
                case R.id.chart:
                    Intent iChartActivity = new Intent(MainActivity.this, ChartActivity.class);
                    startActivity(iChartActivity);
                    return true;
                case R.id.catat_emas:
                    Intent icatatActivity = new Intent(MainActivity.this, CatatActivity.class);
                    startActivity(icatatActivity);
                    return true;
                case R.id.share:
                    String link = "http://play.google.com/store/apps/details?id=" + getPackageName();
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    String shareBody = "Apakah anda ingin menginstall aplikasi LOGAM MULIA MEDIA untuk mengetahui harga emas antam terkini dan sebagai aplikasi forum emas pertama di dunia? " + link;
                    shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Share Apps");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    startActivity(Intent.createChooser(shareIntent, "Share using"));
                    return true;
                case R.id.rate:
                    String appPackageName = getPackageName(); // package name of the app
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                    return true;
                case R.id.refresh:
                    Refresh();
                    return true;
                case R.id.signin:
                    Intent iSI = new Intent(MainActivity.this, SignInActivity.class);
                    startActivity(iSI);
                    return true;
                case R.id.signout:
                    FirebaseAuth.getInstance().signOut();
                    Intent iSO = new Intent(MainActivity.this, MainActivity.class);
                    startActivity(iSO);
                    finish();
                    return true;
            }

            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Shows the spinner and hides the list and banner, then refetches; onPostExecute restores the
     * visibility whether or not parsing worked.
     */
    public void Refresh() {
        ivLoading.setVisibility(View.VISIBLE);
        adView.setVisibility(View.INVISIBLE);
        recyclerView.setVisibility(View.INVISIBLE);
        new doItJson().execute();
    }

    /**
     * Builds one message for the price topic, using the same title and body object as both the
     * data and the notification payload.
     */
    private void prepareNotification(String body) {
        String TOPIC = "/topics/price"; //topic must match with what the receiver subscribed to
        String NOTIFICATION_TITLE = "Harga LM";

        JSONObject notification = new JSONObject();
        JSONObject notificationBody = new JSONObject();
        try {
            notificationBody.put("title", NOTIFICATION_TITLE);
            notificationBody.put("body", body);

            notification.put("to", TOPIC);
            notification.put("data", notificationBody);
            notification.put("notification", notificationBody);
            sendNotification(notification);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the message to the Firebase Cloud Messaging send endpoint with a server key header;
     * the response or error is only logged.
     */
    private void sendNotification(JSONObject notification) {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://fcm.googleapis.com/fcm/send", notification,
                response -> {
                    Log.d("notification", "sendNotification: " + response);
                }, error -> {
            Log.d("notification", "sendNotification: " + error);
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> header = new HashMap<>();
                header.put("Authorization", "key=YOUR_FCM_SERVER_KEY");
                header.put("Content-Type", "application/json");
                return header;
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };

        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        // Waits up to 30 seconds, retries once, and keeps the timeout unchanged on the retry
        // because the multiplier is 1.0.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(jsonObjectRequest);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only Lollipop and later have the drawer chat item and tvChatSize, so the unread count is
        // computed only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            reference = FirebaseDatabase.getInstance().getReference();
            reference.child("chats").addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // Unread count is all chat entries minus the count stored as read, e.g. 150
                    // chats with 40 read gives 110, shown as 99.
                    long c = dataSnapshot.getChildrenCount();
                    c = c - loadPreferencesLong("chatReadSize");
                    if (c > 99) {
                        tvChatSize.setText("99");
                        tvChatSize.setBackgroundResource(R.drawable.circle);
                        nav_chat.setActionView(tvChatSize);
                        // badgeSize is set only in onCreateOptionsMenu and can still be null when
                        // this callback runs; the catch lets the drawer count update anyway.
                        try {
                            badgeSize.setVisibility(View.VISIBLE);
                            badgeSize.setText("99");
                        } catch (Exception ignore) {

                        }
                    } else if (c > 0) {
                        tvChatSize.setText(String.valueOf(c));
                        tvChatSize.setBackgroundResource(R.drawable.circle);
                        nav_chat.setActionView(tvChatSize);
                        try {
                            badgeSize.setVisibility(View.VISIBLE);
                            badgeSize.setText(String.valueOf(c));
                        } catch (Exception ignore) {

                        }
                    } else {
                        tvChatSize.setText("");
                        tvChatSize.setBackgroundResource(0);
                        nav_chat.setActionView(tvChatSize);
                        try {
                            badgeSize.setVisibility(View.INVISIBLE);
                            badgeSize.setText("0");
                        } catch (Exception ignore) {

                        }
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the Firestore price listener so its callback does not run after the activity is
        // gone.
        if (priceChartListener != null) priceChartListener.remove();
    }

    /**
     * Downloads the feed on a background thread, rebuilds the card lists there, and publishes them
     * to the list in onPostExecute.
     */
    private class doItJson extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                HttpHandler sh = new HttpHandler();

                // Making a request to url and getting response
                String jsonStr = sh.makeServiceCall(URL);

                Log.e(TAG, "Response from url: " + jsonStr);

                if (jsonStr != null) {
                    try {
                        // Fresh lists are created for each run so entries from an earlier fetch
                        // are not kept.
                        mMainCard = new ArrayList<>();
                        mModels = new ArrayList<>();
                        infoModels = new ArrayList<>();

                        JSONObject jsonObj = new JSONObject(jsonStr);
                        // The feed must be an object with a results array; anything else throws
                        // JSONException and drops the whole list.
                        JSONArray results = jsonObj.getJSONArray("results");

                        for (int i = 0; i < results.length(); i++) {
                            JSONObject r = results.getJSONObject(i);

                            MainCard model = new MainCard();

                            // Each optional field is copied only when present and not JSON null,
                            // so missing fields keep the model's defaults.
                            if (!r.isNull("id"))
                                model.setId(r.getString("id"));

                            if (!r.isNull("status"))
                                model.setStatus(r.getInt("status"));

                            if (!r.isNull("curr"))
                                model.setCurr(r.getString("curr"));

                            if (!r.isNull("color_per_pcs"))
                                model.setColor_per_pcs(r.getString("color_per_pcs"));

                            if (!r.isNull("img_logo_url"))
                                model.setImg_logo_url(r.getString("img_logo_url"));

                            if (!r.isNull("gradient_1"))
                                model.setGradient_1(r.getInt("gradient_1"));

                            if (!r.isNull("gradient_2"))
                                model.setGradient_2(r.getInt("gradient_2"));

                            if (!r.isNull("nama"))
                                model.setNama(r.getString("nama"));

                            if (!r.isNull("harga_jual"))
                                model.setHarga_jual(r.getDouble("harga_jual"));

                            if (!r.isNull("harga_jual_text"))
                                model.setHarga_jual_text(r.getString("harga_jual_text"));

                            if (!r.isNull("harga_beli"))
                                model.setHarga_beli(r.getDouble("harga_beli"));

                            if (!r.isNull("harga_beli_text"))
                                model.setHarga_beli_text(r.getString("harga_beli_text"));

                            if (!r.isNull("selisih"))
                                model.setSelisih(r.getDouble("selisih"));

                            if (!r.isNull("perubahan"))
                                model.setPerubahan(r.getString("perubahan"));

                            if (!r.isNull("lokasi"))
                                model.setLokasi(r.getString("lokasi"));

                            if (!r.isNull("img_url"))
                                model.setImg_url(r.getString("img_url"));

                            if (!r.isNull("img_link"))
                                model.setImg_link(r.getString("img_link"));

                            if (!r.isNull("text_ads"))
                                model.setText_ads(r.getString("text_ads"));

                            mMainCard.add(model);

                            // has_array and status are read without a null check, so an entry
                            // lacking either throws and aborts the parse; a per-piece table is
                            // built only when both equal 1.
                            if (r.getInt("has_array") == 1) {
                                if (r.getInt("status") == 1) {
                                    modelsGlobal = new ArrayList<>();
                                    JSONArray list = r.getJSONArray("list");
                                    for (int h = 0; h < list.length(); h++) {
                                        JSONObject lst = list.getJSONObject(h);
                                        // Each row shows the name, the formatted price and a
                                        // per-gram price from price divided by size, e.g. price
                                        // 1000000 and size 2 give IDR 500.000,00 per gram.
                                        modelsGlobal.add(new Card(lst.getString("nama"),
                                                currencyFormat(lst.getString("harga")),
                                                "Harga per gr : " + currencyFormat(String.valueOf(lst.getDouble("harga") / lst.getDouble("ukuran")))
                                        ));
                                    }

                                    // The table title wraps the card's name, and its color comes
                                    // from color_per_pcs.
                                    infoModels.add(new CardInfo("Harga " + model.getNama() + " Per Batang",
                                            model.getColor_per_pcs(), modelsGlobal));

                                    // Only the entry with this fixed id feeds the buyback
                                    // preference and the price chart.
                                    if (r.getString("id").equals("antam_gold")) {
                                        savePreferencesString("harga_buyback", r.getString("harga_beli"));
                                        // perubahan is parsed as day, English month abbreviation,
                                        // year and time in GMT to get epoch milliseconds; text in
                                        // another format throws ParseException, caught by the
                                        // outer catch, which nulls the list.
                                        SimpleDateFormat inputFormat = new SimpleDateFormat("dd MMM yyyy HH:mm:ss", Locale.US);
                                        inputFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                                        long timestamp = inputFormat.parse(r.getString("perubahan")).getTime();

                                        String timestampfbase = String.valueOf(timestamp);
                                        // The double's string form loses its trailing .0, e.g.
                                        // 950000.0 becomes 950000, matching how the mirror stores
                                        // prices.
                                        String pricefbase = String.valueOf(r.getDouble("harga_jual"))
                                                .replace(".0", "");
                                        // getLong truncates the feed's decimal values, so the
                                        // Firestore document stores whole numbers.
                                        priceChartAddFirestore(timestamp, r.getLong("harga_jual"), r.getLong("selisih"), timestampfbase, pricefbase);
                                    }

                                    mModels.add(modelsGlobal);
                                }
                            }
                        }
                    } catch (final JSONException e) {
                        Log.e(TAG, "Json parsing error: " + e.getMessage());
                        // Null tells onPostExecute not to replace the adapter or overwrite the
                        // cache with a partial list.
                        mMainCard = null;
                        // Toasts must be shown on the main thread, so the message is posted there
                        // from the background thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(),
                                        "Json parsing error: " + e.getMessage(),
                                        Toast.LENGTH_LONG).show();
                            }
                        });

                    }
                } else {
                    Log.e(TAG, "Gagal mengambil data json dari server.");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(),
                                    "Gagal mengambil data json dari server.",
                                    Toast.LENGTH_LONG).show();
                        }
                    });

                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any other failure, such as a date parse error, also leaves the list null so the
                // shown data stays unchanged.
                mMainCard = null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the main thread after doInBackground and undoes the hiding done by
            // loadDataShared or Refresh.
            ivLoading.setVisibility(View.INVISIBLE);
            adView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);

            try {
                if (mMainCard != null) {
                    // A new adapter is set for each successful fetch, and both lists are then
                    // cached for the next start via loadDataShared.
                    mainCardAdapter = new MainCardAdapter(MainActivity.this, mMainCard);
                    recyclerView.setAdapter(mainCardAdapter);
                    saveDataShared("infomodels", infoModels);
                    saveDataShared("maincard", mMainCard);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
