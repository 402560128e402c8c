package com.esri.core.tasks.ags;

import com.esri.core.internal.tasks.TaskExecutor;
import com.esri.core.internal.tasks.ags.generaterenderer.GenerateRendererTaskInternal;
import com.esri.core.io.UserCredentials;
import com.esri.core.map.CallbackListener;
import com.esri.core.renderer.Renderer;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

/**
 * Generates a Renderer based on the supplied inputs.
 */
public class GenerateRendererTask {

	private String _url;
	private UserCredentials _credentials;
	
	/**
	 * Creates a task that works with the given service. If the service is secured 
	 * the credentials are used for authentication.
	 *
	 * @param serviceURL url of ArcGIS service. For example http://servername/arcgis/rest/services/taxlots/MapServer/0
	 * @param credentials for accessing secured service or null for public service.
	 */
	public GenerateRendererTask(String serviceURL, UserCredentials credentials) {
		_url = serviceURL;
		// Keeps the result of getCopy instead of the passed reference. A null stays null and means
		// a public service.
		_credentials = (credentials == null) ? null : credentials.getCopy();
	}
	
	/**
	 * Creates a task that works with the given service. This version is used if 
	 * you are accessing a public service.
	 *
	 * @param serviceURL url of ArcGIS service.For example http://servername/arcgis/rest/services/taxlots/MapServer/0
	 */
	public GenerateRendererTask(String serviceURL) {
		this(serviceURL, null);
	}	
	
	/**
	 * Executes the generate renderer task synchronously on the calling thread.
	 *
	 * @param parameters that control the generation of the renderer.
	 * @return the Renderer generated from the parameters and the service. 
	 * @throws IOException
	 * @throws ClassNotFoundException
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 * @throws NoSuchMethodException
	 * @throws InvocationTargetException
	 */
	public Renderer execute(GenerateRendererTaskParameters parameters) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
		// Blocks the calling thread. A new internal task is made per call, so one
		// GenerateRendererTask can run repeatedly. A null parameters object throws on getParams.
		GenerateRendererTaskInternal task = new GenerateRendererTaskInternal(parameters.getParams(), _url, _credentials); 
		return task.execute();
	}
	
	/**
	 * Executes the generate renderer asynchronously on a background thread.
	 *
	 * @param parameters the parameters controlling the generation of the renderer.
	 * @param callback the callback to get the result.
	 */
	public void executeAsync(GenerateRendererTaskParameters parameters, CallbackListener<Renderer> callback) {
		// A null callback is allowed. The task still runs, but nothing receives its result.
		RendererTaskCallbackListener listener = callback == null ? null : new RendererTaskCallbackListener(this, callback);
		GenerateRendererTaskInternal task = new GenerateRendererTaskInternal(parameters.getParams(), _url, _credentials, listener);
		// The Future returned by submit is not kept, so the caller cannot wait for or cancel the
		// work.
		TaskExecutor.service.submit(task);
	}
}
