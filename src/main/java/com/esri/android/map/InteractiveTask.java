/*
 * Runs a task on an executor thread and, if it fails, lets the web map load listener decide the
 * outcome, possibly re-running it with new credentials. call() wraps the task's output with the
 * credentials that produced it, and hands any failure other than an interrupted read to retry().
 * retry() turns the listener's chosen action into a null result or a repeated call().
 */
package com.esri.android.map;

import android.util.Log;

import com.esri.android.map.event.MapLoadAction;
import com.esri.android.map.event.OnWebMapLoadListener;
import com.esri.core.internal.tasks.Task;
import com.esri.core.io.UserCredentials;
import com.esri.core.portal.WebMap;
import com.esri.core.portal.WebMapPopupResource;

import java.io.InterruptedIOException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

class InteractiveTask implements Callable<InteractiveTask.InteractiveTaskResult> {
	final Task task;
	final WebMap webmap;
	final OnWebMapLoadListener listener;
	final MapView mapview;
	final WebMapPopupResource layer;

	public InteractiveTask(Task task, WebMap webmap, MapView mapview,
			WebMapPopupResource layer, OnWebMapLoadListener listener) {
		this.task = task;
		this.listener = listener;
		this.webmap = webmap;
		this.mapview = mapview;
		this.layer = layer;
	}

	/**
	 * A null return means the open was cancelled, the layer skipped, or no usable action was
	 * given.
	 */
	InteractiveTaskResult retry(Exception e) {
		InteractiveTaskResult result = null;
		final MapLoadAction action = listener.onWebMapLoadError(this.mapview,
				webmap, layer, null, e, this.task.getCredentials());
		if (action != null && action.getAction() != null) {
			switch (action.getAction()) {
			case CANCEL_OPEN:
				Log.i("ArcGIS", "WebMap Action: CANCEL_OPEN");
				break;
			case CONTINUE_OPEN_WITH_THE_PARAMETER:
				Log.i("ArcGIS",
						"WebMap Action: CONTINUE_OPEN_WITH_THE_PARAMETER");
				UserCredentials credentials = (UserCredentials) action
						.getParameter();
				task.setCredentials(credentials);
				// Re-entering call() means another failure asks the listener again, so attempts
				// repeat until success or a different action.
				return call();
			case CONTINUE_OPEN_AND_SKIP_CURRENT_LAYER:
				Log.i("ArcGIS",
						"WebMap Action: CONTINUE_OPEN_AND_SKIP_CURRENT_LAYER");
				return result;
			default:
				Log.i("ArcGIS", "WebMap Action: CANCEL_OPEN");
			}
		}
		// Reached only on cancel, an unknown action or a missing action; the exception goes to the
		// map view only when no web map is set.
		if (webmap == null) {
			this.mapview.handleWebMapException(e);
		}
		return result;
	}

	@Override
	public InteractiveTaskResult call() {
		InteractiveTaskResult result = null;
		try {
			result = new InteractiveTaskResult(task.execute(),
					task.getCredentials());

		} catch (InterruptedIOException e) {
			// ignore
		} catch (Exception e) {
			// An interrupted thread yields null without involving the listener or map view.
			if (!Thread.currentThread().isInterrupted()) {
				if (listener != null) {
					result = retry(e);
				} else if (webmap == null) {
					this.mapview.handleWebMapException(e);
				}
			}
		}
		return result;
	}

	/*
	 * Object to keep execution result 
	 */
	static class InteractiveTaskResult{
		/**
		 * Whatever the task returned, paired with the credentials in effect when it succeeded.
		 */
		Object result;
		UserCredentials credentials;
		InteractiveTaskResult(Object result, UserCredentials credentials){
			this.result=result;
			this.credentials=credentials;
		}
	}

}
