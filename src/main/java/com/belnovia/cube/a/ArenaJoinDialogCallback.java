/*
 * Handles the OK button of the dialog shown when the current user is the creator of the arena they
 * are still in. It rejoins that arena's chatroom without a result callback, makes the arena the
 * singleton's current one with the logged-in user, then opens ArenaActivity. The negative button
 * keeps MaterialDialog's default behavior.
 */
package com.belnovia.cube.a;

import android.content.Context;
import android.content.Intent;

import com.belnovia.cube.CubeApplication;
import com.belnovia.cube.activity.ArenaActivity;
import com.belnovia.cube.content.Arena;
import com.afollestad.materialdialogs.MaterialDialog;

import io.rong.imlib.RongIMClient;

class ArenaJoinDialogCallback extends MaterialDialog.ButtonCallback {

    final ArenaManager manager;
    final Arena arena;
    final Context context;

    ArenaJoinDialogCallback(ArenaManager manager, Arena arena, Context context) {
        this.manager = manager;
        this.arena = arena;
        this.context = context;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        RongIMClient.getInstance().joinChatRoom(arena.arena_id, 0, null);
        ArenaManager.getInstance().setArena(arena, CubeApplication.getCurrentUser());
        context.startActivity(new Intent(context, ArenaActivity.class));
    }
}
