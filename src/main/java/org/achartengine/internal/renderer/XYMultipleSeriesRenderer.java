package org.achartengine.internal.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.Map;
import java.util.TreeMap;

/** The look of an XY chart: axes, their ranges and labels, bars and points. */
public class XYMultipleSeriesRenderer extends DefaultRenderer {

	/** The direction of the x axis: HORIZONTAL draws columns, VERTICAL turns them into bars. */
	public enum Orientation {
		HORIZONTAL, VERTICAL
	}

	private Orientation mOrientation = Orientation.HORIZONTAL;

	private double mBarSpacing;

	private Paint.Align mXLabelsAlign = Paint.Align.CENTER;

	private Paint.Align mYLabelsAlign = Paint.Align.CENTER;

	private final Map<Double, String> mXTextLabels = new TreeMap<Double, String>();

	private double mXAxisMin, mXAxisMax = 1, mYAxisMin, mYAxisMax = 1;

	private int mXLabels = 5, mYLabels = 5;

	private float mPointSize = 3;

	private int mAxesColor = Color.LTGRAY;

	private int mMarginsColor = Color.TRANSPARENT;

	public Orientation getOrientation() {
		return mOrientation;
	}

	public void setOrientation(Orientation orientation) {
		mOrientation = orientation;
	}

	/** No chart here writes values beside its bars or points; the callers turn it off. */
	public void setDisplayChartValues(boolean display) {
	}

	public double getBarSpacing() {
		return mBarSpacing;
	}

	/** The gap between two bars, as a share of a bar's width. */
	public void setBarSpacing(double spacing) {
		mBarSpacing = spacing;
	}

	public Paint.Align getXLabelsAlign() {
		return mXLabelsAlign;
	}

	public void setXLabelsAlign(Paint.Align align) {
		mXLabelsAlign = align;
	}

	public Paint.Align getYLabelsAlign() {
		return mYLabelsAlign;
	}

	public void setYLabelsAlign(Paint.Align align) {
		mYLabelsAlign = align;
	}

	public void addXTextLabel(double x, String text) {
		mXTextLabels.put(x, text);
	}

	public Map<Double, String> getXTextLabels() {
		return mXTextLabels;
	}

	public double getXAxisMin() {
		return mXAxisMin;
	}

	public void setXAxisMin(double min) {
		mXAxisMin = min;
	}

	public double getXAxisMax() {
		return mXAxisMax;
	}

	public void setXAxisMax(double max) {
		mXAxisMax = max;
	}

	public double getYAxisMin() {
		return mYAxisMin;
	}

	public void setYAxisMin(double min) {
		mYAxisMin = min;
	}

	public double getYAxisMax() {
		return mYAxisMax;
	}

	public void setYAxisMax(double max) {
		mYAxisMax = max;
	}

	public int getXLabels() {
		return mXLabels;
	}

	/** The number of numeric labels on the x axis, beside its text labels. */
	public void setXLabels(int count) {
		mXLabels = count;
	}

	public int getYLabels() {
		return mYLabels;
	}

	/** The number of numeric labels on the y axis, from its minimum to its maximum. */
	public void setYLabels(int count) {
		mYLabels = count;
	}

	public float getPointSize() {
		return mPointSize;
	}

	public void setPointSize(float size) {
		mPointSize = size;
	}

	/** No chart here draws axis titles. */
	public void setAxisTitleTextSize(float size) {
	}

	public int getAxesColor() {
		return mAxesColor;
	}

	public void setAxesColor(int color) {
		mAxesColor = color;
	}

	public int getMarginsColor() {
		return mMarginsColor;
	}

	/** The colour around the plot area, transparent by default. */
	public void setMarginsColor(int color) {
		mMarginsColor = color;
	}
}
