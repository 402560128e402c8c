/*
 * Requests a WMS map image and returns its raw bytes. The constructor checks the parameters,
 * throwing EsriServiceException on null or invalid input, then splits any query off the URL.
 * execute merges those query pairs over the parameters' generated request map and fetches the
 * bytes through ByteArrayHandler from the path without the query, or from the full URL when it had
 * no '?'.
 */
package com.esri.core.internal.tasks.ogc.wms;

import com.esri.core.internal.io.handler.ByteArrayHandler;
import com.esri.core.internal.tasks.Task;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.io.EsriServiceException;
import com.esri.core.io.UserCredentials;

import java.util.HashMap;
import java.util.Map;

/**
 * Retrieves map images on the server per the given map request parameters
 */
public class GetMap extends Task {

	private static final long serialVersionUID = 1L;
	
	private String urlPath = null;
	
	private Map existingParams = null;

	public GetMap(GetMapParameters actionInput, String url, UserCredentials serviceCredentials,
			TaskListener responselistener) {
		super(actionInput, url, serviceCredentials, responselistener);
		if (actionInput == null){
			throw new EsriServiceException("The WMS get map task requires input parameters");
		}
		if (!actionInput.validate()){
			throw new EsriServiceException("At least one parameter is missing or incorrect. The parameter might be version number, layer names, spatial reference, bounds, width or height. ");
		}
		
		// The URL query is split off, so its pairs can override the generated parameters.
		if (serviceURL.contains("?")) {
			String[] splited = serviceURL.split("\\?");
			urlPath = splited[0];
			// Pairs are kept only when there is exactly one '?' and a non-empty query;
			// "path?a=1&b" keeps a as "1" and b as an empty string.
			if (splited.length == 2){
				String[] params = splited[1].split("&");
				existingParams = new HashMap();
				for (int i=0;i<params.length;i++){
					String[] item = params[i].split("=", 2);
					existingParams.put(item[0], item.length==1?"":item[1]);
				}
			}			
		}
	}

	public GetMap(GetMapParameters actionInput, String url, UserCredentials serviceCredentials) {
		this(actionInput, url, serviceCredentials, null);
	}
	
	/**
	 * get Map Image.
	 */
	public byte[] execute() {
		
		Map requestMap = this.actionInput.generateRequestParams();
		
		if(existingParams!=null){
			// URL pairs are put last, so a duplicate key takes the URL's value.
			requestMap.putAll(existingParams);
		}
		
		return ByteArrayHandler.request(urlPath==null?serviceURL:urlPath, requestMap, getServiceCredentials());
	}

}
