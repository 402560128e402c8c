package com.esri.android.map.popup;

/**
 * Colors are Android color ints, since PopupView passes them to setBackgroundColor.
 */
public interface PopupStyle {
	
	/**
	 * 
	 * @return popup background color
	 */
	public int getPopupBackgroundColor();
	
	/**
	 * 
	 * @param color Background color for Popup
	 */
	public void setPopupBackgroundColor(int color);
 
}
