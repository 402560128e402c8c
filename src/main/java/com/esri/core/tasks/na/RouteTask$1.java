package com.esri.core.tasks.na;

import com.esri.core.map.CallbackListener;

import java.util.concurrent.Callable;

/**
 * Callable that runs the synchronous solve for RouteTask.solve(RouteParameters, CallbackListener).
 */
class RouteTask$1 implements Callable {
	final RouteTask routeTask;
	final RouteParameters parameters;
	final CallbackListener callback;

	RouteTask$1(RouteTask task, RouteParameters parameters, CallbackListener listener) {
		this.routeTask = task;
		this.parameters = parameters;
		this.callback = listener;
	}

	public RouteResult call() {
		RouteResult result = null;
		try {
			result = this.routeTask.solve(this.parameters);

			// caller may have cancelled
			if (Thread.currentThread().isInterrupted()) {
				return result;
			}

			if (this.callback != null){
				this.callback.onCallback(result);
				return result;
			}
		} catch (Exception e) {
			// Without a listener the exception is swallowed and null is returned.
			if (this.callback != null){
				this.callback.onError(e);
				return result;
			}
		}
		return result;
	}
}
