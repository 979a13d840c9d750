/*
 * Row of five NumberViews that shows a time as hundreds, tens, ones, tenths and hundredths,
 * aligned to the bottom and centred. toDigits splits a float into that digit array, and setTime
 * pushes the array to the views, redrawing each upper digit only when it differs from its cached
 * value. setTextSize and setTextSizePx both rebuild every view, reset the caches and register a
 * one-shot layout listener that sets this view's height to that of the hundreds digit.
 */
package com.belnovia.cube.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.belnovia.cube.CubeApplication;

public class TimingView extends LinearLayout {
	
    private NumberView hundredths, tenths, ones, tens;
	/**
	 * Package-visible so the layout listeners can measure it and remove themselves from its tree
	 * observer.
	 */
	NumberView hundreds ;

	/**
	 * These hold the last digits passed to setTime or setValue, so redundant updates can be
	 * skipped; hundredths has no cache.
	 */
	private int onesValue;
	private int tensValue;
	private int hundredsValue;
	private int tenthsValue;

	public TimingView(Context context) {
		super(context);
		setupViews(1.0f);
	}

	public TimingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupViews(1.0f);
	}

	public TimingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setupViews(1.0f);
	}

	// turns a float into a 5-element array: [hundreds, tens, ones, tenths,
	// hundredths]
	public static int[] toDigits(float time) {
		// For example, 123.4567 becomes 123.456, which yields the digits 1, 2, 3, 4 and 5.
		time = (int) (time * 1000.0f) / 1000.0f; // truncate to three decimal
										// places
		int[] result = new int[5];
		// Values of 1000 or more put two digits in the hundreds slot, so 1234 gives 12.
		result[0] = (int) time / 100;
		result[1] = (int) time % 100 / 10;
		result[2] = (int) time % 10;
		result[3] = (int) ((time - (int) time) * 10.0f);
		result[4] = (int) ((time - (int) time) * 100.0f) % 10;
		return result;
	}

	private void setupViews(float scale) {
		setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

		// Sizes scale with the screen's smaller side, and the fraction digits get half the size of
		// the whole digits: 720 at scale 1 gives 108 and 216.
		int min = CubeApplication.getScreenInfo(getContext()).getMinSize();

		hundredths = new NumberView(getContext());
		hundredths.setTextSize(min * scale / 12f * 1.8f);
		tenths = new NumberView(getContext());
		tenths.setTextSize(min * scale / 12f * 1.8f);
		ones = new NumberView(getContext());
		ones.setTextSize(min * scale / 6f * 1.8f);
		tens = new NumberView(getContext());
		tens.setTextSize(min * scale / 6f * 1.8f);
		hundreds = new NumberView(getContext());
		hundreds.setTextSize(min * scale / 6f * 1.8f);

		addView(hundreds, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(tens,new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(ones,new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(tenths, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(hundredths,new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		
		hundredths.setNumber(0);
		tenths.setNumber(0);
		ones.setNumber(0);
		tens.setNumber(0);
		hundreds.setNumber(0);

		// A listener is registered on every rebuild and removes itself after its first layout
		// pass.
		hundreds.getViewTreeObserver().addOnGlobalLayoutListener(new TimingViewLayoutListener(this));
	}

	// displays the given digits:
	// digits: [hundreds, tens, ones, tenths, hundredths]
	// forceShowHundreds: if true, always show the hundreds # even if it's 0
	public void showDigits(int[] digits, boolean forceShowHundreds) {
		// A zero hundreds digit is hidden with GONE unless forced, so 45.67 shows without a
		// leading zero.
		if (!forceShowHundreds && digits[0] <= 0) {
			hundreds.setVisibility(GONE);
		} else {
			hundreds.showNumber(digits[0]);
		}
		tens.showNumber(digits[1]);
		ones.showNumber(digits[2]);
		tenths.showNumber(digits[3]);
		hundredths.showNumber(digits[4]);
	}

	/**
	 * Rebuilds all digit views at the new scale, so every digit and its cached value is reset to 0.
	 */
	public void setTextSize(float scale) {
		removeAllViews();
		setupViews(scale);
		setValue(new int[5]);
	}
	
	/**
	 * Does the same rebuild as setTextSize, except that every digit, fractions included, gets the
	 * single pixel size passed in, and the size is fitted by a TimingViewSizeListener.
	 */
	public void setTextSizePx(float px) {
		removeAllViews();
		
		setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

		hundredths = new NumberView(getContext());
		hundredths.setTextSize(px);
		tenths = new NumberView(getContext());
		tenths.setTextSize(px);
		ones = new NumberView(getContext());
		ones.setTextSize(px);
		tens = new NumberView(getContext());
		tens.setTextSize(px);
		hundreds = new NumberView(getContext());
		hundreds.setTextSize(px);

		addView(hundreds, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(tens,new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(ones,new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(tenths, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(hundredths,new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		
		hundredths.setNumber(0);
		tenths.setNumber(0);
		ones.setNumber(0);
		tens.setNumber(0);
		hundreds.setNumber(0);

		hundreds.getViewTreeObserver().addOnGlobalLayoutListener(new TimingViewSizeListener(this));
		setValue(new int[5]);
	}
	
	public void setTime(int[] current) {
		// Only upper digits that changed are pushed to their views, while hundredths is set on
		// every call without a check.
		if (current[0] != hundredsValue) {
			hundreds.setNumber(current[0]);
			hundredsValue = current[0];
		}
		if (current[1] != tensValue) {
			tens.setNumber(current[1]);
			tensValue = current[1];
		}
		if (current[2] != onesValue) {
			ones.setNumber(current[2]);
			onesValue = current[2];
		}
		if (current[3] != tenthsValue) {
			tenths.setNumber(current[3]);
			tenthsValue = current[3];
		}
		hundredths.setNumber(current[4]);
	}
	
	/**
	 * Fills the caches without touching the upper digit views, so a later setTime with the same
	 * digits leaves those views unchanged; only hundredths is redrawn.
	 */
	public void setValue(int[] current) {
		hundredsValue = current[0];
		tensValue = current[1];
		onesValue = current[2];
		tenthsValue = current[3];
		hundredths.setNumber(current[4]);
	}
	
	public void setWidth(float width) {
		hundredths.setWidth(width);
		ones.setWidth(width);
		hundreds.setWidth(width);
		tens.setWidth(width);
		tenths.setWidth(width);
	}
}
