/*
 * Relays the outcome of an add-attachment task to a CallbackListener. The untyped completion is
 * cast to a single FeatureEditResult; state 1 passes it to onCallback, and any other state or a
 * task error goes to onError.
 */
package com.esri.android.map.ags;

import android.util.Log;

import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.map.CallbackListener;
import com.esri.core.map.FeatureEditResult;

class FeatureLayerAddAttachmentListener implements TaskListener {
	final ArcGISFeatureLayer featureLayer;
	final String furl;
	final CallbackListener callback;

	FeatureLayerAddAttachmentListener(ArcGISFeatureLayer layer, String url, CallbackListener listener) {
		this.featureLayer = layer;
		this.furl = url;
		this.callback = listener;
	}

	@Override
	public void onCompletion(short stateCode, Object s) {
		onCompletion(stateCode, (FeatureEditResult) s);
	}

	@Override
	public void onError(Throwable e) {
		// The caller is told before the error is logged.
		callback.onError(e);
		Log.w("ArcGIS", e);
	}

	/**
	 * Any state other than 1 becomes an error rather than a silent drop.
	 */
	public void onCompletion(short stateCode, FeatureEditResult s) {
		if (stateCode == 1) {
			callback.onCallback(s);
		} else {
			callback.onError(new Exception("Add attachment failed"));
		}
	}

}
