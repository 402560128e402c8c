package org.achartengine.internal.renderer;

import org.achartengine.internal.chart.PointStyle;

/** The look of a line series: its colour and the marks on its points (none by default). */
public class XYSeriesRenderer extends SimpleSeriesRenderer {

	private PointStyle mPointStyle;

	private boolean mFillPoints;

	public PointStyle getPointStyle() {
		return mPointStyle;
	}

	public void setPointStyle(PointStyle style) {
		mPointStyle = style;
	}

	public boolean isFillPoints() {
		return mFillPoints;
	}

	public void setFillPoints(boolean fill) {
		mFillPoints = fill;
	}
}
