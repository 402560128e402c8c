package org.achartengine.internal.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.achartengine.internal.model.ValueObject;

/** A chart that draws itself into a rectangle of a canvas. */
public abstract class AbstractChart {

	public abstract void draw(Canvas canvas, int x, int y, int width, int height, Paint paint);

	/** The value drawn at (x, y) by the last draw, or null where no value is drawn there. */
	public ValueObject getValueAt(float x, float y) {
		return null;
	}
}
