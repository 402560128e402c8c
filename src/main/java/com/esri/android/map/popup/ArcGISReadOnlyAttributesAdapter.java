package com.esri.android.map.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.esri.android.map.popup.ArcGISPopupStyle.IPopupStylable;
import com.esri.android.map.popup.ArcGISPopupStyle.STYLE_ELEMENT;
import com.esri.core.map.popup.PopupInfo;

import java.util.EnumSet;
import java.util.Set;

/**
 * An adapter used to populate and present attribute information in a list. This
 * does not provide interactive UI components to help edit information.
 * 
 */
public class ArcGISReadOnlyAttributesAdapter extends ArcGISAttributesAdapter {
	WebView mDescriptionView;

	public ArcGISReadOnlyAttributesAdapter(Context context, Popup popup) {
		super(context, popup);

		final PopupInfo mPopupInfo = mPopup.mPopupInfo;
		if (mPopupInfo != null && mPopupInfo.getDescription() != null && !mPopupInfo.getDescription().equalsIgnoreCase("null")) {
			if (context instanceof Activity) {
				((Activity) context).runOnUiThread(new Runnable() {
					public void run() {
						mDescriptionView = new DescriptionView(mContext, mPopupInfo);
					}
				});
			}
		}
	}

	/**
	 * Used to determine the number of items in the adapter.
	 * @return The number of items in the adapter.
	 */
	@Override
	@SuppressLint("ClickableViewAccessibility")
	public int getCount() {
		if (mDescriptionView != null) {
			return 1;
		}
		return super.getCount();
	}

	/**
	 * Creates the visual content of a single row of information.
	 * @param position The position of the item in the adapter.
	 * @param convertView The <code>View</code> to reuse; not used, a new view is always created.
	 * @param parent The <code>ViewGroup</code> of the <code>View</code>.
	 * @return A <code>View</code> representing content at the specified position.
	 */
	@Override
	@SuppressLint("ClickableViewAccessibility")
	public View getView(int position, View convertView, final ViewGroup parent) {
		if (mDescriptionView != null) {
			mDescriptionView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent event) {
					parent.onTouchEvent(MotionEvent.obtain(event));
					if (event.getAction() == MotionEvent.ACTION_MOVE) {
						return false;
					}
					return mDescriptionView.onTouchEvent(event);
				}
			});
			return mDescriptionView;
		}
		ViewGroup layout = null;

		// Get the field for this position
		AttributeInfo attributeInfo = getAttributeInfo(position);
		if (attributeInfo.fieldInfo != null && !attributeInfo.fieldInfo.isVisible()) {
			return layout; // honor visibility
		}

		FIELD_TYPE fieldType = determineFieldType(attributeInfo);
		// if the field is unsupported
		if (fieldType == FIELD_TYPE.UNSUPPORTED) {
			return layout;
		}

		LayoutResource layoutResource = getLayoutResource(fieldType);
		layout = layoutResource.createLayout();

		String label = attributeInfo.fieldInfo == null ? getAttributeName(position) : attributeInfo.fieldInfo.getLabel();
		TextView attrTextField = (TextView) layout.findViewById(layoutResource.mLabelViewId);
		attrTextField.setText(label);

		String text = mValueFormat.formatValue(mFeatureType, attributeInfo.value, attributeInfo.fieldInfo);
		attrTextField = (TextView) layout.findViewById(layoutResource.mValueViewId);
		attrTextField.setText(text);
		Linkify.addLinks(attrTextField, Linkify.WEB_URLS);
		addCustomLinks(attrTextField);
		return layout;
	}

	/**
	 * Handles refreshing the content of the adapter.
	 */
	@Override
	public void refresh() {
	}

	/**
	 * Method to be overwritten by users to add more links not being able to be detected by autolinking.
	 * @param attrTextField The text view showing the attribute value.
	 */
	public void addCustomLinks(TextView attrTextField) {
	}

	@Override
	protected ViewGroup createDefaultLayout(FIELD_TYPE field_type) {
		if (mDescriptionView != null) {
			return null;
		}
		LinearLayout layout = new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.VERTICAL);

		ArcGISPopupStyle style = (ArcGISPopupStyle) mPopup.getLayout().getStyle();
		FieldLabelView fieldNameView = new FieldLabelView(mContext, "", style);
		// id of the label view
		fieldNameView.setId(1);
		layout.addView(fieldNameView);
		layout.addView(style.getCustomFieldSeparator() != null ? style.getCustomFieldSeparator() : new SeparatorView(mContext, style));

		FieldValueView valueTextView = new FieldValueView(mContext, "", style);
		// id of the value view
		valueTextView.setId(2);
		layout.addView(valueTextView);
		return layout;
	}

	public static class FieldValueView extends TextView implements IPopupStylable {
		public FieldValueView(Context context, String string, ArcGISPopupStyle style) {
			super(context);
			setPadding(0, PopupUtil.convertDpInPixels(context, 13),
					PopupUtil.convertDpInPixels(context, 10),
					PopupUtil.convertDpInPixels(context, 5));
			applyStyle(style, STYLE_ELEMENT.FIELD_VALUE);
			setText(string);
			Linkify.addLinks(this, Linkify.WEB_URLS);
			setGravity(Gravity.CENTER_VERTICAL);
			style.registerStylable(this);
		}

		@Override
		public void applyStyle(ArcGISPopupStyle style, STYLE_ELEMENT element) {
			if (style == null) {
				return;
			}
			setTextSize(TypedValue.COMPLEX_UNIT_DIP, style.getFieldValueFontSize());
			setTypeface(style.getFieldValueFontType(), style.getFieldValueFontStyle());
			this.setTextColor(style.getFieldValueColor());
		}

		@Override
		public Set<STYLE_ELEMENT> getRegisteredStyle() {
			return EnumSet.of(STYLE_ELEMENT.FIELD_VALUE);
		}
	}

	public class DescriptionView extends WebView implements IPopupStylable {
		String mDescription;

		public DescriptionView(Context context, PopupInfo info) {
			super(context);
			ArcGISReadOnlyAttributesAdapter adapter = ArcGISReadOnlyAttributesAdapter.this;
			mDescription = info == null ? "" : adapter.mValueFormat.replaceTokens(adapter.mFeatureType, info.getDescription());
			ArcGISPopupStyle style = (ArcGISPopupStyle) adapter.mPopup.getLayout().getStyle();
			style.registerStylable(this);
			applyStyle(style, STYLE_ELEMENT.POPUP_BACKGROUND);
			applyStyle(style, STYLE_ELEMENT.FIELD_VALUE);
		}

		@Override
		public Set<STYLE_ELEMENT> getRegisteredStyle() {
			return EnumSet.of(STYLE_ELEMENT.POPUP_BACKGROUND, STYLE_ELEMENT.FIELD_VALUE);
		}

		@Override
		public void applyStyle(ArcGISPopupStyle style, STYLE_ELEMENT element) {
			if (style == null) {
				return;
			}
			if (STYLE_ELEMENT.POPUP_BACKGROUND.equals(element)) {
				this.setBackgroundColor(style.getPopupBackgroundColor());
			} else if (STYLE_ELEMENT.FIELD_VALUE.equals(element) && mDescription != null && !"".equals(mDescription)) {
				String summary = "<font color='" + String.format("#%06X", (0xFFFFFF & style.getFieldValueColor())) + "'>" + mDescription + "</font>";
				loadDataWithBaseURL(null, summary, "text/html", "utf-8", null);
			}
		}
	}
}
