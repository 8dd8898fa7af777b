/*
 * Binds the activity_sign_in layout, whose RelativeLayout root holds the Google sign-in button and
 * a text view. inflate builds the tree and delegates to bind, which looks up both children by ID
 * and fails fast if either is missing.
 */
package com.renrelio.logammulia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renrelio.logammulia.R;

public final class ActivitySignInBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnGoogleSignIn;

  @NonNull
  public final TextView tvSignIn;

  private ActivitySignInBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnGoogleSignIn, @NonNull TextView tvSignIn) {
    this.rootView = rootView;
    this.btnGoogleSignIn = btnGoogleSignIn;
    this.tvSignIn = tvSignIn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySignInBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the layout root that bind casts to RelativeLayout; a true
    // attachToParent then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_sign_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySignInBinding bind(@NonNull View rootView) {
    int id;
    // The button is looked up first, then the text view. The id left in place when the block is
    // broken out of names the absent view, for example R.id.tvSignIn when only the button was
    // found.
    missingId: {
      id = R.id.btnGoogleSignIn;
      Button btnGoogleSignIn = rootView.findViewById(id);
      if (btnGoogleSignIn == null) {
        break missingId;
      }

      id = R.id.tvSignIn;
      TextView tvSignIn = rootView.findViewById(id);
      if (tvSignIn == null) {
        break missingId;
      }

      return new ActivitySignInBinding((RelativeLayout) rootView, btnGoogleSignIn, tvSignIn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
