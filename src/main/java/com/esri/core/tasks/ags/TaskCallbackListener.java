package com.esri.core.tasks.ags;

import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.map.CallbackListener;

/**
 * Task listener that forwards completion and errors to a callback listener,
 * optionally calling it on a separate Thread.
 */
public class TaskCallbackListener implements TaskListener {

	/**
	 * Only the private constructor can set this. The public one always passes false.
	 */
	boolean _onEDT = false;
	CallbackListener _callback;
	
	private TaskCallbackListener(CallbackListener listener, boolean onEDT){
		if (listener == null) {
			// Null is rejected here so the callback methods never need to check it.
			throw new RuntimeException("callback cannot be null.");
		}
		this._callback =  listener;
		this._onEDT = onEDT;
	}
	
	public TaskCallbackListener(CallbackListener listener){
		this(listener, false);
	}
	/**
	 * Triggered on success.
	 * 
	 * @param operationID
	 * @param result
	 */
	@Override
	public void onCompletion(short operationID, final Object result) {
		
		if(_onEDT){
			// Each call starts a new thread. The callback then runs off the task's thread, with no
			// order kept between callbacks.
			new Thread(new Runnable() {
				public void run() {
					_callback.onCallback(result);
				}}).start();
		}
		else{
			_callback.onCallback(result);
		}
	}

	/**
	 * Triggered when an error occurs.
	 * 
	 * @param t
	 */
	@Override
	public void onError(final Throwable t) {

		if(_onEDT){
			new Thread(new Runnable() {
				public void run() {
					_callback.onError(t);
				}}).start();
		}
		else{
			_callback.onError(t);
		}
	}

}
