/*
 * Sends requests to a route-solving service and turns its JSON replies into parameter, result or
 * network-description objects. Each method gets a JsonParser from a request to serviceURL, passes
 * it to a fromJson factory and closes it in a finally block. Any Throwable is handed to
 * JsonUtil.sneakyThrow, and its result is thrown.
 */
package com.esri.core.internal.tasks.na;

import com.esri.core.internal.util.JsonUtil;

import android.util.Log;

import com.esri.core.internal.io.handler.JsonHandler;
import com.esri.core.internal.tasks.Task;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.io.UserCredentials;
import com.esri.core.tasks.na.NetworkDescription;
import com.esri.core.tasks.na.RouteResult;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;

public class RouteTaskInternal extends Task {

	private static final long serialVersionUID = 1L;

	public RouteTaskInternal(RouteTaskParametersInternal pInput,
			String url, UserCredentials credentials) {
		super(pInput, url, credentials);
	}

	public RouteTaskInternal(RouteTaskParametersInternal pInput,
			String url, UserCredentials credentials, TaskListener listener) {
		super(pInput, url, credentials, listener);
	}

	/**
	 * Gets the service's default input parameters.
	 */
	public RouteTaskParametersInternal getDefaultParameters() throws JsonParseException {
	    try {
	  RouteTaskParametersInternal na = null;
	  Map<String, String> params = new HashMap<String, String>();
    // This is the same query that getNetworkDescription sends to the same URL; only the parser
    // that reads the reply differs.
    params.put("f", "json");

	  JsonParser parser = null;
	  try {
	    parser = JsonHandler.request(serviceURL, params, getServiceCredentials());
  	  na = RouteTaskParametersInternal.fromJson(parser);
	  }
	  finally {
	    // The parser stays null when the request itself throws, so the guard keeps close from
	    // failing inside finally.
	    if (parser != null)
        parser.close();
	  }
    // RouteTaskParametersInternal.fromJson returns null when the reply does not start with a JSON
    // object, so callers can get null here.
    return na;
	    } catch (Throwable ex) {
	        throw JsonUtil.sneakyThrow(ex);
	    }
	}

	/**
	 * Executes the service and obtains the result.
	 */
	@Override
	public RouteResult execute() throws JsonParseException {
	    try {
	  RouteResult res = null;
    JsonParser parser = null;

    try {
      // Solving posts to the "/solve" path under the service URL, unlike the other two methods,
      // which use the base URL.
      parser =
          JsonHandler.requestWithInputStream(serviceURL + "/solve",
              actionInput.generateRequestParams(), getServiceCredentials(), true);

      res = RouteResult.fromJson(parser);
    }
    catch (Exception e) {
      // The exception is logged and then rethrown unchanged, so it still reaches the outer catch
      // and sneakyThrow.
      Log.d(getClass().getName(), "Error while fetching the route", e);
      throw (e);
    }finally {
      if (parser != null)
        parser.close();
    }
    return res;
	    } catch (Throwable ex) {
	        throw JsonUtil.sneakyThrow(ex);
	    }
	}

	/**
	 * Gets the service's pre-defined network description.
	 */
  public NetworkDescription getNetworkDescription() {
      try {
    NetworkDescription networkDesc = null;
    Map<String, String> params = new HashMap<String, String>();
    params.put("f", "json");

    JsonParser parser = null;
    try {
      parser = JsonHandler.request(serviceURL, params, getServiceCredentials());

      networkDesc = NetworkDescription.fromJson(parser);
    }
    finally {
      if (parser != null)
        parser.close();
    }
    return networkDesc;
      } catch (Throwable ex) {
          throw JsonUtil.sneakyThrow(ex);
      }
  }
}
