/*
 * Result handler for destroyArena that acts only on failure, by showing a toast through the
 * manager's context.
 */
package com.belnovia.cube.a;

import com.belnovia.cube.R;
import com.belnovia.cube.api.MessageCallback;

class DestroyArenaCallback extends MessageCallback {

    final ArenaManager manager;

    DestroyArenaCallback(ArenaManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFailure(int status, String msg) {
        manager.showToast(R.string.destroy_failed);
    }
}
