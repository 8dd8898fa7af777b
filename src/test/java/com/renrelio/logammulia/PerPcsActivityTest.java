/*
 * Robolectric tests check how PerPcsActivity fills its list from JSON cached in the preferences
 * file named "shared preferences" under the key infomodels. One test writes a Gson-serialized list
 * of CardInfo entries and checks the title, the card color and the three texts on each pager page.
 * The other test writes nothing and expects the empty message.
 */
package com.renrelio.logammulia;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.renrelio.logammulia.Model.Card;
import com.renrelio.logammulia.Model.CardInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

public class PerPcsActivityTest extends AppTest {
    @Test
    public void showsCachedBarPrices() {
        // Writes a single CardInfo holding a title, a hex color and two Card entries. Each card
        // carries weight, price and per-gram text, serialized by Gson.
        RuntimeEnvironment.getApplication().getSharedPreferences("shared preferences", Context.MODE_PRIVATE).edit()
                .putString("infomodels", new Gson().toJson(Arrays.asList(new CardInfo("Harga Emas Antam Per Batang", "#B8860B",
                        Arrays.asList(new Card("1 gr", "IDR 1", "Harga per gr : IDR 1"), new Card("5 gr", "IDR 5", "Harga per gr : IDR 1")))))).commit();
        PerPcsActivity a = Robolectric.buildActivity(PerPcsActivity.class).setup().get();
        idle();
        RecyclerView rv = a.findViewById(R.id.recycler_view);
        // Without an explicit measure and layout the RecyclerView has no child views, so
        // getChildAt(0) would be null. The 1080 by 1920 area is simply screen-sized.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        View item = rv.getChildAt(0);
        assertEquals("Harga Emas Antam Per Batang", ((TextView) item.findViewById(R.id.tvPerPcs)).getText().toString());
        // The six-digit hex #B8860B is expected as an opaque color, with alpha byte FF prepended.
        assertEquals(0xFFB8860B, ((CardView) item.findViewById(R.id.cardPerPcs)).getCardBackgroundColor().getDefaultColor());
        ViewPager vp = item.findViewById(R.id.viewPager);
        String texts = "";
        // ViewPager keeps as children only the current page and, by default, one page on each
        // side. So both cards of this two-card list are present, and the loop joins each page's
        // three texts with semicolons.
        for (int i = 0; i < vp.getChildCount(); i++)
            for (int id : new int[] {R.id.tvGr, R.id.tvHarga, R.id.tvPerGr})
                texts += ((TextView) vp.getChildAt(i).findViewById(id)).getText() + ";";
        assertEquals("1 gr;IDR 1;Harga per gr : IDR 1;5 gr;IDR 5;Harga per gr : IDR 1;", texts);
        assertEquals(View.GONE, a.findViewById(R.id.tvEmpty).getVisibility());
    }

    @Test
    public void nothingCachedShowsMessage() {
        // Nothing is cached in the named preferences file, and the message is checked right after
        // setup() with no idle().
        PerPcsActivity a = Robolectric.buildActivity(PerPcsActivity.class).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.tvEmpty).getVisibility());
    }
}
