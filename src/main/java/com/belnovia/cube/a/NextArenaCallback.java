/*
 * Result handler for nextArena: success does nothing here, and failure shows a toast through the
 * manager.
 */
package com.belnovia.cube.a;

import com.belnovia.cube.R;
import com.belnovia.cube.api.MessageCallback;

class NextArenaCallback extends MessageCallback {

    final ArenaManager manager;

    NextArenaCallback(ArenaManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(String content) {
    }

    @Override
    public void onFailure(int status, String msg) {
        manager.showToast(R.string.next_arena_fail);
    }
}
