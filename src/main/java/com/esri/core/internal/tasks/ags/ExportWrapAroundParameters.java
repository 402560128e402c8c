package com.esri.core.internal.tasks.ags;

import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.tasks.TaskParameters;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An internal class. NOT TO BE CONSUMED BY CLIENTS.
 * The wrap-around state of a map or image export: when the map wraps around and the requested
 * extent crosses the dateline, the layer has moved the extent to the central meridian it
 * recorded, and the export asks for the image in a spatial reference centred on that meridian.
 */
public abstract class ExportWrapAroundParameters extends TaskParameters {

	private static final long serialVersionUID = 1L;

	private static final Pattern CENTRAL_MERIDIAN = Pattern
			.compile("(?i)PARAMETER\\[\\s*\"central_meridian\"\\s*,\\s*([-+0-9.eE]+)");
	private static final Pattern PRIME_MERIDIAN = Pattern.compile("PRIMEM\\[\\s*\"[^\"]*\"\\s*,\\s*([-+0-9.eE]+)");

	private boolean wrapAroundEnabled;
	private boolean crossDateline;
	private double centerMeridian;

	public boolean isWrapAroundEnabled() {
		return wrapAroundEnabled;
	}

	public void setWrapAroundEnabled(boolean enabled) {
		wrapAroundEnabled = enabled;
	}

	public boolean isCrossDateline() {
		return crossDateline;
	}

	public void setIsCrossDateline(boolean crossDateline) {
		this.crossDateline = crossDateline;
	}

	/**
	 * The central meridian in degrees.
	 */
	public void setCenterMeridan(double centerMeridian) {
		this.centerMeridian = centerMeridian;
	}

	/**
	 * The WKT of sr with its central meridian (a projected system's central_meridian parameter, a
	 * geographic system's prime meridian) set to the recorded meridian; e.g. Web Mercator centred
	 * on 170 for an extent across the dateline near Fiji.
	 */
	protected String getModifiedWKT(SpatialReference sr) {
		String wkt = sr.getText();
		Matcher m = CENTRAL_MERIDIAN.matcher(wkt);
		if (!m.find()) {
			m = PRIME_MERIDIAN.matcher(wkt);
			if (!m.find())
				return wkt;
		}
		return wkt.substring(0, m.start(1)) + centerMeridian + wkt.substring(m.end(1));
	}
}
