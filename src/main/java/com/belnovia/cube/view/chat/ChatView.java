package com.belnovia.cube.view.chat;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belnovia.cube.R;
import com.belnovia.cube.auth.CubeUtils;

import java.util.ArrayList;

public class ChatView extends LinearLayout implements View.OnTouchListener {
    ChatListener chatListener;
    private KeyboardListener keyboardListener;
    EditText inputEdit;
    RecyclerView recyclerView;
    private ImageView sendButton;
    private LinearLayoutManager layoutManager;
    private ArrayList<Integer> history;
    ChatAdapter adapter;

    public ChatView(Context context) {
        super(context);
        init();
    }

    private void init() {
        history = new ArrayList<>();
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.chat_layout, null, false);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.chat_list);
        inputEdit = (EditText) contentView.findViewById(R.id.chat_edit_text);
        sendButton = (ImageView) contentView.findViewById(R.id.chat_send_btn);
        // The list's own size does not depend on its contents, so adding items does not trigger a
        // relayout of the parent.
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // MATCH_PARENT in both directions. The layout was inflated without a root, so its
        // own root params are dropped.
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        adapter = new ChatAdapter(getContext());
        recyclerView.setAdapter(adapter);
        sendButton.setOnClickListener(new SendClickListener(this));
        recyclerView.setOnTouchListener(this);
    }

    public void addMessage(MsgEntity msgEntity) {
        // This check runs before the insert, which may add a time row too. It follows the new
        // message only if the former last row was the last one visible, that is, the user was at
        // the bottom. Otherwise the scroll position is kept.
        int position = layoutManager.findLastVisibleItemPosition();
        boolean atBottom = position == adapter.getItemCount() - 1;
        adapter.addMessage(msgEntity);
        if (atBottom) {
            recyclerView.scrollToPosition(adapter.getItemCount() -1);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // oldh is 0 on the first measure, so that pass reports nothing.
        if (oldh > 0) {
            // A taller view calls onKeyboardHidden. Equal or shorter height calls onKeyboardShown
            // and jumps to the last row.
            if (oldh < h) {
                if (keyboardListener != null) {
                    keyboardListener.onKeyboardHidden();
                }
            } else {
                if (keyboardListener != null) {
                    keyboardListener.onKeyboardShown();
                }
                recyclerView.scrollToPosition(adapter.getItemCount() -1);
            }
        }
    }

    public void setOnChatViewListener(ChatListener chatListener) {
        this.chatListener = chatListener;
    }

    public interface ChatListener {
        void onMessageSent(MsgEntity msgEntity);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Hides the keyboard on the first touch of a gesture only.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            CubeUtils.hideSoftInput(getContext(), inputEdit);
        }
        // Returns false so the RecyclerView still scrolls and handles the touch.
        return false;
    }


    public void setOnClickAvatarListener(ChatAdapter.OnAvatarClickListener listener) {
        adapter.setOnAvatarClickListener(listener);
    }

    public void setOnKbListener(KeyboardListener keyboardListener) {
        this.keyboardListener = keyboardListener;
    }

    public interface KeyboardListener {
        void onKeyboardShown();
        void onKeyboardHidden();
    }
}
