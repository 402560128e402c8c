package com.esri.core.map;

import com.esri.core.internal.util.JsonUtil;
import com.esri.core.internal.util.StringUtil;

import java.io.IOException;
import java.io.Serializable;
import java.io.StringWriter;
import java.util.Map;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;
import org.codehaus.jackson.map.MappingJsonFactory;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * Used to modify how the Raster data is rendered.
 * 
 */
public class RasterFunction implements Serializable {
	private static final long serialVersionUID = 1L;

	private static final String JSON_PROP_RASTER_FUNCTION_ARGUMENTS = "rasterFunctionArguments";
	private static final String JSON_PROP_RASTER_FUNCTION = "rasterFunction";
	private static final String JSON_PROP_VARIABLE_NAME = "variableName";

	/**
	 * The arguments can be held as a JSON string or as a map; toJson prefers the map when it is
	 * non-empty.
	 */
	String functionName;
	String arguments;
	Map mapArguments;
	String variableName;

	public RasterFunction(){}

	/**
	 * mapArguments is not copied, so the copy starts with a null map. A null source gives an empty
	 * function.
	 */
	public RasterFunction(RasterFunction func){
		if (func!=null){
			functionName = func.functionName;
			arguments = func.arguments;
			variableName = func.variableName;
		}
	}

	/**
	 * Gets the raster function name.
	 * @return The name of the function.
	 */
	public String getFunctionName() {
		return functionName;
	}

	/**
	 * Sets the raster function name.
	 * @param functionName The name of the function.
	 */
	public void setFunctionName(String functionName) {
		this.functionName = functionName;
	}

	/**
	 * Gets the raster function arguments.
	 * @return The arguments string in JSON format.
	 */
	public String getArguments() {
		return arguments;
	}

	/**
	 * Sets the raster function arguments.
	 * @param arguments JSON string that represents the arguments.
	 */
	public void setArguments(String arguments) {
		this.arguments = arguments;
	}

	/**
	 * Gets the raster function arguments as a map.
	 * @return The arguments map.
	 */
	public Map getArgumentsAsMap() {
		return mapArguments;
	}

	/**
	 * Sets the raster function arguments as a map.
	 * @param arguments The arguments map.
	 */
	public void setArgumentsAsMap(Map arguments) {
		mapArguments = arguments;
	}

	/**
	 * Gets the variable name.
	 * @return The variable name.
	 */
	public String getVariableName() {
		return variableName;
	}

	/**
	 * Sets the variable name.
	 * @param variableName The variable name.
	 */
	public void setVariableName(String variableName) {
		this.variableName = variableName;
	}

	/**
	 * Creates raster function from JSON representation. Construct from the
	 * JsonParser.
	 * 
	 * @param jp
	 *            The JsonParser.
	 * @return A newly created RasterFunction.
	 * @throws IOException
	 */
	public static RasterFunction fromJson(JsonParser jp) throws IOException {
		// Returns null unless the parser is on START_OBJECT. Arguments are read as a tree and kept
		// as compact JSON text, so mapArguments stays null after parsing.
		RasterFunction rf;
		if (jp.getCurrentToken() != JsonToken.START_OBJECT)
			rf = null;
		else {
			rf = new RasterFunction();

			while (jp.nextToken() != JsonToken.END_OBJECT) {
				String key = jp.getCurrentName();
				// Moves from the field name to its value before reading it.
				jp.nextToken();
				if (JSON_PROP_RASTER_FUNCTION.equals(key)) {
					rf.functionName = jp.getText();
				} else if (JSON_PROP_RASTER_FUNCTION_ARGUMENTS.equals(key)) {
					ObjectMapper mapper = new ObjectMapper();
					rf.arguments = mapper.readTree(jp).toString();
				} else if (JSON_PROP_VARIABLE_NAME.equals(key)) {
					rf.variableName = jp.getText();
				} else {
					jp.skipChildren();
				}
			}
		}

		return rf;
	}

	/**
	 * Empty names and empty argument forms are left out, so a function with nothing set yields an
	 * empty object. Write errors are swallowed and may leave partial output.
	 */
	public String toJson() { try {
		StringWriter writer = new StringWriter();
		JsonGenerator jg;
		jg = new MappingJsonFactory().createJsonGenerator(writer);
		try {
			jg.writeStartObject();

			if (functionName != null && functionName.length() > 0) {
				jg.writeStringField(JSON_PROP_RASTER_FUNCTION, functionName);
			}

			if (mapArguments != null && mapArguments.size() > 0) {
				jg.writeFieldName(JSON_PROP_RASTER_FUNCTION_ARGUMENTS);
				ObjectMapper objMapper = new ObjectMapper();
				objMapper.writeValue(jg, mapArguments);
			} else if (StringUtil.isNotEmpty(arguments)) {
				jg.writeFieldName(JSON_PROP_RASTER_FUNCTION_ARGUMENTS);
				// Written raw without checking, so the string must already be valid JSON or the
				// output will be malformed.
				jg.writeRawValue(arguments);
			}

			if (StringUtil.isNotEmpty(variableName)) {
				jg.writeStringField(JSON_PROP_VARIABLE_NAME, variableName);
			}

			jg.writeEndObject();
		} catch (IOException e) {
		}

		try {
			// Closing flushes buffered output into the writer before it is read below.
			jg.close();
		} catch (JsonGenerationException e) {
		} catch (IOException e) {
		}

		StringBuffer sb = writer.getBuffer();
		return sb.toString();
	} catch (Throwable t) { throw JsonUtil.sneakyThrow(t); }
	}

	/**
	 * Both argument forms take part, so the same arguments held once as a string and once as a map
	 * give unequal objects.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((arguments == null) ? 0 : arguments.hashCode());
		result = prime * result
				+ ((mapArguments == null) ? 0 : mapArguments.hashCode());
		result = prime * result
				+ ((functionName == null) ? 0 : functionName.hashCode());
		result = prime * result
				+ ((variableName == null) ? 0 : variableName.hashCode());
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
		RasterFunction other = (RasterFunction) obj;
		if (arguments == null) {
			if (other.arguments != null)
				return false;
		} else if (!arguments.equals(other.arguments))
			return false;
		if (mapArguments == null) {
			if (other.mapArguments != null)
				return false;
		} else if (!mapArguments.equals(other.mapArguments))
			return false;
		if (functionName == null) {
			if (other.functionName != null)
				return false;
		} else if (!functionName.equals(other.functionName))
			return false;
		if (variableName == null) {
			if (other.variableName != null)
				return false;
		} else if (!variableName.equals(other.variableName))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "RasterFunction [functionName=" + functionName + ", arguments="
				+ arguments + ", mapArguments=" + mapArguments
				+ ", variableName=" + variableName + "]";
	}

}
