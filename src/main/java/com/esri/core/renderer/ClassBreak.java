package com.esri.core.renderer;

import com.esri.core.internal.util.JsonUtil;
import com.esri.core.io.EsriServiceException;
import com.esri.core.symbol.Symbol;
import com.esri.core.symbol.SymbolHelper;

import java.io.IOException;
import java.io.StringWriter;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * Class Breaks are sub-classes of class breaks renderer.
 *
 */
public class ClassBreak {
	
	double classMinValue;
	double classMaxValue;
	String label;
	String description;
	Symbol symbol;

	/**
	 * Instantiates a new instance of the ClassBreak class.
	 */
	public ClassBreak() {
	}
	
	/**
	 * This constructor never reads classMinValue, so it stays 0.0 here; only fromJson(JsonParser)
	 * sets it from JSON.
	 */
	public ClassBreak(JsonNode node) throws IOException {
		if ( node != null ) {
			JsonNode jNode = node.get("symbol");
			if ( jNode != null ) {
				symbol = SymbolHelper.parseSymbol(jNode);
			}
			
			jNode = node.get("label");
			if ( jNode != null ) {
				label = jNode.getTextValue();
			}
			
			jNode = node.get("description");
			if ( jNode != null ) {
				description = jNode.getTextValue();
			}

			jNode = node.get("classMaxValue");
			if ( jNode != null ) {
				classMaxValue = jNode.getDoubleValue();
			}
		}
	}

	/**
	 * Gets the class minimum value.
	 * @return double
	 */

	public double getClassMinValue() {
		return classMinValue;
	}

	/**
	 * Sets the class minimum value.
	 * @param minValue double
	 */
	public void setClassMinValue(double minValue) {
		this.classMinValue = minValue;
	}

	/**
	 * Gets the class maximum value.
	 * @return double
	 */
	public double getClassMaxValue() {
		return classMaxValue;
	}

	/**
	 * Sets the class maximum value.
	 * @param maxValue double
	 */
	public void setClassMaxValue(double maxValue) {
		this.classMaxValue = maxValue;
	}

	/**
	 * Gets the label.
	 * @return The label of the class break.
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * Sets the label.
	 * @param label
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * Gets the description.
	 * 
	 * @return  The description.
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Sets the description.
	 * 
	 * @param description The description.
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Gets the symbol.
	 * @return Symbol to be used.
	 */
	public Symbol getSymbol() {
		return symbol;
	}

	/**
	 * Sets the symbol.
	 * @param symbol
	 */
	public void setSymbol(Symbol symbol) {
		this.symbol = symbol;
	}
	
	/**
	 * Input that JsonUtil.isObjectStart rejects throws EsriServiceException. Unknown fields are
	 * skipped with skipChildren, which consumes nested objects and arrays whole, so the loop stays
	 * aligned on field names.
	 */
	public static ClassBreak fromJson(JsonParser parser) throws JsonParseException {
		try {
		ClassBreak break1 = new ClassBreak();
	    if (!JsonUtil.isObjectStart(parser)) {
	      throw new EsriServiceException(
	          "Unable to parse the Response for this UniqueValue.");
	    }

	    // iterate through each field from where we leave off
	    while (parser.nextToken() != JsonToken.END_OBJECT) {
	      String fieldname = parser.getCurrentName();
	      // This advances from the field name to its value before the value is read.
	      parser.nextToken();
	      if ("classMinValue".equals(fieldname)) {
	        break1.classMinValue = parser.getDoubleValue();
	      } else if ("classMaxValue".equals(fieldname)) {
	    	  break1.classMaxValue = parser.getDoubleValue();
	      } else if ("label".equals(fieldname)) {
	    	  break1.label = parser.getText();
	      } else if ("description".equals(fieldname)) {
	    	  break1.description = parser.getText();
	      } else if ("symbol".equals(fieldname)) {
	    	  break1.symbol = SymbolHelper.createSymbol(parser);
	      } else {
	        parser.skipChildren();
	      }
	    }
	    return break1;

		} catch (Throwable ex) {
			throw JsonUtil.sneakyThrow(ex);
		}
	}

	/**
	 * Returns a JSON representation of this break.
	 * @return A JSON representation of the object.
	 */
	public String toJson () {
		try {
		// classMinValue is not written. Null label and description are written as JSON null rather
		// than left out.
		StringWriter writer = new StringWriter();
		JsonGenerator jsonGen = JsonUtil.getJsonGenerator(writer);
		jsonGen.writeStartObject();
		jsonGen.writeStringField("label", label);
		jsonGen.writeStringField("description", description);
		jsonGen.writeNumberField("classMaxValue", classMaxValue);

		if (this.symbol != null) {
			jsonGen.writeFieldName("symbol");
			// writeRaw bypasses the generator's separator handling, so the colon after the field
			// name is written by hand before the symbol's JSON text.
			jsonGen.writeRaw(':');
			jsonGen.writeRaw(symbol.toJson());
		}

		jsonGen.writeEndObject();
		jsonGen.close();

		return writer.toString();
		} catch (Throwable ex) {
			throw JsonUtil.sneakyThrow(ex);
		}
	}
}
