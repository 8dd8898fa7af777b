/*
 * Wraps the activity_profile_view layout. It inflates or accepts the view tree, finds the profile
 * image and seven text views by ID once, and keeps them in final fields so callers reach them
 * without further lookups. Both inflate overloads end in bind, and bind is the only caller of the
 * private constructor. bind checks each view in a fixed order and stops at the first one absent,
 * throwing a NullPointerException that names its resource. getRoot returns the ScrollView at the
 * top of the layout.
 */
package com.renrelio.logammulia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renrelio.logammulia.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ActivityProfileViewBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns the concrete ScrollView type.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final CircleImageView profileImage;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvID;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvProvince;

  @NonNull
  public final TextView tvTelegram;

  @NonNull
  public final TextView tvWA;

  private ActivityProfileViewBinding(@NonNull ScrollView rootView,
      @NonNull CircleImageView profileImage, @NonNull TextView tvAddress, @NonNull TextView tvID,
      @NonNull TextView tvName, @NonNull TextView tvPhone, @NonNull TextView tvProvince,
      @NonNull TextView tvTelegram, @NonNull TextView tvWA) {
    this.rootView = rootView;
    this.profileImage = profileImage;
    this.tvAddress = tvAddress;
    this.tvID = tvID;
    this.tvName = tvName;
    this.tvPhone = tvPhone;
    this.tvProvince = tvProvince;
    this.tvTelegram = tvTelegram;
    this.tvWA = tvWA;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProfileViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params from, so the root's
    // layout attributes are not applied until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProfileViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false makes the inflater return the layout's own root rather than the parent,
    // which is what bind expects; a given parent only supplies layout params. Attaching is done by
    // hand just below, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_profile_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProfileViewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so breaking out of this labeled block
    // leaves the ID of the first missing view for the message below. findViewById matches rootView
    // itself as well as its descendants.
    missingId: {
      id = R.id.profileImage;
      CircleImageView profileImage = rootView.findViewById(id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.tvAddress;
      TextView tvAddress = rootView.findViewById(id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tvID;
      TextView tvID = rootView.findViewById(id);
      if (tvID == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvPhone;
      TextView tvPhone = rootView.findViewById(id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tvProvince;
      TextView tvProvince = rootView.findViewById(id);
      if (tvProvince == null) {
        break missingId;
      }

      id = R.id.tvTelegram;
      TextView tvTelegram = rootView.findViewById(id);
      if (tvTelegram == null) {
        break missingId;
      }

      id = R.id.tvWA;
      TextView tvWA = rootView.findViewById(id);
      if (tvWA == null) {
        break missingId;
      }

      // The cast requires rootView to be a ScrollView, so bind must receive the layout's root; any
      // other view type throws ClassCastException here.
      return new ActivityProfileViewBinding((ScrollView) rootView, profileImage, tvAddress, tvID,
          tvName, tvPhone, tvProvince, tvTelegram, tvWA);
    }
    // getResourceName gives the package:type/name form; for example, if tvPhone were absent, the
    // six earlier lookups succeeded, id holds R.id.tvPhone, and the message ends with that entry
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
