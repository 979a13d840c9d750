/*
 * Confirming gives the arena creator role to the stored user by id through ArenaManager and closes
 * the owning member dialog. Only onPositive is overridden, so the other buttons keep
 * ButtonCallback defaults.
 */
package com.belnovia.cube.dialog;

import com.belnovia.cube.a.ArenaManager;
import com.belnovia.cube.content.SimpleUser;
import com.afollestad.materialdialogs.MaterialDialog;

class TransferCreatorCallback extends MaterialDialog.ButtonCallback {
    final SimpleUser user;
    final MemberInfoDialog owner;

    TransferCreatorCallback(MemberInfoDialog owner, SimpleUser simpleuser) {
        this.owner = owner;
        user = simpleuser;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        ArenaManager.getInstance().giveCreator(user.user_id);
        owner.dialog.dismiss();
    }
}
