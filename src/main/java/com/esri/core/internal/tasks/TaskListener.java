/*
 * Callback for task outcomes; onCompletion receives one of the three state constants along with
 * the result.
 */
package com.esri.core.internal.tasks;

/**
 * @hide
 * 
 */
public interface TaskListener<T> {
	short ON_CANCEL = 0;
	short ON_OK = 1;
	short ON_ERROR = -1;

	public abstract void onCompletion(short state, T result);

	public abstract void onError(Throwable ex);

}
