/*
 * Bridges an apply-edits task to the layer. When the task completes with state code 1, the
 * server's edit results and the original add, delete and update arrays are applied to the layer's
 * local graphics. Only then are the results handed to the caller's listener. Errors go straight to
 * the listener and are logged.
 */
package com.esri.android.map.ags;

import android.util.Log;

import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.map.CallbackListener;
import com.esri.core.map.FeatureEditResult;
import com.esri.core.map.Graphic;

class FeatureLayerApplyEditsListener implements TaskListener {
    final ArcGISFeatureLayer featureLayer;
    final String furl;
    final CallbackListener callback;
    final Graphic[] adds;
    final Graphic[] deletes;
    final Graphic[] updates;

    FeatureLayerApplyEditsListener(ArcGISFeatureLayer layer, String url,
    		CallbackListener listener,
    		Graphic[] adds_,  Graphic[] deletes_,
			Graphic[] updates_) {
        this.featureLayer = layer;
        this.furl = url;
        this.callback = listener;
        this.adds = adds_;
        this.deletes = deletes_;
        this.updates = updates_;
    }

	@Override
	public void onCompletion(short stateCode, Object s) {
		// The raw result is cast to the result matrix; any other type throws ClassCastException.
		onCompletion(stateCode, (FeatureEditResult[][]) s);
	}

	@Override
	public void onError(Throwable e)
    {
		callback.onError(e);
		Log.w("ArcGIS", e);
	}
    public void onCompletion(short stateCode, FeatureEditResult[][] s)
	  {
		// For any other state code neither onCallback nor onError is called.
		if (stateCode == 1) {
    		featureLayer.applyEditsClient(adds, deletes, updates, s, callback);
	    	callback.onCallback(s);
		}
	  }

}
