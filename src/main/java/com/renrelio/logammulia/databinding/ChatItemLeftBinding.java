/*
 * Binds the chat_item_left layout, a RelativeLayout root with a button, a card, a LinearLayout, an
 * image and two text views resolved by ID. inflate creates the tree unattached and passes it to
 * bind, which is the only caller of the private constructor and either fills every field or
 * throws. The IDs and field names match ChatItemRightBinding, though the two types share nothing
 * but ViewBinding, so code cannot treat one as the other.
 */
package com.renrelio.logammulia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.renrelio.logammulia.R;

public final class ChatItemLeftBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnShowMore;

  @NonNull
  public final CardView cardImgChatItem;

  @NonNull
  public final LinearLayout idMsg;

  @NonNull
  public final ImageView imgChatItem;

  @NonNull
  public final TextView namaMsg;

  @NonNull
  public final TextView showMsg;

  private ChatItemLeftBinding(@NonNull RelativeLayout rootView, @NonNull Button btnShowMore,
      @NonNull CardView cardImgChatItem, @NonNull LinearLayout idMsg,
      @NonNull ImageView imgChatItem, @NonNull TextView namaMsg, @NonNull TextView showMsg) {
    this.rootView = rootView;
    this.btnShowMore = btnShowMore;
    this.cardImgChatItem = cardImgChatItem;
    this.idMsg = idMsg;
    this.imgChatItem = imgChatItem;
    this.namaMsg = namaMsg;
    this.showMsg = showMsg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatItemLeftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatItemLeftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false the call returns the inflated RelativeLayout rather than the
    // parent; a given parent only supplies layout params. Attaching manually when the flag is true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.chat_item_left, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatItemLeftBinding bind(@NonNull View rootView) {
    int id;
    // Each step records its ID before searching, so breaking out reports the first absent view.
    // For example, if img_chat_item is missing, btn_show_more, card_img_chat_item and id_msg were
    // found and the message names img_chat_item.
    missingId: {
      id = R.id.btn_show_more;
      Button btnShowMore = rootView.findViewById(id);
      if (btnShowMore == null) {
        break missingId;
      }

      id = R.id.card_img_chat_item;
      CardView cardImgChatItem = rootView.findViewById(id);
      if (cardImgChatItem == null) {
        break missingId;
      }

      id = R.id.id_msg;
      LinearLayout idMsg = rootView.findViewById(id);
      if (idMsg == null) {
        break missingId;
      }

      id = R.id.img_chat_item;
      ImageView imgChatItem = rootView.findViewById(id);
      if (imgChatItem == null) {
        break missingId;
      }

      id = R.id.nama_msg;
      TextView namaMsg = rootView.findViewById(id);
      if (namaMsg == null) {
        break missingId;
      }

      id = R.id.show_msg;
      TextView showMsg = rootView.findViewById(id);
      if (showMsg == null) {
        break missingId;
      }

      // The cast expects the layout's RelativeLayout root; any other view type passed to bind
      // throws ClassCastException here.
      return new ChatItemLeftBinding((RelativeLayout) rootView, btnShowMore, cardImgChatItem,
          idMsg, imgChatItem, namaMsg, showMsg);
    }
    // Only reached by a break, so id names a view that was not found, rendered by getResourceName
    // as package:type/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
