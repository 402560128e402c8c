/*
 * Converts between JSON and the program's attribute maps, geometries, spatial references,
 * renderers, symbols and graphics, using Jackson's streaming parser and generator plus its tree
 * nodes. Maps have two encodings: a typed array of entries with "n", "v" and "t" fields that keeps
 * the Java value type (mapToJniJson and jniJsonToMap), and a plain JSON object (writeHashMap and
 * parseHashMap). The streaming readers expect the parser to sit on the opening token of their
 * value, or, in jniJsonToMap and isObjectStart, advance once to reach it. The class holds no state
 * except the shared factory f and mapper m. Many methods pass checked exceptions through
 * sneakyThrow so they can be thrown without being declared.
 */
package com.esri.core.internal.util;

import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.MapGeometry;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.map.Feature;
import com.esri.core.map.FeatureTemplate;
import com.esri.core.map.Graphic;
import com.esri.core.renderer.Renderer;
import com.esri.core.symbol.Symbol;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StringWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.JsonToken;
import org.codehaus.jackson.map.MappingJsonFactory;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ArrayNode;

/**
 * The Class JsonUtil.
 */
public class JsonUtil implements Serializable {

	/** Constant for JNI value that is a String. */
	private static final int	ATTRIBUTE_TYPE_STRING	= 0;

	/** Constant for JNI value that is an Integer. */
	private static final int	ATTRIBUTE_TYPE_INT			= 1;

	/** Constant for JNI value that is a Double. */
	private static final int	ATTRIBUTE_TYPE_DOUBLE		= 2;

	/** Constant for JNI value that is a Long. */
	private static final int	ATTRIBUTE_TYPE_LONG			= 3;

	/** Constant for JNI value that is a Boolean. */
	private static final int	ATTRIBUTE_TYPE_BOOLEAN	= 4;

	/** Constant for JNI value that is a Float. */
	private static final int	ATTRIBUTE_TYPE_FLOAT		= 5;

	/** Constant for JNI value that is a Date. */
	private static final int	ATTRIBUTE_TYPE_DATE			= 6;

	/** Constant for JNI value that is a Calendar. */
	private static final int	ATTRIBUTE_TYPE_CALENDAR	= 7;

	/**
	 * Constant for JNI value that is a Short; written by mapToJniJson and turned back into a Short
	 * by jniJsonToMap.
	 */
	private static final int	ATTRIBUTE_TYPE_SHORT			= 8;

	/** Constant for JNI value that is unknown. */
	private static final int	ATTRIBUTE_TYPE_UNKNOWN		= 10;

