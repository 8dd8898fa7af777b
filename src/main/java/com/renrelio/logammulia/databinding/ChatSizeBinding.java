/*
 * Binds the chat_size layout, whose root is a single TextView with no child views to look up, so
 * the binding holds only that root.
 */
package com.renrelio.logammulia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renrelio.logammulia.R;

public final class ChatSizeBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ChatSizeBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatSizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatSizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.chat_size, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatSizeBinding bind(@NonNull View rootView) {
    // Rejects null up front with the message rootView, since no child lookup exists here that
    // would otherwise dereference it.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast requires the view to be a TextView, the layout's root type; any other view throws
    // ClassCastException.
    return new ChatSizeBinding((TextView) rootView);
  }
}
