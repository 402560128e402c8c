/*
 * Asks a map service to generate a renderer by posting to the service URL plus
 * "/generateRenderer". The reply is converted into a Renderer by JsonUtil.parseRenderer.
 */
package com.esri.core.internal.tasks.ags.generaterenderer;

import com.esri.core.internal.io.handler.JsonHandler;
import com.esri.core.internal.tasks.Task;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.internal.tasks.TaskParameters;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.io.UserCredentials;
import com.esri.core.renderer.Renderer;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

public class GenerateRendererTaskInternal extends Task {
	private static final long serialVersionUID = 1L;

	/**
	 * Same as the four-argument form with no listener.
	 */
	public GenerateRendererTaskInternal(TaskParameters parameters, String url,
			UserCredentials credentials) {
		super(parameters, url, credentials, null);
	}

	public GenerateRendererTaskInternal(TaskParameters params, String url,
			UserCredentials credentials, TaskListener listener) {
		super(params, url, credentials, listener);
	}

	/**
	 * Sends one request with the parameters from generateRequestParams and passes the response
	 * straight to JsonUtil.parseRenderer. Reflection exceptions from that parsing reach the caller
	 * unchanged.
	 */
	@Override
	public Renderer execute() throws IOException, ClassNotFoundException,
			IllegalAccessException, InstantiationException,
			NoSuchMethodException, InvocationTargetException {
		return JsonUtil.parseRenderer(JsonHandler.request(getServiceURL()
				+ "/generateRenderer", actionInput.generateRequestParams(),
				getServiceCredentials()));
	}
}
