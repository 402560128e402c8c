package com.esri.core.map;

import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.util.JsonUtil;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * Used to represents a set of features.
 * <p>
 * Features of a <code>FeatureSet</code> are accessible through the
 * <code>getGraphics()</code> method of the FeatureSet.
 */
public class FeatureSet implements Serializable {

	private static final long serialVersionUID = 1L;

	List graphics;

	List fields;

	/**
	 * Cached by getObjectIds when first derived from the graphics; toJson writes this field
	 * directly.
	 */
	Integer[] objectIds;

	String objectIdFieldName;

	boolean exceededTransferLimit;

	SpatialReference spatialReference;

	Geometry.Type geometryType;

	String displayFieldName;

	/**
	 * Transient, so it is serialized by writeObject and readObject instead. It is not part of
	 * equals or hashCode.
	 */
	transient Map fieldAliases;

	/**
	 * Constructs a default <code>FeatureSet</code> object.
	 */
	public FeatureSet() {

	};

	/**
	 * Gets Object IDs; if none were set, they are collected from the
	 * ObjectId field of the graphics.
	 * 
	 * @return An array of integers representing IDs of graphics in a
	 *         <code>FeatureSet</code>
	 */
	public Integer[] getObjectIds() {
		// Derived only when no ids were set, an ObjectId field name is known and graphics exist.
		// Only Integer values are collected, and others are skipped. The result is cached even
		// when empty, so later changes to the graphics are not reflected.
		if (objectIds == null && objectIdFieldName != null && graphics != null) {
			ArrayList oidList = new ArrayList();
			for (Iterator it = graphics.iterator(); it.hasNext();) {
				Graphic graphic = (Graphic) it.next();
				Map attributes = graphic.getAttributes();
				if (attributes != null) {
					Object objectId = attributes.get(objectIdFieldName);
					if (objectId != null && objectId instanceof Integer) {
						oidList.add((Integer) objectId);
					}
				}
			}
			objectIds = (Integer[]) oidList.toArray(new Integer[0]);
		}
		return objectIds;
	}

	/**
	 * Get the ObjectId field name.
	 * 
	 * @return The ObjectId field name.
	 */
	public String getObjectIdFieldName() {
		return objectIdFieldName;
	}

	/**
	 * Get if the query result is truncated by max record count.
	 * 
	 * @return True if the query result is truncated by max record count.
	 */
	public boolean isExceededTransferLimit() {
		return exceededTransferLimit;
	}

	/**
	 * Get the graphics attached to the {@link FeatureSet}
	 * 
	 * @return The graphics attached to the {@link FeatureSet}
	 */
	public Graphic[] getGraphics() {
		if (graphics == null) {
			return null;
		}
		// Returns a new array on each call, but the Graphic objects are shared with this set.
		return (Graphic[]) graphics.toArray(new Graphic[0]);
	}

	/**
	 * Set the graphics attached to the {@link FeatureSet}
	 * 
	 * @param graphics
	 *            The graphics attached to the {@link FeatureSet}
	 */
	public void setGraphics(Graphic[] graphics) {
		// The list is backed by the caller's array and has a fixed size, and a null array throws
		// NullPointerException. Neither the cached objectIds nor attribute normalization is
		// updated here.
		this.graphics = Arrays.asList(graphics);
	}

	/**
	 * Get the spatial reference of all graphics in the FeatureSet.
	 * 
	 * @return The spatial reference of all graphics in the FeatureSet.
	 */
	public SpatialReference getSpatialReference() {
		return spatialReference;
	}

	/**
	 * Set the spatial reference of all graphics in the FeatureSet.
	 * 
	 * @param spatialReference
	 *            The spatial reference of all graphics in the FeatureSet.
	 */
	public void setSpatialReference(SpatialReference spatialReference) {
		this.spatialReference = spatialReference;
	}

	/**
	 * Get the geometry type of all graphics in the FeatureSet.
	 * 
	 * @return The geometry type of all graphics in the FeatureSet.
	 */
	public Geometry.Type getGeometryType() {
		return geometryType;
	}

	/**
	 * Get the name of the field used as the display field.
	 * 
	 * @return The name of the field used as the display field.
	 */
	public String getDisplayFieldName() {
		return displayFieldName;
	}

	/**
	 * Get a map filled with field aliases as values with the field names as
	 * keys.
	 * 
	 * @return A map filled with field aliases as values with the field names as
	 *         keys.
	 */
	public Map getFieldAliases() {
		return fieldAliases;
	}

