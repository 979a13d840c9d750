/*
 * Handles the server reply to an arena-creation request made from ArenaCreateActivity, and runs
 * the base MessageCallback handling first on both outcomes. On failure it dismisses the activity's
 * loading dialog and chooses a message. On success it parses the body into an Arena and passes it
 * to the activity's static handleArena.
 */
package com.belnovia.cube.activity;

import com.belnovia.cube.R;
import com.belnovia.cube.api.MessageCallback;
import com.belnovia.cube.content.Arena;
import com.belnovia.cube.a.ArenaManager;
import com.alibaba.fastjson.JSONObject;

class ArenaCreateCallback extends MessageCallback {
    final ArenaCreateActivity activity;


    ArenaCreateCallback(ArenaCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int errorNo, String message) {
        super.onFailure(errorNo, message);
        activity.loadingDialog.dismiss();
        // Error 20007 goes to the manager's arena-exists dialog, which gets the server message.
        // Every other code shows the generic create-failure toast.
        if (errorNo == 20007) {
            ArenaManager.getInstance().showArenaExistsDialog(activity, message);
        } else {
            activity.showToast(R.string.create_failure);
        }
    }

    @Override
    public void onSuccess(String responseString) {
        super.onSuccess(responseString);
        Arena arena = JSONObject.parseObject(responseString, Arena.class);
        ArenaCreateActivity.handleArena(activity, arena);

    }
}
