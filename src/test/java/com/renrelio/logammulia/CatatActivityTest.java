/*
 * Checks the gold purchase log screen against records in the Firestore "catatan" collection. A
 * signed-in user sees only their own records: one row each, plus a totals card priced at the saved
 * buyback value per gram. The add dialog writes a new record, and both the list and the totals
 * follow it. Non-numeric input is rejected with a toast and nothing is written, and a signed-out
 * user is sent to sign-in while the screen finishes.
 */
package com.renrelio.logammulia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

public class CatatActivityTest extends AppTest {
    private CatatActivity a;
    private RecyclerView rv;

    /**
     * Writes one record to "catatan". The date, code and location are the same for every record,
     * so the row checks below can expect them whichever record they land on.
     */
    private static void rec(String uid, String merk, double gram, long harga) {
        Map<String, Object> m = new HashMap<>();
        m.put("userid", uid);
        m.put("merk", merk);
        m.put("gram", gram);
        m.put("harga", harga);
        m.put("tgl_beli", "2020-01-02");
        m.put("kode", "K1");
        m.put("lokasi", "Jakarta");
        FirebaseFirestore.getInstance().collection("catatan").add(m);
    }

    // Signs in u1 with two records (and one of u2) at a buyback of 905000 per gram.
    private void start() {
        signIn("u1");
        // commit() writes the buyback value synchronously, so it is stored before the activity is
        // built and reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("harga_buyback", "905000").commit();
        rec("u1", "Antam", 5, 4000000);
        rec("u1", "UBS", 2.5, 2000000);
        rec("u2", "X", 1, 1);
        // Lets the three writes settle before the activity starts, so its first query already sees
        // them.
        idle();
        a = Robolectric.buildActivity(CatatActivity.class).setup().get();
        rv = a.findViewById(R.id.recycler_view);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private void add(String gram) {
        a.findViewById(R.id.fab).performClick();
        idle();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's custom frame holds one layout whose children are the form's EditTexts. The
        // loop fills them by position, so the array order has to match: merk, gram, harga, date,
        // code, location.
        ViewGroup l = (ViewGroup) ((ViewGroup) d.findViewById(R.id.custom)).getChildAt(0);
        String[] v = {"Antam", gram, "1000000", "2021-03-04", "K9", "Bandung"};
        for (int i = 0; i < v.length; i++) ((EditText) l.getChildAt(i)).setText(v[i]);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * The buyback per gram is always 905.000,00 here because start() saves 905000. Amounts use a
     * dot for thousands and a comma for decimals.
     */
    private void assertTotals(String gram, String beli, String buyback, String gain) {
        View c = a.findViewById(R.id.cardAsset);
        assertEquals("Jumlah Emas : " + gram + " gr", text(c, R.id.jumlah_emas));
        assertEquals("Total Harga Beli : IDR " + beli, text(c, R.id.total_harga_beli));
        assertEquals("Harga Buyback /gr : IDR 905.000,00", text(c, R.id.harga_buyback));
        assertEquals("Total Estimasi Buyback : IDR " + buyback, text(c, R.id.total_estimasi_buyback));
        assertEquals("Estimasi Keuntungan : IDR " + gain, text(c, R.id.estimasi_keuntungan));
    }

    @Test
    public void listsRecordsWithTotalsAndAddsOne() {
        start();
        idle();
        assertEquals(View.GONE, a.findViewById(R.id.ivLoading).getVisibility());
        // Only u1's two records count. Grams are 5 + 2.5 = 7.5, the price paid is 4,000,000 +
        // 2,000,000 = 6,000,000, and the buyback is 7.5 × 905,000 = 6,787,500, which leaves a gain
        // of 787,500.
        assertTotals("7.5", "6.000.000,00", "6.787.500,00", "787.500,00");
        assertEquals(2, rv.getAdapter().getItemCount());
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        // The row order on screen is not pinned down, so this picks whichever of the two laid-out
        // rows shows UBS.
        View row = rv.getChildAt(text(rv.getChildAt(0), R.id.merk_emas).endsWith("UBS") ? 0 : 1);
        assertEquals("Merk : UBS", text(row, R.id.merk_emas));
        assertEquals("Jumlah : 2.5 gr", text(row, R.id.jml_emas));
        assertEquals("Harga Beli : IDR 2.000.000,00", text(row, R.id.harga_emas));
        assertEquals("Tanggal Beli : 2020-01-02", text(row, R.id.tgl_beli));
        assertEquals("K1", text(row, R.id.kode));
        assertEquals("Lokasi : Jakarta", text(row, R.id.lokasi));
        // 2.5 gr × 905,000 = 2,262,500, and subtracting the 2,000,000 paid gives 262,500.
        assertEquals("Estimasi Buyback : IDR 2.262.500,00", text(row, R.id.harga_buyback_emas));
        assertEquals("Estimasi Keuntungan : IDR 262.500,00", text(row, R.id.estimasi_keuntungan));

        add("1");
        assertEquals(3, rv.getAdapter().getItemCount());
        // Adding 1 gr bought for 1,000,000 gives 8.5 gr and 7,000,000 paid. The buyback becomes
        // 8.5 × 905,000 = 7,692,500, so the gain is 692,500.
        assertTotals("8.5", "7.000.000,00", "7.692.500,00", "692.500,00");
    }

    @Test
    public void badGramsAddNothing() {
        start();
        idle();
        add("satu");
        assertEquals("Gram dan harga harus berupa angka", ShadowToast.getTextOfLatestToast());
        // The count is still three: u1's two records and u2's one. The rejected form therefore
        // wrote nothing.
        assertEquals(3, FirebaseFirestore.getInstance().collection("catatan").get().getResult().size());
    }

    @Test
    public void signedOutOpensSignIn() {
        // Nothing signs in here, so the activity starts with no current user.
        a = Robolectric.buildActivity(CatatActivity.class).setup().get();
        assertEquals(SignInActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
