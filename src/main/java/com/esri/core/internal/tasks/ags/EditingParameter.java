package com.esri.core.internal.tasks.ags;

import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.tasks.TaskParameters;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.map.Feature;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An internal class. NOT TO BE CONSUMED BY CLIENTS.
 * 
 */
public class EditingParameter extends TaskParameters {

	private static final long serialVersionUID = 1L;

	public Feature[] adds;
	public Feature[] updates;
	public long[] deletes;

	/**
	 * This is true by default. When false, updates are sent without geometry, but adds always
	 * include it.
	 */
	public boolean geometryUpdateAllowed = true;

	SpatialReference spatialReference;

	//support for versioning
	private String gdbVersion = null;

	/**
	 * The output spatial reference for the response geometry.
	 * 
	 * @return The SpatialReference object value of this property
	 */
	public SpatialReference getSpatialReference() {
		return spatialReference;
	}

	/**
	 * The output spatial reference for the response geometry.
	 * 
	 * @param spatialReference
	 *            The SpatialReference object value of this property
	 * 
	 */
	public void setSpatialReference(SpatialReference spatialReference) {
		this.spatialReference = spatialReference;
	}

	/**
	 * Gets the name of the geodatabase version to which to apply the edits.
	 * 
	 * @return the gdbVersion
	 */
	public String getGeodatabaseVersion() {
		return gdbVersion;
	}

	/**
	 * Sets the name of the geodatabase version to which to apply the edits.
	 * 
	 * @param gdbVersion
	 *            the gdbVersion to set
	 */
	public void setGeodatabaseVersion(String gdbVersion) {
		this.gdbVersion = gdbVersion;
	}

	@Override
	public Map<String, String> generateRequestParams() {
		// LinkedHashMap keeps the order f, adds, deletes, updates, gdbVersion. Arrays that are
		// null are left out entirely.
		Map<String, String> map = new LinkedHashMap<String, String>();

		map.put("f", "json");
		if (adds != null)
			map.put("adds", toJson(adds, true));

		if (deletes != null)
			map.put("deletes", toJson(deletes));

		if (updates != null)
			map.put("updates", toJson(updates, geometryUpdateAllowed));

		//add the geodatabase version name to the query
		if (gdbVersion != null) {
			map.put("gdbVersion", gdbVersion);
		}

		return map;
	}

	/**
	 * Builds up Json String that represent an array of features.
	 */
	String toJson(Feature[] features, boolean includeGeom) {
		StringBuilder resp = new StringBuilder();
		resp.append('[');
		boolean firstItem = true;
		for (Feature ft : features) {
			if (ft != null) {
				if (firstItem) {
					String strAsGraphic = JsonUtil.graphicToJson(ft,
							spatialReference, includeGeom);
					if (strAsGraphic != null) {
						resp.append(strAsGraphic);
						firstItem = false;
					}
				} else {
					String strAsGraphic = JsonUtil.graphicToJson(ft,
							spatialReference, includeGeom);
					if (strAsGraphic != null) {
						resp.append(',');
						resp.append(strAsGraphic);
					}
				}
			}
		}
		return resp.append(']').toString();
	}

	/**
	 * Builds up a comma-separated String of the non-negative OIDs.
	 * 
	 */
	String toJson(long[] arr) {
		StringBuilder resp = new StringBuilder();
		boolean firstItem = true;
		for (long l : arr) {
			if (l >= 0) {
				if (firstItem) {
					resp.append(l);
					firstItem = false;
				} else {
					resp.append(',');
					resp.append(l);
				}
			}
		}
		return resp.toString();
	}

	@Override
	public boolean validate() {
		return true;
	}
}
