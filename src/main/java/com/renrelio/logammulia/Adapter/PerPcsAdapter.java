/*
 * Shows one RecyclerView row per CardInfo: its title, a card background tinted from its colour
 * string, and a nested pager driven by a CardAdapter over its list of Card. Every bind builds a
 * new CardAdapter, so a recycled row's pager is repointed at the new row's cards rather than
 * keeping the old ones.
 */
package com.renrelio.logammulia.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrelio.logammulia.Model.CardInfo;
import com.renrelio.logammulia.databinding.PerPcsItemBinding;

import java.util.List;

public class PerPcsAdapter extends RecyclerView.Adapter<PerPcsAdapter.viewHolder>{

    private Context mContext;
    private List<CardInfo> mCardInfos;

    public PerPcsAdapter(Context mContext, List<CardInfo> cardInfos){
        this.mContext = mContext;
        this.mCardInfos = cardInfos;
    }

    @NonNull
    @Override
    public viewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new viewHolder(PerPcsItemBinding.inflate(LayoutInflater.from(mContext), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull viewHolder holder, @SuppressLint("RecyclerView") final int position) {
        CardInfo cardInfo = mCardInfos.get(position);
        holder.binding.tvPerPcs.setText(cardInfo.getTitle());
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so
        // getColor must hold a form it accepts, such as #RRGGBB.
        holder.binding.cardPerPcs.setCardBackgroundColor(Color.parseColor(cardInfo.getColor()));
        holder.binding.viewPager.setAdapter(new CardAdapter(mContext, cardInfo.getList()));
    }

    @Override
    public int getItemCount() {
        return mCardInfos.size();
    }

    public class viewHolder extends RecyclerView.ViewHolder{
        PerPcsItemBinding binding;

        public viewHolder(PerPcsItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
