/*
 * Tests the price chart screen, which reads the Firestore "price_chart" collection, and the back
 * button of the news screen. Points are written out of time order; the chart must hold them sorted
 * by timestamp, show the latest price as its headline and hide the empty message once data exists.
 */
package com.renrelio.logammulia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class ChartNewsTest extends AppTest {
    /**
     * Idles after the write so the activity's listener has the new point before the test reads the
     * chart.
     */
    static void addPrice(long timestamp, long price) {
        Map<String, Object> m = new HashMap<>();
        m.put("timestamp", timestamp);
        m.put("price", price);
        FirebaseFirestore.getInstance().collection("price_chart").add(m);
        idle();
    }

    @Test
    public void chartShowsMessageThenPricesInTimeOrder() {
        ChartActivity a = Robolectric.buildActivity(ChartActivity.class).setup().get();
        idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.tvEmpty).getVisibility());
        addPrice(2000L, 900L);
        addPrice(1000L, 1000L);
        ChartView chart = a.findViewById(R.id.chart);
        // The points were written with timestamp 2000 first and 1000 second, yet they come back
        // sorted by time, and each price stays paired with its own timestamp.
        assertEquals(Arrays.asList(1000L, 2000L), chart.times);
        assertEquals(Arrays.asList(1000L, 900L), chart.prices);
        assertEquals(MainActivity.currencyFormat("900"), ((TextView) a.findViewById(R.id.tvPrice)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.tvEmpty).getVisibility());
        Canvas c = new Canvas();
        chart.layout(0, 0, 300, 300);
        chart.draw(c);
        // On a 300×300 view the earliest point (1000, the higher price) is drawn at the top-left
        // and the latest (900, the lower price) at the bottom-right.
        assertEquals("Path [Point(0.0,0.0,MOVE_TO), Point(300.0,300.0,LINE_TO)]", shadowOf(c).getDescription());
    }

    @Test
    public void newsOpensWithTitleAndGoesBack() {
        NewsActivity a = Robolectric.buildActivity(NewsActivity.class).setup().get();
        assertEquals("News", a.getSupportActionBar().getTitle());
        shadowOf(a).clickMenuItem(android.R.id.home);
        assertTrue(a.isFinishing());
    }
}
