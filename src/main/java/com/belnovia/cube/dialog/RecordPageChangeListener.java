package com.belnovia.cube.dialog;

import android.support.v4.view.ViewPager;

import com.afollestad.materialdialogs.DialogAction;

class RecordPageChangeListener implements ViewPager.OnPageChangeListener {

    final RecordShareDialog recordDialog;

    RecordPageChangeListener(RecordShareDialog recordDialog) {
        this.recordDialog = recordDialog;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Keeps the negative button label in step with RecordShareCallback.onNegative: "复制" copies text on
     * page 0, "保存" saves the image on page 1.
     */
    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            recordDialog.dialog.setActionButton(DialogAction.NEGATIVE, "复制");
        } else {
            recordDialog.dialog.setActionButton(DialogAction.NEGATIVE, "保存");
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
