/*
 * Tests the market listing screen against the Firestore "market" and "market_archived"
 * collections. Posts are built with an age in days, counted back from a time fixed for each test,
 * and a status. The tests check the listing order, which posts are shown, and live updates until
 * destroy. They also cover search, the image zoom, the age-based expiry and archiving (which run
 * only with automatic time on), and the add and delete buttons by sign-in state and admin flag.
 * Deletion goes through a confirm dialog and also removes the stored image.
 */
package com.renrelio.logammulia;

import static android.view.View.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.Settings.Global;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.*;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.*;
import com.renrelio.logammulia.Adapter.MarketAdapter.viewHolder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.*;

public class MarketActivityTest extends AppTest {
    /**
     * Fixed once per test instance, so post ages in days are exact relative to each other.
     */
    final long now = System.currentTimeMillis();
    final Context app = RuntimeEnvironment.getApplication();

    /**
     * Builds a post with default contact, description, image and status. kv holds name/value pairs
     * that are added last, so they can override a default, as the contact and imageUrl arguments
     * do below.
     */
    Map<String, Object> post(String uid, String name, int days, int status, String... kv) {
        Map<String, Object> m = new HashMap<>();
        m.put("userid", uid);
        m.put("name", name);
        m.put("timestamp", now - days * 86400000L);
        m.put("contact", "0812");
        m.put("desc", "d");
        m.put("imageUrl", "x");
        m.put("status", status);
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    String add(String coll, Map<String, Object> m) {
        // Reads the new document's id straight from the task's result, without a listener.
        return FirebaseFirestore.getInstance().collection(coll).add(m).getResult().getId();
    }

    Object status(String id) {
        // The returned status is null once the document has been deleted, which is how the tests
        // detect a post that was archived or removed.
        return FirebaseFirestore.getInstance().collection("market").document(id).get().getResult().get("status");
    }

    int archived() {
        return FirebaseFirestore.getInstance().collection("market_archived").get().getResult().size();
    }

    SharedPreferences.Editor prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app).edit();
    }

    MarketActivity start() {
        MarketActivity a = Robolectric.buildActivity(MarketActivity.class).setup().get();
        idle();
        return a;
    }

    /**
     * Measures and lays the list out so view holders exist for findViewHolderForAdapterPosition.
     */
    RecyclerView list(MarketActivity a) {
        RecyclerView rv = a.findViewById(R.id.recycler_view);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        idle();
        return rv;
    }

    int count(MarketActivity a) {
        return list(a).getAdapter().getItemCount();
    }

    viewHolder row(MarketActivity a, int i) {
        return (viewHolder) list(a).findViewHolderForAdapterPosition(i);
    }

    String t(TextView v) {
        return v.getText().toString();
    }

    void dialog(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    @Test
    public void listsOldestFirstNothingArchived() {
        var b = post("u1", "B", 2, 1, "province", "Jawa Barat");
        add("market", b);
        add("market", post("u2", "A", 3, 1, "contact", "62811"));
        add("market", post("u3", "C", 1, 0));
        var a = start();
        // C has status 0, so only the two status 1 posts are shown. A, three days old, comes
        // before B, two days old.
        assertEquals(2, count(a));
        var h = row(a, 0);
        assertEquals("Nama / Toko : A", t(h.nama_market));
        // The WA link comes from the contact: 0812 becomes wa.me/62812, with its leading 0
        // replaced by 62, while 62811 is kept as it is.
        assertEquals("WA : wa.me/62811", t(h.wa_market));
        // A post without a province hides that field.
        assertEquals(GONE, h.province_market.getVisibility());
        h = row(a, 1);
        assertEquals("Dibuat pada : " + new SimpleDateFormat("MMM dd, yyyy HH:mm").format(b.get("timestamp")), t(h.post_market));
        assertEquals("Kontak : 0812", t(h.phone_market));
        assertEquals("WA : wa.me/62812", t(h.wa_market));
        assertEquals("Jawa Barat", t(h.province_market));
        assertEquals("d", t(h.data_desc_market));
    }

    @Test
    public void showAllAddsExpiredAndArchivedFollowsChangesUntilDestroy() {
        // With show_all_market set to 1, status 0 posts and archived posts join the list.
        prefs().putInt("show_all_market", 1).apply();
        add("market", post("u1", "A", 3, 1));
        add("market", post("u1", "C", 1, 0));
        add("market_archived", post("u1", "B", 2, 0));
        var c = Robolectric.buildActivity(MarketActivity.class).setup();
        idle();
        var a = c.get();
        assertEquals(3, count(a));
        // The three posts come from three sources (market status 1, archived, market status 0) yet
        // are ordered by age alone: A at three days, B at two, C at one.
        for (int i = 0; i < 3; i++) assertEquals("Nama / Toko : " + "ABC".charAt(i), t(row(a, i).nama_market));
        add("market", post("u1", "D", 0, 1));
        idle();
        add("market", post("u1", "E", 0, 1));
        idle();
        assertEquals(5, count(a)); // each change rebuilds the list once
        c.pause().stop().destroy();
        add("market", post("u1", "F", 0, 1));
        idle();
        // F does not appear, so the activity's change listener no longer runs after destroy.
        assertEquals(5, count(a));
    }

    @Test
    public void searchNameProvinceDesc() {
        add("market", post("u1", "Alpha", 3, 1, "province", "Jakarta"));
        add("market", post("u1", "Beta", 2, 1));
        add("market", post("u1", "Gamma", 1, 1, "desc", "Cincin"));
        var a = start();
        var sv = (SearchView) a.<Toolbar>findViewById(R.id.toolbar).getMenu().findItem(R.id.search).getActionView();
        // Each query matches exactly one post regardless of letter case: BETA matches a name,
        // jakarta a province, and CinCin a description.
        for (String[] c : new String[][] {{"BETA", "Beta"}, {"jakarta", "Alpha"}, {"CinCin", "Gamma"}}) {
            sv.setQuery(c[0], false);
            assertEquals(1, count(a));
            assertEquals("Nama / Toko : " + c[1], t(row(a, 0).nama_market));
        }
    }

    @Test
    public void tapImageZoomsAndBack() {
        add("market", post("u1", "A", 1, 1));
        var a = start();
        View full = a.findViewById(R.id.img_market_full), fab = a.findViewById(R.id.fab);
        row(a, 0).img_market.performClick();
        // Zooming shows the full image and hides the add button and the list. Tapping the full
        // image restores both.
        assertEquals(VISIBLE, full.getVisibility());
        assertEquals(GONE, fab.getVisibility());
        assertEquals(GONE, list(a).getVisibility());
        full.performClick();
        assertEquals(VISIBLE, fab.getVisibility());
        assertEquals(VISIBLE, list(a).getVisibility());
    }

    @Test
    public void expireArchiveIfTimeAutomatic() {
        var old = add("market", post("u1", "Old", 16, 1, "province", "Bali"));
        var mid = add("market", post("u1", "Mid", 8, 1));
        var young = add("market", post("u1", "New", 2, 1));
        // With automatic time off, the screen only shows a recommendation toast and leaves the
        // posts alone; old keeps status 1.
        Global.putInt(app.getContentResolver(), Global.AUTO_TIME, 0);
        start();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Kami merekomendasikan"));
        assertEquals(1L, status(old));
        Global.putInt(app.getContentResolver(), Global.AUTO_TIME, 1);
        start();
        // With automatic time on and default limits, the 16-day post moves to market_archived
        // (keeping its fields, such as the province), the 8-day post drops to status 0, and the
        // 2-day post stays active.
        assertNull(status(old));
        assertEquals(0L, status(mid));
        assertEquals(1L, status(young));
        assertEquals(1, archived());
        assertEquals("Bali", FirebaseFirestore.getInstance().collection("market_archived").get().getResult().getDocuments().get(0).get("province"));
        // With max_post 1 and max_archived 3, the 2-day post drops to status 0 and the 8-day post
        // is archived, making two archived posts.
        prefs().putInt("max_post", 1).putInt("max_archived", 3).apply();
        start();
        assertEquals(0L, status(young));
        assertNull(status(mid));
        assertEquals(2, archived());
    }

    @Test
    public void addButton() {
        var a = start();
        a.findViewById(R.id.fab).performClick();
        // Signed out, the add button leads to sign-in. After signing in it opens the add form.
        assertEquals(SignInActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        signIn("u1");
        a = start();
        a.findViewById(R.id.fab).performClick();
        assertEquals(AddMarketActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deleteButtonOwnerAdmin() {
        add("market", post("u1", "Own", 2, 1));
        add("market", post("u2", "Other", 1, 1));
        var a = start();
        // Signed out, no row shows delete. Signed in as u1, only u1's own post does, and with
        // is_admin set to "yes" every post does.
        assertEquals(INVISIBLE, row(a, 0).delete.getVisibility());
        signIn("u1");
        a = start();
        assertEquals(VISIBLE, row(a, 0).delete.getVisibility());
        assertEquals(INVISIBLE, row(a, 1).delete.getVisibility());
        prefs().putString("is_admin", "yes").apply();
        a = start();
        assertEquals(VISIBLE, row(a, 1).delete.getVisibility());
    }

    @Test
    public void deleteAfterConfirm() throws Exception {
        StorageReference img = FirebaseStorage.getInstance().getReference().child("market/p.jpg");
        // Uploads a real file so the post's imageUrl is a download URL that the delete can remove
        // from Storage.
        img.putFile(Uri.fromFile(File.createTempFile("img", ".jpg", app.getCacheDir())));
        var id = add("market", post("u1", "A", 1, 1, "imageUrl", img.getDownloadUrl().getResult().toString()));
        signIn("u1");
        var a = start();
        row(a, 0).delete.performClick();
        // Cancelling the confirm dialog leaves the post and its image in place.
        dialog(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(1, count(a));
        row(a, 0).delete.performClick();
        dialog(AlertDialog.BUTTON_POSITIVE);
        // Confirming removes the Storage object (its download URL now fails) and the document, and
        // the list empties.
        assertFalse(img.getDownloadUrl().isSuccessful());
        assertNull(status(id));
        assertEquals(0, count(a));

        // The list follows the new post live. A post whose image was never uploaded is still
        // deleted once confirmed.
        var gone = add("market", post("u1", "B", 1, 1)); // its image "x" is not in Storage
        idle();
        row(a, 0).delete.performClick();
        dialog(AlertDialog.BUTTON_POSITIVE);
        assertNull(status(gone));
    }

    @Test
    public void viewMoreAndSeller() {
        add("market", post("u1", "A", 2, 1, "desc", "1\n2\n3\n4\n5\n6"));
        add("market", post("u2", "B", 1, 1));
        var a = start();
        var h = row(a, 0);
        // A one-line description hides View More. A six-line one shows it, and the toggle switches
        // between showing every line (Integer.MAX_VALUE) and the collapsed view.
        assertEquals(GONE, row(a, 1).show_more.getVisibility());
        assertEquals("http://wa.me/62812", h.wa_market.getUrls()[0].getURL());
        assertEquals(VISIBLE, h.show_more.getVisibility());
        h.show_more.performClick();
        assertEquals("View Less", t(h.show_more));
        assertEquals(Integer.MAX_VALUE, h.data_desc_market.getMaxLines());
        h.show_more.performClick();
        assertEquals("View More...", t(h.show_more));
        // Tapping the seller's name opens their profile, passing the post's userid as idSeller.
        h.nama_market.performClick();
        var i = shadowOf(a).getNextStartedActivity();
        assertEquals(ProfileViewActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("u1", i.getStringExtra("idSeller"));
    }
}
