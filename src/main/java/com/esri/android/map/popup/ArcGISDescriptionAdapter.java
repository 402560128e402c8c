package com.esri.android.map.popup;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.esri.android.map.popup.ArcGISPopupStyle.IPopupStylable;
import com.esri.android.map.popup.ArcGISPopupStyle.STYLE_ELEMENT;
import com.esri.core.map.popup.PopupInfo;

import java.util.EnumSet;
import java.util.Set;

/**
 * This class is an adapter that works with an {@link ArcGISPopupView} to
 * display description of a graphic. An instance of this class is automatically
 * used internally to create a {@link ArcGISPopupView} object. It is not
 * necessary for application code to create an instance of this class. This
 * class should not be modified.
 * 
 */

@Deprecated
public class ArcGISDescriptionAdapter extends ArcGISAttributesAdapter implements
		IPopupStylable {

	WebView mDescriptionView;
	String mDescription;
	private boolean onTouchListenerSet = false;

	/**
	 * Constructor.
	 * 
	 * @param context
	 * @param popup
	 *            the popup to display with view.
	 * 
	 */
	public ArcGISDescriptionAdapter(final Context context, final Popup popup) {
		super(context, popup);
		try {
			if (!(context instanceof Activity))
				throw new Exception("The WebView cannot be created");
			((Activity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mDescriptionView = new WebView(mContext);
					PopupInfo popupInfo = mPopup.mPopupInfo;
					if (popupInfo != null) {
						mDescription = mValueFormat.replaceTokens(mFeatureType,
								popupInfo.getDescription());
					}
					ArcGISPopupStyle style = (ArcGISPopupStyle) mPopup
							.getLayout().getStyle();

					// register the style
					style.registerStylable(ArcGISDescriptionAdapter.this);
					applyStyle(style, STYLE_ELEMENT.POPUP_BACKGROUND);
					applyStyle(style, STYLE_ELEMENT.FIELD_VALUE);
				}
			});
		} catch (Exception e) {
			throw ArcGISDescriptionAdapter.<RuntimeException> sneakyThrow(e);
		}
	}

	/**
	 * Returns the number of item. It always returns 1 because the
	 * ArcGISDescriptionAdapter is the datasource and it sets the description as
	 * its count.
	 */
	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		if (mDescriptionView == null)
			return null;
		convertView = mDescriptionView;

		if (!onTouchListenerSet){
			mDescriptionView.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					
					MotionEvent me = MotionEvent.obtain(event);
					parent.onTouchEvent(me);

					return event.getAction() == MotionEvent.ACTION_MOVE ? false
							: mDescriptionView.onTouchEvent(event);
				}
			});
			onTouchListenerSet = true;
		}
		
		return convertView;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.esri.android.map.popup.ArcGISAttributesAdapter#refresh()
	 */
	@Override
	public void refresh() {
	}

	/**
	 * Not used by this adapter; always returns null.
	 */
	@Override
	protected ViewGroup createDefaultLayout(
			com.esri.android.map.popup.ArcGISAttributesAdapter.FIELD_TYPE fieldType) {
		return null;
	}

	@Override
	public Set<STYLE_ELEMENT> getRegisteredStyle() {
		return EnumSet.of(STYLE_ELEMENT.POPUP_BACKGROUND,
				STYLE_ELEMENT.FIELD_VALUE);
	}

	@Override
	public void applyStyle(ArcGISPopupStyle style, STYLE_ELEMENT styleElement) {
		if (STYLE_ELEMENT.POPUP_BACKGROUND.equals(styleElement)) {
			mDescriptionView.setBackgroundColor(style
					.getPopupBackgroundColor());
		} else if (STYLE_ELEMENT.FIELD_VALUE.equals(styleElement)
				&& mDescription != null && !"".equals(mDescription)) {
			String textColor = String.format("#%06X",
					0xFFFFFF & style.getFieldValueColor());
			String html = "<font color='" + textColor + "'>" + mDescription
					+ "</font>";
			mDescriptionView.loadDataWithBaseURL(null, html,
					"text/html", "utf-8", null);
		}
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
