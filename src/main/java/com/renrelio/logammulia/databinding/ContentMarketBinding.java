/*
 * Wraps the content_market layout, whose root is a RelativeLayout, and keeps typed references to
 * its ImageView, ProgressBar and RecyclerView. Both inflate overloads build the tree and pass its
 * root to bind. bind finds the three views in a fixed order before the private constructor runs,
 * so each public field is set once and is never null afterwards.
 */
package com.renrelio.logammulia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.renrelio.logammulia.R;

public final class ContentMarketBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgMarketFull;

  @NonNull
  public final ProgressBar ivLoading;

  @NonNull
  public final RecyclerView recyclerView;

  private ContentMarketBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgMarketFull,
      @NonNull ProgressBar ivLoading, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.imgMarketFull = imgMarketFull;
    this.ivLoading = ivLoading;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentMarketBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentMarketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent yields matching layout parameters, and attachToRoot false makes the inflater
    // return the layout's own root rather than the parent, which is what bind must receive.
    View root = inflater.inflate(R.layout.content_market, parent, false);
    if (attachToParent) {
      // A true flag requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentMarketBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.img_market_full;
      ImageView imgMarketFull = rootView.findViewById(id);
      if (imgMarketFull == null) {
        break missingId;
      }

      id = R.id.ivLoading;
      ProgressBar ivLoading = rootView.findViewById(id);
      if (ivLoading == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast requires the view given to bind to be a RelativeLayout; any other root fails here
      // with ClassCastException even when all three children were found.
      return new ContentMarketBinding((RelativeLayout) rootView, imgMarketFull, ivLoading,
          recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
