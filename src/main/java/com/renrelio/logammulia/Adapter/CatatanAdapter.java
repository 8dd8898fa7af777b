/*
 * Binds each record map in a List<Map<String, Object>> to a CatatanItemBinding row, showing the
 * stored fields plus two derived amounts. The per-gram buyback rate is fixed when the adapter is
 * built, so a new rate needs a new adapter. Each row's estimate is "gram" times that rate, and the
 * gain is that estimate minus the stored "harga". Both amounts pass through
 * MainActivity.currencyFormat as strings.
 */
package com.renrelio.logammulia.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrelio.logammulia.MainActivity;
import com.renrelio.logammulia.databinding.CatatanItemBinding;

import java.util.List;
import java.util.Map;

public class CatatanAdapter extends RecyclerView.Adapter<CatatanAdapter.viewHolder>{

    private Context mContext;
    private List<Map<String, Object>> mCatatan;
    /**
     * Per-gram rate given by the caller and applied to every row alike.
     */
    private double hargaBuyback;

    public CatatanAdapter(Context mContext, List<Map<String, Object>> catatan, double hargaBuyback){
        this.mContext = mContext;
        this.mCatatan = catatan;
        this.hargaBuyback = hargaBuyback;
    }

    @NonNull
    @Override
    public viewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new viewHolder(CatatanItemBinding.inflate(LayoutInflater.from(mContext), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull viewHolder holder, @SuppressLint("RecyclerView") final int position) {
        Map<String, Object> catatan = mCatatan.get(position);
        // Values are read through toString, so either a stored number or a numeric string parses.
        // A missing key throws NullPointerException, and non-numeric text throws
        // NumberFormatException.
        double gram = Double.valueOf(catatan.get("gram").toString());
        double harga = Double.valueOf(catatan.get("harga").toString());
        // Example: gram 2.5 and hargaBuyback 900000 give buyback 2250000.0, and with harga 2000000
        // the gain line shows 250000.0.
        double buyback = gram * hargaBuyback;

        holder.binding.merkEmas.setText("Merk : " + catatan.get("merk"));
        holder.binding.jmlEmas.setText("Jumlah : " + gram + " gr");
        holder.binding.hargaEmas.setText("Harga Beli : " + MainActivity.currencyFormat(String.valueOf(harga)));
        holder.binding.tglBeli.setText("Tanggal Beli : " + catatan.get("tgl_beli"));
        // String.valueOf and the concatenations around it turn a missing key into the text "null"
        // instead of throwing.
        holder.binding.kode.setText(String.valueOf(catatan.get("kode")));
        holder.binding.lokasi.setText("Lokasi : " + catatan.get("lokasi"));
        holder.binding.hargaBuybackEmas.setText("Estimasi Buyback : " + MainActivity.currencyFormat(String.valueOf(buyback)));
        holder.binding.estimasiKeuntungan.setText("Estimasi Keuntungan : " + MainActivity.currencyFormat(String.valueOf(buyback - harga)));
    }

    @Override
    public int getItemCount() {
        return mCatatan.size();
    }

    public class viewHolder extends RecyclerView.ViewHolder{

        public CatatanItemBinding binding;

        public viewHolder(@NonNull CatatanItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
