/*
 * Backs a chat RecyclerView with a list of MsgEntity rows, each row's type doubling as its view
 * type. addMessage appends a message and, for text messages, first inserts a time row when the
 * list is empty or more than five minutes passed since the last row. onCreateViewHolder picks the
 * outgoing, incoming or time layout, and onBindViewHolder fills it. Avatar clicks go through
 * per-row listener objects that read avatarClickListener at click time, so setting it later still
 * affects rows already bound.
 */
package com.belnovia.cube.view.chat;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnovia.cube.R;
import com.belnovia.cube.auth.CubeUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class ChatAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<MsgEntity> messages;
    /**
     * Read by ComeMsgClickListener and ToMsgClickListener when an avatar is tapped; while null,
     * taps do nothing.
     */
    public OnAvatarClickListener avatarClickListener;

    public ChatAdapter(Context context) {
        this.context = context;
        messages = new ArrayList<>();
    }

    /**
     * Formats the content of time rows as hours and minutes in the device's default locale.
     */
    public static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm", Locale.getDefault());

    public void addMessage(MsgEntity msgEntity) {
        // Index of the first new row, used for the insert notification.
        int start = messages.size();
        // Only text messages get time rows; other types are appended as they are.
        if (msgEntity.type == MsgEntity.TYPE_COME_TEXT || msgEntity.type == MsgEntity.TYPE_TO_TEXT) {
            if (messages.size() == 0) {
                // Time rows carry only type and the formatted content; their own time field stays
                // at its default.
                messages.add(new MsgEntity.Builder()
                        .withType(MsgEntity.TYPE_TIME)
                        .withContent(TIME_FORMAT.format(msgEntity.time))
                        .build());
            } else {
                MsgEntity entity = messages.get(messages.size() - 1);
                // The gap in milliseconds to the last row must exceed five minutes. With the last
                // row at 10:00:00 and the new one at 10:06:00, 360000 > 300000, so a "10:06" row
                // is added, while a gap of exactly 300000 adds none.
                if (msgEntity.time - entity.time > 5 * 60 * 1000) {
                    messages.add(new MsgEntity.Builder()
                            .withType(MsgEntity.TYPE_TIME)
                            .withContent(TIME_FORMAT.format(msgEntity.time))
                            .build());
                }
            }
        }
        messages.add(msgEntity);
        // Reports one or two inserted rows, depending on whether a time row was added.
        notifyItemRangeInserted(start, messages.size() - start);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case MsgEntity.TYPE_TO_TEXT:
                holder = new ChatViewHolder(LayoutInflater.from(context).inflate(R.layout.chat_item_to, null));
                break;
            case MsgEntity.TYPE_COME_TEXT:
                holder = new ChatViewHolder(LayoutInflater.from(context).inflate(R.layout.chat_item_come, null));
                break;
            // Time rows and every other type without its own case use the time layout.
            default:
                holder = new ChatViewHolder(LayoutInflater.from(context).inflate(R.layout.chat_item_time, null));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MsgEntity entity = messages.get(position);
        ChatViewHolder chatHolder = (ChatViewHolder) holder;
        int type = getItemViewType(position);
        // Every layout needs a chat_item_content view; for time rows it shows the formatted time.
        TextView contentView = (TextView) chatHolder.findChildView(R.id.chat_item_content);
        contentView.setText(entity.content);
        switch (type) {
            case MsgEntity.TYPE_COME_TEXT:
                SimpleDraweeView avatar = (SimpleDraweeView) chatHolder.findChildView(R.id.chat_item_avatar);
                TextView nameView = (TextView) chatHolder.findChildView(R.id.chat_item_name);
                nameView.setText(entity.username);
                avatar.setImageURI(Uri.parse(entity.photo));
                // A new listener on each bind ties the click to the entity now at this position,
                // since holders are reused.
                avatar.setOnClickListener(new ComeMsgClickListener(this, entity));
                break;
            case MsgEntity.TYPE_TO_TEXT:
                SimpleDraweeView toAvatar = (SimpleDraweeView) chatHolder.findChildView(R.id.chat_item_avatar);
                TextView toNameView = (TextView) chatHolder.findChildView(R.id.chat_item_name);
                toAvatar.setImageURI(Uri.parse(entity.photo));
                toNameView.setText(entity.username);
                toAvatar.setOnClickListener(new ToMsgClickListener(this, entity));
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return messages.get(position).type;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    public void setOnAvatarClickListener(OnAvatarClickListener avatarClickListener) {
        this.avatarClickListener = avatarClickListener;
    }

    public interface OnAvatarClickListener {
        void onAvatarClick(int userId);
    }

    static class ChatViewHolder extends RecyclerView.ViewHolder {
        private View itemView;

        public ChatViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            // Inflation with a null parent leaves the item without layout params, so rows are set
            // to full width and content height here.
            this.itemView.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        public View findChildView(int viewId) {
            return CubeUtils.ViewCache.findCachedView(itemView, viewId);
        }
    }

}
