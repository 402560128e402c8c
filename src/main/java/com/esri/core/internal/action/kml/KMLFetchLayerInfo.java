/*
 * Sends a KML document URL, optional folder list and output spatial reference to a sharing service
 * and turns the JSON reply into a KMLLayerInfo. The listener given at construction receives
 * layers, overlays and links as they are parsed.
 */
package com.esri.core.internal.action.kml;

import com.esri.core.internal.io.handler.JsonHandler;
import com.esri.core.internal.tasks.Task;
import com.esri.core.io.EsriServiceException;
import com.esri.core.map.CallbackListener;

import java.io.IOException;

import org.codehaus.jackson.JsonParser;

public class KMLFetchLayerInfo extends Task {
	private static final long serialVersionUID = 1L;
	/**
	 * The host can be overridden with the "utility.arcgis.com" system property; the default is the
	 * same host name.
	 */
	static String kmlServiceURL = "http://" + System.getProperty("utility.arcgis.com", "utility.arcgis.com") + "/sharing/kml";
	private CallbackListener mListener;

	public KMLFetchLayerInfo(KMLFetchLayerInfoParameters kmlFetchLayerInfoParameters, CallbackListener listener) {
		super(kmlFetchLayerInfoParameters, kmlServiceURL, null);
		mListener = listener;
		// Validation runs after super stores the parameters, so an empty or null KML URL fails
		// construction with an EsriServiceException.
		if (!kmlFetchLayerInfoParameters.validate()) {
			throw new EsriServiceException("KML file's URL is missing");
		}
	}

	public KMLLayerInfo execute() throws IOException {
		// The request is made without credentials.
		JsonParser jsonParser = JsonHandler.requestWithInputStream(serviceURL, actionInput.generateRequestParams(), null);
		try {
			return KMLLayerInfo.fromJson(jsonParser, mListener);
		} finally {
			if (!jsonParser.isClosed()) {
				jsonParser.close();
			}
		}
	}

}
