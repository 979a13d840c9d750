/*
 * Passes the zero-based index of the item tapped in the gender list straight to the fragment's
 * updateGender. That method decides what each position means.
 */
package com.belnovia.cube.fragment;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

class GenderSelectListener implements MaterialDialog.ListCallback {
    final UserInfoFragment fragment;

    GenderSelectListener(UserInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
        fragment.updateGender(position);
    }
}
