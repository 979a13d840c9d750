/*
 * Second step of joinArena. When the chatroom join succeeds, it posts the HTTP join for the
 * manager's current arena and hands the answer to JoinArenaResponseCallback. A failed chatroom
 * join only shows a toast and leaves the arena set.
 */
package com.belnovia.cube.a;

import android.app.Activity;

import com.belnovia.cube.R;
import com.belnovia.cube.api.ApiUrls;
import com.belnovia.cube.api.HttpApi;
import com.belnovia.cube.content.JoinArena;

import io.rong.imlib.RongIMClient;

class JoinChatRoomCallback extends RongIMClient.OperationCallback {

    final ArenaManager manager;
    final Activity activity;

    JoinChatRoomCallback(ArenaManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
        manager.showToast(R.string.join_failed);
    }

    @Override
    public void onSuccess() {
        HttpApi.postContent(ApiUrls.ARENA_JOIN, new JoinArena(manager.arena.arena_id), new JoinArenaResponseCallback(this));
    }
}