	/**
	 * Get the fields attached to the FeatureSet.
	 * 
	 * @return The fields attached to the FeatureSet.
	 */
	public List getFields() {
		return fields;
	}

	public void setFields(List fields) {
		// Values are normalized only the first time a non-null list is set, and only for graphics
		// already present, so set graphics before fields.
		if (fields != null && this.fields == null) {
			normalizeFeatureSetData(this, fields);
		}
		this.fields = fields;
	}

	void setGeometryType(Geometry.Type type) {
		geometryType = type;
	}

	/**
	 * The overloads pass -1 for no graphic limit and false for toAttachedGraphic.
	 */
	public static FeatureSet fromJson(JsonParser jParser, int maxGraphicCount)
			throws JsonParseException {
		return fromJson(jParser, false, maxGraphicCount);
	}

	public static FeatureSet fromJson(JsonParser jParser)
			throws JsonParseException {
		return fromJson(jParser, false, -1);
	}

	public static FeatureSet fromJson(JsonParser jParser,
			boolean toAttachedGraphic) throws JsonParseException {
		return fromJson(jParser, toAttachedGraphic, -1);
	}

	/**
	 * Returns null unless the parser is at an object start. Keys may come in any order, and when
	 * both a type-80 field and objectIdFieldName appear, the later one in the document wins.
	 */
	public static FeatureSet fromJson(JsonParser jParser,
			boolean toAttachedGraphic, int maxGraphicCount)
			throws JsonParseException { try {

		FeatureSet featureSet = new FeatureSet();

		if (!JsonUtil.isObjectStart(jParser)) {
			return null;
		}

		while (jParser.nextToken() != JsonToken.END_OBJECT) {
			String name = jParser.getCurrentName();
			jParser.nextToken();

			if ("spatialReference".equals(name)) {
				featureSet.spatialReference = SpatialReference
						.fromJson(jParser);
				continue;
			}

			if ("exceededTransferLimit".equals(name)) {
				featureSet.exceededTransferLimit = jParser.getBooleanValue();
				continue;
			}

			if ("geometryType".equals(name)) {
				featureSet.geometryType = JsonUtil.toGeometryType(jParser
						.getText());
				continue;
			}

			if ("displayFieldName".equals(name)) {
				featureSet.displayFieldName = jParser.getText();
				continue;
			}

			if ("fieldAliases".equals(name)) {
				featureSet.fieldAliases = new HashMap();
				JsonUtil.parseHashMap(jParser, featureSet.fieldAliases);
				continue;
			}

			if ("features".equals(name)) {
				if (jParser.getCurrentToken() == JsonToken.START_ARRAY) {
					featureSet.graphics = new ArrayList();
					while (jParser.nextToken() != JsonToken.END_ARRAY) {
						// With maxGraphicCount 2 and five features, the first two are parsed and
						// the other three skipped whole. A limit of 0 yields an empty list.
						if (maxGraphicCount < 0
								|| featureSet.graphics.size() < maxGraphicCount) {

							if (toAttachedGraphic) {
								Graphic g = Graphic.fromJson(jParser);
								featureSet.graphics.add(g);
							} else {
								Graphic g = JsonUtil.graphicFromJson(jParser);
								featureSet.graphics.add(g);
							}

						} else {
							// skip features beyond the limit as a whole
							jParser.skipChildren();
						}
					} // end array
				}
				continue;
			}

			if ("fields".equals(name)) {
				if (jParser.getCurrentToken() == JsonToken.START_ARRAY) {
					featureSet.fields = new ArrayList();

					while (jParser.nextToken() != JsonToken.END_ARRAY) {
						Field field = Field.fromJson(jParser);
						featureSet.fields.add(field);
						// 80 is the ObjectId field type
						if (80 == field.getFieldType()) {
							featureSet.objectIdFieldName = field.getName();
						}
					} // end array
				}
				continue;
			}

			if ("objectIdFieldName".equals(name)) {
				featureSet.objectIdFieldName = jParser.getText();
				continue;
			}

			// Only this key is matched without regard to case.
			if ("objectIds".equalsIgnoreCase(name)) {
				if (jParser.getCurrentToken() == JsonToken.START_ARRAY) {
					ArrayList objectIdList = new ArrayList();
					while (jParser.nextToken() != JsonToken.END_ARRAY) {
						objectIdList.add(new Integer(jParser.getIntValue()));
					}
					featureSet.objectIds = (Integer[]) objectIdList
							.toArray(new Integer[0]);
				}
				continue;
			}

			jParser.skipChildren();
		}

		// Aliases are derived from the fields, name to alias, only when the document had no
		// fieldAliases key at all. An empty fieldAliases object is kept as is.
		if (featureSet.fieldAliases == null && featureSet.fields != null) {
			featureSet.fieldAliases = new HashMap();
			Iterator iterator = featureSet.fields.iterator();
			while (iterator.hasNext()) {
				Field field = (Field) iterator.next();
				featureSet.fieldAliases.put(field.getName(), field.getAlias());
			}
		}

		// Runs after the whole object is read, since features and fields may appear in either
		// order.
		normalizeFeatureSetData(featureSet, featureSet.getFields());

		return featureSet;
	} catch (Throwable t) { throw JsonUtil.sneakyThrow(t); }
	}

