package com.esri.core.map;

/**
 * <p>
 * Interface CallbackListener for handling asynchronous results. This is used by
 * methods that return immediately.
 * </p>
 * 
 * <p>
 * When executing a method with a CallbackListener, <i>onCallback</i> will be
 * invoked upon completion.
 * </p>
 * 
 */
public interface CallbackListener<T> {
	/**
	 * This method is defined by the CallbackListener interface and is invoked
	 * upon completion of asynchronous calls.
	 * 
	 * @param obj
	 *            The generic Object, which can be cast to a the return type of
	 *            the asynchronous call.
	 */
	void onCallback(T obj);

	/**
	 * This method is defined by the CallbackListener interface and is invoked
	 * upon failure of asynchronous calls.
	 * 
	 * @param throwable
	 *            The throwable, which can provide a useful error message and
	 *            throw the exception.
	 */
	void onError(Throwable throwable);
}
