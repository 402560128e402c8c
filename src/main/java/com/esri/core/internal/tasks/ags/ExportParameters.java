/*
 * Holds the settings for a map export request and builds the request parameter map from them. The
 * constructors take the extent, its spatial reference, the pixel size and optionally dynamic layer
 * descriptions; other options come through setters. generateRequestParams writes into a
 * LinkedHashMap, so keys keep the order they are added in, and returns it as a HashMap. It skips
 * options left null, empty or non-positive, except f and transparent, which are always sent.
 * Spatial references become numeric IDs, or text from getModifiedWKT when the inherited
 * wrap-around and dateline checks both hold.
 */
package com.esri.core.internal.tasks.ags;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.map.DynamicLayerInfo;
import com.esri.core.map.TimeExtent;
import com.esri.core.map.TimeOptions;

import java.io.IOException;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.codehaus.jackson.JsonGenerator;

public class ExportParameters extends ExportWrapAroundParameters {

	private static final long serialVersionUID = 1L;

	/**
	 * The bounding rectangle (optional).
	 */
	Envelope bbox;

	/**
	 * The spatial reference of the bounding rectangle.
	 */
	SpatialReference bboxSR;

	/**
	 * The width of the image in pixels.
	 */
	int width = -1;

	/**
	 * The height of the image in pixels.
	 */ 
	int height = -1;

	/**
	 * The format of the image.
	 */
	String format = "png";

	/**
	 * If true, the image background is transparent. The default is true.
	 */
	boolean transparent = true;

	/**
	 * The spatial reference of the output image.
	 */
	SpatialReference imageSpatialReference;

	/**
	 * If true, Map Service Output is returned as JSON object.
	 */
	boolean requestJsonResponse = false;

	/**
	 * Hide input layers from being drawn.
	 */
	String hide = null;

	/**
	 * Specify layer definitions for filtering features in sublayers.
	 */
	Map layerDefs = null;

	/**
	 * The device resolution of the screen display (optional). The number of
	 * pixels per inch supported by the device.
	 */
	float dpi = 0;

	public ExportParameters(Envelope bbox, SpatialReference bboxSR, int width,
			int height) {
		// Builds the request without dynamic layer descriptions by passing null to the full
		// constructor.
		this(bbox, bboxSR, width, height, null);
	}

	public ExportParameters(Envelope bbox, SpatialReference bboxSR, int width,
			int height, List dynamicLayerinfos) {

		// Arguments are stored as given; a width or height of zero or below keeps size out of the
		// request.
		this.bbox = bbox;
		this.width = width;
		this.height = height;
		this.bboxSR = bboxSR;
		this._dynamicLayerInfos = dynamicLayerinfos;
	}

	public Envelope getBbox() {
		return bbox;
	}

	public void setBbox(Envelope aBbox) {
		bbox = aBbox;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int aWidth) {
		width = aWidth;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int aHeight) {
		height = aHeight;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String aStr) {
		format = aStr;
	}

	public boolean isTransparent() {
		return this.transparent;
	}

	public void setTransparent(boolean aFlag) {
		transparent = aFlag;
	}

	public SpatialReference getImageSpatialReference() {
		return this.imageSpatialReference;
	}

	public void setImageSpatialReference(SpatialReference aSpatialRef) {
		imageSpatialReference = aSpatialRef;
	}

	public boolean isRequestJsonResponse() {
		return this.requestJsonResponse;
	}

	public void setRequestJsonResponse(boolean flag) {
		this.requestJsonResponse = flag;
	}

	public String getHide() {
		return hide;
	}

	public void setHide(String aHide) {

		// A whitespace-only string is replaced by -1, which generateRequestParams sends as
		// layers=hide:-1. Null stays null and sends no layers parameter.
		if (aHide != null && aHide.trim().length() < 1)
			hide = "-1";
		else
			hide = aHide;
	}

	public void setDpi(float aDpi) {

		// Stored as a float; generateRequestParams truncates it, so 96.7 goes out as dpi=96, and
		// values of zero or below are omitted.
		dpi = aDpi;
	}

	/**
	 * Descriptions serialised as one JSON array into the dynamicLayers parameter; null or empty
	 * sends nothing.
	 */
	private List _dynamicLayerInfos;

	public List getDynamicLayerInfo() {
		return _dynamicLayerInfos;
	}

	public void setDynamicLayerInfo(List dynamicLayerInfos) {
		_dynamicLayerInfos = dynamicLayerInfos;
	}

	/**
	 * Keys must be Integer layer IDs and values TimeOptions, because generateRequestParams casts
	 * both when building layerTimeOptions.
	 */
	private Map _timeOptions;

	public Map getTimeOptions() {
		return _timeOptions;
	}

	public void setTimeOptions(Map timeOptions) {
		_timeOptions = timeOptions;
	}

	private TimeExtent _timeInterval;

	public TimeExtent getTimeInterval() {
		return _timeInterval;
	}

