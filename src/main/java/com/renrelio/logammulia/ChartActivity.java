/*
 * Shows the Firestore "price_chart" collection as a line in ChartView, with the covered date range
 * and the latest value in text views. A snapshot listener ordered by ascending "timestamp" redraws
 * on every change. That ordering is what makes the first and last entries the earliest and the
 * latest. The listener is detached in onDestroy.
 */
package com.renrelio.logammulia;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ChartActivity extends AppCompatActivity {

    private String TAG = ChartActivity.class.getSimpleName();
    private ChartView chartView;
    private TextView tvDate, tvPrice, tvEmpty;
    private ListenerRegistration priceChartListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chart);

        chartView = findViewById(R.id.chart);
        tvDate = findViewById(R.id.tvDate);
        tvPrice = findViewById(R.id.tvPrice);
        tvEmpty = findViewById(R.id.tvEmpty);

        getSupportActionBar().setTitle("Chart");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        priceChartFirestore();
    }

    private void priceChartFirestore() {
        priceChartListener = FirebaseFirestore.getInstance().collection("price_chart")
                .orderBy("timestamp", Query.Direction.ASCENDING)
                .addSnapshotListener(new EventListener<QuerySnapshot>() {
                    @Override
                    public void onEvent(@Nullable QuerySnapshot value, @Nullable FirebaseFirestoreException e) {
                        if (e != null) {
                            Log.w(TAG, "Listen failed.", e);
                            return;
                        }
                        // An empty collection shows tvEmpty and leaves the chart and text views as
                        // they were.
                        if (value.isEmpty()) {
                            tvEmpty.setVisibility(View.VISIBLE);
                            return;
                        }
                        tvEmpty.setVisibility(View.GONE);

                        List<Long> times = new ArrayList<>();
                        List<Long> prices = new ArrayList<>();
                        for (QueryDocumentSnapshot doc : value) {
                            // Both fields are read through toString and parsed as Long, so a
                            // stored fractional value such as 12.5 throws NumberFormatException.
                            times.add(Long.valueOf(doc.get("timestamp").toString()));
                            prices.add(Long.valueOf(doc.get("price").toString()));
                        }
                        // ChartView keeps these list references and redraws from them.
                        chartView.setData(times, prices);

                        // Timestamps are taken as epoch milliseconds, since SimpleDateFormat
                        // formats a Number as a Date. They are rendered in the device's default
                        // locale and time zone.
                        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
                        tvDate.setText(sdf.format(times.get(0)) + " - " + sdf.format(times.get(times.size() - 1)));
                        // Shows the last, newest entry. For example, prices [900, 950] show
                        // currencyFormat("950").
                        tvPrice.setText(MainActivity.currencyFormat(String.valueOf(prices.get(prices.size() - 1))));
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (priceChartListener != null) priceChartListener.remove();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
