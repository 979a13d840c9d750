/*
 * Result handler for the time message that submitTime sends.
 */
package com.belnovia.cube.a;

import com.belnovia.cube.R;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

class SendMessageCallback extends RongIMClient.ResultCallback {

    final ArenaManager manager;

    SendMessageCallback(ArenaManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(Object o) {
        // The raw callback result is cast to Message, the type dispatchMessage needs.
        onSent((Message) o);
    }

    public void onSent(Message message) {
        // Replays the local user's own time as a type 3 message, so it is recorded and posted like
        // other players' times.
        manager.dispatchMessage(3, "", message);
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
        manager.showToast(R.string.submit_fail);
    }
}
