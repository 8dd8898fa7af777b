/*
 * Binds the catatan_item layout, a RelativeLayout root whose card, logo image and nine text views
 * are resolved by ID into public final fields. inflate creates the tree unattached, adds it to the
 * parent only on request, and passes it to bind. bind is the single path to the private
 * constructor, so every instance holds all eleven child views. Lookups go in a fixed order, and
 * the first absent view aborts binding with a NullPointerException naming that ID.
 */
package com.renrelio.logammulia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.renrelio.logammulia.R;

public final class CatatanItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Resolved from R.id.card_catatan. Most fields here come from snake_case IDs, while logoAsset
   * keeps its camel-case ID as it stands.
   */
  @NonNull
  public final CardView cardCatatan;

  @NonNull
  public final TextView estimasiKeuntungan;

  @NonNull
  public final TextView hargaBuybackEmas;

  @NonNull
  public final TextView hargaEmas;

  @NonNull
  public final TextView jmlEmas;

  @NonNull
  public final TextView kode;

  @NonNull
  public final TextView kodeText;

  @NonNull
  public final ImageView logoAsset;

  @NonNull
  public final TextView lokasi;

  @NonNull
  public final TextView merkEmas;

  @NonNull
  public final TextView tglBeli;

  private CatatanItemBinding(@NonNull RelativeLayout rootView, @NonNull CardView cardCatatan,
      @NonNull TextView estimasiKeuntungan, @NonNull TextView hargaBuybackEmas,
      @NonNull TextView hargaEmas, @NonNull TextView jmlEmas, @NonNull TextView kode,
      @NonNull TextView kodeText, @NonNull ImageView logoAsset, @NonNull TextView lokasi,
      @NonNull TextView merkEmas, @NonNull TextView tglBeli) {
    this.rootView = rootView;
    this.cardCatatan = cardCatatan;
    this.estimasiKeuntungan = estimasiKeuntungan;
    this.hargaBuybackEmas = hargaBuybackEmas;
    this.hargaEmas = hargaEmas;
    this.jmlEmas = jmlEmas;
    this.kode = kode;
    this.kodeText = kodeText;
    this.logoAsset = logoAsset;
    this.lokasi = lokasi;
    this.merkEmas = merkEmas;
    this.tglBeli = tglBeli;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CatatanItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CatatanItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the inflater returning the layout root rather than the parent. A true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.catatan_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CatatanItemBinding bind(@NonNull View rootView) {
    int id;
    // Setting id before each findViewById means a break leaves the ID just tried. For example, if
    // lokasi is missing, the eight earlier lookups succeeded and id holds R.id.lokasi when control
    // reaches the message.
    missingId: {
      id = R.id.card_catatan;
      CardView cardCatatan = rootView.findViewById(id);
      if (cardCatatan == null) {
        break missingId;
      }

      id = R.id.estimasi_keuntungan;
      TextView estimasiKeuntungan = rootView.findViewById(id);
      if (estimasiKeuntungan == null) {
        break missingId;
      }

      id = R.id.harga_buyback_emas;
      TextView hargaBuybackEmas = rootView.findViewById(id);
      if (hargaBuybackEmas == null) {
        break missingId;
      }

      id = R.id.harga_emas;
      TextView hargaEmas = rootView.findViewById(id);
      if (hargaEmas == null) {
        break missingId;
      }

      id = R.id.jml_emas;
      TextView jmlEmas = rootView.findViewById(id);
      if (jmlEmas == null) {
        break missingId;
      }

      id = R.id.kode;
      TextView kode = rootView.findViewById(id);
      if (kode == null) {
        break missingId;
      }

      id = R.id.kode_text;
      TextView kodeText = rootView.findViewById(id);
      if (kodeText == null) {
        break missingId;
      }

      // One of only two non-TextView lookups, along with the card. findViewById casts its result
      // to the declared ImageView type, so a view of another class under this ID throws
      // ClassCastException.
      id = R.id.logoAsset;
      ImageView logoAsset = rootView.findViewById(id);
      if (logoAsset == null) {
        break missingId;
      }

      id = R.id.lokasi;
      TextView lokasi = rootView.findViewById(id);
      if (lokasi == null) {
        break missingId;
      }

      id = R.id.merk_emas;
      TextView merkEmas = rootView.findViewById(id);
      if (merkEmas == null) {
        break missingId;
      }

      id = R.id.tgl_beli;
      TextView tglBeli = rootView.findViewById(id);
      if (tglBeli == null) {
        break missingId;
      }

      // The cast expects the layout's RelativeLayout root; passing a child view or another
      // layout's root fails here or earlier at a lookup.
      return new CatatanItemBinding((RelativeLayout) rootView, cardCatatan, estimasiKeuntungan,
          hargaBuybackEmas, hargaEmas, jmlEmas, kode, kodeText, logoAsset, lokasi, merkEmas,
          tglBeli);
    }
    // Reached only through a break, so id is always one that was not found; getResourceName
    // renders it as package:type/name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
