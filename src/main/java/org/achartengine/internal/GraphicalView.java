package org.achartengine.internal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import org.achartengine.internal.chart.AbstractChart;
import org.achartengine.internal.model.ValueObject;

/** A view that draws a chart over its whole area and hands its touches to a gesture detector. */
public class GraphicalView extends View {

	private final AbstractChart mChart;

	private final Paint mPaint = new Paint();

	private GestureDetector mGestureDetector;

	public GraphicalView(Context context, AbstractChart chart) {
		super(context);
		mChart = chart;
	}

	public void setGestureDetector(GestureDetector detector) {
		mGestureDetector = detector;
	}

	/** The chart's value drawn at the view's point (x, y), or null. */
	public ValueObject getTappedValue(float x, float y) {
		return mChart.getValueAt(x, y);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		mChart.draw(canvas, 0, 0, getWidth(), getHeight(), mPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mGestureDetector != null ? mGestureDetector.onTouchEvent(event)
				: super.onTouchEvent(event);
	}
}
