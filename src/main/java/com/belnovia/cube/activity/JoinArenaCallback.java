/*
 * Receives the result of joining an arena through the RongIM client. On success it registers the
 * arena and current user with ArenaManager, closes the loading dialog and opens ArenaActivity. On
 * error it shows a toast, closes the dialog and reports the failed join to the server.
 */
package com.belnovia.cube.activity;

import android.content.Intent;

import com.belnovia.cube.R;
import com.belnovia.cube.api.ApiUrls;
import com.belnovia.cube.api.HttpApi;
import com.belnovia.cube.api.MessageCallback;
import com.belnovia.cube.a.ArenaManager;
import com.belnovia.cube.content.Arena;
import com.belnovia.cube.content.RequestContentV2;

import io.rong.imlib.RongIMClient;

class JoinArenaCallback extends RongIMClient.OperationCallback {
    final ArenaCreateActivity activity;
    final Arena arena;

    JoinArenaCallback(final ArenaCreateActivity activity, final Arena arena) {
        this.activity = activity;
        this.arena = arena;
    }

    @Override
    public void onError(final RongIMClient.ErrorCode code) {
        activity.showToast(R.string.join_failed);
        activity.loadingDialog.dismiss();
        // The report is posted with a newly built RequestContentV2 and no callback, so its reply
        // goes unhandled.
        HttpApi.postContent(ApiUrls.ARENA_JOIN_FAILED, new RequestContentV2(), (MessageCallback) null);
    }

    @Override
    public void onSuccess() {
        ArenaManager.getInstance().setArena(arena, activity.getCurrentUser());
        activity.loadingDialog.dismiss();
        final Intent intent = new Intent(activity, ArenaActivity.class);
        activity.startActivity(intent);
    }
}
