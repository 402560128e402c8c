/*
 * The two removal choices; the adapter maps each to its own label string.
 */
package com.esri.arcgis.app.views.offline;

enum RemoveOptionType {
	REMOVE_BOTH_FEATURES_AND_BASEMAP,
	REMOVE_FEATURES_ONLY
}
