/*
 * Pairs a geometry with a symbol, spatial reference, uid, draw order and an attribute map, and
 * reads and writes graphics as JSON. Attributes live in one final synchronized LinkedHashMap that
 * keeps insertion order. Package-private mutators change that map in place, while getAttributes
 * and getSymbol hand out copies. fromJson fills a new graphic from a parser positioned on an
 * object; toJson writes only attributes and geometry, never symbol or draw order. The uid comes
 * from FeatureUtil's package constructors or from a reserved attribute that the attributes
 * constructor takes out of the map.
 */
package com.esri.core.map;

import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.MapGeometry;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.symbol.Symbol;

import java.io.Serializable;
import java.io.StringWriter;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;
import org.codehaus.jackson.map.MappingJsonFactory;

/**
 * A geometry with a symbol for displaying it, a draw order and an optional set
 * of attributes in the form of name-value pairs.
 */
public class Graphic implements Feature, Serializable {

	/**
	 * Reserved attribute key that the attributes constructor reads as the uid and then removes, so
	 * it is not kept among the graphic's attributes.
	 */
	private static final String INTERNAL_GRAPHIC_UNIQUE_ID = "internalGraphicUniqueID";

    private static final long serialVersionUID = 1L;

	private Geometry geometry;

	private Symbol symbol = null;

	SpatialReference spatialReference = null;

	/**
	 * -1 means no uid has been assigned; getId returns this value widened to long.
	 */
	private int uid = -1;

	private int drawOrder = 0;
	
	/**
	 * LinkedHashMap keeps insertion order, so getAttributeNames and toJson list names in the order
	 * they were added.
	 */
	public final Map attributes = Collections.synchronizedMap(new LinkedHashMap());

	Graphic() {}

	public Graphic(Geometry geometry, Symbol symbol) {
		this.geometry = geometry;
		this.symbol = symbol;
	}

	public Graphic(Geometry geometry, Symbol symbol, Map attributes) {
		this.geometry = geometry;
		this.symbol = symbol;
		// The map is still empty at this point, so setAttributes simply copies the given entries;
		// a null or empty argument leaves no attributes.
		setAttributes(attributes);
		
		if (this.attributes != null)
        {
            // The value must be an Integer or null. {internalGraphicUniqueID=7, NAME="A"} gives
            // uid 7 and attributes {NAME="A"}, and a null value gives -1.
            if (this.attributes.containsKey(INTERNAL_GRAPHIC_UNIQUE_ID))
            {
                Integer uid = (Integer)this.attributes.get(INTERNAL_GRAPHIC_UNIQUE_ID);
                this.uid = (uid == null) ? -1 : uid.intValue();
                this.attributes.remove(INTERNAL_GRAPHIC_UNIQUE_ID);
            }
        }
	}

	public int getUid()
	{
		return uid;
	}
	
	public Graphic(Geometry geometry, Symbol symbol, int drawOrder) {
		this(geometry, symbol);
		setDrawOrder(drawOrder);
	}

	public Graphic(Geometry geometry, Symbol symbol, Map attributes, int drawOrder) {
		this(geometry, symbol, attributes);
		setDrawOrder(drawOrder);
	}

	Graphic(int uid, Geometry geometry, Symbol symbol, Map attributes)
	{
		this(geometry, symbol, attributes);
		// Assigned after the attributes constructor runs, so an explicit uid replaces any uid
		// taken from the reserved attribute.
		this.uid = uid;
	}

	Graphic(int uid, Geometry geometry, Symbol symbol, Map attributes, int drawOrder)
	{
		this(uid, geometry, symbol, attributes);
		setDrawOrder(drawOrder);
	}

