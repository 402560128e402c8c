/*
 * Holds the inputs of a KML fetch and turns them into request parameters. The KML URL is required;
 * folders and the output spatial reference are optional and are sent only when set.
 */
package com.esri.core.internal.action.kml;

import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.tasks.TaskParameters;
import com.esri.core.internal.util.ArrayUtil;

import java.util.HashMap;
import java.util.Map;

public class KMLFetchLayerInfoParameters extends TaskParameters {

	private static final long serialVersionUID = 1L;
	private String kmlURL = null;
	private String[] folders = null;
	private SpatialReference outSR;

	public KMLFetchLayerInfoParameters(String kmlURL, String[] folders, SpatialReference outSR) {
		this.kmlURL = kmlURL;
		this.folders = folders;
		this.outSR = outSR;
	}

	/**
	 * Blank or null values are left out of the map. A spatial reference with a non-negative id is
	 * sent as {"wkid":4326}; otherwise its WKT text, if any, is sent escaped as a JSON string.
	 * Backslashes are doubled before quotes are escaped so the added backslashes aren't doubled
	 * again: text a"b becomes {"wkt":"a\"b"}.
	 */
	@Override
	public Map generateRequestParams() {
		Map requestMap = new HashMap();
		if (kmlURL != null && kmlURL.length() > 0) {
			requestMap.put("url", kmlURL);
		}
		if (folders != null && folders.length > 0) {
			requestMap.put("folder", ArrayUtil.arrayJoin(folders, ","));
		}
		if (outSR != null) {
			if(outSR.getID() > -1){
				String idString = "{\"wkid\":"+ outSR.getID() + "}";
				requestMap.put("outSR", idString);
			}else if(outSR.getText() != null){
				String txtString = "{\"wkt\":\""+outSR.getText().replace("\\", "\\\\").replace("\"", "\\\"")+"\"}";
				requestMap.put("outSR", txtString);
			}

		}
		return requestMap;

	}

	/**
	 * Requires a non-empty KML URL.
	 */
	@Override
	public boolean validate() {
		return kmlURL != null && kmlURL.length() > 0;
	}

}
