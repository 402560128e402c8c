package com.esri.android.map.ogc.kml;

import com.esri.core.map.ogc.kml.KmlNode;

/**
 * A listener interface for receiving events from KmlLayer. The class that is
 * interested in receiving events implementing this interface uses the
 * {@link KmlLayer#setKmlNodeEventListener(KmlLayer$KmlNodeEventListener)} method.
 * 
 */
public interface KmlLayer$KmlNodeEventListener {
	/**
	 * Triggered when the node is being refreshed.
	 * 
	 * @param currentNode
	 *            Current Node
	 */
	public void onNodeBeginRefresh(KmlNode currentNode);

	/**
	 * Triggered when the node is refreshed.
	 * 
	 * @param currentNode
	 *            the current node
	 */
	public void onNodeEndRefresh(KmlNode currentNode);
}
