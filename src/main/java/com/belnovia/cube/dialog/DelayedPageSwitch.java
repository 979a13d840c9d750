/*
 * Moves the chooser's pager to the item page; ChooseItemClickListener posts it 300 ms after a
 * group tap.
 */
package com.belnovia.cube.dialog;

class DelayedPageSwitch implements Runnable {
    final ChooseItemClickListener owner;

    DelayedPageSwitch(ChooseItemClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.adapter.chooser.viewPager.setCurrentItem(1);
    }
}
