/*
 * Handles completion of an id query task. With state code 1, it first stores the returned set's
 * fields on the layer. It then lets the layer's callbackIds deliver the result to the caller's
 * listener. Other state codes produce no call. Errors go to the listener and are logged as
 * warnings.
 */
package com.esri.android.map.ags;

import android.util.Log;

import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.map.CallbackListener;
import com.esri.core.map.FeatureSet;

class FeatureLayerQueryIdsListener implements TaskListener {
    final ArcGISFeatureLayer featureLayer;
    final String furl;
    final CallbackListener callback;

    FeatureLayerQueryIdsListener(ArcGISFeatureLayer layer, String url, CallbackListener listener) {
        this.featureLayer = layer;
        this.furl = url;
        this.callback = listener;
    }

	@Override
	public void onCompletion(short stateCode, Object s) {
		// A result of any other type throws ClassCastException here.
		onCompletion(stateCode, (FeatureSet) s);
	}

	@Override
	public void onError(Throwable e)
    {
		callback.onError(e);
		Log.w("ArcGIS", e);
	}
    public void onCompletion(short stateCode, FeatureSet s)
	  {
		if (stateCode == 1) {
			featureLayer.setFeatureSetFields(s);
			featureLayer.callbackIds(callback, s);
		}
	  }

}
