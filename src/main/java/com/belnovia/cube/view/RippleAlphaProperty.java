/*
 * Integer animation Property for a MaterialRippleLayout's ripple alpha. Its get and set go to the
 * layout that the animator passes in, so one instance can drive any layout.
 */
package com.belnovia.cube.view;

import android.util.Property;

class RippleAlphaProperty extends Property<MaterialRippleLayout, Integer> {
	final MaterialRippleLayout rippleLayout;

	RippleAlphaProperty(MaterialRippleLayout view, Class<Integer> type, String name) {
		super(type, name);
		rippleLayout = view;
	}

	public Integer getRippleAlpha(MaterialRippleLayout object) {
		return object.getRippleAlpha();
	}

	public void setRippleAlpha(MaterialRippleLayout object, Integer alpha) {
		object.setRippleAlpha(alpha);
	}

	@Override
	public Integer get(MaterialRippleLayout object) {
		return getRippleAlpha(object);
	}

	@Override
	public void set(MaterialRippleLayout object, Integer value) {
		setRippleAlpha(object, value);
	}
}
