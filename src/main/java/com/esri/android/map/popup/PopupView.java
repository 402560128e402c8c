/*
 * Wraps a popup's root layout in a scrolling view and passes edit-mode and refresh requests on to
 * its title, attributes, media and attachments views. Each of these views is acted on only if it
 * implements the matching interface, so plain views are skipped. At construction the layout's
 * style, when present, sets the background color.
 */
package com.esri.android.map.popup;

import android.content.Context;
import android.widget.ScrollView;

import java.util.EnumSet;
import java.util.Set;

class PopupView extends ScrollView implements ArcGISPopupStyle.IPopupStylable {

	PopupLayout mPopupLayout;

	PopupView(Context context, PopupLayout loader) {
		super(context);

		this.mPopupLayout = loader;

 		if(this.mPopupLayout.getStyle()!=null){
			this.applyStyle((ArcGISPopupStyle)(this.mPopupLayout.getStyle()),ArcGISPopupStyle.STYLE_ELEMENT.POPUP_BACKGROUND);
		}

		// A ScrollView holds one direct child, so this root layout must contain all the popup's
		// sub views.
		this.addView(this.mPopupLayout.getLayout());
	}

	/**
	 * True shows editable views and false ends editing; sub views that do not implement
	 * PopupEditable are left unchanged.
	 */
	public void setEditMode(boolean isEditOn) {
		// switch the editable sub views into or out of edit mode
		if (mPopupLayout.getTitleView() instanceof PopupEditable) {
			((PopupEditable)mPopupLayout.getTitleView()).setEditMode(isEditOn);
		}

		if (mPopupLayout.getAttributesView() instanceof PopupEditable) {
			((PopupEditable)mPopupLayout.getAttributesView()).setEditMode(isEditOn);
		}

		if (mPopupLayout.getMediaView() instanceof PopupEditable) {
			((PopupEditable)mPopupLayout.getMediaView()).setEditMode(isEditOn);
		}

		if (mPopupLayout.getAttachmentsView() instanceof PopupEditable) {
			((PopupEditable)mPopupLayout.getAttachmentsView()).setEditMode(isEditOn);
		}
	}

	public void refresh() {
		// refresh the refreshable sub views
		if (mPopupLayout.getTitleView() instanceof PopupRefreshable) {
			((PopupRefreshable)mPopupLayout.getTitleView()).refresh();
		}

		if (mPopupLayout.getAttributesView() instanceof PopupRefreshable) {
			((PopupRefreshable)mPopupLayout.getAttributesView()).refresh();
		}

		if (mPopupLayout.getMediaView() instanceof PopupRefreshable) {
			((PopupRefreshable)mPopupLayout.getMediaView()).refresh();
		}

		if (mPopupLayout.getAttachmentsView() instanceof PopupRefreshable) {
			((PopupRefreshable)mPopupLayout.getAttachmentsView()).refresh();
		}
		// Unlike invalidate, postInvalidate may be called from a thread other than the UI thread.
		postInvalidate();
	}

	@Override
	public Set getRegisteredStyle() {
 		// Only the background is registered, matching the one color that applyStyle sets.
 		return EnumSet.of(ArcGISPopupStyle.STYLE_ELEMENT.POPUP_BACKGROUND);
	}
 
	@Override
	public void applyStyle(ArcGISPopupStyle s,final ArcGISPopupStyle.STYLE_ELEMENT style) {
		setBackgroundColor(s.getPopupBackgroundColor());
	}
}
