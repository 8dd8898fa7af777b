/*
 * Robolectric tests, built on AppTest, for sign-in and the profile screens. google() presses the
 * Google button and feeds SignInActivity a Play services style result. account() builds such a
 * result for a given sub with a fresh ID token. seller() opens ProfileViewActivity for an id and
 * reads one view. The tests cover first sign-in creating the user record and sign-out from
 * MainActivity, a cancelled sign-in, profile edits reaching buyers and surviving a second sign-in,
 * and the toast for an unknown id.
 */
package com.renrelio.logammulia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Base64;
import java.util.Collections;

public class AccountsTest extends AppTest {
    // Presses the Google button and hands back data as Play services would.
    private SignInActivity google(Intent data) {
        SignInActivity a = Robolectric.buildActivity(SignInActivity.class).setup().get();
        a.findViewById(R.id.btnGoogleSignIn).performClick();
        Intent google = shadowOf(a).getNextStartedActivity();
        // Null data stands for the user cancelling, so it is returned as RESULT_CANCELED with no
        // intent.
        shadowOf(a).receiveResult(google, data == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
        idle();
        return a;
    }

    // Play services' answer for the account sub, with a fresh ID token (header.payload.signature) issued at iat.
    private static Intent account(String sub, long iat) throws Exception {
        // The JSON {"sub":<sub>,"iat":<iat>} is base64url-encoded without padding; for example,
        // sub "u2" with iat 1 encodes {"sub":"u2","iat":1}. It is then placed between a fixed
        // first segment and a fixed last segment to form the token.
        String payload = Base64.getUrlEncoder().withoutPadding()
                .encodeToString(("{\"sub\":\"" + sub + "\",\"iat\":" + iat + "}").getBytes());
        return new Intent().putExtra("googleSignInAccount", GoogleSignInAccount.zaa("{tokenId:'eyJhbGciOiJSUzI1NiJ9."
                + payload + ".c2ln',expirationTime:'0',grantedScopes:[],obfuscatedIdentifier:'o'}"));
    }

    // What the seller profile of this id shows in the given view.
    private String seller(String id, int view) {
        ProfileViewActivity v = Robolectric.buildActivity(ProfileViewActivity.class,
                new Intent().putExtra("idSeller", id)).setup().get();
        idle();
        return ((TextView) v.findViewById(view)).getText().toString();
    }

    @Test
    public void signInCreatesUserThenSignOut() throws Exception {
        // An account with token "u1", a display name and an email; the test expects Firebase uid
        // "u1" and a new record named "Budi".
        SignInActivity a = google(new Intent().putExtra("googleSignInAccount", GoogleSignInAccount.zaa(
                "{tokenId:'u1',displayName:'Budi',email:'budi@mail.id',expirationTime:'0',grantedScopes:[],obfuscatedIdentifier:'o'}")));
        assertEquals("u1", FirebaseAuth.getInstance().getCurrentUser().getUid());
        assertTrue(a.isFinishing());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity m = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        // A PopupMenu provides a real Menu that onCreateOptionsMenu can fill, so the test can
        // check that signin is absent and then select signout.
        Menu menu = new PopupMenu(m, null).getMenu();
        m.onCreateOptionsMenu(menu);
        assertNull(menu.findItem(R.id.signin));
        m.onOptionsItemSelected(menu.findItem(R.id.signout));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(m.isFinishing());

        // The record written at sign-in is still readable after sign-out, with name "Budi" and id
        // "u1".
        assertEquals("Budi", seller("u1", R.id.tvName));
        assertEquals("u1", seller("u1", R.id.tvID));
    }

    @Test
    public void cancelledSignInStaysSignedOut() {
        SignInActivity a = google(null);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertFalse(a.isFinishing());
        assertEquals("Sign in gagal, silakan coba lagi", ((TextView) a.findViewById(R.id.tvSignIn)).getText().toString());
    }

    @Test
    public void savedProfileShownToBuyers() throws Exception {
        // A node that already exists with only a name makes saveUser skip its write, so the
        // profile keeps "Ani" rather than the Google name.
        FirebaseDatabase.getInstance().getReference("users").child("u2")
                .setValue(Collections.singletonMap("name", "Ani"));
        google(account("u2", 1));
        ProfileActivity p = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        idle();
        EditText name = p.findViewById(R.id.etName);
        assertEquals("Ani", name.getText().toString());
        // A blank name is rejected with a toast and nothing is written, so buyers still see an
        // empty WA number even though etWA holds "0812".
        name.setText(" ");
        ((EditText) p.findViewById(R.id.etWA)).setText("0812");
        p.findViewById(R.id.btnSave).performClick();
        assertEquals("Nama tidak boleh kosong", ShadowToast.getTextOfLatestToast());
        assertEquals("", seller("u2", R.id.tvWA));

        name.setText("Ani Emas");
        p.findViewById(R.id.btnSave).performClick();
        idle();
        assertEquals("Ani Emas", seller("u2", R.id.tvName));
        assertEquals("0812", seller("u2", R.id.tvWA));

        // Signing in again with the same sub and a later iat keeps the edited name, because the
        // node already exists.
        google(account("u2", 2));
        assertEquals("u2", FirebaseAuth.getInstance().getCurrentUser().getUid());
        assertEquals("Ani Emas", seller("u2", R.id.tvName));
    }

    @Test
    public void unknownSeller() {
        seller("x", R.id.tvName);
        assertEquals("User tidak ditemukan", ShadowToast.getTextOfLatestToast());
    }
}
