package com.esri.android.map.popup;

import android.graphics.Color;
import android.graphics.Paint;

import com.esri.core.map.popup.PopupChartMediaValue;
import com.esri.core.map.popup.PopupFieldInfo;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.EnumSet;
import java.util.Set;

import org.achartengine.internal.chart.LineChart;
import org.achartengine.internal.chart.PointStyle;
import org.achartengine.internal.model.XYMultipleSeriesDataset;
import org.achartengine.internal.model.XYSeries;
import org.achartengine.internal.renderer.XYMultipleSeriesRenderer;
import org.achartengine.internal.renderer.XYSeriesRenderer;

class ArcGISMediaAdapter$MediaView$StyledLineChart extends LineChart implements
		ArcGISPopupStyle.IPopupStylable {

	private static final long serialVersionUID = 1L;
	XYMultipleSeriesRenderer mXYSeriesRenderer;

	@SuppressWarnings({ "unchecked", "rawtypes" })
	ArcGISMediaAdapter$MediaView$StyledLineChart(ArcGISMediaAdapter.MediaView mediaView, ArcGISPopupStyle style) {
		super(new XYMultipleSeriesDataset(), new XYMultipleSeriesRenderer());

		PopupChartMediaValue mediaValue = (PopupChartMediaValue) mediaView.mMediaInfo
				.getValue();

		// Must be assigned before applyStyle, which writes to this renderer.
		mXYSeriesRenderer = getRenderer();
		mXYSeriesRenderer.setShowLegend(false);
		mXYSeriesRenderer.setPointSize(5f);
		mXYSeriesRenderer.setMargins(mediaView.getMargins());
		mXYSeriesRenderer.setXLabelsAlign(Paint.Align.RIGHT);
		mXYSeriesRenderer.setYLabelsAlign(Paint.Align.RIGHT);

		applyStyle(style, ArcGISPopupStyle.STYLE_ELEMENT.MEDIA_VALUES);
		style.registerStylable(this);

		// A single series, drawn with one red, filled diamond renderer.
		int[] colors = new int[] { Color.RED };
		PointStyle[] styles = new PointStyle[] { PointStyle.DIAMOND };
		for (int i = 0; i < colors.length; i++) {
			XYSeriesRenderer r = new XYSeriesRenderer();
			r.setFillPoints(true);
			r.setColor(colors[i]);
			r.setPointStyle(styles[i]);
			mXYSeriesRenderer.addSeriesRenderer(r);
		}

		XYMultipleSeriesDataset dataset = getDataset();

		XYSeries series = new XYSeries(mediaView.mMediaInfo.getTitle());

		// linear x axis, not a category
		String[] fields = mediaValue.getFields() == null ? new String[0] : mediaValue.getFields();
		double[] x = new double[fields.length];
		double[] values = new double[fields.length];

		for (int i = 0; i < fields.length; i++) {
			// x values 1..n line up with the text labels added below at the same k positions.
			x[i] = i + 1;
			Object val = mediaView.mPopup.mGraphic
					.getAttributeValue(fields[i]);
			// Rounds to one decimal, half up, e.g. 7.25 becomes 7.3. A null attribute counts as 0.
			values[i] = val == null ? 0 : new BigDecimal(val.toString())
					.setScale(1, RoundingMode.HALF_UP).doubleValue();
		}

		// add y-values and find min, max
		double min = 0;
		double max = Double.MIN_VALUE;
		for (double yVal : values) {
			if (yVal > max) {
				max = yVal;
			}
			if (yVal < min) {
				min = yVal;
			}
		}
		for (int i = 0; i < x.length; i++) {
			series.add(x[i], values[i]);
		}
		dataset.addSeries(series);

		// set the x-values
		double k = 1;
		for (String fld : fields) {

			PopupFieldInfo fieldInfo = null;
			if (mediaView.mPopup.mPopupInfo == null) {
				fieldInfo = null;
			} else {
				fieldInfo = mediaView.mPopup.mPopupInfo
						.getFieldInfo(fld);
			}
			if (fieldInfo != null && fieldInfo.getLabel() != null) {
				fld = fieldInfo.getLabel();
			}
			mXYSeriesRenderer.addXTextLabel(k, fld);

			k += 1;

		}

		mXYSeriesRenderer.setXAxisMin(0.5);
		// For 3 fields the x axis spans 0.5 to 3.5, leaving half a unit beside the end points.
		mXYSeriesRenderer.setXAxisMax(x.length + 0.5);
		mXYSeriesRenderer.setYAxisMin(min);
		// Adds one unit above the largest value, e.g. a max of 9.5 gives an axis top of 10.5.
		mXYSeriesRenderer.setYAxisMax(max + 1);
		mXYSeriesRenderer.setXLabels(0);
		// One more y label than there are fields, e.g. 4 labels for 3 fields.
		mXYSeriesRenderer.setYLabels(x.length + 1);
	}

	@Override
	public Set getRegisteredStyle() {
		return EnumSet.of(ArcGISPopupStyle.STYLE_ELEMENT.MEDIA_VALUES);
	}

	@Override
	public void applyStyle(ArcGISPopupStyle style,
			ArcGISPopupStyle.STYLE_ELEMENT element) {

		// Touches only text and axes. The red series renderer set in the constructor is kept
		// across restyles.
		mXYSeriesRenderer.setLabelsTextSize(style
				.getMediaChartValuesFontSize());
		mXYSeriesRenderer.setAxisTitleTextSize(style
				.getMediaChartValuesFontSize());
		mXYSeriesRenderer.setTextTypeface(
				style.getMediaChartValuesFontType(),
				style.getMediaChartValuesFontStyle());
		mXYSeriesRenderer.setAxesColor(style.getMediaChartValuesColor());
		mXYSeriesRenderer.setLabelsColor(style
				.getMediaChartValuesColor());

	}
}
