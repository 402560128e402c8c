package com.esri.core.internal.tasks;

/**
 * @hide
 * 
 */
public interface TaskListener {
	/**
	 * State values CoreTask.call passes to onCompletion, for cancellation, normal completion and
	 * error.
	 */
	short ON_CANCEL = 0;
	short ON_OK = 1;
	short ON_ERROR = -1;

	public abstract void onCompletion(short state, Object result);

	public abstract void onError(Throwable ex);

}
