/*
 * Handles completion of a feature query task. With state code 1, it stores the returned set's
 * fields on the layer and then passes the set unchanged to the caller's listener. Other state
 * codes produce no call. Errors go to the listener and are logged as warnings.
 */
package com.esri.android.map.ags;

import android.util.Log;

import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.map.CallbackListener;
import com.esri.core.map.FeatureSet;

class FeatureLayerQueryListener implements TaskListener {
    final ArcGISFeatureLayer featureLayer;
    final String furl;
    final CallbackListener callback;

    FeatureLayerQueryListener(ArcGISFeatureLayer layer, String url, CallbackListener listener) {
        this.featureLayer = layer;
        this.furl = url;
        this.callback = listener;
    }

	@Override
	public void onCompletion(short stateCode, Object s) {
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
			// Runs before the listener is called, so the layer already holds the set's fields when
			// the listener sees it.
			featureLayer.setFeatureSetFields(s);
	    	callback.onCallback(s);
		}
	  }

}
