/*
 * Passes spatial reference results from the KML core to its KmlLayer, which marks HTTP layers
 * initialized or failed from the SRID and error.
 */
package com.esri.android.map.ogc.kml;

import com.esri.core.internal.map.KmlLayerInternal.SpatialReferenceCallback;

class SpatialReferenceCallbackImpl implements SpatialReferenceCallback {
	final KmlLayer layer;
	SpatialReferenceCallbackImpl(KmlLayer mLayer) {
		layer=mLayer;
	}
	@Override
	public void updateSpatialReferenceStatus(int nSRID,Object errorInfo){
		layer.updateSpatialReferenceStatus(nSRID, errorInfo);
	}

}
