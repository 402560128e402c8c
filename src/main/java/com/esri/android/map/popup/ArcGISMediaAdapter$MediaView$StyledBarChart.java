/*
 * Draws a column or bar chart of one popup graphic's field values, for MediaView to turn into a
 * bitmap. The constructor takes each field's label from the popup info when one exists, rounds
 * each attribute into a single category series, and then fits both axes to the values. applyStyle
 * sets fonts and colors and rebuilds the series renderers from the style's color ramps. It runs
 * once during construction, and because it clears the earlier renderers first, it can run again.
 */
package com.esri.android.map.popup;

import android.graphics.Paint;

import com.esri.core.map.popup.PopupChartMediaValue;
import com.esri.core.map.popup.PopupFieldInfo;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.EnumSet;
import java.util.Set;

import org.achartengine.internal.chart.BarChart;
import org.achartengine.internal.model.CategorySeries;
import org.achartengine.internal.model.XYMultipleSeriesDataset;
import org.achartengine.internal.renderer.SimpleSeriesRenderer;
import org.achartengine.internal.renderer.XYMultipleSeriesRenderer;

class ArcGISMediaAdapter$MediaView$StyledBarChart extends BarChart implements
		ArcGISPopupStyle.IPopupStylable {

	private static final long serialVersionUID = 1L;

	/**
	 * Number of chart fields, zero when the media value has none; it sizes both the ramp loop in
	 * applyStyle and the x axis range.
	 */
	private int mNumColors;

	private XYMultipleSeriesRenderer mXYSeriesRenderer;

	@SuppressWarnings("rawtypes")
	public ArcGISMediaAdapter$MediaView$StyledBarChart(ArcGISMediaAdapter.MediaView mediaView, ArcGISPopupStyle style,
			boolean isColumnChart) {
		super(new XYMultipleSeriesDataset(), new XYMultipleSeriesRenderer(),
				BarChart.Type.DEFAULT);
		PopupChartMediaValue mediaValue = (PopupChartMediaValue) mediaView.mMediaInfo.
				getValue();
		mNumColors = mediaValue.getFields() == null ? 0 : mediaValue
				.getFields().length;
		// This renderer and mNumColors must both be set before applyStyle runs on the next line,
		// because applyStyle reads them.
		mXYSeriesRenderer = getRenderer();

		applyStyle(style, ArcGISPopupStyle.STYLE_ELEMENT.MEDIA_VALUES);
		style.registerStylable(this);

		// A column chart gets the HORIZONTAL orientation and a bar chart gets VERTICAL.
		mXYSeriesRenderer
				.setOrientation(isColumnChart ? XYMultipleSeriesRenderer.Orientation.HORIZONTAL
						: XYMultipleSeriesRenderer.Orientation.VERTICAL);
		mXYSeriesRenderer.setDisplayChartValues(false);
		mXYSeriesRenderer.setShowLegend(false);
		mXYSeriesRenderer.setMargins(mediaView.getMargins());
		mXYSeriesRenderer.setBarSpacing(0.2);
		mXYSeriesRenderer.setXLabelsAlign(Paint.Align.RIGHT);
		mXYSeriesRenderer.setYLabelsAlign(Paint.Align.RIGHT);
		XYMultipleSeriesDataset dataset = getDataset();
		// Because min starts at 0 and only falls, the y axis always reaches zero, even when every
		// value is positive.
		double min = 0;
		double max = Double.MIN_VALUE;

		if (mNumColors > 0) {
			CategorySeries series = new CategorySeries(
					mediaView.mMediaInfo.getTitle());

			// Fields sit at x = 1, 2, 3 and so on, each marked by its text label.
			double k = 1;
			for (String fld : mediaValue.getFields()) {
				/*
				 * get the field info if there is one
				 */

				PopupFieldInfo fieldInfo = null;
				if (mediaView.mPopup.mPopupInfo == null) {
					fieldInfo = null;
				} else {
					fieldInfo = mediaView.mPopup.mPopupInfo
							.getFieldInfo(fld);
				}
				String fieldName = fieldInfo != null
						&& fieldInfo.getLabel() != null ? fieldInfo
						.getLabel() : fld;

				Object val = mediaView.mPopup.mGraphic
						.getAttributeValue(fld);

				// A missing attribute counts as 0; any other value is parsed from its string form
				// and rounded half up to one decimal, so 12.345 becomes 12.3 and 2.25 becomes 2.3.
				double dVal = 0;
				if (val != null) {
					BigDecimal bd = new BigDecimal(val.toString());
					bd = bd.setScale(1, RoundingMode.HALF_UP);
					dVal = bd.doubleValue();
				}

				mXYSeriesRenderer.addXTextLabel(k, fieldName);
				k += 1;
				series.add(dVal);
				if (dVal > max) {
					max = dVal;
				}
				if (dVal < min) {
					min = dVal;
				}
			}
			dataset.addSeries(series.toXYSeries());

		}
		// With three fields at x = 1 to 3, the x axis spans 0.5 to 3.5, leaving half a category on
		// each side.
		mXYSeriesRenderer.setXAxisMin(0.5);
		mXYSeriesRenderer.setYAxisMin(min);
		mXYSeriesRenderer.setYAxisMax(max);
		mXYSeriesRenderer.setXAxisMax(mNumColors + 0.5);

		mXYSeriesRenderer.setXLabels(0);
		mXYSeriesRenderer.setYLabels(mNumColors);

	}

	@Override
	public Set getRegisteredStyle() {
		return EnumSet.of(ArcGISPopupStyle.STYLE_ELEMENT.MEDIA_VALUES);
	}

	@Override
	public void applyStyle(ArcGISPopupStyle style,
			ArcGISPopupStyle.STYLE_ELEMENT element) {

		mXYSeriesRenderer.setLabelsTextSize(style
				.getMediaChartValuesFontSize());
		mXYSeriesRenderer.setTextTypeface(
				style.getMediaChartValuesFontType(),
				style.getMediaChartValuesFontStyle());
		mXYSeriesRenderer.setAxesColor(style.getMediaChartValuesColor());
		mXYSeriesRenderer.setLabelsColor(style
				.getMediaChartValuesColor());

		// replace any previous per ramp colors
		while (mXYSeriesRenderer.getSeriesRendererCount() > 0) {
			// Removing index 0 until the count reaches zero empties the list, so a repeated call
			// never stacks renderers.
			mXYSeriesRenderer.removeSeriesRenderer(mXYSeriesRenderer
					.getSeriesRendererAt(0));
		}

		// add per ramp color
		for (int i = 0; i < mNumColors; ++i) {
			// Field i takes the style's ramp i, which supplies a first and a second color.
			int[] ramp = style.getColorRamp(i);
			SimpleSeriesRenderer r = new SimpleSeriesRenderer();

			// get color ramp

			r.setColor(ramp[0]);
			r.setColor2(ramp[1]);
			mXYSeriesRenderer.addSeriesRenderer(r);
		}
	}

}
