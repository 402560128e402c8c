package com.esri.core.tasks.na;

import com.esri.core.geometry.SpatialReference;
import com.esri.core.map.CallbackListener;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Callable that runs the stop-list solve. The result can be null when no route was found, and
 * onCallback then receives null.
 */
class RouteTask$2 implements Callable {
	final RouteTask routeTask;
	final List stops;
	final SpatialReference spatialReference;
	final CallbackListener callback;

	RouteTask$2(RouteTask task, List stops, SpatialReference spatialReference, CallbackListener listener) {
		this.routeTask = task;
		this.stops = stops;
		this.spatialReference = spatialReference;
		this.callback = listener;
	}

	public Route call() {
		Route result = null;
		try {
			result = this.routeTask.solve(this.stops, this.spatialReference);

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
