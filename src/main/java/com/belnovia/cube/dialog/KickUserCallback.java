/*
 * Confirming kicks the stored user by id through ArenaManager, then closes both this confirmation
 * and the owning member dialog. The member dialog is built with auto-dismiss off in the case that
 * offers kicking, so it needs the explicit dismiss.
 */
package com.belnovia.cube.dialog;

import com.belnovia.cube.a.ArenaManager;
import com.belnovia.cube.content.SimpleUser;
import com.afollestad.materialdialogs.MaterialDialog;

class KickUserCallback extends MaterialDialog.ButtonCallback {

    final SimpleUser user;
    final MemberInfoDialog owner;

    KickUserCallback(MemberInfoDialog owner, SimpleUser simpleuser) {
        this.owner = owner;
        user = simpleuser;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        ArenaManager.getInstance().kickUser(user.user_id);
        dialog.dismiss();
        owner.dialog.dismiss();
    }

    @Override
    public void onNegative(MaterialDialog dialog) {

    }
}