	/**
	 * Returns a copy from Symbol.copy(), so callers can't change this graphic's symbol. If copying
	 * throws, the stack trace is printed and null is returned, just as when no symbol is set.
	 */
	public Symbol getSymbol() {
		Symbol symCopy = null;
		if (this.symbol != null)
		{
			try {
				symCopy = symbol.copy();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return symCopy;
	}

	void setSymbol(Symbol sym) {
		this.symbol = sym;
	}

	public Geometry getGeometry() {
		return geometry == null ? null : geometry;
	}

	void setGeometry(Geometry geometry) {
		this.geometry = geometry;
	}

	/**
	 * Merges a non-empty map into the current attributes rather than replacing them: {A=1}
	 * followed by {B=2} gives {A=1, B=2}. A null or empty argument clears every attribute.
	 */
	void setAttributes(Map attributes) {
		if (attributes != null && attributes.size() > 0) {
			this.attributes.putAll(attributes);
		} else {
			this.attributes.clear();
		}
	}

	void addAttribute(String key, Object value) {
		this.attributes.put(key, value);
	}

	void removeAttribute(String key) {
		this.attributes.remove(key);
	}

	public String[] getAttributeNames() {
		return attributes == null ? null : (String[]) attributes.keySet().toArray(new String[0]);
	}

	public Object getAttributeValue(String name) {
		return attributes == null ? null : attributes.get(name);
	}

	Object setAttributeValue(String name, Object value) {
		return this.attributes.put(name, value);
	}

	void removeAllAttribute() {
		this.attributes.clear();
	}

	/**
	 * Returns a new LinkedHashMap snapshot, so changes to the result don't reach this graphic.
	 */
	public Map getAttributes() {
		return attributes == null ? null : new LinkedHashMap(attributes);
	}

	public SpatialReference getSpatialReference()
	{
		return spatialReference;
	}
	
	public int getDrawOrder()
	{
		return drawOrder;
	}

	void setDrawOrder(int drawOrder){
		this.drawOrder = drawOrder;
	}

	public static Graphic fromJson(JsonParser jsonParser)
			throws JsonParseException
	{
		try {

		Graphic graphic = null;
		// Returns null without advancing when the parser is not on an object start.
		if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) return graphic;

		graphic = new Graphic();
		
		for (; jsonParser.nextToken() != JsonToken.END_OBJECT;)
		{
			String key = jsonParser.getCurrentName();
			jsonParser.nextToken();

			if ("geometry".equals(key))
			{
				 MapGeometry mapGeom = JsonUtil.parseMapGeometry(jsonParser);
				// Keeps the spatial reference from the parsed MapGeometry, because toJson writes
				// geometry only when it is present.
				graphic.spatialReference = mapGeom.getSpatialReference();
				graphic.setGeometry(mapGeom.getGeometry());
			}

			else if ("attributes".equals(key))
			{
				Map attributes = new LinkedHashMap();
				JsonUtil.parseHashMap(jsonParser, attributes);
				// The new graphic's map is empty, so this only copies the parsed entries.
				graphic.setAttributes(attributes);
			}

			else if ("symbol".equals(key))
			{
				Symbol symbol = JsonUtil.createSymbol(jsonParser);
				graphic.setSymbol(symbol);
			}

			else if("drawOrder".equals(key))
			{
				int drawOrder = jsonParser.getIntValue();
				graphic.setDrawOrder(drawOrder);
			}

			else
			{
				jsonParser.skipChildren();

			}

		}
		return graphic;
		} catch (Throwable ex) {
			throw sneakyThrow(ex);
		}
	}


	public static String toJson(Graphic graphic)
	{
		try {
		StringWriter sw = new StringWriter();
		JsonGenerator gen = new MappingJsonFactory().createJsonGenerator(sw);

		gen.writeStartObject();

		if (!(graphic.getAttributes().isEmpty())) {
			Map att = graphic.getAttributes();

			gen.writeFieldName("attributes");
            gen.writeObject(att);
           
		}

		// The constructors here leave spatialReference null, so a graphic built by them writes no
		// geometry. Only attributes appear in its JSON, or an empty object if it has none.
		if(graphic.getGeometry() != null && graphic.getSpatialReference() != null) {
			gen.writeFieldName("geometry");
			gen.writeRawValue(GeometryEngine.geometryToJson(graphic.getSpatialReference(),graphic.getGeometry()));
		}

		gen.writeEndObject();
		gen.close();

		// The generator was closed above, so the buffer holds the complete object.
		return sw.getBuffer().toString();
		} catch (Throwable ex) {
			throw sneakyThrow(ex);
		}
	}

	public String toString()
	{
		return new StringBuilder()
		.append("Graphic [ID=")
		.append(uid)
		.append(", Geometry=")
		.append(geometry != null ? geometry.getType() : null)
		.append(", Symbol=")
		.append(this.symbol)
		.append(", Draw Order=")
		.append(drawOrder)
		.append("]")
		.toString();
	}

	/**
	 * Returns the uid widened to long, which is -1 when none was assigned.
	 */
	@Override
	public long getId() {
		return getUid();
	}


	/**
	 * Rethrows the given throwable unchanged without declaring it as checked.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
