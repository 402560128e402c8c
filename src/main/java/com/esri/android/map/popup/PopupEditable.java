package com.esri.android.map.popup;

/**
 * PopupEditable interface is implemented by a {@link com.esri.android.map.popup.Popup} element that can be edited.
 * <p>To make an element editable, implement this interface. Activate/deactivate the edit mode using setEditMode().
 * When the edit mode is activated, editable views are presented for editing. When the edit mode is deactivated,
 * editing operation of a Popup element is finished and uneditable views are presented
 */

public interface PopupEditable {
	
	/**
	Enable /disable the edit mode of a Popup element
	@param isEditOn is true to Enable the edit mode of a Popup element
	*/
 	abstract public void setEditMode(boolean isEditOn);
	
}
