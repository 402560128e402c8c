/*
 * Draws the values as slices of a circle and answers which slice lies under a point. draw stores
 * the centre and radius it used and getValueAt reads them, so hit tests follow the most recent
 * draw; both walk the slices in the same order from angle 0, sized by total().
 */
package org.achartengine.internal.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;

import org.achartengine.internal.model.CategorySeries;
import org.achartengine.internal.model.CategoryValue;
import org.achartengine.internal.model.ValueObject;
import org.achartengine.internal.renderer.DefaultRenderer;
import org.achartengine.internal.renderer.SimpleSeriesRenderer;

/**
 * A pie of the series' values inside the renderer's margins: each slice's angle is its share of
 * the total, clockwise from three o'clock, and its category is written beside it.
 */
public class PieChart extends AbstractChart {

	private final CategorySeries mDataset;

	private final DefaultRenderer mRenderer;

	private float mCenterX, mCenterY, mRadius;

	public PieChart(CategorySeries dataset, DefaultRenderer renderer) {
		mDataset = dataset;
		mRenderer = renderer;
	}

	public CategorySeries getDataset() {
		return mDataset;
	}

	public DefaultRenderer getRenderer() {
		return mRenderer;
	}

	@Override
	public void draw(Canvas canvas, int x, int y, int width, int height, Paint paint) {
		int[] m = mRenderer.getMargins();
		// Margins are read as m[0] top, m[1] left, m[2] bottom and m[3] right.
		float left = x + m[1], top = y + m[0], right = x + width - m[3], bottom = y + height - m[2];
		mCenterX = (left + right) / 2;
		mCenterY = (top + bottom) / 2;
		// The rest of the room is for the labels.
		mRadius = Math.min(right - left, bottom - top) * 0.35f;
		// Inside a 200 by 300 area the radius is 200 × 0.35 = 70, so the oval is a 140-pixel
		// square around the centre.
		RectF oval = new RectF(mCenterX - mRadius, mCenterY - mRadius, mCenterX + mRadius,
				mCenterY + mRadius);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(mRenderer.getLabelsTextSize());
		paint.setTypeface(mRenderer.getTextTypeface());
		double total = total();
		float start = 0;
		for (int i = 0; i < mDataset.getItemCount(); i++) {
			// Values 1, 1 and 2 give sweeps of 90, 90 and 180 degrees; a total of 0 makes every
			// sweep NaN or infinite.
			float sweep = (float) (360 * mDataset.getValue(i) / total);
			// Renderers repeat when there are fewer than slices: with 2 renderers, slice 2 uses
			// renderer 0.
			SimpleSeriesRenderer sr = mRenderer.getSeriesRendererAt(i
					% mRenderer.getSeriesRendererCount());
			paint.setShader(new RadialGradient(mCenterX, mCenterY, mRadius, sr.getColor(),
					sr.getColor2(), Shader.TileMode.CLAMP));
			canvas.drawArc(oval, start, sweep, true, paint);
			paint.setShader(null);
			double middle = Math.toRadians(start + sweep / 2);
			// The label point sits 8 pixels beyond the rim on the slice's middle ray.
			float labelX = mCenterX + (float) Math.cos(middle) * (mRadius + 8);
			float labelY = mCenterY + (float) Math.sin(middle) * (mRadius + 8);
			paint.setColor(mRenderer.getLabelsColor());
			// Labels on the right half start at their point and those on the left end at it, so
			// text runs away from the pie.
			paint.setTextAlign(Math.cos(middle) >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
			canvas.drawText(mDataset.getCategory(i), labelX, labelY + paint.getTextSize() / 3,
					paint);
			start += sweep;
		}
		paint.setTextAlign(Paint.Align.LEFT);
	}

	/** The slice under (x, y): its category, value and share of the total. */
	@Override
	public ValueObject getValueAt(float x, float y) {
		float dx = x - mCenterX, dy = y - mCenterY;
		if (dx * dx + dy * dy > mRadius * mRadius) {
			return null;
		}
		// atan2 gives -180 to 180 degrees with y pointing down, matching drawArc's clockwise
		// angles, and the remainder maps it into 0 to 360; a point straight above the centre, dx 0
		// and dy -10, gives 270.
		double angle = (Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360;
		double total = total(), end = 0;
		for (int i = 0; i < mDataset.getItemCount(); i++) {
			double value = mDataset.getValue(i);
			end += 360 * value / total;
			if (angle < end) {
				return new CategoryValue(mDataset.getCategory(i), value, value / total);
			}
		}
		return null;
	}

	private double total() {
		double total = 0;
		for (int i = 0; i < mDataset.getItemCount(); i++) {
			total += mDataset.getValue(i);
		}
		return total;
	}
}
