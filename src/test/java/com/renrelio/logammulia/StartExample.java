/*
 * Runs the app end to end in Robolectric with nothing seeded except a running price feed and one
 * Firestore parameter document. The parameter document is written before any activity exists. The
 * launcher class is found through the package manager, so the test follows whatever the manifest
 * declares. Only the second launch is inspected, once waitFor sees a filled adapter.
 */
package com.renrelio.logammulia;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import pricefeed.PriceFeedServer;

// The README's start: plays the host's part (feed stand-in, the Firestore `parameter` document),
// launches the manifest's launcher activity twice and prints what the main screen shows.
public class StartExample extends AppTest {
    @Test
    public void start() throws Exception {
        Map<String, Object> p = new HashMap<>();
        p.put("url", PriceFeedServer.start(new File("stubs/pricefeed/feed.json"), 0));
        p.put("firebase_price_chart_add", 0);
        p.put("max_post_market", 7);
        p.put("show_all_market", 0);
        p.put("msg_img", 1);
        p.put("max_archived_market", 15);
        p.put("market_alert", "Posting hanya untuk jual beli emas");
        // add() writes at once under a random 20-character id. The Firestore norm converts the int
        // values, such as max_post_market, to Long.
        FirebaseFirestore.getInstance().collection("parameter").add(p);

        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) throws IndexOutOfBoundsException if no activity answers the launcher intent.
        // asSubclass throws ClassCastException if the named class is not an Activity.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        Class<? extends android.app.Activity> cls = Class.forName(launcher.activityInfo.name).asSubclass(android.app.Activity.class);
        Robolectric.buildActivity(cls).setup(); // first start: saves the parameters, as on a phone
        idle();
        RecyclerView rv = Robolectric.buildActivity(cls).setup().get().findViewById(R.id.recycler_view);
        // The condition needs both an adapter and at least one item, because the list may be
        // filled by later callbacks.
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        rv.measure(0, 0);
        // The 100000-pixel height makes RecyclerView create a child for every card. At a normal
        // screen height only the cards that fit would be printed.
        rv.layout(0, 0, 1080, 100000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            System.out.println("card " + i + ":" + texts(rv.getChildAt(i)));
        }
    }

    /**
     * Collects, depth first, the text of the visible views under v. A GONE or INVISIBLE view adds
     * nothing for its whole subtree. A TextView, buttons included, adds its text in brackets
     * without descending further, and a ViewGroup joins its children's results. Example: a visible
     * layout with TextViews 1 gr and IDR 1 gives " [1 gr] [IDR 1]".
     */
    static String texts(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) return " [" + ((TextView) v).getText() + "]";
        StringBuilder s = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return s.toString();
    }
}
