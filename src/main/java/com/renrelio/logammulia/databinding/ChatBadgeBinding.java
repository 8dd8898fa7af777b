/*
 * Binds the chat_badge layout, a FrameLayout root holding a badgeSize text view and an ivBadge
 * image button. inflate builds the tree unattached, attaches it on request, and passes it to bind.
 * bind resolves both children by ID and throws if either is missing.
 */
package com.renrelio.logammulia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renrelio.logammulia.R;

public final class ChatBadgeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView badgeSize;

  @NonNull
  public final ImageButton ivBadge;

  private ChatBadgeBinding(@NonNull FrameLayout rootView, @NonNull TextView badgeSize,
      @NonNull ImageButton ivBadge) {
    this.rootView = rootView;
    this.badgeSize = badgeSize;
    this.ivBadge = ivBadge;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatBadgeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatBadgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the FrameLayout itself, which the cast in bind requires;
    // attaching afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.chat_badge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatBadgeBinding bind(@NonNull View rootView) {
    int id;
    // badgeSize is checked before ivBadge, so if both are missing the message names badgeSize.
    missingId: {
      id = R.id.badgeSize;
      TextView badgeSize = rootView.findViewById(id);
      if (badgeSize == null) {
        break missingId;
      }

      id = R.id.ivBadge;
      ImageButton ivBadge = rootView.findViewById(id);
      if (ivBadge == null) {
        break missingId;
      }

      // Casting to FrameLayout only succeeds for the layout's root view.
      return new ChatBadgeBinding((FrameLayout) rootView, badgeSize, ivBadge);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
