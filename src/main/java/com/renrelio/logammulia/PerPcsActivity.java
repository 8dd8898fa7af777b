/*
 * Lists CardInfo entries that were saved as Gson JSON in the private preferences file "shared
 * preferences" under the key "infomodels". onCreate finds the views and sets a vertical layout
 * manager, then loadDataShared parses the list once and either binds it through PerPcsAdapter or
 * shows tvEmpty.
 */
package com.renrelio.logammulia;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrelio.logammulia.Adapter.PerPcsAdapter;
import com.renrelio.logammulia.Model.CardInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class PerPcsActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private TextView tvEmpty;
    private List<CardInfo> infoModels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_per_pcs);

        tvEmpty = findViewById(R.id.tvEmpty);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        getSupportActionBar().setTitle("Per Pcs");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        loadDataShared();
    }

    private void loadDataShared() {
        SharedPreferences sharedPreferences = getSharedPreferences("shared preferences", MODE_PRIVATE);
        Gson gson = new Gson();
        // Returns null when nothing has been saved yet; Gson then parses null to null, which leads
        // to the empty-state view.
        String json = sharedPreferences.getString("infomodels", null);
        // The anonymous TypeToken subclass keeps the generic type List<CardInfo>, so Gson builds
        // CardInfo objects rather than maps.
        Type type = new TypeToken<List<CardInfo>>() {

        }.getType();
        infoModels = gson.fromJson(json, type);

        // A saved empty array "[]" gives an empty list rather than null, so the adapter is set and
        // tvEmpty is not shown.
        if (infoModels == null) {
            tvEmpty.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setAdapter(new PerPcsAdapter(PerPcsActivity.this, infoModels));
        }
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
