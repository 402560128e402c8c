/*
 * Describes a map image returned as a geoprocessing result: its location, pixel size, extent with
 * spatial reference, and scale. It can be filled by setters, from a streaming JSON parser or from
 * a JSON tree node, but only the parser path sets the extent and spatial reference. equals and
 * hashCode compare href, width, height, extent and scale, but not the spatial reference.
 */
package com.esri.core.tasks.ags.geoprocessing;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.MapGeometry;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.io.EsriServiceException;

import java.net.MalformedURLException;
import java.net.URL;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class GPMapImage {

	private URL href;
	private int width;
	private int height;
	private Envelope extent;
	/**
	 * Has no setter; it is set only by the parser-based fromJson, together with the extent.
	 */
	private SpatialReference spatialRef;
	private double scale;

	public GPMapImage() {}

	public URL getHref() {
		return href;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public Envelope getExtent() {
		return extent;
	}

	public SpatialReference getSpatialReference() {
		return spatialRef;
	}

	public double getScale() {
		return scale;
	}

	public void setHref(URL href) {
		this.href=href;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setExtent(Envelope extent) {
		this.extent = extent;
	}

	public void setScale(double scale) {
		this.scale=scale;
	}
	
	public void fromJson(JsonParser jp) throws MalformedURLException, JsonParseException{
		try {

		if(!JsonUtil.isObjectStart(jp))
			throw new EsriServiceException("Unable to parse the Response for this GPMapImage.");

		while (jp.nextToken() != JsonToken.END_OBJECT) {
			String fieldName = jp.getCurrentName();
			jp.nextToken();

			if("href".equals(fieldName)){
				// A string that is not a valid URL raises MalformedURLException, which the catch
				// below passes to JsonUtil.sneakyThrow.
				href = new URL(jp.getText());
			}

			else if("width".equals(fieldName)){
				width=jp.getIntValue();
			}

			else if("height".equals(fieldName)){
				height=jp.getIntValue();
			}

			else if("extent".equals(fieldName)){
				// The extent value is read as a whole geometry. It must decode to an Envelope or
				// the cast fails with ClassCastException, and its spatial reference is kept
				// separately.
				MapGeometry extentGeom=GeometryEngine.jsonToGeometry(jp);
				extent=(Envelope)extentGeom.getGeometry();
				spatialRef = extentGeom.getSpatialReference();
			}

			else if("scale".equals(fieldName)){
				// Parsing the token text accepts the scale whether the service sent it as a number
				// or as a numeric string, for example 5000 or "5000".
				scale=Double.parseDouble(jp.getText());
			}			

			else{
				jp.skipChildren();
			}
		}
		} catch (Throwable ex) {
			throw JsonUtil.sneakyThrow(ex);
		}
	}

	/**
	 * Reads only the fields present in the node. Absent fields keep their current values, and the
	 * extent and spatial reference are left untouched.
	 */
	public void fromJson(JsonNode node) throws MalformedURLException{
			JsonNode h = node.get("href");
			if(h!=null) href = new URL(h.getTextValue());
			JsonNode w = node.get("width");
			if(w!=null) width=w.getIntValue();		   
			JsonNode height_= node.get("height");
			if(height_!=null) height=height_.getIntValue();
			// the extent is not read from a JsonNode
			JsonNode e=node.get("extent");
			if(e!=null) {}
			JsonNode scale_ = node.get("scale");
			if(scale_ != null) scale=scale_.getDoubleValue();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Uses the same fields as equals, so equal images give equal hash codes.
		result = prime * result + ((extent == null) ? 0 : extent.hashCode());
		result = prime * result + height;
		result = prime * result + ((href == null) ? 0 : href.hashCode());
		long temp;
		temp = Double.doubleToLongBits(scale);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		result = prime * result + width;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		GPMapImage other = (GPMapImage) obj;
		if (extent == null) {
			if (other.extent != null)
				return false;
		} else if (!extent.equals(other.extent))
			return false;
		if (height != other.height)
			return false;
		if (href == null) {
			if (other.href != null)
				return false;
		} else if (!href.equals(other.href))
			return false;
		if (Double.doubleToLongBits(scale) != Double
				.doubleToLongBits(other.scale))
			return false;
		if (width != other.width)
			return false;
		return true;
	}
}
