package com.esri.android.map.popup;

/**
 * Its message becomes the error text that load shows under FAILED.
 */
class ArcGISMediaAdapter$MediaView$MediumException extends Exception {
	private static final long serialVersionUID = 1L;
	final ArcGISMediaAdapter.MediaView mediaView;

	public ArcGISMediaAdapter$MediaView$MediumException(ArcGISMediaAdapter.MediaView mediaView, String message) {
		super(message);
		this.mediaView = mediaView;
	}
}
