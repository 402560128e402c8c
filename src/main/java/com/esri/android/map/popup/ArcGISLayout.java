package com.esri.android.map.popup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * The default layout class for an ArcGIS style popup. It extends LinearLayout
 * and has method to set the 4 views and style (ref:{@link ArcGISPopupStyle }).
 * A custom popup layout implements {@link PopupLayout }. Override the
 * getStyle() method in PopupLayout to set a custom style Override the
 * get/setView methods to return/set custom views
 * 
 * @deprecated Popup UI widgets have been deprecated.
 */
@Deprecated
public class ArcGISLayout extends LinearLayout implements PopupLayout {

	private ArcGISTitleView mTitleView;
	private ArcGISAttributeView mAttributesView;
	private ArcGISMediaView mMediaView;
	private ArcGISAttachmentsView mAttachmentsView;
	/**
	 * Never reassigned, so getStyle() always hands out this one shared instance and changes made
	 * through it affect everyone holding it.
	 */
	private ArcGISPopupStyle mStyle = new ArcGISPopupStyle();
	private FrameLayout mTitlePlaceHolder, mAttributesPlaceHolder,
			mMediaPlaceHolder, mAttachmentsPlaceHolder;

	/**
	 * Creates an ArcGISLayout that can be used to set ArcGIS views and apply
	 * ArcGIS popup style format
	 * 
	 * @param context
	 *            Context of the application
	 */

	public ArcGISLayout(Context context) {
		super(context);
		this.setOrientation(LinearLayout.VERTICAL);
		// Padding is in raw pixels, not dp.
		setPadding(10, 10, 10, 10);

		// Placeholders are added once, in this order, so title, attributes, media and attachments
		// always stack top to bottom whatever order the setters are called in.
		mTitlePlaceHolder = new FrameLayout(context);
		addView(mTitlePlaceHolder);

		mAttributesPlaceHolder = new FrameLayout(context);
		addView(mAttributesPlaceHolder);

		mMediaPlaceHolder = new FrameLayout(context);
		addView(mMediaPlaceHolder);

		mAttachmentsPlaceHolder = new FrameLayout(context);
		addView(mAttachmentsPlaceHolder);

	}

	/**
	 * This is invoked when we have to display the default popup with default
	 * layout.
	 */
	void createDefaultViews(Popup p) {
		// Each call builds and adds a fresh set of views through the setters, so calling it twice
		// adds every view twice.
		setTitleView(new ArcGISTitleView(getContext(), p, null));
		setAttributesView(new ArcGISAttributeView(getContext(), p));
		setMediaView(new ArcGISMediaView(getContext(), p));
		setAttachmentsView(new ArcGISAttachmentsView(getContext(), p));
	}

	/**
	 * Gets the title displayed at the top of the popup, an
	 * ArcGISTitleView(ref:{@link ArcGISTitleView})
	 * 
	 * @return the view of title
	 */
	@Override
	public ArcGISTitleView getTitleView() {
		return mTitleView;
	}

	/**
	 * Gets the attributes displayed as a list under the popup title, an
	 * ArcGISAttributeView(ref:{@link ArcGISAttributeView})
	 * 
	 * @return the view of attributes
	 */
	@Override
	public ArcGISAttributeView getAttributesView() {
		return mAttributesView;
	}

	/**
	 * Gets the media displayed under the attribute section, an
	 * ArcGISMediaView(ref:{@link ArcGISMediaView})
	 * 
	 * @return the view of media
	 */
	@Override
	public ArcGISMediaView getMediaView() {
		return mMediaView;
	}

	/**
	 * Gets the attachments of the feature at the bottom of the popup, an
	 * ArcGISAttachmentsView(ref:{@link ArcGISAttachmentsView})
	 * 
	 * @return the view of Attachments
	 */
	@Override
	public ArcGISAttachmentsView getAttachmentsView() {
		return mAttachmentsView;
	}

	/**
	 * Sets the title view displayed at the top of the popup; the view must be
	 * an ArcGISTitleView(ref:{@link ArcGISTitleView})
	 * 
	 * @param title
	 *            set a View to show the title
	 */
	@Override
	public void setTitleView(View title) {
		// Any view that is not an ArcGISTitleView throws ClassCastException here. The
		// placeholder's existing children are not removed, so a second call adds a second child
		// while the field keeps only the newest.
		mTitleView = (ArcGISTitleView) title;
		mTitlePlaceHolder.addView(mTitleView);
	}

	/**
	 * Sets the attributes view displayed as a list under the popup title that
	 * will be shown in popup
	 * 
	 * @param attributes
	 *            set a View to display attributes
	 */
	@Override
	public void setAttributesView(View attributes) {
		mAttributesView = (ArcGISAttributeView) attributes;
		mAttributesPlaceHolder.addView(mAttributesView);
	}

	/**
	 * Sets the media view displayed under the attribute section
	 * 
	 * @param media
	 *            set a View to show the media
	 */
	@Override
	public void setMediaView(View media) {
		mMediaView = (ArcGISMediaView) media;
		mMediaPlaceHolder.addView(mMediaView);
	}

	/**
	 * Sets the attachments view displayed at the bottom of popup
	 * 
	 * @param attachments
	 *            set a View to show the attachments
	 */
	@Override
	public void setAttachmentsView(View attachments) {
		mAttachmentsView = (ArcGISAttachmentsView) attachments;
		mAttachmentsPlaceHolder.addView(mAttachmentsView);
	}

	/**
	 * Gets an ArcGISPopupStyle that contains all the style properties set on
	 * the popup.
	 * 
	 * @return the ArcGISPopupStyle object containing style properties set
	 */
	@Override
	public ArcGISPopupStyle getStyle() {
		return mStyle;
	}

	/**
	 * Always returns null for this class; callers must not expect a container from it.
	 */
	@Override
	public ViewGroup getLayout() {
		// custom implementation for layout
		// not required here
		return null;
	}
}
