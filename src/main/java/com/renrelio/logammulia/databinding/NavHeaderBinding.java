/*
 * Wraps the nav_header layout, whose root is a RelativeLayout, holding typed references to its
 * ImageView and its Google Mobile Ads NativeExpressAdView. inflate builds the tree and passes its
 * root to bind, which finds both views by id before the private constructor runs, so neither field
 * is ever null.
 */
package com.renrelio.logammulia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renrelio.logammulia.R;
import com.google.android.gms.ads.NativeExpressAdView;

public final class NavHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgLogo;

  @NonNull
  public final NativeExpressAdView nativeAdsView;

  private NavHeaderBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgLogo,
      @NonNull NativeExpressAdView nativeAdsView) {
    this.rootView = rootView;
    this.imgLogo = imgLogo;
    this.nativeAdsView = nativeAdsView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the header's own root for bind while parent still supplies layout
    // parameters; a true flag then needs a non-null parent.
    View root = inflater.inflate(R.layout.nav_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavHeaderBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.imgLogo;
      ImageView imgLogo = rootView.findViewById(id);
      if (imgLogo == null) {
        break missingId;
      }

      id = R.id.nativeAdsView;
      // If this view is absent, id stays R.id.nativeAdsView and the exception message ends in
      // id/nativeAdsView.
      NativeExpressAdView nativeAdsView = rootView.findViewById(id);
      if (nativeAdsView == null) {
        break missingId;
      }

      // The cast requires bind's argument to be a RelativeLayout, else ClassCastException follows
      // both successful lookups.
      return new NavHeaderBinding((RelativeLayout) rootView, imgLogo, nativeAdsView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
