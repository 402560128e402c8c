package com.esri.android.map.popup;

/**
 * A media adapter listener that you can register with the
 * <code>ArcGISMediaAdapter</code> to listen for events specific to the media.
 */
interface ArcGISMediaAdapter$MediaAdapterListener {
	/**
	 * Notified when there is no media to be displayed.
	 */
	public void onNoMediaToDisplay();
}
