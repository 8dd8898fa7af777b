/*
 * Binds the content_catat layout, a RelativeLayout root holding a card, a progress bar, a
 * RecyclerView and five text views, found by ID and kept in public final fields. inflate builds
 * the tree unattached, adds it to the parent only when asked, and hands it to bind. bind resolves
 * the eight children in a fixed order. The first one not found aborts with a NullPointerException
 * naming its ID, so a returned binding always has every field set.
 */
package com.renrelio.logammulia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.renrelio.logammulia.R;

public final class ContentCatatBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView cardAsset;

  @NonNull
  public final TextView estimasiKeuntungan;

  @NonNull
  public final TextView hargaBuyback;

  /**
   * Typed as ProgressBar; bind assigns the lookup for R.id.ivLoading to this type, so the view
   * under that ID must be a ProgressBar or the assignment throws ClassCastException.
   */
  @NonNull
  public final ProgressBar ivLoading;

  @NonNull
  public final TextView jumlahEmas;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView totalEstimasiBuyback;

  @NonNull
  public final TextView totalHargaBeli;

  /**
   * Only bind calls this, and only after all eight lookups returned views.
   */
  private ContentCatatBinding(@NonNull RelativeLayout rootView, @NonNull CardView cardAsset,
      @NonNull TextView estimasiKeuntungan, @NonNull TextView hargaBuyback,
      @NonNull ProgressBar ivLoading, @NonNull TextView jumlahEmas,
      @NonNull RecyclerView recyclerView, @NonNull TextView totalEstimasiBuyback,
      @NonNull TextView totalHargaBeli) {
    this.rootView = rootView;
    this.cardAsset = cardAsset;
    this.estimasiKeuntungan = estimasiKeuntungan;
    this.hargaBuyback = hargaBuyback;
    this.ivLoading = ivLoading;
    this.jumlahEmas = jumlahEmas;
    this.recyclerView = recyclerView;
    this.totalEstimasiBuyback = totalEstimasiBuyback;
    this.totalHargaBeli = totalHargaBeli;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentCatatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentCatatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout root rather than the parent; a true attachToParent
    // requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.content_catat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentCatatBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each search so a break keeps the failing ID. For example, if
    // recycler_view is missing, the five earlier lookups succeeded and id holds R.id.recycler_view
    // when the message is built.
    missingId: {
      id = R.id.cardAsset;
      CardView cardAsset = rootView.findViewById(id);
      if (cardAsset == null) {
        break missingId;
      }

      // catatan_item uses the same ID name, but each findViewById searches only under this
      // binding's rootView, so the two layouts do not pick up each other's views.
      id = R.id.estimasi_keuntungan;
      TextView estimasiKeuntungan = rootView.findViewById(id);
      if (estimasiKeuntungan == null) {
        break missingId;
      }

      id = R.id.harga_buyback;
      TextView hargaBuyback = rootView.findViewById(id);
      if (hargaBuyback == null) {
        break missingId;
      }

      id = R.id.ivLoading;
      ProgressBar ivLoading = rootView.findViewById(id);
      if (ivLoading == null) {
        break missingId;
      }

      id = R.id.jumlah_emas;
      TextView jumlahEmas = rootView.findViewById(id);
      if (jumlahEmas == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.total_estimasi_buyback;
      TextView totalEstimasiBuyback = rootView.findViewById(id);
      if (totalEstimasiBuyback == null) {
        break missingId;
      }

      id = R.id.total_harga_beli;
      TextView totalHargaBeli = rootView.findViewById(id);
      if (totalHargaBeli == null) {
        break missingId;
      }

      // The cast needs rootView to be the layout's RelativeLayout root; any other view type throws
      // ClassCastException.
      return new ContentCatatBinding((RelativeLayout) rootView, cardAsset, estimasiKeuntungan,
          hargaBuyback, ivLoading, jumlahEmas, recyclerView, totalEstimasiBuyback, totalHargaBeli);
    }
    // Only reachable through a break, so id is always the first missing view's ID, shown in
    // package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
