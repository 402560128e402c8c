/*
 * LabelingInfo carries one set of layer labeling settings and converts them to and from JSON.
 * fromJson reads a JSON object field by field into a new instance, and toJson writes the fields
 * back as one object. equals and hashCode use the same seven fields. A null symbol is written as
 * DEFAULT_SYMBOL, so reading that JSON back gives a non-null symbol.
 */
package com.esri.core.map;

import com.esri.core.internal.util.JsonUtil;
import com.esri.core.symbol.Symbol;

import java.io.IOException;
import java.io.Serializable;
import java.io.StringWriter;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * A class that manages all labeling information for a layer.
 * 
 */
public class LabelingInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * JSON text symbol written in place of a null symbol.
	 */
	private static final String DEFAULT_SYMBOL = "{\"type\":\"esriTS\",\"font\":{\"size\":14},\"color\":[0,0,255,255],\"xoffset\":0.0,\"yoffset\":0.0,\"width\":0.0,\"height\":0.0,\"angle\":0.0}";


	private static final String WHERE_FIELD = "where";
	String where;
	LabelPlacement labelPlacement;
	String labelExpression;
	boolean useCodedValues;
	Symbol symbol;
	double minScale;
	double maxScale;
	
	public LabelPlacement getLabelPlacement() {
		return labelPlacement;
	}
	public void setLabelPlacement(LabelPlacement labelPlacement) {
		this.labelPlacement = labelPlacement;
	}
	public String getLabelExpression() {
		return labelExpression;
	}
	public void setLabelExpression(String labelExpression) {
		this.labelExpression = labelExpression;
	}
	public boolean isUseCodedValues() {
		return useCodedValues;
	}
	public void setUseCodedValues(boolean useCodedValues) {
		this.useCodedValues = useCodedValues;
	}
	public Symbol getSymbol() {
		return symbol;
	}
	public void setSymbol(Symbol symbol) {
		this.symbol = symbol;
	}
	public double getMinScale() {
		return minScale;
	}
	public void setMinScale(double minScale) {
		this.minScale = minScale;
	}
	public double getMaxScale() {
		return maxScale;
	}
	public void setMaxScale(double maxScale) {
		this.maxScale = maxScale;
	}
	/**
	 * Returns the where clause for sql expression
	 * @return the where
	 */
	public String getWhere() {
		return where;
	}
	/**
	 * Set a where clause for sql expression
	 * @param where the where to set
	 */
	public void setWhere(String where) {
		this.where = where;
	}
	
	/**
	 * The parser must already be on the object's START_OBJECT token; otherwise null is returned.
	 * Fields missing from the JSON keep their Java defaults: null, false and 0.0. Any exception is
	 * rethrown through JsonUtil.sneakyThrow.
	 */
	public static LabelingInfo fromJson(JsonParser parser) {
		try {
		if(parser.getCurrentToken() != JsonToken.START_OBJECT) {
			return null;
		}
		
		LabelingInfo info = new LabelingInfo();
		while(parser.nextToken() != JsonToken.END_OBJECT) {
			String name = parser.getCurrentName();
			// Moves from the field name to its value, so every branch below reads the value token.
			parser.nextToken();
			if("labelPlacement".equals(name)) {
				info.labelPlacement = LabelPlacement.getLabelPlacement(parser.getText());
			} else if("labelExpression".equals(name)) {
				info.labelExpression = parser.getText();
			} else if("useCodedValues".equals(name)) {
				// Any text other than "true", ignoring case, gives false.
				info.useCodedValues = Boolean.parseBoolean(parser.getText());
			} else if("symbol".equals(name)) {
				info.symbol = JsonUtil.parseSymbol(parser);
			} else if("minScale".equals(name)) {
				// A value that is not a number makes parseDouble throw, which ends the whole
				// parse.
				info.minScale = Double.parseDouble(parser.getText());
			} else if("maxScale".equals(name)) {
				info.maxScale = Double.parseDouble(parser.getText());
			} else if(WHERE_FIELD.equals(name)) {
				info.where = parser.getText();
			} else {
				// Skips a nested object or array value whole, so an unknown field cannot throw off
				// the name/value pairing.
				parser.skipChildren();
			}
		}
		return info;
		} catch (Throwable ex) {
			throw JsonUtil.sneakyThrow(ex);
		}
	}
	
	/**
	 * labelPlacement and labelExpression are left out when null. The other five fields are always
	 * written, and a null where is written as JSON null.
	 */
	public String toJson() {
		try {
		StringWriter writer = new StringWriter();
		JsonGenerator g = JsonUtil.getJsonGenerator(writer);
		try {

			g.writeStartObject();
			
			if(labelPlacement != null)
				g.writeStringField("labelPlacement", labelPlacement.getValue());
			
			if(labelExpression != null)
				g.writeStringField("labelExpression", labelExpression);
			
			g.writeBooleanField("useCodedValues", useCodedValues);
			
			g.writeFieldName("symbol");
			// The symbol's own JSON text is written as-is as the value of "symbol".
			if(symbol != null)
				g.writeRawValue(symbol.toJson());
			else
				g.writeRawValue(DEFAULT_SYMBOL);
						
			g.writeNumberField("minScale", minScale);
			g.writeNumberField("maxScale", maxScale);
			
			g.writeStringField(WHERE_FIELD, where);
			
			g.writeEndObject();
			
			// Closing flushes the generator's buffered output into the writer before it is read
			// below.
			g.close();
			
		} catch (IOException e) {
		}
		
		return writer.toString();
		} catch (Throwable ex) {
			throw JsonUtil.sneakyThrow(ex);
		}
	}
	
	/**
	 * Mixes the same seven fields that equals checks, using prime 31. Each double's 64 bits are
	 * folded by XOR-ing the high and low halves; 0.0 has all bits zero and adds 0. The boolean
	 * adds 1231 or 1237, the same values as Boolean.hashCode.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((labelExpression == null) ? 0 : labelExpression.hashCode());
		result = prime
				* result
				+ ((labelPlacement == null) ? 0 : labelPlacement.hashCode());
		long temp;
		temp = Double.doubleToLongBits(maxScale);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(minScale);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		result = prime * result + ((symbol == null) ? 0 : symbol.hashCode());
		result = prime * result + (useCodedValues ? 1231 : 1237);
		result = prime * result + ((where == null) ? 0 : where.hashCode());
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
		LabelingInfo other = (LabelingInfo) obj;
		if (labelExpression == null) {
			if (other.labelExpression != null)
				return false;
		} else if (!labelExpression.equals(other.labelExpression))
			return false;
		if (labelPlacement == null) {
			if (other.labelPlacement != null)
				return false;
		} else if (!labelPlacement.equals(other.labelPlacement))
			return false;
		// Comparing bit patterns makes NaN equal NaN and 0.0 differ from -0.0, matching how
		// hashCode hashes the doubles.
		if (Double.doubleToLongBits(maxScale) != Double
				.doubleToLongBits(other.maxScale))
			return false;
		if (Double.doubleToLongBits(minScale) != Double
				.doubleToLongBits(other.minScale))
			return false;
		if (symbol == null) {
			if (other.symbol != null)
				return false;
		} else if (!symbol.equals(other.symbol))
			return false;
		if (useCodedValues != other.useCodedValues)
			return false;
		if (where == null) {
			if (other.where != null)
				return false;
		} else if (!where.equals(other.where))
			return false;
		return true;
	}
}
