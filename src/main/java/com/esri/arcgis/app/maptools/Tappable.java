package com.esri.arcgis.app.maptools;

/**
 * Implemented by objects that react to a tap on the item at the given index.
 */
public interface Tappable {
	/**
	 * Receives the index of the tapped item. Each implementer decides what the returned flag
	 * means.
	 */
	boolean onTapped(int index);
}
