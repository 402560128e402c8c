package com.esri.android.map.popup;

import android.view.View;
import android.view.ViewGroup;

/**
 * PopupLayout interface is designed for specifying the layout of a {@linkplain Popup}.
 * PopupLayout instance bridges between a {@link Popup} and its title view,
 * attributes view, media view and attachments view.
 * Users can change any sub views by getting/setting the sub view
 */
public interface PopupLayout {

	/**
	 * 
	 * @return the layout
	 */
	public ViewGroup getLayout();

	/**
	 * 
	 * @return the TitleView
	 */
	public View getTitleView();

	/**
	 * 
	 * @return the AttributesView
	 */
	public View getAttributesView();

 	/**
	 * 
	 * @return the MediaView
	 */
	public View getMediaView();

	/**
	 * 
	 * @return the Attachments View
	 */
	public View getAttachmentsView();
	
	/**
	 * 
	 * @return the PopupStyle
	 */
	public PopupStyle getStyle();

	/**
	 * Set the title view of a Popup
	 * @param titleView
	 */
	public void setTitleView(View titleView);

	/**
	 * Set the attributes view of a Popup
	 * @param attributesView
	 */
	public void setAttributesView(View attributesView);

	/**
	 * Set the media view of a Popup
	 * @param mediaView
	 */
	public void setMediaView(View mediaView);

	/**
	 * Set the attachment view of a Popup
	 * @param attachmentsView
	 */
	public void setAttachmentsView(View attachmentsView);

}
