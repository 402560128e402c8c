/*
 * Adapts a TaskListener to a CallbackListener for GenerateRendererTask.executeAsync, which creates
 * one only when its callback is non-null.
 */
package com.esri.core.tasks.ags;

import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.map.CallbackListener;
import com.esri.core.renderer.Renderer;

class RendererTaskCallbackListener implements TaskListener{
	final GenerateRendererTask task;
	CallbackListener callback;
	
	
	RendererTaskCallbackListener(GenerateRendererTask t, CallbackListener callback){
		this.task = t;
		this.callback = callback;
	}

	/*
	 * (non-Javadoc)
	 * @see com.esri.core.internal.tasks.TaskListener#onCompletion(short, java.lang.Object)
	 */
	@Override
	public void onCompletion(short operationID, Object result) {
		// The cast runs before the id check, so a non-Renderer result throws whatever the id is;
		// only operation id 1 reaches the callback, and other ids are dropped.
		Renderer renderer = (Renderer) result;
		if(operationID == 1){
			callback.onCallback(renderer);
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.esri.core.internal.tasks.TaskListener#onError(java.lang.Throwable)
	 */
	@Override
	public void onError(Throwable t) {
		callback.onError(t);
		
	}

}
