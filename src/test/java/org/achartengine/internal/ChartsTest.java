/*
 * Renders each chart type into a 512 by 512 ARGB bitmap with the shared margins, then checks
 * sampled pixels against the geometry that the data and axis ranges imply. The bar test draws both
 * orientations through barChart and draw, measures the bars with bars, and taps the middle bar.
 * The pie test draws through a GraphicalView and finds slice pixels with the x and y helpers
 * around the bitmap centre. The line test computes each point's pixel from the axis ranges, so
 * changing the size or MARGINS moves every sampled pixel.
 */
package org.achartengine.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.internal.chart.BarChart;
import org.achartengine.internal.chart.LineChart;
import org.achartengine.internal.chart.PieChart;
import org.achartengine.internal.chart.PointStyle;
import org.achartengine.internal.model.CategorySeries;
import org.achartengine.internal.model.CategoryValue;
import org.achartengine.internal.model.XYMultipleSeriesDataset;
import org.achartengine.internal.model.XYSeries;
import org.achartengine.internal.renderer.DefaultRenderer;
import org.achartengine.internal.renderer.SimpleSeriesRenderer;
import org.achartengine.internal.renderer.XYMultipleSeriesRenderer;
import org.achartengine.internal.renderer.XYSeriesRenderer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The charts as the popup media views build and draw them (ArcGISMediaAdapter$MediaView's
 * Styled*Chart classes, 512 x 512 bitmaps, margins 10, 20, 10, 20), sampled pixel by pixel.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartsTest {

	/**
	 * Passed to setMargins in every chart; the pixel positions below, such as the line plot
	 * spanning x 24 to 492, depend on these values.
	 */
	private static final int[] MARGINS = { 10, 20, 10, 20 };

	/**
	 * Bar values whose ratios to the largest, 0.25, 0.625 and 1, are what the bar test compares,
	 * so the absolute pixel scale does not matter.
	 */
	private static final double[] VALUES = { 10, 25, 40 };

	private static final String[] FIELDS = { "Oak", "Ash", "Elm" };

	/** Column and bar charts of three fields: each bar is as long as its value makes it. */
	@Test
	public void barsFollowTheValuesAndATapGivesTheField() {
		// Every orientation is run, and the bars are scanned by column or by row to match it.
		for (XYMultipleSeriesRenderer.Orientation orientation : XYMultipleSeriesRenderer.Orientation
				.values()) {
			BarChart chart = barChart(orientation);
			Bitmap bitmap = draw(chart);
			boolean columns = orientation == XYMultipleSeriesRenderer.Orientation.HORIZONTAL;
			List<int[]> bars = bars(bitmap, columns);
			assertEquals(3, bars.size());
			for (int i = 0; i < 3; i++) {
				// Lengths are compared as ratios to the longest bar with a 0.01 tolerance, which
				// absorbs the rounding of bar ends to whole pixels; for example, the middle bar
				// must measure 25 / 40 = 0.625 of the third.
				assertEquals(VALUES[i] / VALUES[2], bars.get(i)[1] / (double) bars.get(2)[1], 0.01);
			}
			int middle = bars.get(1)[0];
			// The tap lies on the middle bar's centre line, at a fixed depth near the axis end: y
			// 400 for columns, x 100 for rows.
			CategoryValue tapped = (CategoryValue) (columns ? chart.getValueAt(middle, 400)
					: chart.getValueAt(100, middle));
			assertEquals("Ash", tapped.getCategory());
			assertEquals(25, tapped.getValue(), 0);
			// A bar value is not a share of a whole, so its percentage is expected to be NaN,
			// unlike a pie slice's.
			assertTrue(Double.isNaN(tapped.getPercentage()));
		}
	}

	/** Pie slices take their shares of the circle, and a tap on one gives its share. */
	@Test
	public void slicesTakeTheirSharesAndATapGivesTheLargest() {
		CategorySeries series = new CategorySeries("Trees");
		DefaultRenderer renderer = new DefaultRenderer();
		int[] colors = { Color.RED, Color.GREEN, Color.BLUE };
		for (int i = 0; i < 3; i++) {
			// Values 1, 2 and 5 sum to 8, giving shares 0.125, 0.25 and 0.625, that is 45, 90 and
			// 225 degrees of the circle.
			series.add(FIELDS[i], new double[] { 1, 2, 5 }[i]);
			SimpleSeriesRenderer r = new SimpleSeriesRenderer();
			r.setColor(colors[i]);
			// Both colours are equal, so each slice is one flat colour and a sampled pixel can be
			// compared with it exactly.
			r.setColor2(colors[i]);
			renderer.addSeriesRenderer(r);
		}
		renderer.setMargins(MARGINS);
		PieChart chart = new PieChart(series, renderer);
		GraphicalView view = new GraphicalView(RuntimeEnvironment.getApplication(), chart);
		// The view is laid out to the bitmap's size before drawing, which puts the chart's centre
		// at 256, 256 as x and y assume.
		view.layout(0, 0, 512, 512);
		Bitmap bitmap = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));

		// Clockwise from three o'clock: Oak 0-45 degrees, Ash 45-135, Elm 135-360.
		int[][] expected = { { 44, Color.RED }, { 46, Color.GREEN }, { 134, Color.GREEN },
				{ 136, Color.BLUE }, { 359, Color.BLUE } };
		for (int[] angle : expected) {
			// Samples lie 100 pixels from the centre and one degree inside each slice boundary, so
			// a slice edge that drifts by a degree changes the colour found.
			assertEquals(angle[1], bitmap.getPixel(x(angle[0], 100), y(angle[0], 100)));
		}
		// 247.5 degrees is the middle of the 135 to 360 degree slice, and radius 50 keeps the tap
		// well inside it; the expected share is 5 / 8 = 0.625.
		CategoryValue tapped = (CategoryValue) view.getTappedValue(x(247.5, 50), y(247.5, 50));
		assertEquals("Elm", tapped.getCategory());
		assertEquals(5, tapped.getValue(), 0);
		assertEquals(0.625, tapped.getPercentage(), 1e-9);
		// A corner point inside the top and left margins, outside the circle, must hit no slice.
		assertNull(view.getTappedValue(5, 5));
	}

	/** A line chart marks each point with a filled diamond at its value. */
	@Test
	public void lineMarksEachPointWithAFilledDiamond() {
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		XYSeriesRenderer r = new XYSeriesRenderer();
		r.setColor(Color.RED);
		r.setFillPoints(true);
		r.setPointStyle(PointStyle.DIAMOND);
		renderer.addSeriesRenderer(r);
		renderer.setMargins(MARGINS);
		// The point size sets how far the diamond reaches from its centre; the checks 3 and 8
		// pixels above the peak rely on it.
		renderer.setPointSize(5);
		renderer.setLabelsTextSize(12);
		renderer.setXLabels(0);
		renderer.setYLabels(0);
		// An x range of 0.5 to 3.5 puts the points at 1, 2 and 3 on one sixth, one half and five
		// sixths of the plot width.
		renderer.setXAxisMin(0.5);
		renderer.setXAxisMax(3.5);
		renderer.setYAxisMin(0);
		renderer.setYAxisMax(9);
		XYSeries series = new XYSeries("Trees");
		double[] values = { 2, 8, 5 };
		for (int i = 0; i < 3; i++) {
			series.add(i + 1, values[i]);
		}
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		dataset.addSeries(series);
		Bitmap bitmap = draw(new LineChart(dataset, renderer));

		// Without labels the plot spans x 24-492 and y 10-486 (a text line and a gap below).
		for (int i = 0; i < 3; i++) {
			// Worked for the peak, i = 1: x = 24 + 1.5 * 468 / 3 = 258, and y = 486 - 8 * 476 / 9,
			// about 62.9, rounds to 63.
			int x = Math.round(24 + (i + 0.5f) * 468 / 3);
			int y = Math.round(486 - (float) values[i] * 476 / 9);
			assertEquals(Color.RED, bitmap.getPixel(x, y));
		}
		// Above the peak only its diamond is drawn.
		int peakX = Math.round(24 + 1.5f * 468 / 3), peakY = Math.round(486 - 8f * 476 / 9);
		// Three pixels up is still inside the peak's diamond. Eight pixels up is beyond it, and
		// both line segments fall away from the peak, so that pixel keeps the bitmap's transparent
		// start.
		assertEquals(Color.RED, bitmap.getPixel(peakX, peakY - 3));
		assertEquals(0, Color.alpha(bitmap.getPixel(peakX, peakY - 8)));
	}

	/** Built as StyledBarChart builds it, with a colour ramp per field and black labels. */
	private static BarChart barChart(XYMultipleSeriesRenderer.Orientation orientation) {
		BarChart chart = new BarChart(new XYMultipleSeriesDataset(), new XYMultipleSeriesRenderer(),
				BarChart.Type.DEFAULT);
		XYMultipleSeriesRenderer renderer = chart.getRenderer();
		renderer.setLabelsTextSize(12);
		renderer.setAxesColor(Color.BLACK);
		renderer.setLabelsColor(Color.BLACK);
		int[][] ramps = { { 0xFFB9D6F7, 0xFF284B70 }, { 0xFFFBB7B5, 0xFF702828 },
				{ 0xFFB8C0AC, 0xFF5F6B4F } };
		CategorySeries series = new CategorySeries("Trees");
		for (int i = 0; i < 3; i++) {
			SimpleSeriesRenderer r = new SimpleSeriesRenderer();
			r.setColor(ramps[i][0]);
			r.setColor2(ramps[i][1]);
			renderer.addSeriesRenderer(r);
			// Categories sit at x 1, 2 and 3 inside the x range 0.5 to 3.5, so each bar is centred
			// in its own third of the plot.
			renderer.addXTextLabel(i + 1, FIELDS[i]);
			series.add(VALUES[i]);
		}
		chart.getDataset().addSeries(series.toXYSeries());
		renderer.setOrientation(orientation);
		renderer.setMargins(MARGINS);
		renderer.setBarSpacing(0.2);
		renderer.setXLabelsAlign(Paint.Align.RIGHT);
		renderer.setYLabelsAlign(Paint.Align.RIGHT);
		renderer.setXAxisMin(0.5);
		renderer.setXAxisMax(3.5);
		renderer.setYAxisMin(0);
		renderer.setYAxisMax(40);
		// No numeric x labels are drawn, leaving only the three black text labels, which bars
		// skips along with the black axes.
		renderer.setXLabels(0);
		renderer.setYLabels(3);
		return chart;
	}

	/**
	 * Draws on a fresh, fully transparent bitmap over its whole area, with a new Paint each time
	 * so no paint state carries between charts.
	 */
	private static Bitmap draw(org.achartengine.internal.chart.AbstractChart chart) {
		Bitmap bitmap = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
		chart.draw(new Canvas(bitmap), 0, 0, 512, 512, new Paint());
		return bitmap;
	}

	/**
	 * The bars as {middle, longest length}: runs of columns (or rows) holding opaque pixels that
	 * are not the black of the axes and labels.
	 */
	private static List<int[]> bars(Bitmap bitmap, boolean columns) {
		List<int[]> bars = new ArrayList<int[]>();
		int start = -1, longest = 0;
		// The scan runs one past the last index: at i = 512 the inner loop does not run and length
		// stays 0, so a bar that reaches the edge is still closed and recorded.
		for (int i = 0; i <= 512; i++) {
			int length = 0;
			for (int j = 0; i < 512 && j < 512; j++) {
				int pixel = columns ? bitmap.getPixel(i, j) : bitmap.getPixel(j, i);
				// Only fully opaque pixels that are not pure black count, so the transparent
				// background, the axes, black labels and antialiased edges with partial alpha are
				// all left out.
				if (Color.alpha(pixel) == 255 && pixel != Color.BLACK) {
					length++;
				}
			}
			if (length > 0 && start < 0) {
				start = i;
			} else if (length == 0 && start >= 0) {
				// The middle averages the run's first index and the first empty one after it; a
				// run over 100 to 139 closes at 140 and gives 120.
				bars.add(new int[] { (start + i) / 2, longest });
				start = -1;
				longest = 0;
			}
			// This is updated after the close check, so the run's first column is counted and the
			// empty column that closes a run never feeds a recorded length.
			longest = Math.max(longest, length);
		}
		return bars;
	}

	/**
	 * Points on a circle about the bitmap centre. Because y adds the sine, angles grow clockwise
	 * on screen from three o'clock; x(90, 100), y(90, 100) is 256, 356, straight below the centre.
	 */
	private static int x(double degrees, double radius) {
		return (int) Math.round(256 + radius * Math.cos(Math.toRadians(degrees)));
	}

	private static int y(double degrees, double radius) {
		return (int) Math.round(256 + radius * Math.sin(Math.toRadians(degrees)));
	}
}
