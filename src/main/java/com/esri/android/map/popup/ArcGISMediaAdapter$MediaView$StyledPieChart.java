package com.esri.android.map.popup;

import com.esri.core.map.popup.PopupChartMediaValue;
import com.esri.core.map.popup.PopupFieldInfo;

import java.util.EnumSet;
import java.util.Set;

import org.achartengine.internal.chart.PieChart;
import org.achartengine.internal.model.CategorySeries;
import org.achartengine.internal.renderer.DefaultRenderer;
import org.achartengine.internal.renderer.SimpleSeriesRenderer;

class ArcGISMediaAdapter$MediaView$StyledPieChart extends PieChart implements
		ArcGISPopupStyle.IPopupStylable {

	private static final long serialVersionUID = 1L;

	private int mNumColors;

	private DefaultRenderer mDefaultRenderer;

	public ArcGISMediaAdapter$MediaView$StyledPieChart(ArcGISMediaAdapter.MediaView mediaView, ArcGISPopupStyle style)
			throws ArcGISMediaAdapter.MediaView.MediumException {
		super(new CategorySeries(mediaView.mMediaInfo.getTitle()),
				new DefaultRenderer());

		PopupChartMediaValue mediaValue = (PopupChartMediaValue) mediaView.mMediaInfo
				.getValue();
		// One slice and one color per field. Null fields give no slices, which then fails the
		// check below.
		mNumColors = mediaValue.getFields() == null ? 0 : mediaValue
				.getFields().length;
		// Must be assigned before applyStyle, which writes to this renderer.
		mDefaultRenderer = getRenderer();

		applyStyle(style, ArcGISPopupStyle.STYLE_ELEMENT.MEDIA_VALUES);
		style.registerStylable(this);

		mDefaultRenderer.setMargins(mediaView.getMargins());
		mDefaultRenderer.setShowLegend(false);
		CategorySeries dataset = getDataset();

		if (mNumColors > 0) {

			for (String fld : mediaValue.getFields()) {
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
				double dVal = 0;
				if (val != null) {
					// Parsed as is, without the one-decimal rounding the bar and line charts
					// apply.
					dVal = Double.parseDouble(val.toString());
				}
				// A single negative value aborts the whole chart, and load reports "Invalid chart"
				// as FAILED.
				if (dVal < 0) {
					throw new ArcGISMediaAdapter.MediaView.MediumException(mediaView, "Invalid chart");
				}
				dataset.add(fieldName, dVal);
			}

		}
		// At least one slice must be positive. All-zero values or no fields throw "No values".
		boolean hasValue = false;
		for (int i = 0; i < dataset.getItemCount(); i++) {
			if (dataset.getValue(i) > 0) {
				hasValue = true;
			}
		}
		if (!hasValue) {
			throw new ArcGISMediaAdapter.MediaView.MediumException(mediaView, "No values");
		}

	}

	@Override
	public Set getRegisteredStyle() {
		return EnumSet.of(ArcGISPopupStyle.STYLE_ELEMENT.MEDIA_VALUES);
	}

	@Override
	public void applyStyle(ArcGISPopupStyle style,
			ArcGISPopupStyle.STYLE_ELEMENT element) {

		mDefaultRenderer.setLabelsTextSize(style
				.getMediaChartValuesFontSize());
		mDefaultRenderer.setTextTypeface(
				style.getMediaChartValuesFontType(),
				style.getMediaChartValuesFontStyle());
		mDefaultRenderer.setLabelsColor(style
				.getMediaChartValuesColor());

		// remove all old renderers and rebuild
		for (int i = mDefaultRenderer.getSeriesRendererCount() - 1; i >= 0; i--)
			mDefaultRenderer.removeSeriesRenderer(mDefaultRenderer
					.getSeriesRendererAt(i));

		for (int i = 0; i < mNumColors; ++i) {
			int[] color = style.getColorRamp(i);
			SimpleSeriesRenderer r = new SimpleSeriesRenderer();
			r.setColor(color[0]);
			r.setColor2(color[1]);
			mDefaultRenderer.addSeriesRenderer(r);
		}

	}

}
