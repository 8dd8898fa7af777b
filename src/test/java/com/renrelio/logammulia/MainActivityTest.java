/*
 * Drives the home screen against a local price feed, plus Firestore and Realtime Database data.
 * Feed text is written to a temp file and served, and its URL is saved in preferences. The tests
 * wait on the main looper until the background fetch has filled the card list. Beyond the cards
 * they cover the fetch error toasts, the feed cache, refresh, saving remote parameters,
 * price-change recording with an FCM push caught by a local HTTP server, the unread chat badge,
 * the admin flag, and the screens started from the menus and the drawer.
 */
package com.renrelio.logammulia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import pricefeed.PriceFeedServer;

public class MainActivityTest extends AppTest {
    static final String FEED = read("stubs/pricefeed/feed.json");
    static final long TIMESTAMP = 1797499800000L; // 17 Dec 2026 09:30:00 GMT, the feed's antam_gold change

    /**
     * Wraps IOException so the method can initialise the static FEED field. The path is relative
     * to the working directory the tests run in.
     */
    static String read(String path) {
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), "UTF-8");
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    // Serves the feed text through the feed stand-in and saves its URL as the app's URL setting.
    static File serve(String feed) throws IOException {
        // The file is returned so a test can rewrite the feed later; refreshFetchesAgain and
        // newAntamTimestampIsRecordedAndNotified rely on the next fetch serving the new text.
        File f = File.createTempFile("feed", ".json");
        Files.write(f.toPath(), feed.getBytes("UTF-8"));
        prefs().edit().putString("URL", PriceFeedServer.start(f, 0)).commit();
        return f;
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * The fetch runs in the background, so this first waits until the adapter holds exactly count
     * cards. The very tall layout then binds every row, which text() and shown() depend on, since
     * they look rows up by adapter position.
     */
    static RecyclerView cards(MainActivity a, int count) {
        RecyclerView rv = a.findViewById(R.id.recycler_view);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == count);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 100000);
        return rv;
    }

    static String text(RecyclerView rv, int pos, int id) {
        return ((TextView) rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(id)).getText().toString();
    }

    static int shown(RecyclerView rv, int pos, int id) {
        return rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(id).getVisibility();
    }

    @Test
    public void feedCardsShownAndCachedForTheNextStart() throws Exception {
        serve(FEED);
        MainActivity a = start();
        RecyclerView rv = cards(a, 4);
        assertEquals("Emas Antam", text(rv, 0, R.id.nama));
        assertEquals("IDR 1.015.000,00", text(rv, 0, R.id.tvJual));
        assertEquals("IDR 905.000,00", text(rv, 0, R.id.tvBeli));
        assertEquals("IDR 5.000,00", text(rv, 0, R.id.tvDif));
        // Formatting of the feed's change time; the same instant is stored as TIMESTAMP below.
        assertEquals("Perubahan terakhir : 17 Dec 2026 09:30:00", text(rv, 0, R.id.tvPerubahan));
        assertEquals("Butik Pulo Gadung", text(rv, 0, R.id.tvLokasi));
        ImageView dif = rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivDif);
        // The up arrow goes with the feed's positive difference of 5000. The notification test
        // turns it negative to get the "turun" message.
        assertEquals(R.drawable.up, shadowOf(dif.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, shown(rv, 1, R.id.card_ads_lm));
        assertEquals("Promo toko emas", text(rv, 1, R.id.textAdsLm));
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imgAdsLm).performClick();
        // Clicking the ad image opens the card's link as a view intent.
        assertEquals("http://lmmedia.example/promo", shadowOf(a).getNextStartedActivity().getDataString());
        for (int id : new int[]{R.id.card_lm, R.id.card_ads_lm, R.id.card_ads_google}) {
            assertEquals(View.GONE, shown(rv, 2, id)); // status 0
            assertEquals(View.GONE, shown(rv, 3, id)); // Google ad: no ad loads here
        }
        // The buy price of the first card (905.000,00) is saved as harga_buyback, and the purchase
        // log screen prices its records with it.
        assertEquals("905000", prefs().getString("harga_buyback", ""));

        // Points the URL at an address that serves nothing, so four cards on the next start can
        // only come from what the first fetch saved.
        prefs().edit().putString("URL", "http://127.0.0.1:9/none").commit();
        RecyclerView cached = start().findViewById(R.id.recycler_view);
        assertEquals(4, cached.getAdapter().getItemCount());
    }

    @Test
    public void unreachableFeedAndBadJsonEachGiveTheirToast() throws Exception {
        prefs().edit().putString("URL", "http://127.0.0.1:9/none").commit();
        start();
        // An unreachable feed produces the fetch failure toast.
        waitFor(() -> "Gagal mengambil data json dari server.".equals(ShadowToast.getTextOfLatestToast()));
        // Valid JSON whose results is a number rather than a list gets past the fetch but fails
        // parsing, giving the second toast.
        serve("{\"results\": 5}");
        start();
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Json parsing error"));
    }

    @Test
    public void refreshFetchesAgain() throws Exception {
        File feed = serve(FEED);
        MainActivity a = start();
        cards(a, 4);
        // Rewrites the served file between fetches, so the new name can only appear if the refresh
        // item fetches again.
        Files.write(feed.toPath(), FEED.replace("Emas Antam", "Emas Baru").getBytes("UTF-8"));
        shadowOf(a).clickMenuItem(R.id.refresh);
        waitFor(() -> "Emas Baru".equals(text(cards(a, 4), 0, R.id.nama)));
    }

    @Test
    public void parametersAreSaved() {
        Map<String, Object> p = new HashMap<>();
        p.put("url", "http://127.0.0.1:8080/feed");
        p.put("firebase_price_chart_add", 1);
        p.put("max_post_market", 5);
        p.put("show_all_market", 1);
        p.put("msg_img", 1);
        p.put("max_archived_market", 20);
        p.put("market_alert", "Dilarang spam");
        FirebaseFirestore.getInstance().collection("parameter").add(p);
        start();
        idle();
        assertEquals("http://127.0.0.1:8080/feed", prefs().getString("URL", ""));
        assertEquals(1L, prefs().getLong("firebasePriceChardAdd", 0));
        assertEquals(5, prefs().getInt("max_post", 0));
        assertEquals(1, prefs().getInt("show_all_market", 0));
        assertEquals(1, prefs().getInt("msg_img", 0));
        assertEquals(20, prefs().getInt("max_archived", 0));
        assertEquals("Dilarang spam", prefs().getString("marketAlert", ""));
    }

    /**
     * Static and shared across tests, so a test that reads it clears it first.
     */
    static final LinkedBlockingQueue<String> posts = new LinkedBlockingQueue<>();

    // Routes the code's https FCM URL to a local server that records each POST body.
    static void routeFcm() throws IOException {
        // Port 0 lets the system pick a free port. The handler stores each request body, then
        // answers 200 with the two-byte body "{}".
        HttpServer fcm = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        fcm.createContext("/fcm/send", ex -> {
            posts.add(new String(ex.getRequestBody().readAllBytes(), "UTF-8"));
            ex.sendResponseHeaders(200, 2);
            ex.getResponseBody().write("{}".getBytes());
            ex.close();
        });
        fcm.start();
        // Kept in a system property because the stream handler below is installed once per JVM;
        // reading the port on each connection sends later tests to their own server.
        System.setProperty("fcm.port", String.valueOf(fcm.getAddress().getPort()));
        try {
            // The factory handles https only: it opens the same path on plain http at the loopback
            // port. Returning null for other protocols leaves them on the JVM's default handlers.
            // A second setURLStreamHandlerFactory call throws an Error, which the catch ignores.
            URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("https") ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL u) throws IOException {
                    return new URL("http", "127.0.0.1", Integer.getInteger("fcm.port"), u.getFile()).openConnection();
                }
            });
        } catch (Error alreadySet) {
            // set by an earlier test in this JVM; it reads the port anew
        }
    }

    /**
     * The one-element array lets the success listener hand the snapshot out of the lambda. The
     * idle lets the query's listener run before the value is read.
     */
    static QuerySnapshot priceChart() {
        QuerySnapshot[] out = new QuerySnapshot[1];
        FirebaseFirestore.getInstance().collection("price_chart").get().addOnSuccessListener(s -> out[0] = s);
        idle();
        return out[0];
    }

    @Test
    public void newAntamTimestampIsRecordedAndNotified() throws Exception {
        routeFcm();
        posts.clear();
        // Sets firebasePriceChardAdd to 1 before the first start, the same key parametersAreSaved
        // shows arriving from the parameter document.
        prefs().edit().putLong("firebasePriceChardAdd", 1).commit();
        File feed = serve(FEED);
        cards(start(), 4);
        waitFor(() -> priceChart().size() == 1);
        assertEquals(TIMESTAMP, (long) priceChart().getDocuments().get(0).getLong("timestamp"));
        // The recorded price is the feed's sell price, 1.015.000,00, which the card shows as
        // tvJual.
        assertEquals(1015000L, (long) priceChart().getDocuments().get(0).getLong("price"));
        String body = posts.poll(10, TimeUnit.SECONDS);
        // The push body is JSON in which the slash of the topic path is escaped as \/, so the
        // match includes the backslash.
        assertTrue(body, body.contains("Harga Emas hari ini naik ke IDR 1.015.000,00") && body.contains("topics\\/price"));
        long[] rtdb = new long[1];
        // The change is also written to the Realtime Database "price_chart" node, which must hold
        // exactly one child after the first start.
        FirebaseDatabase.getInstance().getReference("price_chart").addListenerForSingleValueEvent(new Values(s -> rtdb[0] = s.getChildrenCount()));
        idle();
        assertEquals(1, rtdb[0]);

        cards(start(), 4); // the same timestamp again: nothing added, nothing sent
        idle();
        assertEquals(1, priceChart().size());
        // A one-second wait with nothing received shows that no push was sent for the repeated
        // timestamp.
        assertNull(posts.poll(1, TimeUnit.SECONDS));

        // A negative difference and a later change time give the feed a new timestamp, so a second
        // entry is recorded and the push says the price went down.
        Files.write(feed.toPath(), FEED.replace("\"selisih\": 5000", "\"selisih\": -5000").replace("09:30", "10:30").getBytes("UTF-8"));
        cards(start(), 4);
        waitFor(() -> priceChart().size() == 2);
        assertTrue(posts.poll(10, TimeUnit.SECONDS).contains("turun ke"));
    }

    // A ValueEventListener from a lambda.
    static class Values implements com.google.firebase.database.ValueEventListener {
        final java.util.function.Consumer<com.google.firebase.database.DataSnapshot> f;

        Values(java.util.function.Consumer<com.google.firebase.database.DataSnapshot> f) {
            this.f = f;
        }

        @Override
        public void onDataChange(com.google.firebase.database.DataSnapshot s) {
            f.accept(s);
        }

        @Override
        public void onCancelled(com.google.firebase.database.DatabaseError e) {
        }
    }

    @Test
    public void unreadChatBadgeOpensTheChat() {
        DatabaseReference chats = FirebaseDatabase.getInstance().getReference("chats");
        // Three chat messages, of which chatReadSize marks one as read.
        for (int i = 0; i < 3; i++) chats.push().setValue(new HashMap<>(Map.of("msg", "m" + i)));
        prefs().edit().putLong("chatReadSize", 1).commit();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // The pause and resume run the activity's resume path again after the data has loaded, and
        // the badge is checked after that.
        c.pause().resume();
        idle();
        MainActivity a = c.get();
        NavigationView nv = a.findViewById(R.id.navigation_view);
        // The unread count is 3 − 1 = 2, shown both in the drawer's chat item and in the toolbar
        // badge.
        assertEquals("2", ((TextView) nv.getMenu().findItem(R.id.chat).getActionView()).getText().toString());
        TextView badge = a.getWindow().getDecorView().findViewById(R.id.badgeSize);
        assertEquals("2", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());
        a.getWindow().getDecorView().findViewById(R.id.ivBadge).performClick();
        assertEquals(MsgActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // With all three messages counted as read, the next resume hides the badge.
        prefs().edit().putLong("chatReadSize", 3).commit();
        c.pause().resume();
        idle();
        assertEquals(View.INVISIBLE, badge.getVisibility());
    }

    @Test
    public void adminFlagIsSaved() {
        signIn("u1");
        start(); // no users/u1 record yet
        idle();
        assertEquals("", prefs().getString("is_admin", ""));
        // The flag is stored as the string "true" in users/u1 and saved in preferences as "yes".
        // With no record it stays empty.
        FirebaseDatabase.getInstance().getReference("users").child("u1").setValue(new HashMap<>(Map.of("id", "u1", "is_admin", "true")));
        start();
        idle();
        assertEquals("yes", prefs().getString("is_admin", ""));
    }

    /**
     * Runs a drawer item and returns the class of the activity it started. Comparing Class objects
     * makes a wrong class name fail the test with a clear message.
     */
    static Class<?> drawerOpens(MainActivity a, int id) {
        NavigationView nv = a.findViewById(R.id.navigation_view);
        nv.getMenu().performIdentifierAction(id, 0);
        Intent i = shadowOf(a).getNextStartedActivity();
        try {
            return Class.forName(i.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void menusAndDrawerStartTheirScreens() {
        MainActivity a = start();
        MenuBuilder m = new MenuBuilder(a);
        a.onCreateOptionsMenu(m);
        // Signed out, the options menu offers sign-in and no profile item.
        assertTrue(m.findItem(R.id.signin) != null && m.findItem(R.id.profile) == null);
        assertEquals(MsgActivity.class, drawerOpens(a, R.id.chat));
        assertEquals(MarketActivity.class, drawerOpens(a, R.id.market));
        assertEquals(PerPcsActivity.class, drawerOpens(a, R.id.per_pcs));
        assertEquals(NewsActivity.class, drawerOpens(a, R.id.news));
        assertEquals(ChartActivity.class, drawerOpens(a, R.id.chart));
        assertEquals(CatatActivity.class, drawerOpens(a, R.id.catat_emas));
        shadowOf(a).clickMenuItem(R.id.signin);
        assertEquals(SignInActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        NavigationView nv = a.findViewById(R.id.navigation_view);
        nv.getMenu().performIdentifierAction(R.id.share, 0);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Share opens a chooser around a send intent whose text ends with the app's store details
        // path.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.renrelio.logammulia"));
        nv.getMenu().performIdentifierAction(R.id.rate, 0);
        // Rate first tries the market: link.
        assertEquals("market://details?id=com.renrelio.logammulia", shadowOf(a).getNextStartedActivity().getDataString());
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.renrelio.logammulia"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(web, browser);
        // With activity checking on, starting an intent that nothing resolves fails. The market:
        // link therefore cannot open, and rate falls back to the web store page, which the
        // registered browser resolves.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no store app here
        nv.getMenu().performIdentifierAction(R.id.rate, 0);
        assertEquals(web.getData(), shadowOf(a).getNextStartedActivity().getData());
    }

    @Test
    public void signedInMenuSignsOut() {
        signIn("u2");
        FirebaseDatabase.getInstance().getReference("users").child("u2").setValue(new HashMap<>(Map.of("id", "u2")));
        MainActivity a = start();
        MenuBuilder m = new MenuBuilder(a);
        a.onCreateOptionsMenu(m);
        // A signed-in user with a users record gets the profile item instead of sign-in.
        assertTrue(m.findItem(R.id.profile) != null && m.findItem(R.id.signin) == null);
        shadowOf(a).clickMenuItem(R.id.profile);
        assertEquals(ProfileActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        shadowOf(a).clickMenuItem(R.id.signout);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // Signing out clears the Firebase user, starts a new MainActivity and finishes this one.
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
