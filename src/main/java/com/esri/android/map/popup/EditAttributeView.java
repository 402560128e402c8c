/*
 * Single attribute editor contract, set up from attribute info, popup info and a drawable.
 */
package com.esri.android.map.popup;

import android.graphics.drawable.Drawable;

import com.esri.android.map.ags.ArcGISPopupInfo;

public interface EditAttributeView {

	public void initialize(ArcGISAttributesAdapter.AttributeInfo attributeInfo, ArcGISPopupInfo popupInfo, Drawable oldValueDrawable);
}
