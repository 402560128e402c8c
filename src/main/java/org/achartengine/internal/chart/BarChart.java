package org.achartengine.internal.chart;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.internal.model.CategoryValue;
import org.achartengine.internal.model.ValueObject;
import org.achartengine.internal.model.XYMultipleSeriesDataset;
import org.achartengine.internal.model.XYSeries;
import org.achartengine.internal.renderer.SimpleSeriesRenderer;
import org.achartengine.internal.renderer.XYMultipleSeriesRenderer;

/**
 * Bars from the value 0 (or the nearest end of the y axis) to each point's value, one unit of x
 * wide less the bar spacing. The series' bars stand side by side. A single series takes one
 * renderer per bar, several series one renderer per series.
 */
public class BarChart extends XYChart {

	/** How the bars of several series stand: DEFAULT puts them side by side. */
	public enum Type {
		DEFAULT
	}

	private final List<RectF> mBars = new ArrayList<RectF>();

	private final List<CategoryValue> mValues = new ArrayList<CategoryValue>();

	public BarChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, Type type) {
		super(dataset, renderer);
	}

	@Override
	public void draw(Canvas canvas, int x, int y, int width, int height, Paint paint) {
		mBars.clear();
		mValues.clear();
		super.draw(canvas, x, y, width, height, paint);
	}

	@Override
	protected void drawSeries(Canvas canvas, Paint paint, int seriesIndex) {
		XYMultipleSeriesRenderer r = getRenderer();
		XYSeries series = getDataset().getSeriesAt(seriesIndex);
		int seriesCount = getDataset().getSeriesCount();
		double barsWidth = 1 / (1 + r.getBarSpacing()), barWidth = barsWidth / seriesCount;
		double base = Math.max(r.getYAxisMin(), Math.min(r.getYAxisMax(), 0));
		paint.setStyle(Paint.Style.FILL);
		for (int i = 0; i < series.getItemCount(); i++) {
			SimpleSeriesRenderer sr = r.getSeriesRendererAt((seriesCount == 1 ? i : seriesIndex)
					% r.getSeriesRendererCount());
			double start = series.getX(i) - barsWidth / 2 + seriesIndex * barWidth;
			PointF from = toScreen(start, base), to = toScreen(start + barWidth, series.getY(i));
			RectF bar = new RectF(Math.min(from.x, to.x), Math.min(from.y, to.y),
					Math.max(from.x, to.x), Math.max(from.y, to.y));
			PointF top = toScreen(series.getX(i), series.getY(i));
			PointF bottom = toScreen(series.getX(i), base);
			paint.setShader(new LinearGradient(bottom.x, bottom.y, top.x, top.y, sr.getColor(),
					sr.getColor2(), Shader.TileMode.CLAMP));
			canvas.drawRect(bar, paint);
			paint.setShader(null);
			String label = r.getXTextLabels().get(series.getX(i));
			mBars.add(bar);
			mValues.add(new CategoryValue(label != null ? label : series.getTitle(),
					series.getY(i), Double.NaN));
		}
	}

	/** The bar's category (its x text label, else its series' title) and value; no share. */
	@Override
	public ValueObject getValueAt(float x, float y) {
		for (int i = 0; i < mBars.size(); i++) {
			if (mBars.get(i).contains(x, y)) {
				return mValues.get(i);
			}
		}
		return null;
	}
}
