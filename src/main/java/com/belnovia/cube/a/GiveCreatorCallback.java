/*
 * Result handler for giveCreator that acts only on failure, by showing a toast through the
 * manager.
 */
package com.belnovia.cube.a;

import com.belnovia.cube.R;
import com.belnovia.cube.api.MessageCallback;

class GiveCreatorCallback extends MessageCallback {

    final ArenaManager manager;

    GiveCreatorCallback(ArenaManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFailure(int status, String msg) {
        manager.showToast(R.string.give_creator_failed);
    }
}
