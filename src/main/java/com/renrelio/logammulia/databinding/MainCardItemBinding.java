/*
 * Wraps the main_card_item layout, whose root is a LinearLayout, and keeps typed references to
 * seventeen views inside it: three CardViews, a CircleImageView, two ImageViews, an inner
 * LinearLayout, a Google Mobile Ads NativeExpressAdView and nine TextViews. inflate creates the
 * tree and passes its root to bind. bind resolves each child by id in a fixed order and calls the
 * private constructor only when all seventeen were found. Callers then use the public fields
 * directly instead of searching the tree again.
 */
package com.renrelio.logammulia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.renrelio.logammulia.R;
import com.google.android.gms.ads.NativeExpressAdView;

import de.hdodenhof.circleimageview.CircleImageView;

public final class MainCardItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardAdsGoogle;

  @NonNull
  public final CardView cardAdsLm;

  @NonNull
  public final CardView cardLm;

  @NonNull
  public final CircleImageView circleImgView;

  @NonNull
  public final ImageView imgAdsLm;

  @NonNull
  public final ImageView ivDif;

  @NonNull
  public final LinearLayout linLayoutMC;

  @NonNull
  public final TextView nama;

  @NonNull
  public final NativeExpressAdView nativeAdView;

  @NonNull
  public final TextView textAdsLm;

  @NonNull
  public final TextView textHargaBeli;

  @NonNull
  public final TextView textHargaJual;

  @NonNull
  public final TextView tvBeli;

  @NonNull
  public final TextView tvDif;

  @NonNull
  public final TextView tvJual;

  @NonNull
  public final TextView tvLokasi;

  @NonNull
  public final TextView tvPerubahan;

  /**
   * Private, so instances come only from bind after every argument has passed its null check; the
   * parameters follow the same order as the lookups in bind.
   */
  private MainCardItemBinding(@NonNull LinearLayout rootView, @NonNull CardView cardAdsGoogle,
      @NonNull CardView cardAdsLm, @NonNull CardView cardLm,
      @NonNull CircleImageView circleImgView, @NonNull ImageView imgAdsLm,
      @NonNull ImageView ivDif, @NonNull LinearLayout linLayoutMC, @NonNull TextView nama,
      @NonNull NativeExpressAdView nativeAdView, @NonNull TextView textAdsLm,
      @NonNull TextView textHargaBeli, @NonNull TextView textHargaJual, @NonNull TextView tvBeli,
      @NonNull TextView tvDif, @NonNull TextView tvJual, @NonNull TextView tvLokasi,
      @NonNull TextView tvPerubahan) {
    this.rootView = rootView;
    this.cardAdsGoogle = cardAdsGoogle;
    this.cardAdsLm = cardAdsLm;
    this.cardLm = cardLm;
    this.circleImgView = circleImgView;
    this.imgAdsLm = imgAdsLm;
    this.ivDif = ivDif;
    this.linLayoutMC = linLayoutMC;
    this.nama = nama;
    this.nativeAdView = nativeAdView;
    this.textAdsLm = textAdsLm;
    this.textHargaBeli = textHargaBeli;
    this.textHargaJual = textHargaJual;
    this.tvBeli = tvBeli;
    this.tvDif = tvDif;
    this.tvJual = tvJual;
    this.tvLokasi = tvLokasi;
    this.tvPerubahan = tvPerubahan;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainCardItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater builds no layout parameters, so the root's own width and height
    // attributes are not applied until a container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainCardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for layout parameters here; attachToRoot false makes the inflater return
    // the card's own root, which bind must receive, and the addView below does the attaching.
    View root = inflater.inflate(R.layout.main_card_item, parent, false);
    // A true flag requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainCardItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Each failed lookup breaks out of this block past the constructor call, leaving id set to the
    // view that was missing. The label and the String below may share a name because labels have
    // their own namespace.
    missingId: {
      id = R.id.card_ads_google;
      // findViewById checks rootView and its descendants; a view with this id that is not a
      // CardView throws ClassCastException on assignment rather than taking the missing-id path.
      CardView cardAdsGoogle = rootView.findViewById(id);
      if (cardAdsGoogle == null) {
        break missingId;
      }

      id = R.id.card_ads_lm;
      CardView cardAdsLm = rootView.findViewById(id);
      if (cardAdsLm == null) {
        break missingId;
      }

      id = R.id.card_lm;
      CardView cardLm = rootView.findViewById(id);
      if (cardLm == null) {
        break missingId;
      }

      id = R.id.circle_imgView;
      CircleImageView circleImgView = rootView.findViewById(id);
      if (circleImgView == null) {
        break missingId;
      }

      id = R.id.imgAdsLm;
      ImageView imgAdsLm = rootView.findViewById(id);
      if (imgAdsLm == null) {
        break missingId;
      }

      id = R.id.ivDif;
      ImageView ivDif = rootView.findViewById(id);
      if (ivDif == null) {
        break missingId;
      }

      id = R.id.linLayoutMC;
      LinearLayout linLayoutMC = rootView.findViewById(id);
      if (linLayoutMC == null) {
        break missingId;
      }

      id = R.id.nama;
      TextView nama = rootView.findViewById(id);
      if (nama == null) {
        break missingId;
      }

      id = R.id.nativeAdView;
      // For example, if only this view is absent, the eight lookups above succeed, id stays
      // R.id.nativeAdView and the exception message ends in id/nativeAdView.
      NativeExpressAdView nativeAdView = rootView.findViewById(id);
      if (nativeAdView == null) {
        break missingId;
      }

      id = R.id.textAdsLm;
      TextView textAdsLm = rootView.findViewById(id);
      if (textAdsLm == null) {
        break missingId;
      }

      id = R.id.textHargaBeli;
      TextView textHargaBeli = rootView.findViewById(id);
      if (textHargaBeli == null) {
        break missingId;
      }

      id = R.id.textHargaJual;
      TextView textHargaJual = rootView.findViewById(id);
      if (textHargaJual == null) {
        break missingId;
      }

      id = R.id.tvBeli;
      TextView tvBeli = rootView.findViewById(id);
      if (tvBeli == null) {
        break missingId;
      }

      id = R.id.tvDif;
      TextView tvDif = rootView.findViewById(id);
      if (tvDif == null) {
        break missingId;
      }

      id = R.id.tvJual;
      TextView tvJual = rootView.findViewById(id);
      if (tvJual == null) {
        break missingId;
      }

      id = R.id.tvLokasi;
      TextView tvLokasi = rootView.findViewById(id);
      if (tvLokasi == null) {
        break missingId;
      }

      id = R.id.tvPerubahan;
      TextView tvPerubahan = rootView.findViewById(id);
      if (tvPerubahan == null) {
        break missingId;
      }

      // The cast requires bind's argument itself to be a LinearLayout; a root of any other type
      // fails here with ClassCastException after all lookups succeed.
      return new MainCardItemBinding((LinearLayout) rootView, cardAdsGoogle, cardAdsLm, cardLm,
          circleImgView, imgAdsLm, ivDif, linLayoutMC, nama, nativeAdView, textAdsLm, textHargaBeli,
          textHargaJual, tvBeli, tvDif, tvJual, tvLokasi, tvPerubahan);
    }
    // getResourceName gives the full package:type/entry name, so the message identifies the id
    // without needing its numeric value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
