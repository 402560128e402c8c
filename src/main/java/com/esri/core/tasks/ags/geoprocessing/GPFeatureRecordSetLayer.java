/*
 * A geoprocessing parameter carrying a set of features: graphics with a shared geometry type and
 * spatial reference, plus an optional map image and a transfer-limit flag from the service.
 * generateValueParams builds the JSON value by hand with a Jackson generator, and fromJson fills
 * the same fields from a response object. generateRequestParams adds the transfer-limit flag to
 * the inherited request map. The graphics list stays null until a graphic is added, a list is set
 * or features are parsed.
 */
package com.esri.core.tasks.ags.geoprocessing;

import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.io.EsriServiceException;
import com.esri.core.map.Graphic;

import java.io.StringWriter;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;
import org.codehaus.jackson.map.MappingJsonFactory;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * NON_NULL keeps null fields out of any Jackson serialization of this object.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class GPFeatureRecordSetLayer extends GPParameter {
	private static final long serialVersionUID = 1L;

	/**
	 * A raw list expected to hold Graphic objects, since generateValueParams casts each element to
	 * Graphic when writing features.
	 */
	private ArrayList graphics = null;
	private Geometry.Type geometryType;
	private SpatialReference spatialReference;

	private GPMapImage mapImage = null;

	/**
	 * Set only by fromJson in this class; a layer that was never parsed sends false in its request
	 * map.
	 */
	private boolean exceededTransferLimit;

	private static final String EXCEEDED_TRANSFER_LIMIT = "exceededTransferLimit";

	public GPFeatureRecordSetLayer(String name) {
		setParamName(name);
		dataType = "GPFeatureRecordSetLayer";
	}

	public GPMapImage getMapImage() {
		return mapImage;
	}

	public void setMapImage(GPMapImage mapImage) {
		this.mapImage = mapImage;
	}

	public ArrayList getGraphics() {
		return graphics;
	}

	public void setGraphics(ArrayList graphics) {
		this.graphics = graphics;
	}

	public Geometry.Type getGeometryType() {
		return geometryType;
	}

	public SpatialReference getSpatialReference() {
		return spatialReference;
	}

	public void setGeometryType(Geometry.Type geometryType) {
		this.geometryType = geometryType;
	}

	public void setSpatialReference(SpatialReference spatialReference) {
		this.spatialReference = spatialReference;
	}

	public void addGraphic(Graphic g) {
		// The list is created on first use, so a layer with no graphics keeps graphics null and
		// leaves "features" out when written.
		if (graphics == null)
			graphics = new ArrayList();
		graphics.add(g);
	}

	public GPFeatureRecordSetLayer() {
		this("");
	}

	@Override
	public Map generateRequestParams() {
		// Relies on the superclass returning a HashMap; the flag goes in as the string "true" or
		// "false".
		HashMap map = (HashMap) super.generateRequestParams();
		map.put(EXCEEDED_TRANSFER_LIMIT, String.valueOf(exceededTransferLimit));
		return map;
	}

	@Override
	public String generateValueParams() {
		try {
		StringWriter w = new StringWriter();
		MappingJsonFactory factory = new MappingJsonFactory();
		JsonGenerator generator = factory.createJsonGenerator(w);

		generator.writeStartObject();

		generator.writeFieldName("geometryType");
		// Written every time, unlike the optional fields below; JsonUtil.toGeometryType turns the
		// enum into its text form.
		generator.writeObject(JsonUtil.toGeometryType(this.geometryType));

		// Only the wkid is sent, so the spatial reference is identified by its numeric id alone.
		if (spatialReference != null) {
			generator.writeFieldName("spatialReference");
			generator.writeStartObject();
			generator.writeFieldName("wkid");
			generator.writeNumber(spatialReference.getID());
			generator.writeEndObject();
		}

		if (graphics != null) {
			generator.writeFieldName("features");
			generator.writeStartArray();
			for (Graphic graphic : (ArrayList<Graphic>) graphics) {
				// Each graphic is serialized with the layer's spatial reference and inserted as
				// raw JSON, which the generator writes without re-escaping.
				String rawValue = JsonUtil.graphicToJson(graphic, spatialReference);
				generator.writeRawValue(rawValue);
			}

			generator.writeEndArray();
		}

		generator.writeEndObject();
		// Closing flushes the generator into the StringWriter, so the buffer is read only after
		// this call.
		generator.close();

		return w.getBuffer().toString();
		} catch (Throwable ex) {
			throw JsonUtil.sneakyThrow(ex);
		}
	}

	@Override
	public void fromJson(JsonParser jp) throws MalformedURLException, JsonParseException {
		try {

		// The response must start with an object; otherwise a service exception is thrown and
		// passed on through sneakyThrow.
		if (!JsonUtil.isObjectStart(jp)) {
			throw new EsriServiceException("Unable to parse the Response for this GPRecordSet.");
		}

		while (jp.nextToken() != JsonToken.END_OBJECT) {
			String name = jp.getCurrentName();
			jp.nextToken();

			if ("features".equals(name)) {
				// Replaces any earlier list, so parsing twice keeps only the last set of features.
				graphics = new ArrayList();

				// Reads features until the array closes, and graphicFromJson consumes one feature
				// object on each pass.
				while (jp.nextToken() != JsonToken.END_ARRAY) {
					Graphic fromJson = JsonUtil.graphicFromJson(jp);
					graphics.add(fromJson);
				}
			} else if ("spatialReference".equals(name)) {
				spatialReference = SpatialReference.fromJson(jp);
			} else if ("geometryType".equals(name)) {
				geometryType = JsonUtil.toGeometryType(jp.getText());
			} else if ("mapImage".equals(name)) {
				mapImage = new GPMapImage();
				mapImage.fromJson(jp);
			} else if (EXCEEDED_TRANSFER_LIMIT.equals(name)) {
				// Accepts a JSON boolean or text; for example, the string "true" also sets the
				// flag, and any other text gives false through parseBoolean.
				if (jp.getCurrentToken() == JsonToken.VALUE_TRUE || jp.getCurrentToken() == JsonToken.VALUE_FALSE)
					exceededTransferLimit = jp.getBooleanValue();
				else
					exceededTransferLimit = Boolean.parseBoolean(jp.getText());
			} else {
				// Unknown fields are skipped whole so that the loop stays on the next field name.
				jp.skipChildren();
			}
		}
		} catch (Throwable ex) {
			throw JsonUtil.sneakyThrow(ex);
		}
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// 1231 and 1237 follow Boolean.hashCode for true and false; each later field is folded in
		// with the prime 31, and null fields add 0.
		result = prime * result + (exceededTransferLimit ? 1231 : 1237);
		result = prime * result + ((graphics == null) ? 0 : graphics.hashCode());
		result = prime * result + ((geometryType == null) ? 0 : geometryType.hashCode());
		result = prime * result + ((mapImage == null) ? 0 : mapImage.hashCode());
		result = prime * result + ((spatialReference == null) ? 0 : spatialReference.hashCode());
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
		GPFeatureRecordSetLayer other = (GPFeatureRecordSetLayer) obj;
		if (exceededTransferLimit != other.exceededTransferLimit)
			return false;
		if (graphics == null) {
			if (other.graphics != null)
				return false;
		} else if (!graphics.equals(other.graphics))
			return false;
		if (geometryType == null) {
			if (other.geometryType != null)
				return false;
		} else if (!geometryType.equals(other.geometryType))
			return false;
		if (mapImage == null) {
			if (other.mapImage != null)
				return false;
		} else if (!mapImage.equals(other.mapImage))
			return false;
		if (spatialReference == null) {
			if (other.spatialReference != null)
				return false;
		} else if (!spatialReference.equals(other.spatialReference))
			return false;
		return true;
	}
}
