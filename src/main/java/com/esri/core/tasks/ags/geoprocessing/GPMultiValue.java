package com.esri.core.tasks.ags.geoprocessing;

import com.esri.core.internal.util.JsonUtil;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * This class represents a GPParameter of type MultiValue that contains
 * parameters of any type.
 */
public class GPMultiValue extends GPParameter {
	private static final long serialVersionUID = 1L;
	/**
	 * Elements must be GPParameter instances, because generateValueParams casts the list to that
	 * type.
	 */
	ArrayList parameters = new ArrayList();

	/**
	 * Construct a new GPMultiValue obj with the given parameter name
	 * 
	 * @param paramName
	 *            Name of the parameter
	 */
	public GPMultiValue(String paramName) {
		super();
		setParamName(paramName);
		dataType = "GPMultiValue";
	}

	/**
	 * Get the list of GPParameter objects
	 * 
	 * @return the values
	 */
	public List getValues() {
		return parameters;
	}

	/**
	 * Set the values for this GPMultiValue object
	 * 
	 * @param list
	 *            The values to set
	 */
	public void setValues(List list) {
		// The list must be an ArrayList or a ClassCastException is thrown. The reference is
		// stored, so later changes to the caller's list show up here.
		parameters = (ArrayList) list;
	}

	/**
	 * Adds another parameter to the list
	 * 
	 * @param param
	 *            The value to add
	 */
	public void addValue(GPParameter param) {
		parameters.add(param);
	}

	public void fromJson(JsonParser jp) throws IOException {
		// Expects the parser at START_ARRAY. Each element is parsed by createFromJson and appended
		// to the existing values rather than replacing them.
		while (jp.nextToken() != JsonToken.END_ARRAY) {
			GPParameter param = GPParameter.createFromJson(jp);
			parameters.add(param);
		}
	}

	public String generateValueParams() throws IOException {
		StringWriter strWriter = new StringWriter();
		JsonGenerator jGen = JsonUtil.getJsonGenerator(strWriter);
		jGen.writeStartArray();
		for (GPParameter param : (ArrayList<GPParameter>) parameters) {
			// Each element's value text is written as a JSON string, so nested JSON is escaped;
			// e.g. a GPLong of 5 gives ["5"].
			jGen.writeString(param.generateValueParams());
		}
		jGen.writeEndArray();
		jGen.close();
		return strWriter.toString();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((parameters == null) ? 0 : parameters.hashCode());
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
		GPMultiValue other = (GPMultiValue) obj;
		if (parameters == null) {
			if (other.parameters != null)
				return false;
		} else if (!parameters.equals(other.parameters))
			return false;
		return true;
	}

}