	/**
	 * Converts attribute values in place: type 30 values to Double, and type 50 Integer values to
	 * Long. Does nothing without fields or graphics.
	 */
	private static void normalizeFeatureSetData(FeatureSet featureSet,
			List fields) {
		if (featureSet == null || fields == null
				|| featureSet.getGraphics() == null
				|| featureSet.getGraphics().length < 1) {
			return;
		}

		Iterator iterator = fields.iterator();
		while (iterator.hasNext()) {
			Field field = (Field) iterator.next();

			// Any non-null value that is not a Double is parsed from its string form, so Integer 5
			// becomes 5.0. A non-numeric string throws NumberFormatException.
			if (field.getFieldType() == Field.esriFieldTypeDouble) {
				// convert to double
				String name = field.getName();
				// getGraphics copies only the array, so setAttributeValue changes the graphics
				// held by this set.
				Graphic[] graphics = featureSet.getGraphics();
				for (int i = 0; graphics != null && i < graphics.length; i++) {
					Object value = graphics[i].getAttributeValue(name);
					if (value != null && !(value instanceof Double)) {
						graphics[i].setAttributeValue(name, new Double(value
								.toString()));
					}
				}
			} else if (field.getFieldType() == Field.esriFieldTypeDate) {
				// convert integer values to long
				String name = field.getName();
				Graphic[] graphics = featureSet.getGraphics();
				for (int i = 0; graphics != null && i < graphics.length; i++) {
					Object value = graphics[i].getAttributeValue(name);
					// Only Integer values are widened; values of other types are left unchanged.
					if (value != null && value instanceof Integer) {
						graphics[i].setAttributeValue(name, new Long(value
								.toString()));
					}
				}
			}

		}
	}

	@Override
	public String toString() {
		// At most the first three graphics, fields and object ids are printed.
		return "FeatureSet [graphics="
				+ (graphics != null ? graphics.subList(0,
						Math.min(graphics.size(), 3)) : null) + ", fields="
				+ (fields != null ? fields.subList(0, Math.min(fields.size(), 3))
				: null) + ", objectIds="
				+ (objectIds != null ? Arrays.asList(objectIds).subList(0,
						Math.min(objectIds.length, 3)) : null)
				+ ", objectIdFieldName=" + objectIdFieldName
				+ ", spatialReference=" + spatialReference + ", geometryType="
				+ geometryType + ", displayFieldName=" + displayFieldName + "]";
	}

