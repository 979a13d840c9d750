/*
 * Chart marker drawn above a highlighted point that shows the point's value in one text view. The
 * flag given at construction picks both the horizontal offset and the number format.
 */
package com.belnovia.cube.view;

import android.content.Context;
import android.widget.TextView;

import com.belnovia.cube.R;
import com.belnovia.cube.auth.CubeUtils;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;

public class ChartMarkerView extends MarkerView {

	private TextView valueText;
	private boolean useTimeFormat;

	public ChartMarkerView(Context context, int layoutResource, boolean useTimeFormat) {
		super(context, layoutResource);
		valueText = (TextView) findViewById(R.id.item_line_chart_text);
		this.useTimeFormat = useTimeFormat;
	}

	@Override
	public int getXOffset(float xpos) {
		// A width of 200 gives -150 in time mode and -100 otherwise, and -100 centres the marker
		// on the point.
		return useTimeFormat ? -getWidth() * 3 / 4 : -getWidth() / 2;
	}

	@Override
	public int getYOffset(float ypos) {
		return -getHeight();
	}

	@Override
	public void refreshContent(Entry e, com.github.mikephil.charting.highlight.Highlight highlight) {
		if (e instanceof CandleEntry) {
			CandleEntry entry = (CandleEntry) e;
			// Candle entries show only their high value.
			valueText.setText("" + com.github.mikephil.charting.utils.Utils.formatNumber(entry.getHigh(), 0, true));
		} else {
			if (useTimeFormat) {
				valueText.setText(CubeUtils.formatFloat(e.getVal()));
			} else {
				// The cast truncates, so 7.9 shows as 7.
				valueText.setText("" + (int) e.getVal());
			}

		}
	}

}
