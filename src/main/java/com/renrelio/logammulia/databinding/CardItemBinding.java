/*
 * Binds the card_item layout, a LinearLayout root holding three text views: tvGr, tvHarga and
 * tvPerGr. inflate produces the tree without attaching it, adds it to the parent only on request,
 * and hands it to bind. bind resolves the three views in that order and throws a
 * NullPointerException naming the first one not found.
 */
package com.renrelio.logammulia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renrelio.logammulia.R;

public final class CardItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvGr;

  @NonNull
  public final TextView tvHarga;

  @NonNull
  public final TextView tvPerGr;

  private CardItemBinding(@NonNull LinearLayout rootView, @NonNull TextView tvGr,
      @NonNull TextView tvHarga, @NonNull TextView tvPerGr) {
    this.rootView = rootView;
    this.tvGr = tvGr;
    this.tvHarga = tvHarga;
    this.tvPerGr = tvPerGr;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into layout params; the
    // three-argument overload supplies a parent for that.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.card_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardItemBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search so a break carries the missing view's ID; if tvHarga alone were
    // absent, tvGr passes and the message names tvHarga.
    missingId: {
      id = R.id.tvGr;
      TextView tvGr = rootView.findViewById(id);
      if (tvGr == null) {
        break missingId;
      }

      id = R.id.tvHarga;
      TextView tvHarga = rootView.findViewById(id);
      if (tvHarga == null) {
        break missingId;
      }

      id = R.id.tvPerGr;
      TextView tvPerGr = rootView.findViewById(id);
      if (tvPerGr == null) {
        break missingId;
      }

      // Casting requires rootView to be a LinearLayout, so bind must be given the layout's root,
      // not one of its children.
      return new CardItemBinding((LinearLayout) rootView, tvGr, tvHarga, tvPerGr);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