	/**
	 * This method is to convert a given FeatureSet to json.
	 * 
	 * @param featureSet
	 *            FeatureSet object which is to be converted to json.
	 */
	public static final String toJson(FeatureSet featureSet) { try {
		// featureSet must not be null. Keys are written in a fixed order, whatever order they were
		// read in.
		StringWriter writer = new StringWriter();
		JsonGenerator jsonGenerator = JsonUtil.getJsonGenerator(writer);
		jsonGenerator.writeStartObject();

		if (featureSet.objectIdFieldName != null)
			jsonGenerator.writeStringField("objectIdFieldName",
					featureSet.objectIdFieldName);

		jsonGenerator.writeBooleanField("exceededTransferLimit",
				featureSet.exceededTransferLimit);

		if (featureSet.getGeometryType() != null) {
			jsonGenerator.writeStringField(
					"geometryType",
					JsonUtil.toGeometryType(featureSet.getGeometryType()));
		} else if (featureSet.graphics != null && featureSet.graphics.size() > 0) {
			Graphic graphic = (Graphic) featureSet.graphics.get(0);
			if (graphic.getGeometry() != null)
				jsonGenerator.writeStringField("geometryType", JsonUtil
						.toGeometryType(graphic.getGeometry().getType()));
		}

		SpatialReference spatialReference = featureSet.getSpatialReference();
		if (spatialReference != null) {
			jsonGenerator.writeFieldName("spatialReference");
			jsonGenerator.writeStartObject();
			// A positive ID is written as wkid, otherwise the well-known text is written as wkt.
			if (spatialReference.getID() > 0) {
				jsonGenerator.writeNumberField("wkid",
						spatialReference.getID());
			} else {
				jsonGenerator.writeStringField("wkt",
						spatialReference.getText());
			}
			jsonGenerator.writeEndObject();
		}

		if (featureSet.displayFieldName != null)
			jsonGenerator.writeStringField("displayFieldName",
					featureSet.displayFieldName);

		if (featureSet.fieldAliases != null && featureSet.fieldAliases.size() > 0) {
			jsonGenerator.writeFieldName("fieldAliases");
			// Raw values are inserted unchecked, so writeHashMap and Field.toJson must return
			// complete JSON values.
			jsonGenerator.writeRawValue(JsonUtil
					.writeHashMap(featureSet.fieldAliases));
		}

		if (featureSet.fields != null && featureSet.fields.size() > 0) {
			jsonGenerator.writeArrayFieldStart("fields");

			Iterator fieldsIterator = featureSet.fields.iterator();

			while (fieldsIterator.hasNext()) {
				Field field = (Field) fieldsIterator.next();
				jsonGenerator.writeRawValue(Field.toJson(field));
			}
			jsonGenerator.writeEndArray();
		}

		// Reads the field directly, so ids appear only if they were parsed or earlier derived by
		// getObjectIds.
		if (featureSet.objectIds != null && featureSet.objectIds.length > 0) {
			jsonGenerator.writeArrayFieldStart("objectIds");
			Integer[] objectIds = featureSet.objectIds;
			for (Integer objectID : objectIds) {
				jsonGenerator.writeNumber(objectID.intValue());
			}
			jsonGenerator.writeEndArray();
		}
		if (featureSet.graphics != null && featureSet.graphics.size() > 0) {
			jsonGenerator.writeArrayFieldStart("features");
			Iterator graphicsIterator = featureSet.graphics.iterator();
			while (graphicsIterator.hasNext()) {
				Graphic graphic = (Graphic) graphicsIterator.next();
				// Every graphic is written with the set's spatial reference, which may be null.
				jsonGenerator.writeRawValue(JsonUtil.graphicToJson(graphic,
						spatialReference));
			}
			jsonGenerator.writeEndArray();
		}

		jsonGenerator.writeEndObject();
		jsonGenerator.close();

		return writer.toString();
	} catch (Throwable t) { throw JsonUtil.sneakyThrow(t); }
	}

	/**
	 * writeObject and readObject must keep the same order: default fields first, then the alias
	 * map.
	 */
	private void writeObject(ObjectOutputStream s) throws IOException {
		// fieldAliases is transient and written separately
		s.defaultWriteObject();
		JsonUtil.writeMap(s, fieldAliases);
	}

	private void readObject(ObjectInputStream s) throws IOException,
			ClassNotFoundException {
		// fieldAliases is transient and read separately
		s.defaultReadObject();

		fieldAliases = JsonUtil.readMap(s);
	}

	@Override
	public int hashCode() {
		// Only displayFieldName, graphics, geometryType and spatialReference count. Fields,
		// objectIds, objectIdFieldName and aliases are ignored, and this must stay in step with
		// equals.
		final int prime = 31;
		int result = 1;
		result = prime
				* result
				+ ((displayFieldName == null) ? 0 : displayFieldName.hashCode());
		result = prime * result
				+ ((graphics == null) ? 0 : graphics.hashCode());
		result = prime * result
				+ ((geometryType == null) ? 0 : geometryType.hashCode());
		result = prime
				* result
				+ ((spatialReference == null) ? 0 : spatialReference.hashCode());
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
		FeatureSet other = (FeatureSet) obj;
		if (displayFieldName == null) {
			if (other.displayFieldName != null)
				return false;
		} else if (!displayFieldName.equals(other.displayFieldName))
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
		if (spatialReference == null) {
			if (other.spatialReference != null)
				return false;
		} else if (!spatialReference.equals(other.spatialReference))
			return false;
		return true;
	}

}
