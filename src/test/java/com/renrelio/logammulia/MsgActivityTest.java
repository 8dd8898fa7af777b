/*
 * Robolectric tests drive MsgActivity against the in-memory Realtime Database and sign-in from the
 * stubs folder. Each test seeds messages under the chats node with chat(), may sign in and set
 * default preferences, then opens the activity with open() and reads RecyclerView rows through
 * row(). Database listeners get their snapshots through posts to the main looper, so each seeding
 * or clicking step is followed by idle() before any assertion. The default SharedPreferences carry
 * state both ways: the tests set switches such as msg_img and is_admin there and read back the
 * chatReadSize counter.
 */
package com.renrelio.logammulia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.FirebaseDatabase;
import com.renrelio.logammulia.Adapter.MsgAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MsgActivityTest extends AppTest {
    /**
     * Writes one message to chats/<key> and replaces whatever was there. kv holds field, value
     * pairs: only a field named timestamp is stored as a Long, and every other field is stored as
     * a string. An odd count of arguments throws ArrayIndexOutOfBoundsException on the missing
     * value. Example: chat("b", "userid", "you", "timestamp", "1600000000000") stores {userid:
     * "you", timestamp: 1600000000000L}.
     */
    static void chat(String key, String... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2)
            m.put(kv[i], kv[i].equals("timestamp") ? (Object) Long.valueOf(kv[i + 1]) : kv[i + 1]);
        FirebaseDatabase.getInstance().getReference("chats").child(key).setValue(m);
    }

    /**
     * Default preferences of the test application. These differ from the file named "shared
     * preferences" that PerPcsActivityTest uses.
     */
    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Builds MsgActivity through create, start and resume, then idles so the first posted
     * onDataChange has filled the list before any row is read.
     */
    static MsgActivity open() {
        MsgActivity a = Robolectric.buildActivity(MsgActivity.class).setup().get();
        idle();
        return a;
    }

    static RecyclerView list(MsgActivity a) {
        return a.findViewById(R.id.recycler_view);
    }

    /**
     * Gives the view holder at an adapter position, or null when no holder is bound there. A
     * missing row therefore shows up as a NullPointerException in the test that reads it.
     */
    static MsgAdapter.viewHolder row(MsgActivity a, int pos) {
        return (MsgAdapter.viewHolder) list(a).findViewHolderForAdapterPosition(pos);
    }

    static String text(TextView v) {
        return v.getText().toString();
    }

    /**
     * Long-presses v and confirms the dialog it opened with the positive button. getLatestDialog
     * returns the last dialog shown in the test, so a press that opens no dialog would act on an
     * earlier one or on null. Callers use this only where a confirmation is expected.
     */
    static void longPressOk(View v) {
        v.performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void showsMessagesAndMarksRead() {
        signIn("me");
        // Chat a has only the older string field time, which is shown verbatim, while b has a
        // numeric timestamp that gets formatted. Keys a, b and c sort in that order in the
        // database, which matches the row positions asserted below.
        chat("a", "userid", "me", "sender", "Me", "msg", "lama", "time", "01-01-2020 10:00");
        chat("b", "userid", "you", "sender", "You", "msg", "baru", "timestamp", "1600000000000");
        MsgActivity a = open();
        MsgAdapter.viewHolder r = row(a, 0);
        // A userid equal to the signed-in uid gives the right-hand layout, and any other uid gives
        // the left-hand one.
        assertEquals(MsgAdapter.MSG_TYPE_RIGHT, r.getItemViewType());
        assertEquals("Me at 01-01-2020 10:00", text(r.user_msg));
        r = row(a, 1);
        assertEquals(MsgAdapter.MSG_TYPE_LEFT, r.getItemViewType());
        assertEquals("baru", text(r.show_msg));
        // The expected text is built with the same pattern, which includes seconds, and with the
        // JVM's default time zone. So the check does not depend on the zone the test runs in.
        assertEquals("You at " + new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date(1600000000000L)), text(r.user_msg));
        // chatReadSize counts the messages seen so far: two after the first load, and three once c
        // arrives while the screen is still open.
        assertEquals(2, prefs().getLong("chatReadSize", 0));

        chat("c", "sender", "You", "msg", "lagi", "timestamp", "1600000001000");
        idle();
        assertEquals("lagi", text(row(a, 2).show_msg));
        assertEquals(3, prefs().getLong("chatReadSize", 0));
    }

    @Test
    public void sendsTextAndImage() throws Exception {
        signIn("me");
        FirebaseDatabase.getInstance().getReference("users/me/name").setValue("Me");
        // The value is stored before open() with a synchronous commit(). With it set and the user
        // signed in, the image button is expected to be visible further down.
        prefs().edit().putInt("msg_img", 1).commit();
        MsgActivity a = open();
        TextView input = a.findViewById(R.id.text_send);
        View send = a.findViewById(R.id.btn_send), img = a.findViewById(R.id.btn_img);
        // An empty input sends nothing, so the list stays at zero items.
        send.performClick();
        idle();
        assertEquals(0, list(a).getAdapter().getItemCount());

        input.setText("halo");
        send.performClick();
        idle();
        // A successful send clears the input. The new row is the user's own and is labelled with
        // the name from users/me/name plus the send time in dd-MM-yyyy HH:mm:ss form.
        assertEquals("", text(input));
        MsgAdapter.viewHolder r = row(a, 0);
        assertEquals(MsgAdapter.MSG_TYPE_RIGHT, r.getItemViewType());
        assertEquals("halo", text(r.show_msg));
        assertTrue(text(r.user_msg).matches("Me at \\d\\d-\\d\\d-\\d{4} [\\d:]{8}"));

        assertEquals(View.VISIBLE, img.getVisibility());
        img.performClick();
        // The button starts an image content picker for a result. The same intent is handed back
        // to receiveResult so the shadow can match it to its request code.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // An empty temporary .png serves as the picked image, and its file Uri is the result data.
        File f = File.createTempFile("pic", ".png");
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        idle();
        assertEquals(View.VISIBLE, row(a, 1).card_img_item.getVisibility());
        // Exactly one file is expected under the app's files/storage/chats after the image is
        // sent.
        assertEquals(1, new File(a.getFilesDir(), "storage/chats").list().length);
    }

    @Test
    public void signedOutCannotSend() {
        // There is no signIn here. The send attempt opens SignInActivity instead of adding a row,
        // and with no msg_img preference the image button stays GONE.
        MsgActivity a = open();
        ((TextView) a.findViewById(R.id.text_send)).setText("halo");
        a.findViewById(R.id.btn_send).performClick();
        idle();
        assertEquals(SignInActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, list(a).getAdapter().getItemCount());
        assertEquals(View.GONE, a.findViewById(R.id.btn_img).getVisibility());
    }

    @Test
    public void removesOwnOrAsAdmin() {
        signIn("me");
        chat("a", "userid", "you", "sender", "You", "msg", "x", "timestamp", "1600000000000");
        chat("b", "userid", "me", "sender", "Me", "msg", "y", "timestamp", "1600000001000");
        chat("c", "sender", "Old", "msg", "z", "time", "01-01-2020 10:00");
        MsgActivity a = open();
        // Row 0 is chat a, someone else's message, and a non-admin long press on it opens no
        // dialog at all.
        row(a, 0).show_msg.performLongClick();
        assertNull(ShadowDialog.getLatestDialog());
        // Row 1 is the user's own message b. Confirming removes it, and chat c moves up to
        // position 1.
        longPressOk(row(a, 1).id_msg);
        assertEquals(2, list(a).getAdapter().getItemCount());
        assertEquals("z", text(row(a, 1).show_msg));

        // is_admin is set after opening and still takes effect on the next long press. With it
        // set, c, which has no userid, can be removed, leaving only a.
        prefs().edit().putString("is_admin", "yes").commit();
        longPressOk(row(a, 1).show_msg);
        assertEquals(1, list(a).getAdapter().getItemCount());
        assertEquals("x", text(row(a, 0).show_msg));
    }

    @Test
    public void mentionsAndZooms() {
        // No sign-in is needed here. The img_url names a file that does not exist, and the test
        // checks only view visibility, not the image itself.
        chat("a", "sender", "You", "msg", "x", "img_url", "file:///none.png");
        MsgActivity a = open();
        MsgAdapter.viewHolder r = row(a, 0);
        // Tapping the sender line puts an @mention of that sender, with a trailing space, into the
        // input field.
        r.user_msg.performClick();
        assertEquals("@You ", text(a.findViewById(R.id.text_send)));
        View full = a.findViewById(R.id.img_msg_full), rv = a.findViewById(R.id.recycler_view);
        // Tapping the image swaps the list for the full-size view, and tapping that view swaps
        // them back.
        r.img_chat_item.performClick();
        assertEquals(View.VISIBLE, full.getVisibility());
        assertEquals(View.GONE, rv.getVisibility());
        full.performClick();
        assertEquals(View.GONE, full.getVisibility());
        assertEquals(View.VISIBLE, rv.getVisibility());
    }
}
