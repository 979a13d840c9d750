/*
 * Third step of joinArena: handles the server's answer to the HTTP join that JoinChatRoomCallback
 * sent after the chatroom join.
 */
package com.belnovia.cube.a;

import android.content.Intent;
import android.widget.Toast;

import com.belnovia.cube.activity.ArenaActivity;
import com.belnovia.cube.api.MessageCallback;
import com.belnovia.cube.content.JArenaJoin;
import com.alibaba.fastjson.JSONObject;

class JoinArenaResponseCallback extends MessageCallback {

    final JoinChatRoomCallback parent;

    JoinArenaResponseCallback(JoinChatRoomCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onFailure(int status, String msg) {
        // 20007: the user is already in an arena; msg then holds that arena as JSON
        if (status == 20007) {
            ArenaManager.getInstance().showArenaExistsDialog(parent.activity, msg);
        } else {
            Toast.makeText(parent.activity, msg, Toast.LENGTH_SHORT).show();
        }
        // The chatroom was joined in the step before, so every failure quits it, which also clears
        // the manager's arena.
        parent.manager.quitChatRoom();
    }

    @Override
    public void onSuccess(String content) {
        JArenaJoin join = JSONObject.parseObject(content, JArenaJoin.class);
        // Only status 1 broadcasts the join to the room, but ArenaActivity opens on any successful
        // response.
        if (join.status == 1) {
            parent.manager.sendJoinMessage();
        }
        parent.activity.startActivity(new Intent(parent.activity, ArenaActivity.class));
    }
}
