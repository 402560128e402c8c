/*
 * Base for background work run as a Callable: call runs execute, sorts the outcome into OK, cancel
 * or error, and reports it to a TaskListener. Request parameters are held in actionInput for
 * subclasses.
 */
package com.esri.core.internal.tasks;

import com.esri.core.portal.PortalException;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.net.URISyntaxException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * @hide
 * 
 */
public abstract class CoreTask implements Serializable, Callable {

	private static final long serialVersionUID = 1L;

	TaskListener listener;
	public TaskParameters actionInput;
	/**
	 * While Calling onComplete state can be 1 = OK completion, 0 = cancel ,
	 * -1=ERROR
	 */
	short state = TaskListener.ON_OK;

	protected CoreTask(TaskParameters params, TaskListener listener) {
		// A null listener is replaced by one that ignores completion and prints errors, so call
		// can report without null checks.
		if (listener == null) {
			listener = new TaskListener() {

				@Override
				public void onCompletion(short state, Object value) {
				}

				@Override
				public void onError(Throwable err) {
					err.printStackTrace();
				}
			};
		}
		this.listener = listener;
		this.actionInput = params;

	}

	public TaskListener getListener() {
		return listener;
	}

	public void setListener(final TaskListener listener) {
		this.listener = listener;
	}

	public TaskParameters getActionInput() {
		return actionInput;
	}

	public void setActionInput(TaskParameters params) {
		this.actionInput = params;
	}

	public abstract Object execute() throws PortalException, IOException,
			ClassNotFoundException, IllegalAccessException,
			InstantiationException, NoSuchMethodException,
			InvocationTargetException, URISyntaxException,
			NoSuchAlgorithmException, ParserConfigurationException,
			SAXException;

	@Override
	public final Object call() {
		Object value = null;
		try {
			// state starts as ON_OK and is changed only on failure.
			value = execute();
		} catch (InterruptedIOException ie) {
			// An interrupted I/O counts as a cancel, and onError is not called.
			state = TaskListener.ON_CANCEL;

		} catch (Throwable throwable) {

			// execution and interruption failures count as cancellation
			if (throwable instanceof ExecutionException
					|| throwable instanceof InterruptedException
					|| Thread.currentThread().isInterrupted()) {
				state = TaskListener.ON_CANCEL;

			} else {
				state = TaskListener.ON_ERROR;
				// Only this branch calls onError, and it does so before onCompletion.
				listener.onError(throwable);
			}
		} finally {
			// This runs on every path, so onCompletion is called once per call, with value null
			// unless execute returned.
			listener.onCompletion(state, value);
		}

		return value;
	}
}
