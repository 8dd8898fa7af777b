/*
 * Renders chat messages as left or right bubbles. getItemViewType marks a message as right when
 * its userid matches the signed-in Firebase user, and onCreateViewHolder inflates the matching
 * layout. Binding fills the sender line, the message text capped at 30 lines with a View More
 * toggle, and an optional image. It also wires taps and long presses back to MsgActivity, which
 * the context must be. fbaseUser is read in the constructor and read again whenever a holder is
 * created.
 */
package com.renrelio.logammulia.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.renrelio.logammulia.Model.Chat;
import com.renrelio.logammulia.MsgActivity;
import com.renrelio.logammulia.R;
import com.bumptech.glide.Glide;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.util.Date;
import java.util.List;

public class MsgAdapter extends RecyclerView.Adapter<MsgAdapter.viewHolder>{

    /**
     * These two values are the only ones getItemViewType returns, and onCreateViewHolder uses them
     * to choose the bubble layout.
     */
    public static final int MSG_TYPE_LEFT = 0;
    public static final int MSG_TYPE_RIGHT = 1;

    private Context mContext;
    private List<Chat> mChats;
    FirebaseUser fbaseUser;

    public MsgAdapter(Context mContext, List<Chat> chats){
        this.mContext = mContext;
        this.mChats = chats;
        fbaseUser = FirebaseAuth.getInstance().getCurrentUser();
    }

    @NonNull
    @Override
    public viewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than MSG_TYPE_RIGHT falls back to the left layout.
        if (viewType == MSG_TYPE_RIGHT){
            View view = LayoutInflater.from(mContext).inflate(R.layout.chat_item_right, parent, false);
            return new viewHolder(view);
        }else{
            View view = LayoutInflater.from(mContext).inflate(R.layout.chat_item_left, parent, false);
            return new viewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull viewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final Chat chat = mChats.get(position);
        holder.show_msg.setText(chat.getMsg());
        // The text is reset to the collapsed 30-line limit on every bind, because a recycled
        // holder may still be expanded.
        holder.show_msg.setMaxLines(30);
        holder.show_more.setText("View More...");
        // A numeric timestamp is preferred. Without it the stored time string is used as-is, and
        // with neither only the sender is shown.
        if (chat.getTimestamp() != null){
            holder.user_msg.setText(chat.getSender()+" at "+timestampMsgToDT(chat.getTimestamp()));
        } else if (chat.getTime() != null) {
            holder.user_msg.setText(chat.getSender()+" at "+chat.getTime());
        } else {
            holder.user_msg.setText(chat.getSender());
        }
        // A chat with no image URL hides the whole image card, not just the image view.
        if (chat.getImg_url() != null){
            holder.card_img_item.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(chat.getImg_url()).into(holder.img_chat_item);
        }else{
            holder.card_img_item.setVisibility(View.GONE);
        }
        // The zoom listener is attached even when the image card is hidden, so it can only fire on
        // chats that show an image.
        holder.img_chat_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MsgActivity)mContext).zoomImg(chat.getImg_url());
            }
        });
        // The sender is kept on the holder so the name tap below reads the chat currently bound to
        // this row.
        holder.name_msg = chat.getSender();
        holder.show_msg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press only asks MsgActivity to remove the message when someone is signed
                // in. Returning false leaves the event unconsumed.
                if (fbaseUser != null){
                    ((MsgActivity)mContext).removeMsg(chat.getUserid(), chat.getTimestamp(), chat.getTime(), chat.getSender());
                }
                return false;
            }
        });
        // The same removal request is wired to the row container, so a long press outside the text
        // also triggers it.
        holder.id_msg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (fbaseUser != null){
                    ((MsgActivity)mContext).removeMsg(chat.getUserid(), chat.getTimestamp(), chat.getTime(), chat.getSender());
                }
                return false;
            }
        });
        holder.user_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MsgActivity)mContext).onClickCalled(holder.name_msg);
            }
        });
        holder.show_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button label is the toggle state; the string compared here must match the
                // one set in onBindViewHolder.
                if (holder.show_more.getText().toString().equals("View More...")){
                    holder.show_msg.setMaxLines(Integer.MAX_VALUE);
                    holder.show_more.setText("View Less");
                }else{
                    holder.show_msg.setMaxLines(30);
                    holder.show_more.setText("View More...");
                }
            }
        });
        // The line count is valid only after layout, so the check runs in a posted Runnable; the
        // toggle stays hidden for messages of 30 lines or fewer.
        holder.show_msg.post(new Runnable() {
            @Override
            public void run() {
                if (holder.show_msg.getLineCount() <= 30){
                    holder.show_more.setVisibility(View.GONE);
                }else{
                    holder.show_more.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private String timestampMsgToDT(Long timestamp) {
        // The pattern gives day-month-year with 24-hour time to the second, in the device's
        // default time zone.
        java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        return sdf.format(new Date(timestamp));
    }

    @Override
    public int getItemCount() {
        return mChats.size();
    }

    public class viewHolder extends RecyclerView.ViewHolder{

        public TextView user_msg;
        public TextView show_msg;
        public String name_msg;
        public LinearLayout id_msg;
        public Button show_more;
        public ImageView img_chat_item;
        public CardView card_img_item;

        public viewHolder(@NonNull View itemView) {
            super(itemView);

            card_img_item = itemView.findViewById(R.id.card_img_chat_item);
            img_chat_item = itemView.findViewById(R.id.img_chat_item);
            show_msg = itemView.findViewById(R.id.show_msg);
            user_msg = itemView.findViewById(R.id.nama_msg);
            id_msg = itemView.findViewById(R.id.id_msg);
            show_more = itemView.findViewById(R.id.btn_show_more);

            // This assigns the adapter's fbaseUser field, not a holder field. Later
            // getItemViewType calls and long-press checks use whoever was signed in when the most
            // recent holder was created.
            fbaseUser = FirebaseAuth.getInstance().getCurrentUser();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With nobody signed in, every message is drawn on the left.
        if (fbaseUser == null){
            return MSG_TYPE_LEFT;
        }else{
            // A message without a userid can never match the current user, so it is drawn on the
            // left.
            if (mChats.get(position).getUserid()!=null){
                if (mChats.get(position).getUserid().equals(fbaseUser.getUid())){
                    return MSG_TYPE_RIGHT;
                }else{
                    return MSG_TYPE_LEFT;
                }
            }else{
                return MSG_TYPE_LEFT;
            }

        }
    }
}
