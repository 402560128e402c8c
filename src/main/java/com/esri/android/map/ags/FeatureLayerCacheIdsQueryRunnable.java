/*
 * Runs a query against the layer's local cache through a native call and delivers the returned int
 * array to the listener. When the layer is not initialized, the listener gets an
 * UnsupportedOperationException. Any exception is logged and passed to onError.
 */
package com.esri.android.map.ags;

import android.util.Log;

import com.esri.core.geometry.GeometryEngine;
import com.esri.core.map.CallbackListener;
import com.esri.core.tasks.ags.query.Query;

import java.util.ArrayList;

class FeatureLayerCacheIdsQueryRunnable implements Runnable {
    final ArcGISFeatureLayer featureLayer;
    final long nh;
    final Query query;
    final CallbackListener callback;

    FeatureLayerCacheIdsQueryRunnable(ArcGISFeatureLayer layer, long handle, Query q, CallbackListener listener) {
        this.featureLayer = layer;
        this.nh = handle;
        this.query = q;
        this.callback = listener;
    }

	/**
	 * Queries the local feature cache for the object ids matching the query
	 * and passes them to the callback.
	 */
	public void run() {
		try {
			if (this.featureLayer.isInitialized()) {
				ArrayList<String> features = new ArrayList<String>();
				if (featureLayer.idField != null
						&& featureLayer.idField.length() > 0)
					features.add(featureLayer.idField);

				// The query's ids are the filter, together with its geometry; the geometry is
				// converted to an Esri shape only when non-null and is otherwise passed as null.
				int[] records = this.featureLayer.nativeQueryOIDs(this.nh,
						this.query.getObjectIds(),
						this.query.getGeometry() == null ? null
								: GeometryEngine.geometryToEsriShape(this.query
										.getGeometry()),
						this.featureLayer.getObjectIdField());

				// The array is handed over as is, whether null or empty.
				callback.onCallback(records);
			} else {
				callback.onError(new UnsupportedOperationException(
						"Layer is not initialized."));
			}
		} catch (Exception exception) {
			// This also catches exceptions thrown by the listener's onCallback, and in that case
			// the same listener then gets onError.
			Log.e("ArcGIS", "query Cached FeaturesID Failed.",exception);
			callback.onError(exception);
		}
	}
}