	public void setTimeInterval(TimeExtent timeInterval) {
		this._timeInterval = timeInterval;
	}

	public boolean validate() {
		return false;
	}

	public HashMap generateRequestParams() {

		// LinkedHashMap keeps insertion order, so the request lists f, bbox, bboxSR, size and the
		// rest in the order they are put below.
		LinkedHashMap params = new LinkedHashMap();

		params.put("f", requestJsonResponse ? "json" : "image");
		if (bbox != null) {
			params.put(
					"bbox",
					bbox.getXMin() + "," + bbox.getYMin() + "," + bbox.getXMax()
							+ "," + bbox.getYMax());

			// When both wrap-around checks hold, bboxSR is passed to getModifiedWKT; otherwise its
			// numeric ID is sent, but only if bboxSR is non-null.
			if (isWrapAroundEnabled() && isCrossDateline())
				params.put("bboxSR", getModifiedWKT(bboxSR));
			else if (bboxSR != null)
				params.put("bboxSR", Integer.toString(bboxSR.getID()));
		}

		if (width > 0 && height > 0)
			params.put("size", width + "," + height);

		if (format != null)
			params.put("format", format);

		// transparent is always sent, as the literal true or false.
		params.put("transparent", transparent == true ? "true" : "false");

		if (dpi > 0)
			params.put("dpi", Integer.toString((int) dpi));

		if (imageSpatialReference != null) {
			if (isWrapAroundEnabled() && isCrossDateline())
				params.put("imageSR", getModifiedWKT(imageSpatialReference));
			else
				params.put("imageSR",
						Integer.toString(imageSpatialReference.getID()));
		}

		// Each entry becomes key:value, and entries are joined by semicolons in the map's
		// iteration order. Layer 0 with POP > 100 and layer 2 with TYPE = 1 give 0:POP >
		// 100;2:TYPE = 1.
		if (layerDefs != null && !layerDefs.isEmpty()) {

			StringBuilder builder = new StringBuilder();
			boolean isFirst = true;
			for (Map.Entry<Object, String> entry : (Set<Map.Entry<Object, String>>) layerDefs
					.entrySet()) {
				if (isFirst)
					isFirst = false;
				else
					builder.append(';');

				builder.append(entry.getKey());
				builder.append(':');
				builder.append(entry.getValue());
			}
			params.put("layerDefs", builder.toString());
		}

		if (_dynamicLayerInfos != null && !_dynamicLayerInfos.isEmpty()) {

			// Each DynamicLayerInfo's JSON is written raw into one array. Exceptions are printed
			// and not rethrown, and the parameter is still added with whatever text the writer
			// holds.
			StringWriter w = new StringWriter();
			try {
				JsonGenerator g = JsonUtil.getJsonGenerator(w);
				g.writeStartArray();
				for (DynamicLayerInfo dynamicLayerInfo : (List<DynamicLayerInfo>)_dynamicLayerInfos) {
					g.writeRawValue(dynamicLayerInfo.toJson());
				}

				g.writeEndArray();
				g.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			catch (Exception e) {
				e.printStackTrace();
			}

			params.put("dynamicLayers", w.toString());
		}

		if (_timeOptions != null && !_timeOptions.isEmpty()) {

			// Writes one object whose field names are the Integer layer IDs as text and whose
			// values are each TimeOptions' raw JSON; layer ID 3 becomes field "3". A key or value
			// of the wrong type fails its cast, which lands in the generic catch.
			StringWriter w = new StringWriter();
			try {
				JsonGenerator g = JsonUtil.getJsonGenerator(w);
				g.writeStartObject();
				Iterator iter = _timeOptions.keySet().iterator();
				while (iter.hasNext()) {
					Integer id = (Integer) iter.next();
					g.writeFieldName(id.toString());
					g.writeRawValue(((TimeOptions) _timeOptions.get(id))
							.toJson());
				}
				g.writeEndObject();
				g.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			catch (Exception e) {
				e.printStackTrace();
			}

			params.put("layerTimeOptions", w.toString());
		}

		if (_timeInterval != null) {
			params.put("time", _timeInterval.toString());
		}

		// setHide already maps blank input to -1, so this check drops only null, or a blank value
		// stored directly in the field.
		if (hide != null && hide.trim().length() > 0)
			params.put("layers", "hide:" + hide);

		// The geodatabase version is sent only when it is non-empty.
		if (gdbVersion != null && gdbVersion.length() > 0)
			params.put("gdbVersion", gdbVersion);

		return params;
	}

	public Map getLayerDefinitions() {
		return layerDefs;
	}

	public void setLayerDefinitions(Map layerDefinitions) {
		layerDefs = layerDefinitions;
	}

	private String gdbVersion = null;

	public String getGeodatabaseVersion() {
		return gdbVersion;
	}

	public void setGeodatabaseVersion(String v) {
		gdbVersion = v;
	}

}
