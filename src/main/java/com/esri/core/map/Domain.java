package com.esri.core.map;

import com.esri.core.internal.util.JsonUtil;

import java.io.Serializable;
import java.io.StringWriter;
import java.util.Map;
import java.util.Set;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * A Domain defines a list of valid values which can be stored in a field. 
 * For Range Domain, that has min and max values defined. Attribute values 
 * are restricted to the range of min to max. For coded value Domain, 
 * A list of valid values is defined. No values except for the ones 
 * defined in the list are allowed into the field.
 * 
 */
public abstract class Domain implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The name of the domain.
	 */
	protected String domainName = null;
	
	/**
	 * Gets the name of the domain.
	 * @return the domainName A string representing the domain name.
	 */
	public String getDomainName() {
		return domainName;
	}

	/**
	 * Sets the name of the domain.
	 * @param domainName string name for the domain.
	 */
	public void setDomainName(String domainName) {
		this.domainName = domainName;
	}

	/**
	 * The key that appears decides the subclass: "type":"inherited" gives InheritedDomain, while
	 * "codedValues" and "range" give the matching classes. A later key replaces an earlier choice.
	 * Any other type leaves the result null, and the name is then dropped.
	 */
	public static Domain fromJson(JsonParser parser)
		throws JsonParseException { try {

		Domain domain = null;
		String name = null;
		
		if (JsonUtil.isObjectStart(parser)) {
			while (parser.nextToken() != JsonToken.END_OBJECT) {
				String name1 = parser.getCurrentName();
				parser.nextToken();

				if (name1.equals("name")) {
					name = parser.getText();
				} else if (name1.equals("type")) {
					{
						String type1 = parser.getText();
						if (type1 != null) {
							if ("inherited".equals(type1)) {
								domain = new InheritedDomain();
							} 
						}
					}
				} else if (name1.equals("codedValues")) {
					{
						domain = CodedValueDomain.fromJson(parser);
					}
				} else if (name1.equals("range")) {
					{
						domain = RangeDomain.fromJson(parser);
					}
				} else {
					parser.skipChildren();
				}
			}
			
		}
		

		// The name is applied after the loop, so it is kept whatever its position among the keys.
		if (domain != null) {
			domain.domainName = name;
		}

		return domain;
	} catch (Throwable t) { throw JsonUtil.sneakyThrow(t); }
	}
	
	/**
	 * A null domain throws NullPointerException. Only range and coded value domains get a type;
	 * any other subclass is written with its name alone.
	 */
	public static String toJson(Domain domain)
	{ try {
		StringWriter writer = new StringWriter();
		JsonGenerator jsonGen = JsonUtil.getJsonGenerator(writer);
		
		jsonGen.writeStartObject();
		jsonGen.writeStringField("name", domain.domainName);
		if (domain instanceof RangeDomain) {
			RangeDomain rangeDomain = (RangeDomain) domain;
			jsonGen.writeStringField("type", "range");
			jsonGen.writeFieldName("range");
			jsonGen.writeStartObject();
			jsonGen.writeNumberField("minValue", rangeDomain.getMinValue());
			jsonGen.writeNumberField("maxValue", rangeDomain.getMaxValue());
			jsonGen.writeEndObject();
		}
		else if (domain instanceof CodedValueDomain) {
			CodedValueDomain codedDomain = (CodedValueDomain) domain;
			jsonGen.writeStringField("type", "codedValues");
			jsonGen.writeFieldName("codedValues");
			jsonGen.writeStartArray();
			// Keys and values must be Strings, or the loop throws ClassCastException. Each pair is
			// written as its own object with "code" and "name" fields inside one array.
			Set<Map.Entry<String, String>> entries = codedDomain.getCodedValues().entrySet();
			for ( Map.Entry<String, String> entry : entries)
			{
				jsonGen.writeStartObject();
				jsonGen.writeStringField("code", entry.getKey());
				jsonGen.writeStringField("name", entry.getValue());
				jsonGen.writeEndObject();
			}
			jsonGen.writeEndArray();
		}
		jsonGen.writeEndObject();
		jsonGen.close();
	    return writer.toString();
	} catch (Throwable t) { throw JsonUtil.sneakyThrow(t); }
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("Domain [domainName=");
		sb.append(domainName);
		sb.append("]");

		return sb.toString();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((domainName == null) ? 0 : domainName.hashCode());
		return result;
	}

	/**
	 * Requires the exact same class, so a subclass instance never equals a base-class instance of
	 * another type with the same name.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Domain other = (Domain) obj;
		if (domainName == null) {
			if (other.domainName != null)
				return false;
		} else if (!domainName.equals(other.domainName))
			return false;
		return true;
	}
}
