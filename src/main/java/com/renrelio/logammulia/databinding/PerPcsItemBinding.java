/*
 * Wraps the per_pcs_item layout, whose root is a LinearLayout, keeping typed references to a
 * CardView, a TextView and an androidx ViewPager inside it. inflate builds the tree and passes its
 * root to bind. bind resolves the three views by id in a fixed order before the private
 * constructor runs, so each public field is non-null once built.
 */
package com.renrelio.logammulia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.renrelio.logammulia.R;

public final class PerPcsItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardPerPcs;

  @NonNull
  public final TextView tvPerPcs;

  @NonNull
  public final ViewPager viewPager;

  private PerPcsItemBinding(@NonNull LinearLayout rootView, @NonNull CardView cardPerPcs,
      @NonNull TextView tvPerPcs, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.cardPerPcs = cardPerPcs;
    this.tvPerPcs = tvPerPcs;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PerPcsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PerPcsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the item's own root for bind while parent still supplies layout
    // parameters; a true flag then needs a non-null parent.
    View root = inflater.inflate(R.layout.per_pcs_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PerPcsItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.cardPerPcs;
      CardView cardPerPcs = rootView.findViewById(id);
      if (cardPerPcs == null) {
        break missingId;
      }

      id = R.id.tvPerPcs;
      TextView tvPerPcs = rootView.findViewById(id);
      if (tvPerPcs == null) {
        break missingId;
      }

      id = R.id.viewPager;
      // A view with this id that is not an androidx ViewPager throws ClassCastException on
      // assignment instead of taking the missing-id path.
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast requires bind's argument itself to be a LinearLayout; any other root type fails
      // here with ClassCastException.
      return new PerPcsItemBinding((LinearLayout) rootView, cardPerPcs, tvPerPcs, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
