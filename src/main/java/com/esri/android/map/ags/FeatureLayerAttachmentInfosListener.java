/*
 * Forwards the attachment infos from a task to the caller's listener when the task completes with
 * state code 1. Errors are passed to the listener and logged as warnings.
 */
package com.esri.android.map.ags;

import android.util.Log;

import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.map.AttachmentInfo;
import com.esri.core.map.CallbackListener;

class FeatureLayerAttachmentInfosListener implements TaskListener {
    final ArcGISFeatureLayer featureLayer;
    final String furl;
    final CallbackListener callback;

    FeatureLayerAttachmentInfosListener(ArcGISFeatureLayer layer, String url, CallbackListener listener) {
        this.featureLayer = layer;
        this.furl = url;
        this.callback = listener;
    }

	@Override
	public void onCompletion(short stateCode, Object s) {
		// A result that is not an AttachmentInfo array throws ClassCastException here.
		onCompletion(stateCode, (AttachmentInfo[]) s);
	}

	@Override
	public void onError(Throwable e)
    {
		// A null listener throws here, before the warning is logged.
		callback.onError(e);
		Log.w("ArcGIS", e);
	}
    public void onCompletion(short stateCode, AttachmentInfo[] s)
	  {
		// Other state codes produce no call on the listener at all.
		if (stateCode == 1)
	    	callback.onCallback(s);
 	  }

}
