/*
 * Global layout listener registered by setTextSizePx. On the first layout it removes itself,
 * choosing the method by platform level, and then fits the TimingView's height to the hundreds
 * digit's view height.
 */
package com.belnovia.cube.view;

import android.os.Build;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

class TimingViewSizeListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final TimingView timingView;
	
	TimingViewSizeListener(TimingView view) {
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
