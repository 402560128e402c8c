package org.achartengine.internal.renderer;

import android.graphics.Color;

/** The colours of one series: a fill runs from the first colour to the second. */
public class SimpleSeriesRenderer {

	private int mColor = Color.BLUE;

	private int mColor2 = Color.BLUE;

	public int getColor() {
		return mColor;
	}

	public void setColor(int color) {
		mColor = color;
	}

	public int getColor2() {
		return mColor2;
	}

	public void setColor2(int color) {
		mColor2 = color;
	}
}
