package com.esri.android.map.popup;

public enum ArcGISMediaAdapter$MediaView$STATUS {
	 /**
	  * LOADED follows failures too. A non-null getErrorMessage tells a FAILED load apart.
	  */
	 NOT_LOADED, LOADING, LOADED;
}
