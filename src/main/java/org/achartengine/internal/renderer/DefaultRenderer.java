package org.achartengine.internal.renderer;

import android.graphics.Color;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

/** The look of a chart: margins, label text and one renderer per series. */
public class DefaultRenderer {

	private final List<SimpleSeriesRenderer> mRenderers = new ArrayList<SimpleSeriesRenderer>();

	/** Top, left, bottom and right, in pixels. */
	private int[] mMargins = new int[4];

	private float mLabelsTextSize = 10;

	private Typeface mTextTypeface = Typeface.DEFAULT;

	private int mLabelsColor = Color.LTGRAY;

	public int[] getMargins() {
		return mMargins;
	}

	public void setMargins(int[] margins) {
		mMargins = margins;
	}

	/** No chart here draws a legend; the callers turn it off. */
	public void setShowLegend(boolean show) {
	}

	public float getLabelsTextSize() {
		return mLabelsTextSize;
	}

	public void setLabelsTextSize(float size) {
		mLabelsTextSize = size;
	}

	public Typeface getTextTypeface() {
		return mTextTypeface;
	}

	public void setTextTypeface(Typeface typeface, int style) {
		mTextTypeface = Typeface.create(typeface, style);
	}

	public int getLabelsColor() {
		return mLabelsColor;
	}

	public void setLabelsColor(int color) {
		mLabelsColor = color;
	}

	public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
		mRenderers.add(renderer);
	}

	public void removeSeriesRenderer(SimpleSeriesRenderer renderer) {
		mRenderers.remove(renderer);
	}

	public SimpleSeriesRenderer getSeriesRendererAt(int index) {
		return mRenderers.get(index);
	}

	public int getSeriesRendererCount() {
		return mRenderers.size();
	}
}
