package com.esri.android.map.ogc.kml;

/**
 * A package-private enum containing the event types for KmlNodeEventListener.
 * 
 */
enum KmlLayerEvent {
	/**
	 * End node auto refresh event.
	 */
	END_NODE_AUTO_REFRESH("node_auto_refreshed"),
	/**
	 * Begin node auto refresh event.
	 */
	BEGIN_NODE_AUTO_REFRESH("begin_node_auto_refresh");

	/**
	 * This is the name the native core sends as the event. toString returns it, and onNodeRefresh
	 * matches on it.
	 */
	private String mName;

	private KmlLayerEvent(String name) {
		mName = name;
	}

	@Override
	public String toString() {
		return mName;
	}
}
