package com.belnovia.cube.dialog;

import com.belnovia.cube.content.SimpleUser;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Routes the member dialog's buttons: neutral opens the transfer-creator confirmation, negative opens the kick
 * confirmation, and positive only closes the dialog.
 */
class MemberActionCallback extends MaterialDialog.ButtonCallback {

    final MemberInfoDialog owner;
    final SimpleUser user;

    MemberActionCallback(MemberInfoDialog owner, SimpleUser simpleuser) {
        this.owner = owner;
        user = simpleuser;
    }

    @Override
    public void onNeutral(MaterialDialog dialog) {
        owner.showCreatorDialog(user);
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        dialog.dismiss();
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
        owner.showKickDialog(user);
    }
}