	/**
	 * Reads a typed entry array into an insertion-ordered map. Each element is an object whose "n"
	 * field gives the key, "v" the value as text or null, and "t" the type code that picks the
	 * Java type. Fields other than these three are skipped. Returns null if the value is not an
	 * array, and a partial map if reading fails partway.
	 */
	public static Map jniJsonToMap(JsonParser jsonParser) {
		Map map = new LinkedHashMap<>();
		try {
			// A fresh parser has no current token yet, so it is advanced once; a parser already
			// positioned must be on START_ARRAY.
			if ( jsonParser.getCurrentToken() == null ) {
				if ( jsonParser.nextToken() != JsonToken.START_ARRAY )
					return null;
			} else if ( jsonParser.getCurrentToken() != JsonToken.START_ARRAY )
				return null;
			// Now let's grab all the fields of each of the Feature objects.
			while ( (jsonParser.nextToken() != JsonToken.END_ARRAY) ) {

				// Key, value and type are reset for each element, so an element never inherits a
				// field from the one before it.
				int type = -1;

				String key = null;
				String value = null;
				// Get the attributes one-by-one.
				while ( jsonParser.nextToken() != JsonToken.END_OBJECT ) {
					// Inside an element the current token is a field name; the nextToken call
					// moves onto that field's value, which the branches below then read.
					String name = jsonParser.getCurrentName();
					JsonToken next = jsonParser.nextToken();

					if ( "n".equals(name) ) {
						key = jsonParser.getText();
					} else if ( "v".equals(name) ) {
						if ( next == JsonToken.VALUE_NULL )
							value = null;
						else
							value = jsonParser.getText();
					} else if ( "t".equals(name) ) {
						type = jsonParser.getIntValue();
					}

					// Skip the rest (if there are any...)
					else {
						// skipChildren steps over a nested object or array in an unknown field so
						// the END_OBJECT check stays in step.
						jsonParser.skipChildren();
					}

					// The entry is stored after every field once key and type are known, so field
					// order does not matter. For n, t, v the key is first stored with null after
					// "t" and then overwritten with the converted value after "v".
					if ( key != null && type != -1 ) {
						if ( value == null )
							map.put(key, (Object) null);
						else {
							// The value text is converted by type code. For example t=6 with
							// v="1000" gives a Date 1000 ms after the epoch, and t=3 with v="42"
							// gives a Long. Text that does not parse throws NumberFormatException,
							// which the last catch below handles.
							switch (type) {
							case ATTRIBUTE_TYPE_INT:
								map.put(key, new Integer(value));
								break;
							case ATTRIBUTE_TYPE_DOUBLE:
								map.put(key, new Double(value));
								break;
							case ATTRIBUTE_TYPE_LONG:
								map.put(key, new Long(value));
								break;
							case ATTRIBUTE_TYPE_BOOLEAN:
								map.put(key, new Boolean(value));
								break;
							case ATTRIBUTE_TYPE_FLOAT:
								map.put(key, new Float(value));
								break;
							case ATTRIBUTE_TYPE_STRING:
								map.put(key, value);
								break;
							case ATTRIBUTE_TYPE_DATE:
								map.put(key, new Date(Long.parseLong(value)));
								break;
							case ATTRIBUTE_TYPE_CALENDAR:
								Calendar calendar = Calendar.getInstance();
								calendar.setTimeInMillis(Long.parseLong(value));
								map.put(key, calendar);
								break;
							case ATTRIBUTE_TYPE_SHORT:
								map.put(key, new Short(value));
								break;
							// Unknown and unrecognised codes keep the raw text as a String.
							case ATTRIBUTE_TYPE_UNKNOWN:
								map.put(key, value);
								break;
							default:
								map.put(key, value);
								break;
							}
						}
					}
				}
			}
		} catch (JsonParseException e) {
			// Each failure is only printed, and the entries read so far are returned instead of
			// null.
			e.printStackTrace();
		} catch (JsonProcessingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * Returns an empty map for null text and null when the text does not start with an array,
	 * because the parser overload returns null in that case.
	 */
	public static Map jniJsonToMap(String jsonString) {
		Map map = new LinkedHashMap<>();
		try {
			if ( jsonString != null ) {
				JsonParser jsonParser = getJsonParser(jsonString);
				map = jniJsonToMap(jsonParser);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return map;
	}

	/**
	 * Writes a map as the typed entry array that jniJsonToMap reads, so the type code lets each
	 * value come back as the same Java type. Returns null for a null or empty map, or when writing
	 * fails.
	 */
	public static String mapToJniJson(Map map) {

		if ( map == null || map.isEmpty() )
			return null;
		StringWriter jsonWriter = new StringWriter();
		JsonGenerator jsonGen = null;
		try {
			jsonGen = getJsonGenerator(jsonWriter);
			jsonGen.writeStartArray();

			Set keys = map.keySet();
			Iterator it = keys.iterator();
			while ( it.hasNext() ) {
				// Keys are cast to String, so a key of any other type throws ClassCastException;
				// the catches below do not handle it, but the finally block still closes the
				// generator.
				String key = (String) it.next();
				Object value = map.get(key);
				jsonGen.writeStartObject();

				jsonGen.writeFieldName("n");
				jsonGen.writeString(key);
				jsonGen.writeFieldName("v");

				// Every value is written as text and tagged with a type code. For example 2.5d
				// becomes "v":"2.5","t":2, and a Date becomes its epoch milliseconds tagged 6.
				if ( value != null ) {
					if ( value instanceof Double ) {
						jsonGen.writeString(((Double) value).toString());
						jsonGen.writeFieldName("t");
						jsonGen.writeObject(new Integer(ATTRIBUTE_TYPE_DOUBLE));
					} else if ( value instanceof Short ) {
						jsonGen.writeString(((Short) value).toString());
						jsonGen.writeFieldName("t");
						jsonGen.writeObject(new Integer(ATTRIBUTE_TYPE_SHORT));
					} else if ( value instanceof Float ) {
						jsonGen.writeString(((Float) value).toString());
						jsonGen.writeFieldName("t");
						jsonGen.writeObject(new Integer(ATTRIBUTE_TYPE_FLOAT));
					} else if ( value instanceof Integer ) {
						jsonGen.writeString(((Integer) value).toString());
						jsonGen.writeFieldName("t");
						jsonGen.writeObject(new Integer(ATTRIBUTE_TYPE_INT));
					} else if ( value instanceof Long ) {
						jsonGen.writeString(((Long) value).toString());
						jsonGen.writeFieldName("t");
						jsonGen.writeObject(new Integer(ATTRIBUTE_TYPE_LONG));
					} else if ( value instanceof Boolean ) {
						jsonGen.writeString(value.equals(Boolean.TRUE) ? "true" : "false");
						jsonGen.writeFieldName("t");
						jsonGen.writeObject(new Integer(ATTRIBUTE_TYPE_BOOLEAN));
					} else if ( value instanceof String ) {
						jsonGen.writeString(String.valueOf(value));
						jsonGen.writeFieldName("t");
						jsonGen.writeObject(new Integer(ATTRIBUTE_TYPE_STRING));
					} else if ( value instanceof Date ) {
						jsonGen.writeString(String.valueOf(((Date) value).getTime()));
						jsonGen.writeFieldName("t");
						jsonGen.writeObject(new Integer(ATTRIBUTE_TYPE_DATE));
					} else if ( value instanceof Calendar ) {
						jsonGen.writeString(String.valueOf(((Calendar) value).getTimeInMillis()));
						jsonGen.writeFieldName("t");
						jsonGen.writeObject(new Integer(ATTRIBUTE_TYPE_CALENDAR));
					} else {
						// Any other type is written with String.valueOf and tagged as a string, so
						// it comes back as a String and not as its own type.
						jsonGen.writeString(String.valueOf(value));
						jsonGen.writeFieldName("t");
						jsonGen.writeObject(new Integer(ATTRIBUTE_TYPE_STRING));
					}
				} else {
					// A null value is written as JSON null and tagged unknown; jniJsonToMap stores
					// null for it whatever its tag.
					jsonGen.writeString((String) null);
					jsonGen.writeFieldName("t");
					jsonGen.writeObject(new Integer(ATTRIBUTE_TYPE_UNKNOWN));
				}

				jsonGen.writeEndObject();
			}
			jsonGen.writeEndArray();
		} catch (JsonGenerationException e) {
			e.printStackTrace();
			return null;
		} catch (JsonProcessingException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			// Closing the generator flushes its buffered output into the StringWriter, which must
			// happen before the buffer is read below.
			if ( jsonGen != null ) {
				try {
					jsonGen.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return jsonWriter == null ? null : jsonWriter.getBuffer().toString();
	}

	/** The Constant serialVersionUID. */
	private static final long						serialVersionUID	= 1L;

	private static final String					esriGeometryPoint		= "esriGeometryPoint";

	private static final String					esriGeometryMultipoint	= "esriGeometryMultipoint";

	private static final String					esriGeometryPolyline	= "esriGeometryPolyline";

	private static final String					esriGeometryPolygon	= "esriGeometryPolygon";

	private static final String					esriGeometryEnvelope	= "esriGeometryEnvelope";

	static final ObjectMapper	m			= new ObjectMapper();

	public static final JsonFactory				f			= new JsonFactory();

	/**
	 * Compare spatial reference.
	 * 
	 * @param reference
	 *          the reference
	 * @param other
	 *          the other
	 * @return true, if successful
	 */
	public static final boolean compareSpatialReference(SpatialReference reference, SpatialReference other) {
		// The same instance, or two nulls, count as equal.
		if ( reference == other )
			return true;
		if ( (reference == null) || (other == null) )
			return false;
		// IDs are compared only when both are positive. Equal IDs match, and so do any two IDs
		// from the group isWebMercator accepts, so 3857 and 102100 compare as equal.
		if ( (reference.getID() > 0) && (other.getID() > 0) ) {
			if ( (reference.getID() == other.getID()) || isWebMercator(reference.getID()) && isWebMercator(other.getID()) )
				return true;
		}
		// When the IDs do not decide the match, two references with equal non-null text still
		// match, for example two with ID -1 and the same WKT.
		if ( (reference.getText() != null) && (other.getText() != null) && (reference.getText().equals(other.getText())) )
			return true;

		return false;
	}

	/**
	 * Groups the four listed IDs so compareSpatialReference treats any pair of them as the same
	 * reference.
	 */
	private static final boolean isWebMercator(int wkid) {
		return wkid == 102113 || wkid == 3785 || wkid == 102100 || wkid == 3857;
	}

	/**
	 * Parses the hash map.
	 * 
	 * @param jsonParser
	 *          the json parser
	 * @param map
	 *          the map
	 * @throws JsonParseException the json parse exception
	 */
	public static final void parseHashMap(JsonParser jsonParser, Map map) throws JsonParseException {
		// Fills the given map from a flat JSON object. The parser must already be on START_OBJECT,
		// otherwise nothing is read, and it is left on the matching END_OBJECT.
		try {
		if ( jsonParser.getCurrentToken() != JsonToken.START_OBJECT ) {
			return;
		}
		while ( jsonParser.nextToken() != JsonToken.END_OBJECT ) {
			String key = jsonParser.getCurrentName();
			@SuppressWarnings("unused")
			JsonToken value = jsonParser.nextToken();
			try {
				// Integers are read as int, other numbers as double, booleans as Boolean and null
				// as null; anything else, including nested values, is stored as its token text.
				if ( jsonParser.getCurrentToken() == JsonToken.VALUE_NUMBER_INT ) {
					map.put(key, jsonParser.getIntValue());
				} else if ( jsonParser.getCurrentToken() == JsonToken.VALUE_NUMBER_FLOAT ) {
					map.put(key, jsonParser.getDoubleValue());
				} else if ( (jsonParser.getCurrentToken() == JsonToken.VALUE_FALSE) || (jsonParser.getCurrentToken() == JsonToken.VALUE_TRUE) ) {
					map.put(key, jsonParser.getBooleanValue());
				} else if ( jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ) {
					map.put(key, null);
				} else {
					map.put(key, jsonParser.getText());
				}
			} catch (JsonParseException e) {
				// An integer too large for int makes getIntValue throw JsonParseException, so it
				// is read again as a long. For example 3000000000 is stored as a Long.
				if ( jsonParser.getCurrentToken() == JsonToken.VALUE_NUMBER_INT )
					map.put(key, jsonParser.getLongValue());
				else {
					map.put(key, jsonParser.getText());
				}
			}

		}
		} catch (Throwable ex) {
			// sneakyThrow rethrows the original exception unwrapped, so callers see the same
			// exception type.
			throw sneakyThrow(ex);
		}
	}

	/**
	 * Write hash map.
	 * 
	 * @param map
	 *          the map
	 * @return the string
	 */
	public static final String writeHashMap(Map map) {
		// Writes a map as a flat JSON object and returns null for a null or empty map. Integer,
		// Float, Double and Boolean values become JSON numbers or booleans. Every other value,
		// including Long and Short, is written as its toString text, so 5L becomes "5".
		try {
		if ( map == null || map.isEmpty() )
			return null;
		StringWriter jsonWriter = new StringWriter();
		JsonGenerator jsonGen = getJsonGenerator(jsonWriter);
		jsonGen.writeStartObject();
		Set set = map.entrySet();
		Iterator it = set.iterator();
		while ( it.hasNext() ) {
			Map.Entry entry = (Map.Entry) it.next();
			// Entries with a null key are dropped, since a JSON field needs a name; non-null keys
			// must be Strings or the cast fails.
			if ( entry.getKey() == null ) {
				continue;
			}

			if ( entry.getValue() == null ) {
				jsonGen.writeNullField((String) entry.getKey());
			} else {
				if ( entry.getValue() instanceof Integer ) {
					jsonGen.writeNumberField((String) entry.getKey(), ((Integer) entry.getValue()).intValue());
				} else if ( entry.getValue() instanceof Float ) {
					jsonGen.writeNumberField((String) entry.getKey(), ((Float) entry.getValue()).floatValue());
				} else if ( entry.getValue() instanceof Double ) {
					jsonGen.writeNumberField((String) entry.getKey(), ((Double) entry.getValue()).doubleValue());
				} else if ( entry.getValue() instanceof Boolean ) {
					jsonGen.writeBooleanField((String) entry.getKey(), ((Boolean) entry.getValue()).booleanValue());
				} else {
					jsonGen.writeStringField((String) entry.getKey(), entry.getValue().toString());
				}
			}
		}
		jsonGen.writeEndObject();
		jsonGen.close();
		return jsonWriter.toString();
		} catch (Throwable ex) {
			throw sneakyThrow(ex);
		}
	}

	/**
	 * Writes the entry count and then each key and value in iteration order for Java
	 * serialization. readMap reads the same layout back, and a null map is written as count 0.
	 */
	public static final void writeMap(ObjectOutputStream out, Map map) throws IOException {
		if ( map == null ) {
			out.writeInt(0);
		} else {
			out.writeInt(map.size());

			Set set = map.entrySet();
			Iterator it = set.iterator();
			while ( it.hasNext() ) {
				Map.Entry entry = (Map.Entry) it.next();
				out.writeObject(entry.getKey());
				out.writeObject(entry.getValue());
			}
		}
	}

	/**
	 * Reads the layout written by writeMap into an insertion-ordered map. A count of 0 gives an
	 * empty map, never null, and each key must deserialize to a String.
	 */
	public static final Map readMap(ObjectInputStream in) throws IOException, ClassNotFoundException {
		Map map = new LinkedHashMap();
		int size = in.readInt();
		if ( size > 0 ) {
			for (int i = 0; i < size; i++) {
				map.put((String) in.readObject(), in.readObject());
			}
		}
		return map;
	}

	/**
	 * Parses the unknown object.
	 * 
	 * @param jsonParser
	 *          the json parser
	 * @return the object
	 * @throws IOException
	 *           Signals that an I/O exception has occurred.
	 */

	public static final JsonNode parseUnknownObject(JsonParser jsonParser) throws IOException {
		if ( jsonParser == null )
			return null;

		// Reads the whole current value into a tree through the shared mapper and moves the parser
		// past it.
		JsonNode rootNode = m.readTree(jsonParser);

		return rootNode;
	}

	/**
	 * Checks if is object start.
	 * 
	 * @param jsonParser
	 *          the json parser
	 * @return true, if is object start
	 */
	public static final boolean isObjectStart(JsonParser jsonParser) {
		try {
		// With no current token the parser is advanced once, so this check also consumes the first
		// token of a fresh parser.
		if ( jsonParser.getCurrentToken() == null ) {
			if ( jsonParser.nextToken() != JsonToken.START_OBJECT )
				return false;
		} else if ( jsonParser.getCurrentToken() != JsonToken.START_OBJECT )
			return false;

		return true;
		} catch (Throwable ex) {
			throw sneakyThrow(ex);
		}
	}

	/**
	 * To json.
	 * 
	 * @param geometries
	 *          the geometries
	 * @return the string
	 * @throws IOException
	 *           Signals that an I/O exception has occurred.
	 */
	public static final String toJson(Object geometries) throws java.io.IOException {
		StringWriter jsonWriter = new StringWriter();
		// writeObject needs an ObjectCodec on the generator; MappingJsonFactory supplies one,
		// while a generator from the plain factory f has none.
		MappingJsonFactory mjf = new MappingJsonFactory();
		JsonGenerator jsonGen = mjf.createJsonGenerator(jsonWriter);
		jsonGen.writeObject(geometries);
		jsonGen.close();
		jsonWriter.close();
		return jsonWriter.getBuffer().toString();
	}

	/**
	 * Array to json.
	 * 
	 * @param obj
	 *          the obj
	 * @return the string
	 */
	public static final String arrayToJson(Object obj) {
		// Serializes any object, such as an array or a bean, through a new ObjectMapper and
		// returns the JSON text; checked exceptions pass through sneakyThrow.
		try {
			StringWriter jsonWriter = new StringWriter();
			ObjectMapper mapper = new ObjectMapper();
			MappingJsonFactory mjf = new MappingJsonFactory();
			JsonGenerator jsonGen = mjf.createJsonGenerator(jsonWriter);
			mapper.writeValue(jsonGen, obj);
			jsonGen.close();
			jsonWriter.close();
			return jsonWriter.getBuffer().toString();
		} catch (Throwable ex) {
			throw sneakyThrow(ex);
		}
	}

	/**
	 * Joins the elements with String.valueOf semantics, so nulls appear as "null". A null
	 * delimiter means a single space and a null array gives null. For example {1, 2} with ","
	 * gives "1,2".
	 */
	public static final String arrayToJsonString(Object[] obj, String delimiter) {
		StringBuilder sb = null;
		if ( obj != null ) {
			sb = new StringBuilder();
			boolean first = true;
			for (Object o : obj) {
				if ( first ) {
					first = false;
				} else {
					sb.append(delimiter == null ? " " : delimiter);
				}
				sb.append(o);
			}
		}
		return sb == null ? null : sb.toString();
	}

	/**
	 * Parses the geometry.
	 * 
	 * @param jsonParser
	 *          the json parser
	 * @return the geometry
	 */
	public static final Geometry parseGeometry(JsonParser jsonParser) {
		// Delegates to GeometryEngine and drops the spatial reference; parseMapGeometry keeps it.
		MapGeometry mapGeom = GeometryEngine.jsonToGeometry(jsonParser);
		return mapGeom == null ? null : mapGeom.getGeometry();
	}

	public static final MapGeometry parseMapGeometry(JsonParser jsonParser) {
		return GeometryEngine.jsonToGeometry(jsonParser);
	}

	/**
	 * To geometry type.
	 * 
	 * @param geomType
	 *          the geom type
	 * @return the geometry. type
	 */
	public static final Geometry.Type toGeometryType(String geomType) {
		// Maps the listed geometry type names to Geometry.Type; any other name, or null, gives
		// null.
		if ( esriGeometryPoint.equals(geomType) )
			return Geometry.Type.POINT;
		if ( esriGeometryMultipoint.equals(geomType) )
			return Geometry.Type.MULTIPOINT;
		if ( esriGeometryPolyline.equals(geomType) )
			return Geometry.Type.POLYLINE;
		if ( esriGeometryPolygon.equals(geomType) )
			return Geometry.Type.POLYGON;
		if ( esriGeometryEnvelope.equals(geomType) )
			return Geometry.Type.ENVELOPE;
		return null;
	}

	/**
	 * To geometry type.
	 * 
	 * @param geometryType
	 *          the geometry type
	 * @return the string
	 */
	public static final String toGeometryType(Geometry.Type geometryType) {
		// Reverse of the name lookup above. Types outside the five listed, such as LINE, give
		// null.
		if ( Geometry.Type.POINT.equals(geometryType) )
			return esriGeometryPoint;
		if ( Geometry.Type.MULTIPOINT.equals(geometryType) )
			return esriGeometryMultipoint;
		if ( Geometry.Type.POLYLINE.equals(geometryType) )
			return esriGeometryPolyline;
		if ( Geometry.Type.POLYGON.equals(geometryType) )
			return esriGeometryPolygon;
		if ( Geometry.Type.ENVELOPE.equals(geometryType) )
			return esriGeometryEnvelope;

		return null;
	}

	/**
	 * To spatial reference json.
	 * 
	 * @param sr
	 *          the sr
	 * @return the string
	 */
	public static final String toSpatialReferenceJson(SpatialReference sr) {
		try {
			StringWriter jsonWriter = new StringWriter();
			JsonGenerator jsonGen = getJsonGenerator(jsonWriter);

			jsonGen.writeStartObject();
			// A reference whose ID is not -1 is written by ID and latest ID. Otherwise its text is
			// written as "wkt", and with no text an exception is thrown after the generator is
			// closed.
			if ( sr.getID() != -1 ) {
				jsonGen.writeNumberField("wkid", sr.getID());
				jsonGen.writeNumberField("latestWkid", sr.getLatestID());
			} else {
				if ( sr.getText() == null ) {
					jsonGen.close();
					throw new Exception("The input spatial reference is invalid");
				} else {
					jsonGen.writeStringField("wkt", sr.getText());
				}
			}
			jsonGen.writeEndObject();
			jsonGen.close();

			return jsonWriter.toString();
		} catch (Throwable ex) {
			throw sneakyThrow(ex);
		}
	}

	/**
	 * Parses the renderer.
	 * 
	 * @param jsonParser
	 *          the json parser
	 * @return the renderer
	 * @throws IOException
	 *           Signals that an I/O exception has occurred.
	 * @throws ClassNotFoundException
	 *           the class not found exception
	 * @throws IllegalAccessException
	 *           the illegal access exception
	 * @throws InstantiationException
	 *           the instantiation exception
	 * @throws NoSuchMethodException
	 *           the no such method exception
	 * @throws InvocationTargetException
	 *           the invocation target exception
	 */
	public static final Renderer parseRenderer(JsonParser jsonParser) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
		return parseRendererInner(jsonParser, Graphic.class);
	}

	public static final Renderer parseFeatureRenderer(JsonParser jsonParser) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
		return parseRendererInner(jsonParser, Feature.class);
	}

	/**
	 * Reads the renderer object into a tree and uses its "type" text to pick a renderer class,
	 * loaded by name and built through its JsonNode constructor. An unknown or missing type gives
	 * null.
	 */
	private static final Renderer parseRendererInner(JsonParser jsonParser, Class F1) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
		Renderer renderer = null;

		JsonNode rootNode = m.readTree(jsonParser);

		JsonNode typeNode = rootNode == null ? null : rootNode.get("type");
		if ( typeNode != null ) {
			String type = typeNode.getTextValue();
			if ( "simple".equals(type) ) {
				renderer = (Renderer) Class.forName("com.esri.core.renderer.SimpleRenderer").getConstructor(JsonNode.class).newInstance(rootNode);
			} else if ( "uniqueValue".equals(type) ) {
				renderer = (Renderer) Class.forName("com.esri.core.renderer.UniqueValueRenderer").getConstructor(JsonNode.class).newInstance(rootNode);
			} else if ( "classBreaks".equals(type) ) {
				renderer = (Renderer) Class.forName("com.esri.core.renderer.ClassBreaksRenderer").getConstructor(JsonNode.class).newInstance(rootNode);
			} else if ( "dictionary".equals(type) ) {
				// The dictionary renderer's constructor is looked up as declared and made
				// accessible, so it is found even when it is not public.
				Class c = Class.forName("com.esri.core.renderer.DictionaryRenderer");
				Constructor cons1 = c.getDeclaredConstructor(JsonNode.class);
				cons1.setAccessible(true);
				renderer = (Renderer) cons1.newInstance(rootNode);
			}
		}
		return renderer;
	}

	/**
	 * Parses the symbol.
	 * 
	 * @param jsonParser
	 *          the json parser
	 * @return the symbol
	 */
	public static final Symbol parseSymbol(JsonParser jsonParser) {
		return SymbolCreator.createSymbol(jsonParser);
	}

	/**
	 * Same as parseSymbol, but any exception is printed and null is returned instead of
	 * propagating.
	 */
	public static Symbol createSymbol(JsonParser jsonParser) {
		Symbol symbol = null;
		try {
			symbol = SymbolCreator.createSymbol(jsonParser);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return symbol;
	}

	/**
	 * Always includes the geometry. A Graphic is accepted by the Feature overload below.
	 */
	public static String graphicToJson(Graphic graphic, SpatialReference spatialReference) {
		return graphicToJson(graphic, spatialReference, true);
	}

	/**
	 * graphic to json
	 */
	public static String graphicToJson(Feature feature, SpatialReference spatialReference, boolean shouldIncludeGeometry) {
		// Writes an object with the feature's attributes and, when present and requested, its
		// geometry. The generator comes from MappingJsonFactory so writeObject can serialize the
		// attribute map.
		try {

		StringWriter jsonWriter = new StringWriter();
		MappingJsonFactory mjf = new MappingJsonFactory();
		JsonGenerator jsonGen = mjf.createJsonGenerator(jsonWriter);
		jsonGen.writeStartObject();

		Map<String, Object> attributes = feature.getAttributes();
		jsonGen.writeFieldName("attributes");
		jsonGen.writeObject(attributes);
		if ( feature.getGeometry() != null && shouldIncludeGeometry) {
			jsonGen.writeFieldName("geometry");
			// GeometryEngine already returns JSON text, so it is inserted raw rather than quoted
			// as a string.
			jsonGen.writeRawValue(GeometryEngine.geometryToJson(spatialReference, feature.getGeometry()));
		}

		jsonGen.writeEndObject();
		jsonGen.close();
		return jsonWriter.getBuffer().toString();
		} catch (Throwable ex) {
			throw sneakyThrow(ex);
		}
	}

	/**
	 * graphic from json
	 * 
	 * @param jsonParser
	 *          the json parser
	 * @return the graphic
	 */
	public static Graphic graphicFromJson(JsonParser jsonParser) throws JsonParseException {
		// Builds a Graphic from an object with optional "geometry" and "attributes" fields,
		// skipping any other field. The parser must be on START_OBJECT, otherwise null is
		// returned. Missing fields leave the geometry or the attribute map null.
		try {
		Graphic graphic = null;
		if ( jsonParser.getCurrentToken() == JsonToken.START_OBJECT ) {
			Geometry geometry = null;
			Map<String, Object> map = null;
			while ( jsonParser.nextToken() != JsonToken.END_OBJECT ) {
				String key = jsonParser.getCurrentName();
				@SuppressWarnings("unused")
				JsonToken value = jsonParser.nextToken();
				if ( "geometry".equals(key) ) {
					geometry = parseGeometry(jsonParser);
				} else if ( "attributes".equals(key) ) {
					map = new LinkedHashMap<String, Object>();
					parseHashMap(jsonParser, map);
				} else {
					jsonParser.skipChildren();
				}
			}
			// The Graphic is built even when both fields were absent; the second constructor
			// argument is always null here.
			graphic = new Graphic(geometry, null, map);
		}
		return graphic;
		} catch (Throwable ex) {
			throw sneakyThrow(ex);
		}
	}

	/**
	 * Gets the json generator.
	 * 
	 * @param jsonWriter
	 *          the json writer
	 * @return the json generator
	 */
	public static final JsonGenerator getJsonGenerator(StringWriter jsonWriter) {
		try {
		// Every generator from this method shares the factory f and has no ObjectCodec, so
		// writeObject cannot be used on it.
		return f.createJsonGenerator(jsonWriter);
		} catch (Throwable ex) {
			throw sneakyThrow(ex);
		}
	}

	/**
	 * Gets the json parser.
	 * 
	 * @param jsonString
	 *          the json string
	 * @return the json parser
	 */
	public static final JsonParser getJsonParser(String jsonString) {
		try {
		JsonParser jsonParser = f.createJsonParser(jsonString);
		// Relaxes parsing so a backslash may escape any character, raw control characters may
		// appear in strings, and NaN and Infinity are accepted as numbers. The other two overloads
		// enable the same three features.
		jsonParser.enable(JsonParser.Feature.ALLOW_BACKSLASH_ESCAPING_ANY_CHARACTER);
		jsonParser.enable(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS);
		jsonParser.enable(JsonParser.Feature.ALLOW_NON_NUMERIC_NUMBERS);
		return jsonParser;
		} catch (Throwable ex) {
			throw sneakyThrow(ex);
		}
	}

	/**
	 * Gets the json parser.
	 * 
	 * @param stream
	 *          the input stream
	 * @return the json parser
	 * @throws IOException
	 *           Signals that an I/O exception has occurred.
	 */
	public static final JsonParser getJsonParser(InputStream stream) throws IOException {
		JsonParser jsonParser = f.createJsonParser(stream);
		jsonParser.enable(JsonParser.Feature.ALLOW_BACKSLASH_ESCAPING_ANY_CHARACTER);
		jsonParser.enable(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS);
		jsonParser.enable(JsonParser.Feature.ALLOW_NON_NUMERIC_NUMBERS);
		return jsonParser;
	}

	/**
	 * Gets the json object mapper.
	 * 
	 * @return the json object mapper
	 */
	public static final ObjectMapper getJsonObjectMapper() {
		return m;
	}

	/**
	 * Gets the string json value.
	 * 
	 * @param nodeTree
	 *          the node tree
	 * @param memberName
	 *          the member name
	 * @return the string json value
	 */
	public static final String getStringValue(JsonNode nodeTree, String memberName) {
		return getStringValue(nodeTree, memberName, null);
	}

	/**
	 * Gets the string json value.
	 * 
	 * @param nodeTree
	 *          the node tree
	 * @param memberName
	 *          the member name
	 * @param defaultValue
	 *          the default value
	 * @return the string json value
	 */
	public static final String getStringValue(JsonNode nodeTree, String memberName, String defaultValue) {
		// A null nodeTree throws NullPointerException. A member that is present replaces the
		// default with whatever getTextValue returns for it.
		JsonNode jsonNodeValue = nodeTree.get(memberName);
		String stringValue = defaultValue;
		if ( jsonNodeValue != null ) {
			stringValue = jsonNodeValue.getTextValue();
		}
		return stringValue;
	}

	/**
	 * Sets the string json value.
	 * 
	 * @param jsonGen
	 *          the json gen
	 * @param name
	 *          the name
	 * @param value
	 *          the value
	 */
	public static final void setStringValue(JsonGenerator jsonGen, String name, String value) {
		try {
		// Null and empty strings are left out entirely, so no field is written for them.
		if ( (value != null) && (value.length() > 0) )
			jsonGen.writeStringField(name, value);
		} catch (Throwable ex) {
			throw sneakyThrow(ex);
		}
	}

	/**
	 * Gets the bytes json value.
	 * 
	 * @param nodeTree
	 *          the node tree
	 * @param memberName
	 *          the member name
	 * @return the bytes json value
	 */
	public static final byte[] getBytesValue(JsonNode nodeTree, String memberName) {
		byte[] value = null;
		JsonNode jsonNodeValue = nodeTree.get(memberName);
		if ( jsonNodeValue != null ) {
			String stringValue = jsonNodeValue.getTextValue();
			if ( stringValue != null ) {
				// The base64 text itself is returned; PictureMarkerSymbol and PictureFillSymbol
				// decode it.
				value = stringValue.getBytes();
			}
		}
		return value;
	}

	public static final void setBytesValue(JsonGenerator jsonGen, String name, byte[] value) {
		try {
		if ( value != null ) {
			// writeBinaryField base64-encodes the bytes into a string field; a null array writes
			// no field.
			jsonGen.writeBinaryField(name, value);
		}
		} catch (Throwable ex) {
			throw sneakyThrow(ex);
		}
	}

	/**
	 * Gets the int json value.
	 * 
	 * @param nodeTree
	 *          the node tree
	 * @param memberName
	 *          the member name
	 * @param defaultValue
	 *          the default value
	 * @return the int json value
	 */
	public static final int getIntValue(JsonNode nodeTree, String memberName, int defaultValue) {
		JsonNode jsonNodeValue = nodeTree.get(memberName);
		int intValue = defaultValue;
		// A member that is present always replaces the default with the node's int value, even
		// when the node is not numeric.
		if ( jsonNodeValue != null ) {
			intValue = jsonNodeValue.getIntValue();
		}
		return intValue;
	}

	/**
	 * Sets the int json value.
	 * 
	 * @param jsonGen
	 *          the json gen
	 * @param name
	 *          the name
	 * @param value
	 *          the value
	 */
	public static final void setIntValue(JsonGenerator jsonGen, String name, int value) {
		try {
		jsonGen.writeNumberField(name, value);
		} catch (Throwable ex) {
			throw sneakyThrow(ex);
		}
	}

	public static final void setLongValue(JsonGenerator jsonGen, String name, long value) {
		try {
		jsonGen.writeNumberField(name, value);
		} catch (Throwable ex) {
			throw sneakyThrow(ex);
		}
	}

	/**
	 * Gets the float json value.
	 * 
	 * @param nodeTree
	 *          the node tree
	 * @param memberName
	 *          the member name
	 * @param defaultValue
	 *          the default value
	 * @return the float json value
	 */
	public static final float getFloatValue(JsonNode nodeTree, String memberName, float defaultValue) {
		JsonNode jsonNodeValue = nodeTree.get(memberName);
		// The value is read as a double and narrowed to float only on return.
		double floatValue = defaultValue;
		if ( jsonNodeValue != null ) {
			floatValue = jsonNodeValue.getDoubleValue();
		}
		return (float) floatValue;
	}

	/**
	 * Sets the float json value.
	 * 
	 * @param jsonGen
	 *          the json gen
	 * @param name
	 *          the name
	 * @param value
	 *          the value
	 */
	public static final void setFloatValue(JsonGenerator jsonGen, String name, float value) {
		try {
		jsonGen.writeNumberField(name, value);
		} catch (Throwable ex) {
			throw sneakyThrow(ex);
		}
	}

	public static final void setDoubleValue(JsonGenerator jsonGen, String name, double value) {
		try {
		jsonGen.writeNumberField(name, value);
		} catch (Throwable ex) {
			throw sneakyThrow(ex);
		}
	}

	public static final void setDoubleValue(JsonGenerator jsonGen, String name, double value, int numberOfFractionDigits) {
		try {

		// Pattern "0" with US symbols always uses '.' as the decimal point and no exponent.
		// Grouping is off, so 1234567.891 with 2 digits gives 1234567.89, not 1,234,567.89. The
		// result is written raw, so it is a JSON number, not a string.
		DecimalFormat df = new DecimalFormat("0", DecimalFormatSymbols.getInstance(Locale.US));
		df.setMaximumFractionDigits(numberOfFractionDigits);
		df.setGroupingUsed(false);
		jsonGen.writeFieldName(name);
		jsonGen.writeRawValue(df.format(value));

		} catch (Throwable ex) {
			throw sneakyThrow(ex);
		}
	}

	public static final void setBooleanValue(JsonGenerator jsonGen, String name, boolean value) {
		try {
		jsonGen.writeBooleanField(name, value);
		} catch (Throwable ex) {
			throw sneakyThrow(ex);
		}
	}

	/**
	 * Sets the int array json value.
	 * 
	 * @param jsonGen
	 *          the json gen
	 * @param name
	 *          the name
	 * @param array
	 *          the array
	 */
	public static final void setIntArrayValue(JsonGenerator jsonGen, String name, int[] array) {
		try {
		if ( array != null ) {
			jsonGen.writeArrayFieldStart(name);
			for (int i = 0; i < array.length; i++) {
				jsonGen.writeNumber(array[i]);
			}
			jsonGen.writeEndArray();
		}
		} catch (Throwable ex) {
			throw sneakyThrow(ex);
		}
	}

	public static final void setDoubleArrayValue(JsonGenerator jsonGen, String name, double[] array) {
		try {
		if ( array != null ) {
			jsonGen.writeArrayFieldStart(name);
			for (int i = 0; i < array.length; i++) {
				jsonGen.writeNumber(array[i]);
			}
			jsonGen.writeEndArray();
		}
		} catch (Throwable ex) {
			throw sneakyThrow(ex);
		}
	}

	/**
	 * Sets the string array json value.
	 * 
	 * @param jsonGen
	 *          the json g
	 * @param name
	 *          the name
	 * @param array
	 *          the array
	 */
	public static final void setStringArrayValue(JsonGenerator jsonGen, String name, String[] array) {
		try {
		if ( array != null ) {
			jsonGen.writeArrayFieldStart(name);
			for (int i = 0; i < array.length; i++) {
				jsonGen.writeString(array[i]);
			}
			jsonGen.writeEndArray();
		}
		} catch (Throwable ex) {
			throw sneakyThrow(ex);
		}
	}

	/**
	 * Gets the color json value.
	 * 
	 * @param nodeTree
	 *          the node tree
	 * @param memberName
	 *          the member name
	 * @param defaultValue
	 *          the default value
	 * @return the color json value
	 */
	public static final int getColorValue(JsonNode nodeTree, String memberName, int defaultValue) {
		JsonNode jsonNodeValue = nodeTree.get(memberName);
		// Needs an array of at least four elements in red, green, blue, alpha order; anything else
		// keeps the default.
		if ( (jsonNodeValue != null) && (jsonNodeValue instanceof ArrayNode) && (jsonNodeValue.size() >= 4) ) {

			ArrayNode arrayNodeValue = (ArrayNode) jsonNodeValue;

			int a = arrayNodeValue.get(3).getIntValue();
			int r = arrayNodeValue.get(0).getIntValue();
			int g = arrayNodeValue.get(1).getIntValue();
			int b = arrayNodeValue.get(2).getIntValue();

			// For example [255, 0, 0, 128] packs to 0x80FF0000, alpha in the top byte.
			defaultValue = JsonUtil.argb(a, r, g, b);
		}

		return defaultValue;
	}

	private static final int argb(int alpha, int red, int green, int blue) {
		// Each component is expected to be in 0..255; the shifts do not mask, so a wider value
		// would spill into the neighbouring bits.
		return (alpha << 24) | (red << 16) | (green << 8) | blue;
	}

	/**
	 * Sets the color json value.
	 * 
	 * @param jsonGen
	 *          the json gen
	 * @param name
	 *          the name
	 * @param color
	 *          the color
	 */
	public static final void setColorValue(JsonGenerator jsonGen, String name, int color) {
		try {
		jsonGen.writeArrayFieldStart(name);
		// Writes red, green, blue, then alpha, the order getColorValue reads. Masking with 0xff
		// undoes sign extension from the arithmetic shift, so 0x80FF0000 gives [255, 0, 0, 128].
		jsonGen.writeNumber(color >> 16 & 0xff);
		jsonGen.writeNumber(color >> 8 & 0xff);
		jsonGen.writeNumber(color & 0xff);
		jsonGen.writeNumber(color >> 24 & 0xff);
		jsonGen.writeEndArray();
		} catch (Throwable ex) {
			throw sneakyThrow(ex);
		}
	}

	public static final float getFontSizeValue(JsonNode nodeTree, String memberName, float defaultValue) {
		JsonNode jsonNodeValue = nodeTree.get(memberName);
		double fontSize = defaultValue;
		if ( jsonNodeValue != null ) {
			// The size is read from the "size" member nested inside the named object, not from the
			// member itself.
			JsonNode sizeNode = jsonNodeValue.get("size");
			if ( sizeNode != null ) {
				fontSize = sizeNode.getDoubleValue();
			}
		}
		return (float) fontSize;
	}

	public static final void setFontSizeValue(JsonGenerator jsonGen, String name, float fontSize) {
		try {
		// Sizes of zero or less are not written. The size is cast to int, so 10.7 is written as
		// 10.
		if ( fontSize > 0 ) {
			jsonGen.writeObjectFieldStart(name);
			jsonGen.writeNumberField("size", (int) fontSize);
			jsonGen.writeEndObject();
		}
		} catch (Throwable ex) {
			throw sneakyThrow(ex);
		}
	}

	public static final double[] parseDoubles(JsonParser jsonParser) throws JsonParseException {
		try {
		double[] values = null;
		// The parser must be on START_ARRAY and is left on END_ARRAY. Each element is read with
		// getDoubleValue, so a non-numeric element throws. An empty array gives null, not an empty
		// array.
		if ( (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) ) {
			List list = new ArrayList();
			while ( jsonParser.nextToken() != JsonToken.END_ARRAY ) {
				list.add(jsonParser.getDoubleValue());
			}
			if ( !list.isEmpty() ) {
				values = new double[list.size()];
				int index = 0;
				for (Iterator iterator = list.iterator(); iterator.hasNext();) {
					values[index] = ((Double) iterator.next());
					index++;
				}
			}
		}
		return values;
		} catch (Throwable ex) {
			throw sneakyThrow(ex);
		}
	}

	public static final JsonParser getJsonParser(byte[] content) throws IOException {
		JsonParser jsonParser = null;
		// Null content gives a null parser instead of throwing.
		if ( content != null ) {
			jsonParser = f.createJsonParser(content);

			jsonParser.enable(JsonParser.Feature.ALLOW_BACKSLASH_ESCAPING_ANY_CHARACTER);
			jsonParser.enable(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS);
			jsonParser.enable(JsonParser.Feature.ALLOW_NON_NUMERIC_NUMBERS);

		}
		return jsonParser;
	}

	public static TimeZone parseTimeReference(JsonParser parser) {
		try {
		TimeZone timeZone = null;
		// Reads the "timeZone" text from an object that starts at the current token and skips
		// other fields. Returns null when the field or the object is absent. TimeZone.getTimeZone
		// falls back to GMT for an ID it does not recognise.
		if ( (parser.getCurrentToken() == JsonToken.START_OBJECT) ) {
			while ( parser.nextToken() != JsonToken.END_OBJECT ) {
				String key = parser.getCurrentName();
				JsonToken value = parser.nextToken();
				if ( "timeZone".equals(key) ) {
					timeZone = TimeZone.getTimeZone(parser.getText());
				} else {
					parser.skipChildren();
				}
			}
		}
		return timeZone;
		} catch (Throwable ex) {
			throw sneakyThrow(ex);
		}
	}

	public static long[] parseLongs(JsonParser parser) throws JsonParseException {
		try {
		long[] longs = null;
		// Works like parseDoubles with long values: the parser must be on START_ARRAY, and an
		// empty array gives null.
		if ( (parser.getCurrentToken() == JsonToken.START_ARRAY) ) {
			List list = new ArrayList();
			while ( parser.nextToken() != JsonToken.END_ARRAY ) {
				list.add(parser.getLongValue());
			}
			if ( !list.isEmpty() ) {
				longs = new long[list.size()];
				int index = 0;
				for (Iterator iterator = list.iterator(); iterator.hasNext();) {
					longs[index] = ((Long) iterator.next());
					index++;
				}
			}
		}
		return longs;
		} catch (Throwable ex) {
			throw sneakyThrow(ex);
		}
	}

	public static final FeatureTemplate.DRAWING_TOOL geometryTypeToDrawingtool(Geometry.Type geomType) {
		// A null type, or any type not listed, gives NONE. Points and multipoints give POINT,
		// lines and polylines LINE, and polygons and envelopes POLYGON.
		FeatureTemplate.DRAWING_TOOL tool = FeatureTemplate.DRAWING_TOOL.NONE;
		if ( geomType != null ) {
			switch (geomType) {
			case POINT:
			case MULTIPOINT:
				tool = FeatureTemplate.DRAWING_TOOL.POINT;
				break;
			case LINE:
			case POLYLINE:
				tool = FeatureTemplate.DRAWING_TOOL.LINE;
				break;
			case POLYGON:
			case ENVELOPE:
				tool = FeatureTemplate.DRAWING_TOOL.POLYGON;
				break;
			default:
				tool = FeatureTemplate.DRAWING_TOOL.NONE;
			}
		}
		return tool;
	}

	public static final String toJson(int[] array) {
		StringBuilder sb = new StringBuilder();
		boolean first = true;
		// Joins the non-negative values with commas and no brackets, so {3, -1, 5} gives "3,5". A
		// null array throws NullPointerException.
		for (int i : array) {
			if ( i >= 0 ) {
				if ( first ) {
					sb.append(i);
					first = false;
				} else {
					sb.append(',');
					sb.append(i);
				}
			}
		}
		return sb.toString();
	}

	public static final String toJson(String[] array) {
		StringBuilder sb = new StringBuilder();
		boolean first = true;
		for (String str : array) {
			// Null entries are skipped, so {"a", null, "b"} gives "a,b".
			if ( str != null ) {
				if ( first ) {
					sb.append(str);
					first = false;
				} else {
					sb.append(',');
					sb.append(str);
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Rethrows the given throwable unchanged without declaring it as checked.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased, so the exception is thrown as is. The RuntimeException return
		// type only lets callers write "throw sneakyThrow(ex)" so the compiler sees the method
		// end.
		throw (T) thrown;
	}
}
