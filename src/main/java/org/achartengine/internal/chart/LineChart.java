/*
 * Draws each series as a line through its points, plus a diamond on each point when its renderer
 * has that style. Points come from XYChart.toScreen, so drawSeries relies on the plot area the
 * current draw has just set.
 */
package org.achartengine.internal.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import org.achartengine.internal.model.XYMultipleSeriesDataset;
import org.achartengine.internal.model.XYSeries;
import org.achartengine.internal.renderer.XYMultipleSeriesRenderer;
import org.achartengine.internal.renderer.XYSeriesRenderer;

/** A line through each series' points, in its renderer's colour, with its point marks. */
public class LineChart extends XYChart {

	public LineChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
		super(dataset, renderer);
	}

	@Override
	protected void drawSeries(Canvas canvas, Paint paint, int seriesIndex) {
		XYMultipleSeriesRenderer r = getRenderer();
		XYSeries series = getDataset().getSeriesAt(seriesIndex);
		// Indexed by series without wrapping, unlike BarChart, so each series needs its own
		// renderer, and it must be an XYSeriesRenderer.
		XYSeriesRenderer sr = (XYSeriesRenderer) r.getSeriesRendererAt(seriesIndex);
		Path line = new Path();
		Path marks = new Path();
		float size = r.getPointSize();
		for (int i = 0; i < series.getItemCount(); i++) {
			PointF p = toScreen(series.getX(i), series.getY(i));
			if (i == 0) {
				line.moveTo(p.x, p.y);
			} else {
				line.lineTo(p.x, p.y);
			}
			if (sr.getPointStyle() == PointStyle.DIAMOND) {
				// Corners go top, right, bottom, left at distance size; with size 3 at (10, 10)
				// they are (10, 7), (13, 10), (10, 13) and (7, 10).
				marks.moveTo(p.x, p.y - size);
				marks.lineTo(p.x + size, p.y);
				marks.lineTo(p.x, p.y + size);
				marks.lineTo(p.x - size, p.y);
				marks.close();
			}
		}
		paint.setColor(sr.getColor());
		paint.setStrokeWidth(2);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawPath(line, paint);
		paint.setStyle(sr.isFillPoints() ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
		canvas.drawPath(marks, paint);
		// Leaves the shared paint with a plain fill and zero width for whatever draws next.
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(0);
	}
}
