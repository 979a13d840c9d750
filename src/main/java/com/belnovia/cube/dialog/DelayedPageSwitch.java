package com.belnovia.cube.dialog;

class DelayedPageSwitch implements Runnable {
    final ChooseItemClickListener outter;

    DelayedPageSwitch(ChooseItemClickListener outter) {
        this.outter = outter;
    }

    @Override
    public void run() {
        outter.adapter.chooser.viewPager.setCurrentItem(1);
    }
}
