/*
 * Draws the frame of a two-axis chart and leaves the series to subclasses. draw measures the
 * labels, fixes the plot rectangle, paints the margins, axes and labels, then calls drawSeries for
 * each series in index order. toScreen maps values into that rectangle, so it works only after
 * draw has set it; in VERTICAL orientation x runs down the plot and y across it.
 */
package org.achartengine.internal.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import java.text.DecimalFormat;
import java.util.Map;
import java.util.TreeMap;

import org.achartengine.internal.model.XYMultipleSeriesDataset;
import org.achartengine.internal.renderer.XYMultipleSeriesRenderer;

/**
 * A chart of series on an x and a y axis: the axes with their labels inside the renderer's
 * margins, and the series, drawn by the subclass, in the plot area they leave.
 */
public abstract class XYChart extends AbstractChart {

	private final XYMultipleSeriesDataset mDataset;

	private final XYMultipleSeriesRenderer mRenderer;

	/**
	 * Set by each draw and read by toScreen and drawLabel; null before the first draw.
	 */
	private RectF mPlot;

	public XYChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
		mDataset = dataset;
		mRenderer = renderer;
	}

	public XYMultipleSeriesDataset getDataset() {
		return mDataset;
	}

	public XYMultipleSeriesRenderer getRenderer() {
		return mRenderer;
	}

	@Override
	public void draw(Canvas canvas, int x, int y, int width, int height, Paint paint) {
		XYMultipleSeriesRenderer r = mRenderer;
		boolean vertical = r.getOrientation() == XYMultipleSeriesRenderer.Orientation.VERTICAL;
		paint.setAntiAlias(true);
		paint.setTextSize(r.getLabelsTextSize());
		paint.setTypeface(r.getTextTypeface());
		// Text labels inside the x range replace numeric ones at the same value; the TreeMap keeps
		// every label sorted by value.
		Map<Double, String> xLabels = labels(r.getXLabels(), r.getXAxisMin(), r.getXAxisMax());
		for (Map.Entry<Double, String> label : r.getXTextLabels().entrySet()) {
			if (label.getKey() >= r.getXAxisMin() && label.getKey() <= r.getXAxisMax()) {
				xLabels.put(label.getKey(), label.getValue());
			}
		}
		Map<Double, String> yLabels = labels(r.getYLabels(), r.getYAxisMin(), r.getYAxisMax());
		// The labels of the axis that stands upright go left of the plot, the others below it.
		float leftLabelsWidth = 0;
		for (String text : (vertical ? xLabels : yLabels).values()) {
			leftLabelsWidth = Math.max(leftLabelsWidth, paint.measureText(text));
		}
		float gap = 4, textSize = paint.getTextSize();
		int[] m = r.getMargins();
		// With x 0, all margins 10, a widest left label of 30 and text size 12, the plot starts at
		// 44 from the left and ends 26 above the bottom.
		mPlot = new RectF(x + m[1] + leftLabelsWidth + gap, y + m[0], x + width - m[3],
				y + height - m[2] - textSize - gap);

		Path margins = new Path();
		// Even-odd fill leaves the inner plot rectangle unpainted, so only the border band takes
		// the margins colour.
		margins.setFillType(Path.FillType.EVEN_ODD);
		margins.addRect(x, y, x + width, y + height, Path.Direction.CW);
		margins.addRect(mPlot, Path.Direction.CW);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(r.getMarginsColor());
		canvas.drawPath(margins, paint);

		paint.setColor(r.getAxesColor());
		canvas.drawLine(mPlot.left, mPlot.top, mPlot.left, mPlot.bottom, paint);
		canvas.drawLine(mPlot.left, mPlot.bottom, mPlot.right, mPlot.bottom, paint);

		paint.setColor(r.getLabelsColor());
		paint.setTextAlign(r.getXLabelsAlign());
		for (Map.Entry<Double, String> label : xLabels.entrySet()) {
			drawLabel(canvas, paint, toScreen(label.getKey(), r.getYAxisMin()), label.getValue(),
					vertical);
		}
		paint.setTextAlign(r.getYLabelsAlign());
		for (Map.Entry<Double, String> label : yLabels.entrySet()) {
			drawLabel(canvas, paint, toScreen(r.getXAxisMin(), label.getKey()), label.getValue(),
					!vertical);
		}
		paint.setTextAlign(Paint.Align.LEFT);

		for (int i = 0; i < mDataset.getSeriesCount(); i++) {
			drawSeries(canvas, paint, i);
		}
	}

	/** Draws the series at the index in the plot area, through toScreen. */
	protected abstract void drawSeries(Canvas canvas, Paint paint, int seriesIndex);

	/** The point of the canvas where the last draw put the chart's point (x, y). */
	protected PointF toScreen(double x, double y) {
		XYMultipleSeriesRenderer r = mRenderer;
		// Each value becomes its fraction of the axis range: x 5 on an axis from 0 to 20 gives
		// 0.25. range gives 1 for an empty range, so nothing is divided by zero.
		float fx = (float) ((x - r.getXAxisMin()) / range(r.getXAxisMin(), r.getXAxisMax()));
		float fy = (float) ((y - r.getYAxisMin()) / range(r.getYAxisMin(), r.getYAxisMax()));
		if (r.getOrientation() == XYMultipleSeriesRenderer.Orientation.VERTICAL) {
			return new PointF(mPlot.left + fy * mPlot.width(), mPlot.top + fx * mPlot.height());
		}
		// Screen y grows downward, so horizontal charts measure y up from the plot's bottom.
		return new PointF(mPlot.left + fx * mPlot.width(), mPlot.bottom - fy * mPlot.height());
	}

	private static double range(double min, double max) {
		return max == min ? 1 : max - min;
	}

	/** Evenly spaced numeric labels from min to max, count of them. */
	private static Map<Double, String> labels(int count, double min, double max) {
		Map<Double, String> labels = new TreeMap<Double, String>();
		DecimalFormat format = new DecimalFormat("#.##");
		for (int i = 0; i < count; i++) {
			// Five labels from 0 to 1 give 0, 0.25, 0.5, 0.75 and 1; one label sits at min, and a
			// count of 0 gives an empty map.
			double value = count == 1 ? min : min + (max - min) * i / (count - 1);
			labels.put(value, format.format(value));
		}
		return labels;
	}

	private void drawLabel(Canvas canvas, Paint paint, PointF at, String text, boolean left) {
		if (left) {
			// Left labels are anchored 4 pixels left of the plot and bottom labels one text height
			// plus 2 below it, each placed by the paint's current alignment.
			canvas.drawText(text, mPlot.left - 4, at.y + paint.getTextSize() / 3, paint);
		} else {
			canvas.drawText(text, at.x, mPlot.bottom + paint.getTextSize() + 2, paint);
		}
	}
}
