/*
 * Polls a geodatabase job's status URL and turns the JSON reply into a GeodatabaseStatusInfo.
 * Query pairs in the URL are moved into the request parameters alongside f=json, the reply is
 * parsed, and a missing update URL is filled with the URL that was polled. Failures are not thrown
 * but returned inside the status object.
 */
package com.esri.core.internal.tasks.geodatabase;

import com.esri.core.internal.io.handler.JsonHandler;
import com.esri.core.internal.tasks.Task;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.io.UserCredentials;
import com.esri.core.tasks.geodatabase.GeodatabaseStatusInfo;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.JsonParser;

/**
 * A task that polls to see if a geodatabase generation request has completed
 * 
 */
public class GetGeodatabaseStatusTask extends Task {

	private static final long serialVersionUID = 1L;

	public GetGeodatabaseStatusTask(String serviceURL, UserCredentials gc) {
		super(null, serviceURL, gc);
	}

	public GetGeodatabaseStatusTask(String serviceURL, UserCredentials gc, TaskListener tl) {
		super(null, serviceURL, gc, tl);
	}
	
	@Override
	public GeodatabaseStatusInfo execute() {
		GeodatabaseStatusInfo statusInfo = null;
		Map<String, String> params = new HashMap<String, String>();
		// response format
		params.put("f", "json");
		String serviceURL = getServiceURL();
		String url = serviceURL;
		try {
			final URL url2 = new URL(serviceURL);
			String querystr = url2.getQuery();
			// Each query pair becomes a parameter and the query is cut from the URL, so
			// ...status?x=1&y is requested as ...status with x=1 and y set to an empty value.
			if( querystr!= null && querystr.length() > 0 ){
				// move the query string pairs into the request parameters
				String[] keypairs = querystr.split("&");
				for(String kv:keypairs){
					String[] kvs = kv.split("=");
					params.put(kvs[0], kvs.length>1?kvs[1]:"");
				}
				int off = serviceURL.indexOf('?');
				url = serviceURL.substring(0,off);
				
			}
			JsonParser jp = JsonHandler.request(url, params, getServiceCredentials());
			try {

			statusInfo = GeodatabaseStatusInfo.fromJson(jp);
			String updateUrl = statusInfo.getUpdateUrl();
			if( updateUrl == null ){
				// Falls back to the service URL exactly as given, query string included.
				statusInfo.setUpdateUrl(serviceURL);
			}
			} finally {
				jp.close();
			}

		} catch (Exception e) {
			// Any failure, from a malformed URL to a parse error, is reported through the returned
			// object rather than thrown, so callers must check it.
			statusInfo = new GeodatabaseStatusInfo(e);
		}

		return statusInfo;

	}

}
