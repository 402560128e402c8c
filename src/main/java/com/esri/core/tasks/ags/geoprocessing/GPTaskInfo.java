/*
 * Describes a geoprocessing task and its parameters as read from the service's JSON, either
 * fetched from a URL (with or without credentials) or parsed from a parser already positioned on
 * the response. fromJson walks the top-level object field by field, copying known fields and
 * skipping the rest, and hands each object in the parameters array to GPParameterInfo.fromJson,
 * which parses one parameter description the same way. The three enums map the service's string
 * codes to constants and back, each with its own result for an unrecognized code.
 */
package com.esri.core.tasks.ags.geoprocessing;

import com.esri.core.internal.io.handler.JsonHandler;
import com.esri.core.internal.io.handler.ServiceCredentials;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.io.EsriServiceException;
import com.esri.core.io.UserCredentials;

import java.io.IOException;
import java.util.ArrayList;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class GPTaskInfo {
	private String _name;

	private String _displayName;

	private String _category;

	private String _helpUrl;

	private ExecutionType _execType;

	private GPParameterInfo[] _parameterInfo;

	/**
	 * Sends the request without credentials.
	 */
	public static GPTaskInfo fromUrl(String gpTaskURL)
			throws IOException {
		JsonParser parser = JsonHandler.request(gpTaskURL, null);
		return fromJson(parser);
	}

	/**
	 * Credentials are resolved for this URL through ServiceCredentials before the request is made.
	 */
	public static GPTaskInfo fromUrl(String url,
			UserCredentials userCredentials) throws IOException {
		JsonParser parser = JsonHandler.request(url, null, ServiceCredentials.getInstance(url, userCredentials));
		return fromJson(parser);
	}
	
	/**
	 * Throws EsriServiceException when JsonUtil.isObjectStart reports no object start. Fields
	 * missing from the JSON stay null in the result.
	 */
	public static GPTaskInfo fromJson(JsonParser jsonParser) throws IOException {
		boolean token = JsonUtil.isObjectStart(jsonParser);
		if (!token) {
			throw new EsriServiceException(
					"Unable to parse the Response for this GPTaskInfo.");
		}
		GPTaskInfo gpTaskInfo = new GPTaskInfo();
		GPParameterInfo gpParaInfo;
		GPParameterInfo[] gpParams;
		JsonToken jsTok;
		// Each pass reads a field name and then advances to its value; every branch either reads
		// that value or skips it, so the next nextToken lands on the following field name or the
		// closing brace.
		while ((jsTok = jsonParser.nextToken()) != JsonToken.END_OBJECT) {
			String name = jsonParser.getCurrentName();
			jsTok = jsonParser.nextToken();
			if ("name".equals(name)) {
				gpTaskInfo.setName(jsonParser.getText());
			} else if ("displayName".equals(name)) {
				gpTaskInfo.setDisplayName(jsonParser.getText());
			} else if ("category".equals(name)) {
				gpTaskInfo.setCategory(jsonParser.getText());
			} else if ("helpUrl".equals(name)) {
				gpTaskInfo.setHelpUrl(jsonParser.getText());
			} else if ("executionType".equals(name)) {
				gpTaskInfo.setExecutionType(ExecutionType.fromString(jsonParser.getText()));
			} else if ("parameters".equals(name)) {
				// Array elements that are objects become parameter infos in their original order;
				// any other element is skipped.
				if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
					ArrayList<GPParameterInfo> gpList = new ArrayList<GPParameterInfo>();
					while ((jsTok = jsonParser.nextToken()) != JsonToken.END_ARRAY) {
						if (jsonParser.getCurrentToken() == JsonToken.START_OBJECT) {
							gpParaInfo = GPTaskInfo.GPParameterInfo.fromJson(jsonParser);
							gpList.add(gpParaInfo);
						} else {
							jsonParser.skipChildren();
						}
					}
					gpParams = gpList.toArray(new GPParameterInfo[0]);
					gpTaskInfo.setParameters(gpParams);
				}
			} else {
				// Unknown fields are skipped whole; skipChildren moves past a nested object or
				// array and leaves a scalar value as it is.
				jsonParser.skipChildren();
			}
		}
		return gpTaskInfo;
	}

	public enum ExecutionType {
		ESRI_EXECUTION_TYPE_ASYNCHRONOUS("esriExecutionTypeAsynchronous"),
		ESRI_EXECUTION_TYPE_SYNCHRONOUS("esriExecutionTypeSynchronous");

		String value;

		/**
		 * Case-insensitive match against the service codes; an unrecognized code returns null.
		 * Example: "ESRIEXECUTIONTYPESYNCHRONOUS" yields ESRI_EXECUTION_TYPE_SYNCHRONOUS.
		 */
		static ExecutionType fromString(String value) {
			ExecutionType type = null;
			type = value.equalsIgnoreCase(ESRI_EXECUTION_TYPE_SYNCHRONOUS
					.toString()) ? ESRI_EXECUTION_TYPE_SYNCHRONOUS : type;
			type = value.equalsIgnoreCase(ESRI_EXECUTION_TYPE_ASYNCHRONOUS
					.toString()) ? ESRI_EXECUTION_TYPE_ASYNCHRONOUS : type;
			return type;
		}

		ExecutionType(String value) {
			this.value = value;
		}

		/**
		 * Returns the service code rather than the constant name, which is what the fromString
		 * methods compare against.
		 */
		public String toString() {
			return value;
		}
	};

	public enum ParamDirection {
		ESRI_GP_PARAMETER_DIRECTION_INPUT("esriGPParameterDirectionInput"),
		ESRI_GP_PARAMETER_DIRECTION_OUTPUT("esriGPParameterDirectionOutput");

		String value;

		private ParamDirection(String value) {
			this.value = value;
		}

		public String toString() {
			return value;
		}

		/**
		 * Defaults to input: only a case-insensitive match of the output code yields
		 * ESRI_GP_PARAMETER_DIRECTION_OUTPUT, so an unknown code counts as input.
		 */
		static ParamDirection fromString(String value) {
			ParamDirection direction = ESRI_GP_PARAMETER_DIRECTION_INPUT;
			direction = value
					.equalsIgnoreCase(ESRI_GP_PARAMETER_DIRECTION_OUTPUT
							.toString()) ? ESRI_GP_PARAMETER_DIRECTION_OUTPUT
					: direction;
			return direction;
		}
	};

	public enum ParamType {
		ESRI_GP_PARAMETER_TYPE_REQUIRED("esriGPParameterTypeRequired"),
		ESRI_GP_PARAMETER_TYPE_OPTIONAL("esriGPParameterTypeOptional"),
		ESRI_GP_PARAMETER_TYPE_DERIVED("esriGPParameterTypeDerived");

		String value;

		private ParamType(String value) {
			this.value = value;
		}

		public String toString() {
			return value;
		}

		/**
		 * Defaults to required; an unknown code counts as required, and only matches of the
		 * optional or derived codes change the result.
		 */
		static ParamType fromString(String value) {
			ParamType type = ESRI_GP_PARAMETER_TYPE_REQUIRED;
			type = value
					.equalsIgnoreCase(ESRI_GP_PARAMETER_TYPE_OPTIONAL
							.toString()) ? ESRI_GP_PARAMETER_TYPE_OPTIONAL
					: type;
			type = value
					.equalsIgnoreCase(ESRI_GP_PARAMETER_TYPE_DERIVED
							.toString()) ? ESRI_GP_PARAMETER_TYPE_DERIVED : type;
			return type;
		}
	};

	/**
	 * One parameter of a task: its name, data type class, direction, type, optional default value
	 * and allowed choices.
	 */
	public static class GPParameterInfo {

		private String _name;

		private String _displayName;

		private String _category;

		private Class _dataType;

		private ParamDirection _direction;

		private GPParameter _defaultValue;

		private ParamType _type;

		private String[] _choiceList;

		/**
		 * Uses the same field loop as GPTaskInfo.fromJson; name and displayName are trimmed, and a
		 * defaultValue that is not an object is skipped.
		 */
		public static GPParameterInfo fromJson(JsonParser jsonParser) throws IOException {
			boolean token = JsonUtil.isObjectStart(jsonParser);
			if (!token) {
				throw new EsriServiceException(
						"Unable to parse the Response for this GPParameterInfo.");
			}
			GPParameterInfo gpParaInfo = new GPParameterInfo();
			JsonToken jsTok;
			String[] strChoice = null;
			GPParameter gpDefValue = null;
			while ((jsTok = jsonParser.nextToken()) != JsonToken.END_OBJECT) {
				String name = jsonParser.getCurrentName();
				jsTok = jsonParser.nextToken();
				if ("name".equals(name)) {
					gpParaInfo.setName(jsonParser.getText().trim());
				} else if ("dataType".equals(name)) {
					gpParaInfo.setDataType(jsonParser.getText());
				} else if ("displayName".equals(name)) {
					gpParaInfo.setDisplayName(jsonParser.getText().trim());
				} else if ("direction".equals(name)) {
					gpParaInfo.setDirection(ParamDirection.fromString(jsonParser.getText()));
				} else if ("defaultValue".equals(name)) {
					if (jsonParser.getCurrentToken() == JsonToken.START_OBJECT) {
						gpDefValue = GPParameter.createFromJson(jsonParser);
						gpParaInfo.setDefaultValue(gpDefValue);
					} else {
						jsonParser.skipChildren();
					}
				} else if ("parameterType".equals(name)) {
					gpParaInfo.setParameterType(ParamType.fromString(jsonParser.getText()));
				} else if ("category".equals(name)) {
					gpParaInfo.setCategory(jsonParser.getText());
				} else if ("choiceList".equals(name)) {
					// Only string elements are kept; any other element is skipped.
					if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
						ArrayList<String> sList = new ArrayList<String>();
						while ((jsTok = jsonParser.nextToken()) != JsonToken.END_ARRAY) {
							if (jsonParser.getCurrentToken() == JsonToken.VALUE_STRING) {
								sList.add(jsonParser.getText());
							} else {
								jsonParser.skipChildren();
							}
						}
						strChoice = sList.toArray(new String[0]);
						gpParaInfo.setChoiceList(strChoice);
					}
				} else {
					jsonParser.skipChildren();
				}
			}
			// Done after the loop because "name" may appear after "defaultValue" in the JSON, so
			// the name is known only once the whole object has been read.
			if (gpDefValue != null) {
				gpDefValue.setParamName(gpParaInfo.getName());
			}
			return gpParaInfo;
		}

		protected void setName(String name) {
			_name = name;
		}

		public String getName() {
			return _name;
		}

		protected void setDisplayName(String displayName) {
			_displayName = displayName;
		}

		public String getDisplayName() {
			return _displayName;
		}

		protected void setCategory(String category) {
			_category = category;
		}

		public String getCategory() {
			return _category;
		}

		/**
		 * Substring match in a fixed order where the first match wins. "GPRasterDataLayer" is
		 * tested before "GPRasterData" because every string containing the first also contains the
		 * second; "GPRasterDataLayer" therefore maps to GPRasterDataLayer.class. A string matching
		 * none of the names leaves the previous value, null for a new instance.
		 */
		protected void setDataType(String dataType) {
			if (dataType.contains("GPBoolean"))
				_dataType = GPBoolean.class;
			else if (dataType.contains("GPDataFile"))
				_dataType = GPDataFile.class;
			else if (dataType.contains("GPDate"))
				_dataType = GPDate.class;
			else if (dataType.contains("GPDouble"))
				_dataType = GPDouble.class;
			else if (dataType.contains("GPFeatureRecordSetLayer"))
				_dataType = GPFeatureRecordSetLayer.class;
			else if (dataType.contains("GPLinearUnit"))
				_dataType = GPLinearUnit.class;
			else if (dataType.contains("GPLong"))
				_dataType = GPLong.class;
			else if (dataType.contains("GPMapImage"))
				_dataType = GPMapImage.class;
			else if (dataType.contains("GPRasterDataLayer"))
				_dataType = GPRasterDataLayer.class;
			else if (dataType.contains("GPRasterData"))
				_dataType = GPRasterData.class;
			else if (dataType.contains("GPRecordSet"))
				_dataType = GPRecordSet.class;
			else if (dataType.contains("GPString"))
				_dataType = GPString.class;
		}

		/**
		 * Null when the JSON had no dataType or its value matched no known type.
		 */
		public Class getDataType() {
			return _dataType;
		}

		protected void setDirection(ParamDirection direction) {
			_direction = direction;
		}

		public ParamDirection getDirection() {
			return _direction;
		}

		protected void setParameterType(ParamType type) {
			_type = type;
		}

		public ParamType getParameterType() {
			return _type;
		}

		protected void setChoiceList(String[] choiceList) {
			_choiceList = choiceList;
		}

		public String[] getChoiceList() {
			return _choiceList;
		}

		protected void setDefaultValue(GPParameter defaultValue) {
			_defaultValue = defaultValue;
		}

		public GPParameter getDefaultValue() {
			return _defaultValue;
		}
	}

	protected void setName(String name) {
		_name = name;
	}

	public String getName() {
		return _name;
	}

	protected void setDisplayName(String displayName) {
		_displayName = displayName;
	}

	public String getDisplayName() {
		return _displayName;
	}

	protected void setCategory(String category) {
		_category = category;
	}

	public String getCategory() {
		return _category;
	}

	protected void setHelpUrl(String helpUrl) {
		_helpUrl = helpUrl;
	}

	public String getHelpUrl() {
		return _helpUrl;
	}

	protected void setExecutionType(ExecutionType execType) {
		_execType = execType;
	}

	public ExecutionType getExecutionType() {
		return _execType;
	}

	protected void setParameters(GPParameterInfo[] parameters) {
		_parameterInfo = parameters;
	}

	public GPParameterInfo[] getParameters() {
		return _parameterInfo;
	}
}
