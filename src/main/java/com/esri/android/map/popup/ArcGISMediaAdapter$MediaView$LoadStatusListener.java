package com.esri.android.map.popup;

public interface ArcGISMediaAdapter$MediaView$LoadStatusListener {

	/**
	 * Called with LOADING from load, and with LOADED from the handler after both success and
	 * failure.
	 */
	void onLoadStatusChanged(ArcGISMediaAdapter$MediaView$STATUS status);
}
