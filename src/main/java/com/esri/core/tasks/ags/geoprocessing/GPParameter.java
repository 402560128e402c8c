package com.esri.core.tasks.ags.geoprocessing;

import com.esri.core.internal.util.JsonUtil;
import com.esri.core.io.EsriServiceException;

import java.io.IOException;
import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;
import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * Represents an input parameter or an output result of a GP task.
 */
public abstract class GPParameter implements Serializable {
	/**
	 * Each subclass sets dataType in its constructor to one of the DATATYPE_ constants, and
	 * createFromJson uses that string to pick the subclass to build.
	 */
	private static final long serialVersionUID = 1L;

	private static final String DATA_TYPE = "dataType";
	private static final String PARAM_NAME = "paramName";

	private static final String VALUE = "value";
	
	protected static final String DATATYPE_GPBOOLEAN = "GPBoolean";
	protected static final String DATATYPE_GPDATAFILE = "GPDataFile";
	protected static final String DATATYPE_GPDATE = "GPDate";
	protected static final String DATATYPE_GPDOUBLE = "GPDouble";
	protected static final String DATATYPE_GPFEATURERECORDSETLAYER = "GPFeatureRecordSetLayer";
	protected static final String DATATYPE_GPLINEARUNIT = "GPLinearUnit";
	protected static final String DATATYPE_GPLONG = "GPLong";
	protected static final String DATATYPE_GPMULTIVALUE = "GPMultiValue";	
	protected static final String DATATYPE_GPRASTERDATA = "GPRasterData";
	protected static final String DATATYPE_GPRASTERDATALAYER = "GPRasterDataLayer";
	protected static final String DATATYPE_GPRECORDSET = "GPRecordSet";
	protected static final String DATATYPE_GPSTRING = "GPString";
		
	private String paramName;
	protected String dataType;
	
	/**
	 * Return the type of the value.
	 * @return The type of the value.
	 */
	@JsonIgnore
	public String getDataType(){
	  return this.dataType;
	}

	/**
	 * Return the name of this parameter. 
	 * @return the name of this parameter. 
	 */
	@JsonIgnore
	public String getParamName(){
	  return this.paramName;
	}
	
	/**
	 * Set the parameter name.
	 * @param name The parameter name.
	 */
	@JsonIgnore
	public void setParamName(String name) {
		this.paramName = name;
	}
	
	/**
	 * Generate request parameters for a URL request.
	 * @return A map object.
	 */
	public Map generateRequestParams() {
		// A LinkedHashMap keeps the keys in the order paramName, dataType, value, and subclasses
		// may add more keys after these.
		Map earResultItemMap = new LinkedHashMap();

		earResultItemMap.put(PARAM_NAME, paramName);
		earResultItemMap.put(DATA_TYPE, dataType);
		
		// If the value cannot be generated, the error is only printed and the map is returned
		// without a value key.
		try {
			earResultItemMap.put(VALUE, this.generateValueParams());	
		} catch (Exception e) {
			e.printStackTrace();
		}
			
		return earResultItemMap;
	}
	
	/**
	 * Generate a string representing the parameter's value. 
	 * @return The value as a string.
	 * @throws IOException
	 */
	public abstract String generateValueParams() throws IOException;
		
	/**
	 * Create a GPParameter object from a JSON string.
	 * @param parser A JSON parser object.
	 * @return The new GPParameter instance.
	 * @throws IOException
	 */
	public static GPParameter createFromJson(JsonParser parser)
			throws IOException {
		// The name may arrive before the data type, when no instance exists yet to hold it, so it
		// is kept here and passed to the constructor. If the data type comes first, the instance
		// is built with this placeholder and renamed once paramName is read.
		String jobParamname = "#temp#";

		if (!JsonUtil.isObjectStart(parser)) {
			throw new EsriServiceException(
					"Unable to parse the Response for this GPParameter.");
		}
		GPParameter result = null;
		JsonNode tempValue = null;

		// The order of fields in the object is not fixed, so paramName, dataType and value are
		// each handled whether or not the instance exists yet.
		while (parser.nextToken() != JsonToken.END_OBJECT) {
			String fieldName = parser.getCurrentName();
			parser.nextToken();

			if (PARAM_NAME.equals(fieldName)) {
			  if (result == null){
			    jobParamname = parser.getText();
			  } else
			    result.paramName = parser.getText();
			} else if (DATA_TYPE.equals(fieldName)) {
			  if (DATATYPE_GPLONG.equals(parser.getText())) {
					result = new GPLong(jobParamname);
				} else if (DATATYPE_GPBOOLEAN.equals(parser.getText())) {
					result = new GPBoolean(jobParamname);
				} else if (DATATYPE_GPDOUBLE.equals(parser.getText())) {
					result = new GPDouble(jobParamname);
				} else if (DATATYPE_GPSTRING.equals(parser.getText())) {
					result = new GPString(jobParamname);
				} else if (DATATYPE_GPDATAFILE.equals(parser.getText())) {
        	result = new GPDataFile(jobParamname);
        } else if (DATATYPE_GPDATE.equals(parser.getText())) {
          result = new GPDate(jobParamname);
				} else if (DATATYPE_GPFEATURERECORDSETLAYER.equals(parser.getText())) {
				  result = new GPFeatureRecordSetLayer(jobParamname);
				} else if (DATATYPE_GPLINEARUNIT.equals(parser.getText())) {
				  result = new GPLinearUnit(jobParamname);
				} else if (DATATYPE_GPRASTERDATA.equals(parser.getText())) {
				  result = new GPRasterData(jobParamname);
				} else if (DATATYPE_GPRASTERDATALAYER.equals(parser.getText())) {
				  result = new GPRasterDataLayer(jobParamname);
				} else if (DATATYPE_GPRECORDSET.equals(parser.getText())) { 
				  result = new GPRecordSet(jobParamname);
				}

				// The value arrived before the data type; apply it now
				if (tempValue != null) {
					if (tempValue.isNull())
						result = null;
					else if (result != null) {
						JsonParser valueParser = tempValue.traverse();
						valueParser.nextToken();
						result.fromJson(valueParser);
					}
					tempValue = null;
				}
			} else if (VALUE.equals(fieldName)) {
				// Without a data type there is no subclass to parse into, so the value is kept as
				// a tree and replayed once dataType is read.
				if (result == null) {
					tempValue = JsonUtil.parseUnknownObject(parser);
				} else {
				  // A JSON null value makes the whole call return null rather than an empty
				  // parameter.
				  if (parser.getCurrentToken() == JsonToken.VALUE_NULL)
				      result = null;
				  else
				    result.fromJson(parser);			  	
				}
			} else {
				// Unknown fields are skipped whole, including nested objects and arrays.
				parser.skipChildren();
			}
		}

		// This is null when the value was null or no known dataType was found.
		return result;
	}

	/**
	 * Populate the attributes of this class from its JSON representation.
	 * 
	 * @param parser A JSON parser object.
	 * @throws IOException
	 */
	public abstract void fromJson(JsonParser parser) throws IOException;
}
