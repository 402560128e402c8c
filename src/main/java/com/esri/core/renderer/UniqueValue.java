/*
 * One entry of a unique-value classification: the value to match, a symbol, a label and a
 * description. It can be read from a Jackson tree node or from a streaming parser positioned at an
 * object start. toJson writes it back and hands the value array to JsonUtil together with a
 * delimiter supplied by the caller. Both readers store the matched value as a one-element array of
 * its text.
 */
package com.esri.core.renderer;

import com.esri.core.internal.util.JsonUtil;
import com.esri.core.io.EsriServiceException;
import com.esri.core.symbol.Symbol;
import com.esri.core.symbol.SymbolHelper;

import java.io.IOException;
import java.io.StringWriter;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class UniqueValue {
	Symbol symbol;
	String label;
	String description;
	/**
	 * Both readers fill a one-element array, while setValue accepts an array of any length.
	 */
	Object[] value;

	public UniqueValue() {
	}

	/**
	 * Fields missing from the node stay null, and a null node leaves every field null.
	 */
	public UniqueValue(JsonNode jsonNode) throws IOException {
		if (jsonNode != null) {
			JsonNode node;
			node = jsonNode.get("symbol");
			if (node != null) {
				symbol = SymbolHelper.parseSymbol(node);
			}
			
			node = jsonNode.get("label");
			
			if (node != null) {
				label = node.getTextValue();
			}
		
			node = jsonNode.get("description");
			if (node != null) {
				description = node.getTextValue();
			}

			node = jsonNode.get("value");
			if (node != null) {

				// The tree path always stores a one-element String array. Numbers and booleans
				// are kept as their text, as in the streaming parser; a JSON null stays null.
				value = new String[1];
				value[0] = node.isValueNode() && !node.isNull() ? node.asText() : node.getTextValue();
			}

		}
	}

	public Object[] getValue() {

		return value;
	}

	public void setValue(Object[] value) {
		this.value = value;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Symbol getSymbol() {
		return symbol;
	}

	public void setSymbol(Symbol symbol) {
		this.symbol = symbol;
	}

	/**
	 * The parser must be at an object start, or EsriServiceException is thrown. Each pass reads a
	 * field name, advances to its value, and then either stores the value's text, parses the
	 * symbol, or skips the value, until END_OBJECT.
	 */
	public static UniqueValue fromJson(JsonParser parser) {
		try {

		UniqueValue uniqueValue = new UniqueValue();

		if (!JsonUtil.isObjectStart(parser)) {
			throw new EsriServiceException(
					"Unable to parse the Response for this UniqueValue.");
		}

		// For an unknown field whose value is an object or array, skipChildren moves to its
		// matching end so the next nextToken lands on the following field name; for a scalar it
		// does nothing.
		while (parser.nextToken() != JsonToken.END_OBJECT) {

			String name = parser.getCurrentName();
			// Advancing here puts the parser on the value token, so getText and createSymbol read
			// the value instead of the field name.
			parser.nextToken();
			if ("value".equals(name)) {
				// getText returns the text of any scalar token, so a numeric 5 becomes "5" here.
				uniqueValue.value = new Object[] { parser.getText() };
			} else if ("label".equals(name))
				uniqueValue.label = parser.getText();
			else if ("description".equals(name))
				uniqueValue.description = parser.getText();
			else if ("symbol".equals(name))
				uniqueValue.symbol = SymbolHelper.createSymbol(parser);
			else
				parser.skipChildren();

		}

		return uniqueValue;
		} catch (Throwable ex) {
			// Checked exceptions, including the EsriServiceException above, are rethrown
			// unchecked.
			throw JsonUtil.sneakyThrow(ex);
		}
	}

	public String toJson(String fieldDelimiter) {
		StringWriter writer = new StringWriter();
		JsonGenerator g = JsonUtil.getJsonGenerator(writer);
		try {
			g.writeStartObject();
			// Label and description are always written; Jackson writes a null string as JSON null.
			g.writeStringField("label", label);
			g.writeStringField("description", description);

			String uniqueValues = JsonUtil.arrayToJsonString(value, fieldDelimiter);
			// "value" is written only when JsonUtil returns a non-null string.
			if (uniqueValues != null)
				g.writeStringField("value", uniqueValues);

			if (symbol != null) {
				// The symbol's JSON is inserted verbatim, so the ':' after the field name is
				// written raw.
				g.writeFieldName("symbol");
				g.writeRaw(':');
				g.writeRaw(symbol.toJson());
			}

			g.writeEndObject();
			g.close();
		} catch (Exception e) {
		}

		// The writer's content is returned even after a caught exception.
		return writer.toString();

	}
}
