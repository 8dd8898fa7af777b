/*
 * Shows marketplace posts from a list of Market items. Each row has a sized image, seller details,
 * a collapsible description and a delete button. Binding sizes the image from the screen, formats
 * the contact and timestamp, and decides whether delete is shown from the signed-in Firebase user
 * and an is_admin flag in the default shared preferences. Tapping the image or the name hands off
 * to MarketActivity zoom or a profile screen. Confirming delete runs removePostingFirestore, which
 * finds the post in Firestore and deletes its Storage image before its document. setFilter swaps
 * in a copied list and redraws every row.
 */
package com.renrelio.logammulia.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.renrelio.logammulia.MarketActivity;
import com.renrelio.logammulia.Model.Market;
import com.renrelio.logammulia.ProfileViewActivity;
import com.renrelio.logammulia.R;
import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageException;
import com.google.firebase.storage.StorageReference;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MarketAdapter extends RecyclerView.Adapter<MarketAdapter.viewHolder>{

    private String TAG = MarketAdapter.class.getSimpleName();
    private Context mContext;
    private List<Market> mMarkets;

    /**
     * Read once in the constructor. A sign-in or sign-out after the adapter is built is not seen
     * until a new adapter is created.
     */
    private FirebaseUser fBaseUser;

    public MarketAdapter(Context mContext, List<Market> markets){
        this.mContext = mContext;
        this.mMarkets = markets;

        fBaseUser = FirebaseAuth.getInstance().getCurrentUser();
    }

    @NonNull
    @Override
    public viewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.market_item, parent, false);
        return new viewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final viewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final Market market = mMarkets.get(position);
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        // Integer division truncates first. A 1080 px width gives 1080/100*80 = 800, and a 1920 px
        // height gives 19*25 = 475 for portrait.
        int w = width/100*80;
        int height = displayMetrics.heightPixels;
        int h = height/100*25;
        // land = 2, port = 1;
        switch (mContext.getResources().getConfiguration().orientation){
            case Configuration.ORIENTATION_LANDSCAPE:
                // In landscape the image gets half the screen height instead of a quarter. Any
                // other orientation keeps the portrait value from above.
                h = height/100*50;
                break;
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w, h);
        // Margins are raw pixels, not dp, so they look smaller on denser screens.
        layoutParams.setMargins(12,12,12,12);
        holder.card_img_market.setLayoutParams(layoutParams);

        holder.nama_market.setText("Nama / Toko : "+market.getName());
        // The stored timestamp is shown in local date and time through timestampToDT.
        holder.post_market.setText("Dibuat pada : "+timestampToDT(market.getTimestamp()));
        holder.phone_market.setText("Kontak : "+market.getContact());
        // A contact starting with '0' has that digit replaced by 62 in the chat line, so "08123"
        // is shown as "628123". Any other contact is shown unchanged.
        if (market.getContact().charAt(0)=='0'){
            holder.wa_market.setText("WA : wa.me/62"+market.getContact().substring(1));
        }else{
            holder.wa_market.setText("WA : wa.me/"+market.getContact());
        }
        if (market.getProvince() == null){
            holder.province_market.setVisibility(View.GONE);
        }else{
            holder.province_market.setVisibility(View.VISIBLE);
            holder.province_market.setText(market.getProvince());
        }
        Glide.with(mContext).load(market.getImageUrl()).into(holder.img_market);
        holder.data_desc_market.setText(market.getDesc());
        // The description is collapsed back to 5 lines on every bind, because a recycled holder
        // may still be expanded from an earlier item.
        holder.data_desc_market.setMaxLines(5);
        holder.show_more.setText("View More...");
        // INVISIBLE rather than GONE keeps the button's space, so the row layout looks the same
        // whether or not delete is allowed. Signed-out users never see it, admins see it on every
        // post, and anyone else sees it only on posts whose userid matches their uid.
        if (fBaseUser == null){
            holder.delete.setVisibility(View.INVISIBLE);
        }else if (loadPreferencesString("is_admin").equals("yes")){
            holder.delete.setVisibility(View.VISIBLE);
        }else {
            if (!fBaseUser.getUid().equals(market.getUserid())){
                holder.delete.setVisibility(View.INVISIBLE);
            }else{
                holder.delete.setVisibility(View.VISIBLE);
            }
        }

        // The cast means this adapter must be used with a MarketActivity context, or tapping the
        // image throws ClassCastException.
        holder.img_market.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MarketActivity)mContext).zoomImg(market.getImageUrl());
            }
        });

        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
                dialog.setTitle("LM Media");
                dialog.setMessage("Apakah anda yakin ingin menghapus postingan ini?");
                dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // The post's userid and timestamp together act as the lookup key for the
                        // Firestore document, and the image URL locates the Storage file.
                        removePostingFirestore(market.getUserid(),market.getTimestamp(),market.getImageUrl());
                    }
                });

                // Cancel does nothing extra; the dialog closes itself when either button is
                // pressed.
                dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
                dialog.show();
            }
        });
        holder.img_market.setScaleType(ImageView.ScaleType.FIT_XY);
        holder.show_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's own label doubles as the toggle state, so changing either label
                // string here or in onBindViewHolder without the other breaks the toggle.
                if (holder.show_more.getText().toString().equals("View More...")){
                    holder.data_desc_market.setMaxLines(Integer.MAX_VALUE);
                    holder.show_more.setText("View Less");
                }else{
                    holder.data_desc_market.setMaxLines(5);
                    holder.show_more.setText("View More...");
                }
            }
        });

        holder.nama_market.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The profile screen receives the seller's user id under the "idSeller" extra.
                Intent intent = new Intent(mContext, ProfileViewActivity.class);
                intent.putExtra("idSeller", market.getUserid());
                mContext.startActivity(intent);
            }
        });

        // The line count is only known after the TextView has been laid out, so the check is
        // posted to run after layout. It hides the toggle when the text fits in 5 lines.
        holder.data_desc_market.post(new Runnable() {
            @Override
            public void run() {
                if (holder.data_desc_market.getLineCount() <= 5){
                    holder.show_more.setVisibility(View.GONE);
                }else{
                    holder.show_more.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private String loadPreferencesString(String keyLoad){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        // Returns "" when the key is absent, so callers can compare with equals without a null
        // check.
        return sharedPreferences.getString(keyLoad,"");
    }

    private void removePostingFirestore(final String userid, final Long timestamp, final String imageUri) {
        // Matches on both userid and timestamp, so only posts by that user created at that exact
        // moment are removed.
        FirebaseFirestore.getInstance().collection("market").whereEqualTo("userid",userid).whereEqualTo("timestamp",timestamp).get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            // Each matching document is handled on its own. With no matches
                            // nothing is deleted and no message is shown.
                            for (final QueryDocumentSnapshot document : task.getResult()) {
                                // The same image URL is used for every match, since the query
                                // results do not supply their own image URLs.
                                StorageReference deletePhoto = FirebaseStorage.getInstance().getReferenceFromUrl(imageUri);
                                deletePhoto.delete().addOnSuccessListener(new OnSuccessListener<Void>() {
                                    @Override
                                    public void onSuccess(Void aVoid) {
                                        // The document is deleted only after its image is gone, so
                                        // a failed image delete leaves the post in place.
                                        FirebaseFirestore.getInstance().collection("market").document(document.getId()).delete();
                                    }
                                }).addOnFailureListener(new OnFailureListener() {
                                    @Override
                                    public void onFailure(@NonNull Exception e) {
                                        // If the image is already missing from Storage, the
                                        // document is still deleted, so a post whose file vanished
                                        // can still be removed.
                                        if (e instanceof StorageException && ((StorageException) e).getErrorCode() == StorageException.ERROR_OBJECT_NOT_FOUND) {
                                            FirebaseFirestore.getInstance().collection("market").document(document.getId()).delete();
                                        } else {
                                            // Any other Storage failure keeps the document and
                                            // shows the error message to the user.
                                            Toast.makeText(mContext, "Gagal menghapus postingan: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            }
                        } else {
                            // A failed query is only logged; the user sees no feedback.
                            Log.d(TAG, "Error getting documents: ", task.getException());
                        }
                    }
                });
    }

    private String timestampToDT(Long timestamp) {
        // The pattern gives a short month name, a two-digit day, the year and 24-hour time, in the
        // device's default locale and time zone.
        java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("MMM dd, yyyy HH:mm");
        return sdf.format(new Date(timestamp));
    }

    @Override
    public int getItemCount() {
        return mMarkets.size();
    }

    /**
     * Looks up each row view once when the row is inflated, so binding only sets values and
     * listeners.
     */
    public class viewHolder extends RecyclerView.ViewHolder{

        public TextView nama_market;
        public TextView post_market;
        public ImageView img_market;
        public TextView phone_market;
        public TextView wa_market;
        public TextView province_market;
        public TextView data_desc_market;
        public Button show_more;
        public ImageButton delete;
        public CardView card_img_market;

        public viewHolder(@NonNull View itemView) {
            super(itemView);

            nama_market = itemView.findViewById(R.id.nama_market);
            post_market = itemView.findViewById(R.id.post_market);
            img_market = itemView.findViewById(R.id.img_market);
            phone_market = itemView.findViewById(R.id.phone_market);
            wa_market = itemView.findViewById(R.id.wa_market);
            province_market = itemView.findViewById(R.id.province_market);
            data_desc_market = itemView.findViewById(R.id.data_desc_market);
            show_more = itemView.findViewById(R.id.btnShowmore);
            delete = itemView.findViewById(R.id.btnDeletePost);
            card_img_market = itemView.findViewById(R.id.card_img_market);
        }
    }

    /**
     * Copies the given list into a new ArrayList, so the adapter stops reading the caller's list
     * from then on, then redraws every row.
     */
    public void setFilter (List<Market> list){
        mMarkets = new ArrayList<>();
        mMarkets.addAll(list);
        notifyDataSetChanged();
    }
}
