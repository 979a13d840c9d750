/*
 * Click listener for one tab of a PagerSlidingTabStrip that switches the strip's pager to the
 * position fixed at construction.
 */
package com.belnovia.cube.view;

import android.view.View;

class PagerTabClickListener implements View.OnClickListener {
	final int tabIndex;
	final PagerSlidingTabStrip strip;

	PagerTabClickListener(PagerSlidingTabStrip psts, int position) {
		strip = psts;
		tabIndex = position;
	}

	@Override
	public void onClick(View v) {
		strip.pager.setCurrentItem(tabIndex);
	}
}
