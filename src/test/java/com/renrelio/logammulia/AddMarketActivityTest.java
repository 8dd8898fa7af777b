/*
 * Robolectric tests for posting a listing with AddMarketActivity into the Firestore collection
 * "market" and deleting it from MarketActivity. open() signs in "u1" and fills name, contact and
 * description. The first test follows one post from the form through the list to deletion,
 * checking the stored image bytes and every saved field. The second test checks that validation
 * toasts stop a post, so the collection stays empty.
 */
package com.renrelio.logammulia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

public class AddMarketActivityTest extends AppTest {
    /**
     * getResult needs a completed Task, so idle() runs before the documents are read.
     */
    static List<DocumentSnapshot> market() {
        Task<QuerySnapshot> t = FirebaseFirestore.getInstance().collection("market").get();
        idle();
        return t.getResult().getDocuments();
    }

    static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    /**
     * The province and the image are left unset here, so each test chooses them.
     */
    AddMarketActivity open() {
        signIn("u1");
        AddMarketActivity a = Robolectric.buildActivity(AddMarketActivity.class).setup().get();
        type(a, R.id.etName, "Toko Emas");
        type(a, R.id.etContact, "0812");
        type(a, R.id.etDesc, "Jual 10 gr");
        return a;
    }

    @Test
    public void postShowsInMarketAndDeleteRemovesImage() throws Exception {
        // The default preference "marketAlert" is set before the activity opens, so the screen
        // shows it in tvMarketAlert.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("marketAlert", "Hati-hati penipuan").commit();
        AddMarketActivity a = open();
        assertEquals("Hati-hati penipuan", ((TextView) a.findViewById(R.id.tvMarketAlert)).getText().toString());
        type(a, R.id.etProvince, "Bali");
        a.findViewById(R.id.btnImage).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // A three-byte temporary file acts as the picked image, and the same bytes are compared
        // later with the stored file.
        File img = File.createTempFile("img", ".png");
        Files.write(img.toPath(), new byte[]{1, 2, 3});
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(img)));
        a.findViewById(R.id.btnPost).performClick();
        idle();
        assertTrue(a.isFinishing());

        DocumentSnapshot d = market().get(0);
        // The saved imageUrl is read as a file Uri, and its path names the stored copy.
        File stored = new File(Uri.parse(d.getString("imageUrl")).getPath());
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(stored.toPath()));
        // The fields are joined into one string so a mismatch shows all of them at once; status is
        // expected to be 1.
        assertEquals("u1 Toko Emas 0812 Bali Jual 10 gr 1", String.join(" ", d.getString("userid"),
                d.getString("name"), d.getString("contact"), d.getString("province"), d.getString("desc"),
                "" + d.getLong("status")));
        // The timestamp must fall within the last minute.
        assertTrue(System.currentTimeMillis() - d.getLong("timestamp") < 60000);

        // MarketActivity sets its list once market_archived has a document
        FirebaseFirestore.getInstance().collection("market_archived").add(Collections.singletonMap("timestamp", 0L));
        MarketActivity m = Robolectric.buildActivity(MarketActivity.class).setup().get();
        idle();
        RecyclerView rv = m.findViewById(R.id.recycler_view);
        // Measuring and laying out at 1080×1920 makes the RecyclerView bind its rows, so
        // findViewHolderForAdapterPosition returns the row.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        assertEquals(1, rv.getAdapter().getItemCount());
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnDeletePost).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Deleting removes both the stored image file and the document.
        assertFalse(stored.exists());
        assertTrue(market().isEmpty());
    }

    @Test
    public void missingFieldOrImagePostsNothing() {
        AddMarketActivity a = open();
        // With contact cleared, the contact toast appears; after refilling it, the missing image
        // gives the image toast, and neither attempt adds a document.
        type(a, R.id.etContact, "");
        a.findViewById(R.id.btnPost).performClick();
        assertEquals("Kontak harus diisi", ShadowToast.getTextOfLatestToast());
        type(a, R.id.etContact, "0812");
        a.findViewById(R.id.btnPost).performClick();
        idle();
        assertEquals("Gambar harus diisi", ShadowToast.getTextOfLatestToast());
        assertTrue(market().isEmpty());
    }
}
