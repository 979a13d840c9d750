/*
 * Float animation Property for a MaterialRippleLayout's ripple radius. Its get and set go to the
 * layout that the animator passes in, so one instance can drive any layout.
 */
package com.belnovia.cube.view;

import android.util.Property;

class RippleRadiusProperty extends Property<MaterialRippleLayout, Float> {
	final MaterialRippleLayout rippleLayout;

	RippleRadiusProperty(MaterialRippleLayout layout, Class<Float> type, String name) {
		super(type, name);
		rippleLayout = layout;
	}

	public Float getRadius(MaterialRippleLayout object) {
		return object.getRadius();
	}

	public void setRadius(MaterialRippleLayout object, Float radius) {
		object.setRadius(radius);
	}

	@Override
	public Float get(MaterialRippleLayout object) {
		return getRadius(object);
	}

	@Override
	public void set(MaterialRippleLayout object, Float value) {
		setRadius(object, value);
	}
}
