/*
 * Loads the description of a geoprocessing service, either by requesting a URL through
 * JsonHandler, with or without credentials, or from a parser already at the response object.
 * fromJson copies the version, description, maximum record count, result map server name,
 * execution type and task names into fields whose setters are private, so callers can only read
 * them.
 */
package com.esri.core.tasks.ags.geoprocessing;

import com.esri.core.internal.io.handler.JsonHandler;
import com.esri.core.internal.io.handler.ServiceCredentials;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.io.EsriServiceException;
import com.esri.core.io.UserCredentials;

import java.util.ArrayList;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class GPServiceInfo {
	public static GPServiceInfo fromUrl(String url) throws JsonParseException {
		JsonParser parser = JsonHandler.request(url, null, null);
		return fromJson(parser);
	}

	public static GPServiceInfo fromUrl(String url,
			UserCredentials userCredentials) throws JsonParseException {
		// Credentials are resolved for this URL through ServiceCredentials.getInstance before the
		// request, and the parser it returns is read by fromJson.
		JsonParser parser = JsonHandler.request(url, null,
				ServiceCredentials.getInstance(url, userCredentials));
		return fromJson(parser);
	}

	public static GPServiceInfo fromJson(JsonParser parser)
			throws JsonParseException {
		// Every failure, including the EsriServiceException for a response that does not start
		// with an object, is passed to JsonUtil.sneakyThrow and the result is thrown.
		try {
		GPServiceInfo result = new GPServiceInfo();

		if (!JsonUtil.isObjectStart(parser)) {
			throw new EsriServiceException(
					"Unable to parse the Response for this GPTaskInfo.");
		}

		while (parser.nextToken() != JsonToken.END_OBJECT) {
			String fieldName = parser.getCurrentName();
			parser.nextToken();

			if ("currentVersion".equals(fieldName)) {
				result.setCurrentVersion(parser.getText());
			} else if ("serviceDescription".equals(fieldName)) {
				result.setServiceDescription(parser.getText());
			} else if ("maximumRecords".equals(fieldName)) {
				// Read as an int; when the field is absent the value stays 0.
				result.setMaximumRecords(parser.getIntValue());
			} else if ("resultMapServerName".equals(fieldName)) {
				result.setResultMapServerName(parser.getText());
			} else if ("executionType".equals(fieldName)) {
				// The text is mapped to an enum value by GPTaskInfo.ExecutionType.fromString.
				result.setExecutionType(GPTaskInfo.ExecutionType.fromString(parser
						.getText()));
			} else if ("tasks".equals(fieldName)) {
				if ((parser.getCurrentToken() != JsonToken.START_ARRAY)
						|| (parser.getCurrentToken() != JsonToken.START_ARRAY)) {
					continue;
				}
				ArrayList<String> tasks = new ArrayList<String>();
				// Each array element is stored by its text, so task names are read as strings.
				while (parser.nextToken() != JsonToken.END_ARRAY) {
					tasks.add(parser.getText());
				}
				result.setTasks(tasks.toArray(new String[] {}));
			} else {
				parser.skipChildren();
			}
		}
		return result;
		} catch (Throwable ex) {
			throw JsonUtil.sneakyThrow(ex);
		}
	}

	private String[] _tasks;

	private GPTaskInfo.ExecutionType _executionType;

	private String _resultMapServerName;

	private int _maximumRecords;

	private String _serviceDescription;

	private String _currentVersion;

	/**
	 * Returns the stored array itself, or null when the response had no tasks array.
	 */
	public String[] getTasks() {
		return _tasks;
	}

	private void setTasks(String[] tasks) {
		_tasks = tasks;
	}

	public GPTaskInfo.ExecutionType getExecutionType() {
		return _executionType;
	}

	private void setExecutionType(GPTaskInfo.ExecutionType executionType) {
		_executionType = executionType;
	}

	public String getResultMapServerName() {
		return _resultMapServerName;
	}

	private void setResultMapServerName(String resultMapServerName) {
		_resultMapServerName = resultMapServerName;
	}

	public int getMaximumRecords() {
		return _maximumRecords;
	}

	private void setMaximumRecords(int maximumRecords) {
		_maximumRecords = maximumRecords;
	}

	public String getServiceDescription() {
		return _serviceDescription;
	}

	private void setServiceDescription(String serviceDescription) {
		_serviceDescription = serviceDescription;
	}

	public String getCurrentVersion() {
		return _currentVersion;
	}

	private void setCurrentVersion(String currentVersion) {
		_currentVersion = currentVersion;
	}
}
