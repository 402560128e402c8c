package com.esri.android.map.popup;

import android.view.View;
import android.view.ViewGroup;

/**
 * PopupLayoutInfo class contains the info of a {@linkplain PopupLayout}. PopupLayoutInfo instance bridges between a {@link Popup} and
 * its title view, attributes view, media view and attachments view.
 * <p>The PopupLayoutInfo class provides access to the root layout view and all the container views of a
 * {@linkplain PopupLayout}. The user-defined PopupLayout must be a <code>ViewGroup</code> with
 * container views as sub views. The methods in this class can be used to set those sub views as well as the root layout.
 */
public class  PopupLayoutInfo implements PopupLayout {

	// Root layout view of a Popup view
	protected ViewGroup mLayout;

	// View that holds the popup title
	private ViewGroup mTitleViewPlaceHolder;
	private View mTitleView;

	// View that holds the popup attributes
	private ViewGroup mAttributesViewPlaceHolder;
	private View mAttributeView;

	// View that holds the popup media
	private ViewGroup mMediaViewPlaceHolder;
	private View mMediaView;

	// View that holds the popup attachments
	private ViewGroup mAttachmentsViewPlaceHolder;
	private View mAttachmentsView;
	
	/**
	 * PopupView casts the style to ArcGISPopupStyle, so any style set here must be of that type.
	 */
	private PopupStyle mStyle = new ArcGISPopupStyle();
	
	public ViewGroup getLayout() {
		return mLayout;
	}

	public void setLayout(ViewGroup layout) {
		mLayout = layout;
	}

	public ViewGroup getTitleViewPlaceHolder() {
		return mTitleViewPlaceHolder;
	}

	public ViewGroup getAttributesViewPlaceHolder() {
		return mAttributesViewPlaceHolder;
	}

	public ViewGroup getMediaViewPlaceHolder() {
		return mMediaViewPlaceHolder;
	}

	public ViewGroup getAttachmentsViewPlaceHolder() {
		return mAttachmentsViewPlaceHolder;
	}

	public View getAttachmentsView() {
		return this.mAttachmentsView;
	}

	public View getMediaView() {
		return this.mMediaView;
	}

	public View getAttributesView() {
		return this.mAttributeView;
	}

	public View getTitleView() {
		return this.mTitleView;
	}

	/** Set the designated place holder for the title view
	 * @param titleHolder
	 */
	public void setTitleViewPlaceHolder(ViewGroup titleHolder) {
		// Setting a holder does not move an already-set view into it. Set the holders before the
		// views, or the views are never shown.
		this.mTitleViewPlaceHolder = titleHolder;
	}

	/** Set the designated place holder for the attributes view
	 * @param attrHolder
	 */
	public void setAttributesViewPlaceHolder(ViewGroup attrHolder) {
		this.mAttributesViewPlaceHolder = attrHolder;
	}

	/** Set the designated place holder for the media view
	 * @param mediaHolder
	 */
	public void setMediaViewPlaceHolder(ViewGroup mediaHolder) {
		this.mMediaViewPlaceHolder = mediaHolder;
	}

	/** Set the designated place holder for the attachments view
	 * @param attachHolder
	 */
	public void setAttachmentsViewPlaceHolder(ViewGroup attachHolder) {
		this.mAttachmentsViewPlaceHolder = attachHolder;
	}

	/** Set the attachments view
	 * @param view
	 */
	public void setAttachmentsView(View view) {
		this.mAttachmentsView = view;
		// Without a placeholder the view is only stored. With one, earlier children are removed
		// first, so the holder keeps exactly one view.
		if (this.mAttachmentsViewPlaceHolder != null) {
			this.mAttachmentsViewPlaceHolder.removeAllViews();
			this.mAttachmentsViewPlaceHolder.addView(this.mAttachmentsView);
 		}
	}

	/** Set the media view
	 * @param view
	 */
	public void setMediaView(View view) {
		this.mMediaView = view;
		// Same rule as for attachments: the view is shown only if its holder was set first, and it
		// replaces the holder's previous content.
		if (this.mMediaViewPlaceHolder != null) {
			this.mMediaViewPlaceHolder.removeAllViews();
			this.mMediaViewPlaceHolder.addView(this.mMediaView);
 		}
	}

	/** Set the attributes view
	 * @param view
	 */
	public void setAttributesView(View view) {
		this.mAttributeView = view;
 		// Same rule as for attachments: the view is shown only if its holder was set first.
 		if (this.mAttributesViewPlaceHolder != null) {
			this.mAttributesViewPlaceHolder.removeAllViews();
			this.mAttributesViewPlaceHolder.addView(this.mAttributeView);
 		}
	}

	/** Set the title view
	 * @param view
	 */
	public void setTitleView(View view) {
		this.mTitleView = view;
		// Same rule as for attachments: the view is shown only if its holder was set first.
		if (this.mTitleViewPlaceHolder != null) {
			this.mTitleViewPlaceHolder.removeAllViews();
			this.mTitleViewPlaceHolder.addView(this.mTitleView);
 		}
	}

	/**
	 * 
	 * @return the style of a Popup
	 */
	public PopupStyle getStyle(){
		return this.mStyle;
	}
	
	/** Set the style of a Popup; null restores the default style
	 * @param ps
 	 */
	public void setStyle(PopupStyle ps){
		// Passing null never leaves the style null; a new default is created instead.
		this.mStyle = ps == null ? new ArcGISPopupStyle() : ps;
	}
 
}
