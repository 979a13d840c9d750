/*
 * One-shot global layout listener that sets the TimingView's height to the hundreds digit's view
 * height after the first layout. It first removes itself, using the older method name below Jelly
 * Bean, so that the height change does not trigger it again.
 */
package com.belnovia.cube.view;

import android.os.Build;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

class TimingViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final TimingView timingView;

	TimingViewLayoutListener(TimingView view) {
		timingView = view;
	}

	@Override
	public void onGlobalLayout() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			timingView.hundreds.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		} else {
			timingView.hundreds.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		}
		ViewGroup.LayoutParams params = timingView.getLayoutParams();
		params.height = timingView.hundreds.getViewHeight();
		timingView.setLayoutParams(params);
	}
}
