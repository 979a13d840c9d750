/*
 * A kick confirmation dialog with the user name formatted into its message. The caller's
 * ButtonCallback decides what OK and Cancel do.
 */
package com.belnovia.cube.dialog;

import android.content.Context;

import com.belnovia.cube.R;
import com.afollestad.materialdialogs.MaterialDialog;

public class KickConfirmDialog {
    private MaterialDialog dialog;

    public KickConfirmDialog(Context context, String userName, MaterialDialog.ButtonCallback listener) {
        dialog = new MaterialDialog.Builder(context).title(R.string.kick).content(String.format(context.getString(R.string.refuse_user_from_arena), userName)).positiveText(R.string.ok).negativeText(R.string.cancel).callback(listener).build();
    }

    public void show() {
        dialog.show();
    }
}
