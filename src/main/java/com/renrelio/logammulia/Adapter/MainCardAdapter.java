/*
 * Binds a list of MainCard items to rows. Each row holds three alternative cards in one inflated
 * layout: a gold price card, a card that wraps a native express ad, and an image ad card with an
 * optional caption. onBindViewHolder picks one card from the item's status first, then from its
 * id, and sets the visibility of all three cards on every bind, because a recycled holder keeps
 * whatever the previous item left. Prices and differences go through currencyFormat before
 * display. The caller's list is held by reference, so the caller must notify the adapter after
 * changing it.
 */
package com.renrelio.logammulia.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.renrelio.logammulia.Model.MainCard;
import com.renrelio.logammulia.R;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.util.List;

public class MainCardAdapter extends RecyclerView.Adapter<MainCardAdapter.viewHolder>{

    private Context mContext;
    /**
     * The same list object the caller passed in, not a copy; getItemCount and onBindViewHolder
     * read it live on every call.
     */
    private List<MainCard> mMainCards;

    public MainCardAdapter(Context mContext, List<MainCard> mainCards){
        this.mContext = mContext;
        this.mMainCards = mainCards;
    }

    @NonNull
    @Override
    public viewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView attaches the row itself, while the parent
        // still supplies the layout params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.main_card_item, parent, false);
        return new viewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull viewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final MainCard mainCard = mMainCards.get(position);
        // Status 0 wins over every id check: all three cards are hidden, so the row shows nothing
        // even if its id names an ad.
        if (mainCard.getStatus() == 0){
            holder.cardLm.setVisibility(View.GONE);
            holder.cardAds.setVisibility(View.GONE);
            holder.cardAdsLm.setVisibility(View.GONE);
        }else if (mainCard.getId().equals("ads_google")){ /**Untuk Ads Google*/
            // Both ad card types start hidden. cardAds is made visible only in onAdLoaded below,
            // so an ad that fails or has not loaded yet leaves the row collapsed rather than
            // showing an empty frame.
            holder.cardLm.setVisibility(View.GONE);
            holder.cardAds.setVisibility(View.GONE);
            holder.cardAdsLm.setVisibility(View.GONE);
            // Video ads start muted. The options are set before loadAd further down so the request
            // uses them.
            final VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
            holder.nativeAdView.setVideoOptions(videoOptions);
            // The video controller is stored on the holder only in this branch; holders bound as
            // price or image-ad rows never set it.
            holder.adVideoController = holder.nativeAdView.getVideoController();
            holder.adVideoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });
            holder.nativeAdView.setAdListener(new AdListener(){
                @Override
                public void onAdLoaded() {
                    holder.cardAds.setVisibility(View.VISIBLE);
                }
            });
            // A fresh request is built and loaded on every bind, so a row that scrolls out and
            // back in asks for an ad again.
            AdRequest adRequest = new AdRequest.Builder().build();
            holder.nativeAdView.loadAd(adRequest);
        }else if(mainCard.getId().equals("ads_lm")){ /**Untuk Ads dari LM Media*/
            holder.cardLm.setVisibility(View.GONE);
            holder.cardAds.setVisibility(View.GONE);
            holder.cardAdsLm.setVisibility(View.VISIBLE);
            // Glide loads the ad image asynchronously into imgAds, which is sized further down.
            Glide.with(mContext).load(mainCard.getImg_url()).into(holder.imgAds);
            // An empty caption hides the text view, so an image-only ad has no blank gap beneath
            // it. The VISIBLE branch is needed because a recycled holder may have hidden it.
            if (mainCard.getText_ads().equals("")){
                holder.textAds.setVisibility(View.GONE);
            }else{
                holder.textAds.setVisibility(View.VISIBLE);
                holder.textAds.setText(mainCard.getText_ads());
            }
            holder.imgAds.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap opens img_link, not img_url, through whatever app handles
                    // ACTION_VIEW for that URI.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mainCard.getImg_link()));
                    mContext.startActivity(browserIntent);
                }
            });
            DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
            int width = displayMetrics.widthPixels;
            // Integer division runs first, so the result is rounded down to a whole percent of the
            // width. A 1080 px width gives 1080/100 = 10, then 10*90 = 900; a 1079 px width also
            // gives 900.
            int hmin = width/100*90;
            // Width and height are both set to hmin, so the ad image is always a square centred in
            // its parent.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(hmin,hmin);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
            holder.imgAds.setLayoutParams(layoutParams);
        }else{ /**Untuk Mencetak Daftar Harga Emas*/
            holder.cardLm.setVisibility(View.VISIBLE);
            holder.cardAds.setVisibility(View.GONE);
            holder.cardAdsLm.setVisibility(View.GONE);
            holder.tvNama.setText(mainCard.getNama());
            // The sell price is turned into a string and reparsed by currencyFormat, so it is
            // always shown with two decimals and the item's currency prefix.
            holder.tvHargaJual.setText(currencyFormat(mainCard.getHarga_jual().toString(),mainCard.getCurr()));
            holder.tvHargaJualText.setText(mainCard.getHarga_jual_text());
            // A null buy price hides both its label and its value. Each field below follows the
            // same pattern: hide when null, otherwise show explicitly, since a recycled row may
            // have hidden it.
            if (mainCard.getHarga_beli()==null){
                holder.tvHargaBeliText.setVisibility(View.GONE);
                holder.tvHargaBeli.setVisibility(View.GONE);
            }else{
                holder.tvHargaBeliText.setVisibility(View.VISIBLE);
                holder.tvHargaBeli.setVisibility(View.VISIBLE);
                holder.tvHargaBeliText.setText(mainCard.getHarga_beli_text());
                holder.tvHargaBeli.setText(currencyFormat(mainCard.getHarga_beli().toString(),mainCard.getCurr()));
            }
            if (mainCard.getSelisih()==null){
                holder.ivDif.setVisibility(View.GONE);
                holder.tvSelisih.setVisibility(View.GONE);
            }else{
                holder.ivDif.setVisibility(View.VISIBLE);
                holder.tvSelisih.setVisibility(View.VISIBLE);
                // The arrow depends only on the sign of selisih. Positive shows up, negative shows
                // down, and exactly zero falls through to the neutral icon.
                if (mainCard.getSelisih()>0.00){
                    holder.ivDif.setImageResource(R.drawable.up);
                }else if (mainCard.getSelisih()<0.00){
                    holder.ivDif.setImageResource(R.drawable.down);
                }else{
                    holder.ivDif.setImageResource(R.drawable.nothing);
                }
                // The difference is formatted with its sign kept, so a loss shows as a negative
                // amount next to the down arrow.
                holder.tvSelisih.setText(currencyFormat(mainCard.getSelisih().toString(),mainCard.getCurr()));
            }
            if (mainCard.getPerubahan()==null){
                holder.tvPerubahan.setVisibility(View.GONE);
            }else{
                holder.tvPerubahan.setVisibility(View.VISIBLE);
                holder.tvPerubahan.setText("Perubahan terakhir : "+mainCard.getPerubahan());
            }
            if (mainCard.getLokasi()==null){
                holder.tvLokasi.setVisibility(View.GONE);
            }else{
                holder.tvLokasi.setVisibility(View.VISIBLE);
                holder.tvLokasi.setText(mainCard.getLokasi());
            }
            // The logo is hidden when there is no URL, so no stale logo from a recycled row stays
            // on screen.
            if (mainCard.getImg_logo_url()!=null){
                holder.circleImageView.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(mainCard.getImg_logo_url()).into(holder.circleImageView);
            }else{
                holder.circleImageView.setVisibility(View.GONE);
            }
            // A gradient is drawn only when both colours are non-zero. A zero colour int is fully
            // transparent black, so 0 acts as "not set" and one missing colour disables the
            // gradient.
            if (mainCard.getGradient_1()!=0 && mainCard.getGradient_2()!=0){
                GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{mainCard.getGradient_1(),mainCard.getGradient_2()});
                gd.setCornerRadius(0f);
                holder.linLayoutMC.setBackgroundDrawable(gd);
            }else{
                // Clearing the background here removes any gradient a recycled holder carried from
                // an earlier item.
                holder.linLayoutMC.setBackgroundDrawable(null);
            }

        }
    }

    /**
     * Formats a numeric string with grouping and two fixed decimals, then swaps separators. For
     * example, "1234567.5" with curr "Rp" becomes "1,234,567.50" when the default locale uses ','
     * for grouping and '.' for decimals, and the result is "Rp 1.234.567,50".
     */
    public String currencyFormat(String rupiahValue, String curr) {
        DecimalFormat numberFormat = new DecimalFormat("###,###,##0.00");
        // The swap goes through the placeholder "x". Replacing '.' with ',' directly would make
        // both separators the same before the second replace could tell them apart.
        return curr+" "+numberFormat.format(Double.parseDouble(rupiahValue)).replace(".", "x").replace(",", ".").replace("x", ",");
    }

    @Override
    public int getItemCount() {
        return mMainCards.size();
    }

    /**
     * Looks up every view that any branch of onBindViewHolder may touch, once per inflated row, so
     * binding does no lookups.
     */
    public class viewHolder extends RecyclerView.ViewHolder{

        public TextView tvNama, tvHargaJualText, tvHargaJual, tvSelisih, tvHargaBeli, tvHargaBeliText, tvPerubahan, tvLokasi;
        public CardView cardLm, cardAds, cardAdsLm;
        public CircleImageView circleImageView;
        /**
         * Set only when a row is bound as a native express ad; it stays null for price and
         * image-ad rows.
         */
        public VideoController adVideoController;
        public ImageView ivDif, imgAds;
        public TextView textAds;
        public LinearLayout linLayoutMC;
        public NativeExpressAdView nativeAdView;

        public viewHolder(@NonNull View itemView) {
            super(itemView);
            cardLm = itemView.findViewById(R.id.card_lm);
            cardAds = itemView.findViewById(R.id.card_ads_google);
            cardAdsLm = itemView.findViewById(R.id.card_ads_lm);
            nativeAdView = itemView.findViewById(R.id.nativeAdView);
            imgAds = itemView.findViewById(R.id.imgAdsLm);
            textAds = itemView.findViewById(R.id.textAdsLm);
            linLayoutMC = itemView.findViewById(R.id.linLayoutMC);

            circleImageView = itemView.findViewById(R.id.circle_imgView);
            tvNama = itemView.findViewById(R.id.nama);
            tvHargaJualText = itemView.findViewById(R.id.textHargaJual);
            tvHargaJual = itemView.findViewById(R.id.tvJual);
            tvSelisih = itemView.findViewById(R.id.tvDif);
            tvHargaBeli = itemView.findViewById(R.id.tvBeli);
            tvHargaBeliText = itemView.findViewById(R.id.textHargaBeli);
            tvPerubahan = itemView.findViewById(R.id.tvPerubahan);
            tvLokasi = itemView.findViewById(R.id.tvLokasi);
            ivDif = itemView.findViewById(R.id.ivDif);
        }
    }
}
