package com.renrelio.logammulia;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTest {
    @Test
    public void starts() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        RecyclerView rv = a.findViewById(R.id.recycler_view);
        System.out.println("ADAPTER " + rv.getAdapter());
    }
}
