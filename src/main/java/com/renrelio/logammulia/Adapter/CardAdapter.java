/*
 * Pages a list of Card objects through a PagerAdapter, one page per card, with each page a newly
 * inflated CardItemBinding that shows the card's getNama, getHarga and getPerGr strings. The
 * page's root view doubles as its key, so isViewFromObject is a plain identity check and
 * destroyItem only has to remove that view from the container.
 */
package com.renrelio.logammulia.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.renrelio.logammulia.Model.Card;
import com.renrelio.logammulia.databinding.CardItemBinding;

import java.util.List;

public class CardAdapter extends PagerAdapter {

    private Context mContext;
    private List<Card> mCards;

    public CardAdapter(Context mContext, List<Card> cards){
        this.mContext = mContext;
        this.mCards = cards;
    }

    @Override
    public int getCount() {
        return mCards.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Card card = mCards.get(position);
        // attachToRoot is false so that the explicit addView below is the only attach, and the
        // returned root becomes this page's key object.
        CardItemBinding binding = CardItemBinding.inflate(LayoutInflater.from(mContext), container, false);
        binding.tvGr.setText(card.getNama());
        binding.tvHarga.setText(card.getHarga());
        binding.tvPerGr.setText(card.getPerGr());
        container.addView(binding.getRoot());
        return binding.getRoot();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
