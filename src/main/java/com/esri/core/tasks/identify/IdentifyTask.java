package com.esri.core.tasks.identify;

import com.esri.core.internal.tasks.TaskExecutor;
import com.esri.core.internal.tasks.identify.IdentifyTaskInternal;
import com.esri.core.internal.tasks.identify.IdentifyTaskParametersInternal;
import com.esri.core.io.UserCredentials;
import com.esri.core.map.CallbackListener;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import org.codehaus.jackson.JsonParseException;

/**
 * This class can be used to perform an identify task on the GIS server by
 * passing the {@link IdentifyParameters} describing the condition of the
 * refinement of the task.
 */
public class IdentifyTask {
	/**
	 * Stays null when the single-argument constructor is used.
	 */
	private UserCredentials credential = null;
	private String _url;

	/**
	 * Constructor which accepts the URL to be used for querying the Map
	 * Service.
	 * 
	 * @param url
	 *            The URL of the Map Service Layer where the task would be
	 *            performed.
	 */
	public IdentifyTask(String url) {
		_url = url;
	}

	/**
	 * Constructor which accepts the URL to be used for querying the Map Service
	 * with optional credential for secured data.
	 * 
	 * @param url
	 *            The URL of the Map Service Layer where the task would be
	 *            executed.
	 * @param userCredentials
	 * 			  The UserCredentials (optional) to access a secured resource. 
	 */
	public IdentifyTask(String url, UserCredentials userCredentials) {
		_url = url;
		// Keeps the result of getCopy rather than the caller's reference.
		this.credential = userCredentials != null ? userCredentials.getCopy() : null;
	}

	/**
	 * Performs the identify operation with the parameters supplied.
	 * 
	 * @param params
	 *            The parameters for performing the identify task.
	 * @return An array of IdentifyResult elements with the results for the
	 *         identify operation.
	 * @throws JsonParseException
	 *             If the response could not be parsed.
	 */
	public IdentifyResult[] execute(IdentifyParameters params)
			throws JsonParseException {
		// A new internal task is built on every call from the parameters' live internal object.
		IdentifyTaskParametersInternal paramsInternal = params.getParams();
		IdentifyTaskInternal task = new IdentifyTaskInternal(paramsInternal,
				_url, credential);
		return task.execute();
	}

	/**
	 * Performs the identify operation with the parameters supplied.
	 * Asynchronous flavor of the same method - invokes the callback when the
	 * response is available. In case the execution of the task fails, the
	 * listener receives the exception.
	 * 
	 * @param params
	 *            The parameters for performing the identify task.
	 * @param listener
	 *            Callback that receives the query results as well as the status
	 *            of execution
	 * 
	 * @return The Future of the submitted task.
	 */
	public Future execute(final IdentifyParameters params,
			final CallbackListener listener) {
		// Runs on the shared TaskExecutor pool.
		return TaskExecutor.pool.submit(new Callable() {
			@Override
			public IdentifyResult[] call() throws JsonParseException {
				IdentifyResult[] results = null;
				try {
					results = execute(params);
					// If the thread was interrupted, as when the Future is cancelled with
					// interruption, the listener gets no result.
					if (!Thread.currentThread().isInterrupted()
							&& listener != null)
						listener.onCallback(results);
				} catch (Exception e) {
					// With a listener, errors go only to onError and the Future yields null.
					// Without one, the exception is rethrown and surfaces through Future.get.
					if (listener != null)
						listener.onError(e);
					else
						throw e;
				}
				return results;
			}
		});
	}

}
