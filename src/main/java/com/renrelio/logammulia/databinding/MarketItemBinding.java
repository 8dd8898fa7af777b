/*
 * Wraps the market_item layout, whose root is a RelativeLayout, and keeps typed references to
 * eleven views: an ImageButton, a Button, a CardView, an ImageView, a LinearLayout and six
 * TextViews. inflate builds the tree and hands its root to bind, which looks up each child by id
 * in a fixed order and only then runs the private constructor. The resulting fields are final and
 * set once. They point into the same tree that getRoot returns, so changes made through them show
 * up in that root.
 */
package com.renrelio.logammulia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.renrelio.logammulia.R;

public final class MarketItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton btnDeletePost;

  @NonNull
  public final Button btnShowmore;

  @NonNull
  public final CardView cardImgMarket;

  @NonNull
  public final TextView dataDescMarket;

  @NonNull
  public final ImageView imgMarket;

  @NonNull
  public final LinearLayout llMarket;

  @NonNull
  public final TextView namaMarket;

  @NonNull
  public final TextView phoneMarket;

  @NonNull
  public final TextView postMarket;

  @NonNull
  public final TextView provinceMarket;

  @NonNull
  public final TextView waMarket;

  /**
   * Reached only from bind, once all eleven lookups have returned non-null views, in the same
   * order as the parameters.
   */
  private MarketItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton btnDeletePost, @NonNull Button btnShowmore,
      @NonNull CardView cardImgMarket, @NonNull TextView dataDescMarket,
      @NonNull ImageView imgMarket, @NonNull LinearLayout llMarket, @NonNull TextView namaMarket,
      @NonNull TextView phoneMarket, @NonNull TextView postMarket,
      @NonNull TextView provinceMarket, @NonNull TextView waMarket) {
    this.rootView = rootView;
    this.btnDeletePost = btnDeletePost;
    this.btnShowmore = btnShowmore;
    this.cardImgMarket = cardImgMarket;
    this.dataDescMarket = dataDescMarket;
    this.imgMarket = imgMarket;
    this.llMarket = llMarket;
    this.namaMarket = namaMarket;
    this.phoneMarket = phoneMarket;
    this.postMarket = postMarket;
    this.provinceMarket = provinceMarket;
    this.waMarket = waMarket;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MarketItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no layout parameters are built, so the root's own width and height
    // attributes wait until a container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MarketItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return this layout's root instead of parent, which
    // bind requires; parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.market_item, parent, false);
    // A true flag requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarketItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.btnDeletePost;
      // findViewById searches rootView and its descendants; a matching view of a type other than
      // ImageButton throws ClassCastException here instead of reaching the missing-id path.
      ImageButton btnDeletePost = rootView.findViewById(id);
      if (btnDeletePost == null) {
        break missingId;
      }

      // Because lookups run in this order, if both btnShowmore and wa_market were absent, only
      // btnShowmore would be reported.
      id = R.id.btnShowmore;
      Button btnShowmore = rootView.findViewById(id);
      if (btnShowmore == null) {
        break missingId;
      }

      id = R.id.card_img_market;
      CardView cardImgMarket = rootView.findViewById(id);
      if (cardImgMarket == null) {
        break missingId;
      }

      id = R.id.data_desc_market;
      TextView dataDescMarket = rootView.findViewById(id);
      if (dataDescMarket == null) {
        break missingId;
      }

      id = R.id.img_market;
      ImageView imgMarket = rootView.findViewById(id);
      if (imgMarket == null) {
        break missingId;
      }

      id = R.id.ll_market;
      LinearLayout llMarket = rootView.findViewById(id);
      if (llMarket == null) {
        break missingId;
      }

      id = R.id.nama_market;
      TextView namaMarket = rootView.findViewById(id);
      if (namaMarket == null) {
        break missingId;
      }

      id = R.id.phone_market;
      TextView phoneMarket = rootView.findViewById(id);
      if (phoneMarket == null) {
        break missingId;
      }

      id = R.id.post_market;
      TextView postMarket = rootView.findViewById(id);
      if (postMarket == null) {
        break missingId;
      }

      id = R.id.province_market;
      TextView provinceMarket = rootView.findViewById(id);
      if (provinceMarket == null) {
        break missingId;
      }

      id = R.id.wa_market;
      TextView waMarket = rootView.findViewById(id);
      if (waMarket == null) {
        break missingId;
      }

      // The cast requires bind's argument itself to be a RelativeLayout; any other root type fails
      // here with ClassCastException.
      return new MarketItemBinding((RelativeLayout) rootView, btnDeletePost, btnShowmore,
          cardImgMarket, dataDescMarket, imgMarket, llMarket, namaMarket, phoneMarket, postMarket,
          provinceMarket, waMarket);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
