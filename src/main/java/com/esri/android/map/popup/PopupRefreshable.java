package com.esri.android.map.popup;

/**
 * The interface refresh() method needs to be implemented to implement "undo" or a "refresh" feature
 *
 */
public abstract interface PopupRefreshable {
	
	/**
	 * Refresh  the view that implement this interface
	 */
	abstract void refresh();
}
