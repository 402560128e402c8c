/*
 * Describes one attribute column: its name, alias, type (kept both as the service string and as an
 * int code), editable and nullable flags, length and optional Domain. Fields are read from JSON by
 * fromJson(String) for an array or fromJson(JsonParser) for a single object, and are written back
 * by toJson. toFieldType and toEsriFieldType map between the type strings and the int constants in
 * both directions, giving -1 or null for input they don't know. The four-argument constructor
 * rejects an empty name and an unknown type string, while JSON parsing accepts both.
 */
package com.esri.core.map;

import com.esri.core.internal.util.JsonUtil;
import com.esri.core.io.EsriServiceException;

import java.io.Serializable;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * Fields give information about the attribute structure of a FeatureLayer.
 * Each field has a name, an alias (more user friendly name), a data type
 * (esriFieldTypeString, esriFieldTypeSmallInteger, etc.), and a length.
 */
public class Field implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Fields with a type of esriFieldTypeBlob can contain arbitrary binary
	 * data.
	 */
	public static final int esriFieldTypeBlob = 90;
	private static final String esriFieldTypeBlob_str = "esriFieldTypeBlob";

	/**
	 * Fields of type esriFieldTypeDate store date and time information.
	 */
	public static final int esriFieldTypeDate = 50;
	private static final String esriFieldTypeDate_str = "esriFieldTypeDate";

	/**
	 * Fields of type esriFieldTypeDouble are 64 bit numbers with 15 digits of
	 * precision.
	 */
	public static final int esriFieldTypeDouble = 30;
	private static final String esriFieldTypeDouble_str = "esriFieldTypeDouble";

	/**
	 * Fields with a type of esriFieldTypeGUID store a unique identifier.
	 */
	public static final int esriFieldTypeGUID = 110;
	private static final String esriFieldTypeGUID_str = "esriFieldTypeGUID";

	/**
	 * Fields with a type of esriFieldTypeGeometry store geometries of features.
	 */
	public static final int esriFieldTypeGeometry = 70;
	private static final String esriFieldTypeGeometry_str = "esriFieldTypeGeometry";

	/**
	 * Fields with a type of esriFieldTypeGlobalID store a global unique
	 * identifier.
	 */
	public static final int esriFieldTypeGlobalID = 100;
	private static final String esriFieldTypeGlobalID_str = "esriFieldTypeGlobalID";

	/**
	 * esriFieldTypeInteger fields are 32 bit integers.
	 */
	public static final int esriFieldTypeInteger = 10;
	private static final String esriFieldTypeInteger_str = "esriFieldTypeInteger";

	/**
	 * A esriFieldTypeOID field stores an automatically generated identifier for
	 * unique records.
	 */
	public static final int esriFieldTypeOID = 80;
	private static final String esriFieldTypeOID_str = "esriFieldTypeOID";

	/**
	 * Fields with a type of esriFieldTypeRaster store images.
	 */
	public static final int esriFieldTypeRaster = 120;
	private static final String esriFieldTypeRaster_str = "esriFieldTypeRaster";

	/**
	 * esriFieldTypeSingle fields are 32 bit numbers with 7 digits of precision.
	 */
	public static final int esriFieldTypeSingle = 40;
	private static final String esriFieldTypeSingle_str = "esriFieldTypeSingle";

	/**
	 * esriFieldTypeSmallInteger fields are 16 bit integers.
	 */
	public static final int esriFieldTypeSmallInteger = 20;
	private static final String esriFieldTypeSmallInteger_str = "esriFieldTypeSmallInteger";

	/**
	 * esriFieldTypeString fields store text.
	 */
	public static final int esriFieldTypeString = 60;
	private static final String esriFieldTypeString_str = "esriFieldTypeString";

	/**
	 * esriFieldTypeXML fields store xml.
	 */
	public static final int esriFieldTypeXML = 130;
	private static final String esriFieldTypeXML_str = "esriFieldTypeXML";

	private String name;
	private String alias;
	private String type;
	/**
	 * Always set through toFieldType, so a field parsed from JSON with an unrecognised type string
	 * holds -1. A field built by the no-arg constructor with no "type" key holds 0.
	 */
	private int type_int;
	private boolean editable;
	/**
	 * Starts as true, so a JSON object without a "nullable" key yields a nullable field.
	 */
	private boolean nullable = true;

	/**
	 * Stays 0 unless set, and toJson writes it only when it is positive.
	 */
	private int length;

	private Domain domain = null;

	public Field()
	{

	}

	/**
	 * Throws EsriServiceException when name is "" or when toFieldType maps type to -1, for example
	 * "esriFieldTypeText". A null name fails with NullPointerException at the empty check.
	 * editable stays false and length stays 0.
	 */
	public Field(String name, String alias, String type, Domain domain)
	{
		this.name = name;
		if (this.name.equals(""))
		{
			throw new EsriServiceException("Field Name Empty Exception");
		} else
		{
			this.alias = alias;
			this.type = type;
			this.type_int = toFieldType(type);

			if (this.type_int < 0)
			{
				throw new EsriServiceException("Invalid field type: " + type);
			}
			this.domain = domain;
		}
	}

	public Field(String name, String alias, String type)
	{
		this(name, alias, type, null);
	}

	public String getName()
	{
		return this.name;
	}

	public String toString()
	{
		final StringBuilder builder = new StringBuilder();
		builder.append("Field [");
		if (name != null)
			builder.append("name=").append(name).append(", ");
		if (alias != null)
			builder.append("alias=").append(alias).append(", ");
		if (type != null)
			builder.append("type=").append(type).append(", ");
		builder.append("type_int=").append(type_int).append(", editable=")
				.append(editable).append(", length=").append(length)
				.append(", ");
		if (domain != null)
			builder.append("domain=").append(domain);
		builder.append("]");
		return builder.toString();
	}

	public String getAlias()
	{
		return this.alias;
	}

	public int getFieldType()
	{
		return this.type_int;
	}

	/**
	 * Indicates if field value is editable.
	 * 
	 * @return true if the field is editable and false if the field is read-only
	 */
	public boolean isEditable()
	{
		return this.editable;
	}

	public boolean isNullable()
	{
		return nullable;
	}

	public int getLength()
	{
		return length;
	}

	void setLength(int length)
	{
		this.length = length;
	}

	public Domain getDomain()
	{
		return this.domain;
	}

	/**
	 * Creates fields from JSON.
	 * 
	 * @param json
	 *            A Json string describing the field set to parse
	 * @return the parsed fields, empty if the JSON is not an array
	 */
	public static List fromJson(String json) throws JsonParseException
	
	{ try {
        JsonParser jsonParser = JsonUtil.getJsonParser(json);
		List list = new ArrayList();
		try
		{
			// Only a top-level array yields entries; for any other first token the list comes back
			// empty.
			JsonToken token = jsonParser.nextToken();
			if (token == JsonToken.START_ARRAY)
			{
				list = new ArrayList();
				while (jsonParser.nextToken() != JsonToken.END_ARRAY)
				{
					// On return the parser sits on this element's END_OBJECT, so the loop's
					// nextToken moves to the next element. A non-object element is added as null.
					Field field = Field.fromJson(jsonParser);
					list.add(field);
				}
			}
		}
		finally
		{
			// Runs on both normal and failing exits, before the outer catch rethrows.
			jsonParser.close();
		}
		return list;

	} catch (Throwable t) { throw JsonUtil.sneakyThrow(t); }
	}

	/**
	 * Expects the parser on START_OBJECT and returns null without advancing otherwise. On success
	 * it leaves the parser on that object's END_OBJECT.
	 */
	public static Field fromJson(JsonParser jsonParser)
			throws JsonParseException
	{ try {
		Field field = null;

		if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT)
			return field;

		field = new Field();

		for (; jsonParser.nextToken() != JsonToken.END_OBJECT;)
		{
			String key = jsonParser.getCurrentName();
			jsonParser.nextToken();

			if ("name".equals(key))
			{
				// Keeps only the text after the last dot, so "db.owner.PARCEL_ID" is stored as
				// "PARCEL_ID".
				field.name = dropNamespace(jsonParser.getText());
			} else if ("type".equals(key))
			{
				field.type = jsonParser.getText();
				// An unknown string gives -1 here without throwing, unlike the checking
				// constructor.
				field.type_int = toFieldType(field.type);
			} else if ("alias".equals(key))
			{
				field.alias = jsonParser.getText();
			} else if ("editable".equals(key))
			{
				field.editable = jsonParser.getBooleanValue();
			} else if ("nullable".equals(key))
			{
				field.nullable = jsonParser.getBooleanValue();
			} else if ("length".equals(key))
			{
				field.length = jsonParser.getIntValue();
			} else if ("domain".equals(key))
			{
				field.domain = Domain.fromJson(jsonParser);
			} else
			{
				// skipChildren passes over a nested object or array as a whole. For a scalar it
				// does nothing, and the loop's nextToken then moves past it.
				jsonParser.skipChildren();
			}
		}
		return field;
	} catch (Throwable t) { throw JsonUtil.sneakyThrow(t); }
	}

	// remove the Namespace from the given field name
	private static String dropNamespace(String fieldName)
	{
		// No dot returns the name unchanged, and a trailing dot as in "a." gives "". A null name
		// throws NullPointerException.
		int idx = fieldName.lastIndexOf('.');
		if (idx != -1)
		{
			fieldName = fieldName.substring(idx + 1);
		}
		return fieldName;
	}

	/**
	 * Always writes name, alias and type, with nulls written as JSON null. editable is written
	 * only when true, length only when positive, and domain as raw JSON from Domain.toJson.
	 * nullable is never written, so fromJson on this output restores it as true.
	 */
	public static String toJson(Field fld)
	{ try {
		StringWriter sw = new StringWriter();
		JsonGenerator gen = JsonUtil.getJsonGenerator(sw);

		gen.writeStartObject();

		gen.writeStringField("name", fld.name);
		gen.writeStringField("alias", fld.alias);
		gen.writeStringField("type", fld.type);

		if (fld.editable)
		{
			gen.writeBooleanField("editable", fld.editable);
		}

		if (fld.length > 0)
		{
			gen.writeNumberField("length", fld.length);
		}

		if (fld.domain != null)
		{
			gen.writeFieldName("domain");
			gen.writeRawValue(Domain.toJson(fld.domain));
		}
		gen.writeEndObject();

		// Closing flushes the generator into the StringWriter; reading the buffer before this
		// could miss output.
		gen.close();
		return sw.toString();

	} catch (Throwable t) { throw JsonUtil.sneakyThrow(t); }
	}

	/**
	 * Case-sensitive exact match, for example "esriFieldTypeDouble" gives 30. Null or any unlisted
	 * string gives -1.
	 */
	public static int toFieldType(String type)
	{
		int fld_type = -1;

		if (esriFieldTypeInteger_str.equals(type))
		{
			fld_type = Field.esriFieldTypeInteger;
		} else if (esriFieldTypeSmallInteger_str.equals(type))
		{
			fld_type = Field.esriFieldTypeSmallInteger;
		} else if (esriFieldTypeDouble_str.equals(type))
		{
			fld_type = Field.esriFieldTypeDouble;
		} else if (esriFieldTypeSingle_str.equals(type))
		{
			fld_type = Field.esriFieldTypeSingle;
		} else if (esriFieldTypeString_str.equals(type))
		{
			fld_type = Field.esriFieldTypeString;
		} else if (esriFieldTypeDate_str.equals(type))
		{
			fld_type = Field.esriFieldTypeDate;
		} else if (esriFieldTypeGeometry_str.equals(type))
		{
			fld_type = Field.esriFieldTypeGeometry;
		} else if (esriFieldTypeOID_str.equals(type))
		{
			fld_type = Field.esriFieldTypeOID;
		} else if (esriFieldTypeBlob_str.equals(type))
		{
			fld_type = Field.esriFieldTypeBlob;
		} else if (esriFieldTypeGlobalID_str.equals(type))
		{
			fld_type = Field.esriFieldTypeGlobalID;
		} else if (esriFieldTypeGUID_str.equals(type))
		{
			fld_type = Field.esriFieldTypeGUID;
		} else if (esriFieldTypeRaster_str.equals(type))
		{
			fld_type = Field.esriFieldTypeRaster;
		} else if (esriFieldTypeXML_str.equals(type))
		{
			fld_type = Field.esriFieldTypeXML;
		}
		return fld_type;
	}

	/**
	 * The inverse of toFieldType over the same thirteen pairs, so each constant round-trips
	 * through both methods. Any other code, such as -1, gives null.
	 */
	public static String toEsriFieldType(int type)
	{
		String fld_type_str = null;

		if (Field.esriFieldTypeInteger == type)
		{
			fld_type_str = Field.esriFieldTypeInteger_str;
		} else if (Field.esriFieldTypeSmallInteger == type)
		{
			fld_type_str = Field.esriFieldTypeSmallInteger_str;
		} else if (Field.esriFieldTypeDouble == type)
		{
			fld_type_str = Field.esriFieldTypeDouble_str;
		} else if (Field.esriFieldTypeSingle == type)
		{
			fld_type_str = Field.esriFieldTypeSingle_str;
		} else if (Field.esriFieldTypeString == type)
		{
			fld_type_str = Field.esriFieldTypeString_str;
		} else if (Field.esriFieldTypeDate == type)
		{
			fld_type_str = Field.esriFieldTypeDate_str;
		} else if (Field.esriFieldTypeGeometry == type)
		{
			fld_type_str = Field.esriFieldTypeGeometry_str;
		} else if (Field.esriFieldTypeOID == type)
		{
			fld_type_str = Field.esriFieldTypeOID_str;
		} else if (Field.esriFieldTypeBlob == type)
		{
			fld_type_str = Field.esriFieldTypeBlob_str;
		} else if (Field.esriFieldTypeGlobalID == type)
		{
			fld_type_str = Field.esriFieldTypeGlobalID_str;
		} else if (Field.esriFieldTypeGUID == type)
		{
			fld_type_str = Field.esriFieldTypeGUID_str;
		} else if (Field.esriFieldTypeRaster == type)
		{
			fld_type_str = Field.esriFieldTypeRaster_str;
		} else if (Field.esriFieldTypeXML == type)
		{
			fld_type_str = Field.esriFieldTypeXML_str;
		}
		return fld_type_str;
	}

}
