package com.esri.core.tasks.geodatabase;

import com.esri.core.internal.io.handler.JsonHandler;
import com.esri.core.internal.io.handler.ServiceCredentials;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.io.UserCredentials;
import com.esri.core.map.ServerError;

import java.io.StringWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * Represents the status of a geodatabase generation or a synchronization
 * process at a given point in time. The status information can be used to
 * periodically check the status of a server-side operation or to display a
 * progress indicator in the user interface.
 * 
 */
public class GeodatabaseStatusInfo {

	/**
	 * Replica response types, each holding the string the server sends in the responseType field.
	 * NORMAL is the default and has no server string of its own.
	 */
	enum ResponseType
	{
        NO_EDITS("esriReplicaResponseTypeNoEdits"),
        REGISTER_DATA("esriReplicaResponseTypeRegisterData"),
        INFO("esriReplicaResponseTypeInfo"),
		NORMAL("");

        private String _value;

        ResponseType(String value)
        {
            this._value = value;
        }

		public String getValue()
		{
            return this._value;
        }

		public static ResponseType fromString(String value)
		{
            // Any value not matched below, including null, yields NORMAL rather than null.
            ResponseType responseType = NORMAL;
			if ("esriReplicaResponseTypeNoEdits".equals(value))
			{
                responseType = NO_EDITS;
            }
			else if ("esriReplicaResponseTypeInfo".equals(value))
			{
                responseType = INFO;
            }
			else if ("esriReplicaResponseTypeRegisterData".equals(value))
			{
                responseType = REGISTER_DATA;
            }
            return responseType;
        }

		@Override
		public String toString()
		{
			return this._value;
		}
	}

	/**
	 * The status of request or operation that the task was created for.
	 */
	public static enum Status
	{
		/**
		 * Indicates the operation is on a queue and work has not started yet.
		 */
		PENDING("Pending"),

		/**
		 * Indicates the operation is a work in progress.
		 */
		IN_PROGRESS("InProgress"),

		/**
		 * Indicates the operation has successfully completed.
		 */
		COMPLETED("Completed"),

		/**
		 * Indicates exception has occurred anywhere during the operation. 
         * In this case error information is available from {@link GeodatabaseStatusInfo#getError()}.
		 */
		FAILED("Failed"),

		/**
		 * <p>
		 * Transporting edits from checkout gdb back to the source system is in
		 * progress.
		 * </p>
		 * <p>
		 * Note: This is a sub-step in the geodatabase synchronization process.
		 * </p>
		 */
		IMPORT_CHANGES("ImportChanges"),

		/**
		 * <p>
		 * Transporting edits from the source system to local geodatabase is in
		 * progress.
		 * </p>
		 * <p>
		 * Note: This is a sub-step in the geodatabase synchronization process.
		 * </p>
		 */
		EXPORT_CHANGES("ExportChanges"),

		/**
		 * <p>
		 * The process of copying data to the local file geodatabase is in
		 * progress.
		 * </p>
		 * <p>
		 * Note: This is a step in the offline data provisioning process.
		 * </p>
		 */
		EXPORTING_DATA("ExportingData"),

		/**
		 * <p>
		 * Applying server edits on the server after the server replica has been
		 * recontated is in progress.
		 * </p>
		 * <p>
		 * Note: This is a step in the offline synchronization process.
		 * </p>
		 */
		EXPORTING_SNAPSHOT("ExportingSnapshot"),

		/**
		 * <p>
		 * The process to transport all attachments has started.
		 * </p>
		 * <p>
		 * Note: This is a sub-step in the geodatabase synchronization process.
		 * </p>
		 */
		EXPORT_ATTACHMENTS("ExportAttachments"),

		/**
		 * <p>
		 * The process to transport attachments from the local geodatabase has
		 * started.
		 * </p>
		 * <p>
		 * Note: This is a sub-step in the geodatabase synchronization process.
		 * </p>
		 */
		IMPORT_ATTACHMENTS("ImportAttachments"),

		/**
		 * <p>
		 * The process of creating a server replica is in progress.
		 * </p>
		 * <p>
		 * Note: This is a step in the offline data provisioning process.
		 * </p>
		 */
		PROVISIONING("ProvisioningReplica"),

		/**
		 * <p>
		 * An offline synchronization or replica process is being
		 * unregistered.
		 * </p>
		 * <p>
		 * Note: This is a step in the replica unregistration process.
		 * </p>
		 */
		UNREGISTERING("UnRegisteringReplica"),

		/**
		 * Indicates the operation has successfully completed but errors
		 * occurred while processing some items.
		 */
		COMPLETED_WITH_ERRORS("CompletedWithErrors"),

		/**
		 * Indicates exception has occurred. Typically an uncaught exception
		 * occurred while processing the request.
		 */
		EXCEPTION("Exception");

		private String _value;

		Status(String value)
		{
			_value = value;
		}

		/**
		 *
		 * @return The REST endpoint value of the JobStatus
		 */
		public String getValue()
		{
			return _value;
		}

		/**
		 * Returns the enum value for a REST endpoint value.
		 * 
		 * @param value
		 *            REST endpoint value of the JobStatus
		 * 
		 * @return Enum value for the REST endpoint value, <code>null</code> if
		 *         the value is unknown
		 */
		public static Status fromString(String value)
		{
			// An unrecognised or null value leaves this null.
			// GeodatabaseStatusPollHelper.isComplete never treats a null status as finished, so
			// polling goes on.
			Status status = null;
			if ("Pending".equals(value)) {
				status = PENDING;
			} else if ("InProgress".equals(value)) {
				status = IN_PROGRESS;
			} else if ("Completed".equals(value)) {
				status = COMPLETED;
			} else if ("Failed".equals(value)) {
				status = FAILED;
			} else if ("ImportChanges".equals(value)) {
				status = IMPORT_CHANGES;
			} else if ("ExportChanges".equals(value)) {
				status = EXPORT_CHANGES;
			} else if ("ExportingData".equals(value)) {
				status = EXPORTING_DATA;
			} else if ("ExportingSnapshot".equals(value)) {
				status = EXPORTING_SNAPSHOT;
			} else if ("ExportAttachments".equals(value)) {
				status = EXPORT_ATTACHMENTS;
			} else if ("ImportAttachments".equals(value)) {
				status = IMPORT_ATTACHMENTS;
			} else if ("ProvisioningReplica".equals(value)) {
				status = PROVISIONING;
			} else if ("UnRegisteringReplica".equals(value)) {
				status = UNREGISTERING;
			} else if ("CompletedWithErrors".equals(value)) {
				status = COMPLETED_WITH_ERRORS;
			} else if ("Exception".equals(value)) {
				status = EXCEPTION;
			} else
			{
				System.out.println("Unknown status: " + value);
			}
			return status;
		}

		@Override
		public String toString()
		{
			return _value;
		}
	}

	/**
	 * JSON keys shared by fromJsonInternal and toJson, so output written here reads back with the
	 * same names.
	 */
	private static final String REPLICA_ID_FIELD = "replicaID";
	private static final String RESPONSE_TYPE_FIELD = "responseType";
	private static final String REPLICA_SERVER_GEN_FIELD = "replicaServerGen";
	private static final String LAYER_SERVER_GENS_FIELD = "layerServerGens";

	private static final String SUBMISSION_TIME_FIELD = "submissionTime";
	private static final String LAST_UPDATED_TIME_FIELD = "lastUpdatedTime";
	private static final String STATUS_FIELD = "status";
	private static final String RESULT_URL_FIELD = "resultUrl";
	private static final String UPDATE_URL_FIELD = "updateUrl";
	private static final String REPLICA_NAME_FIELD = "replicaName";
	private static final String ERROR_FIELD = "error";

	/**
	 * Defaults that hold until a response is parsed: a fresh job counts as pending with a normal
	 * response type.
	 */
	private Status _status = Status.PENDING;
	private ResponseType _responseType = ResponseType.NORMAL;
	/**
	 * -1 means no replica server generation was received; toJson omits the field while the value
	 * is -1 or less.
	 */
	private long _replicaServerGen = -1;
	/**
	 * Keys are Integer layer ids and values are Long server generations. toJson casts to exactly
	 * these types.
	 */
	private HashMap _layerServerGens = new HashMap();
	private String _replicaId;
	private long _submissionTime;
	private String _replicaName;

	private long _lastUpdateTime;

	private String _resultUrl;

	private ServerError _error;

	/**
	 * Download progress, set only by the progress constructor. Every other instance reports not
	 * downloading, 0 bytes read and size 0.
	 */
	private boolean _isDownloading;
	private long _totalRead;
	private long _downloadSize;

	// REST endpoint URL that describes the current job
	private String _updateUrl;
	private String _jobId;

	/**
	 * Used by fromJson so that every field absent from the JSON keeps its default above.
	 */
	private GeodatabaseStatusInfo()
	{

	}

	/**
	 * Progress snapshot while the result file downloads. Status stays PENDING and the error stays
	 * null. For example, 512 bytes read of 2048 is 25 percent.
	 */
	GeodatabaseStatusInfo(long totalRead, long totBytes)
	{
		_isDownloading = true;
		_totalRead = totalRead;
		_downloadSize = totBytes;
	}

	/**
	 * Creates an instance with the {@link Status#EXCEPTION} status from an
	 * exception.
	 * 
	 * @param exception
	 *            if the task execution failed, this is the cause
	 */
	public GeodatabaseStatusInfo(Exception exception)
	{
		// EXCEPTION is one of the statuses the poll helper treats as finished, so polling stops
		// with this error available.
		_error = new ServerError(exception);
		_status = Status.EXCEPTION;
	}

	/**
	 * Creates an instance for a status URL; a <code>null</code> URL yields a
	 * failed status with an error set.
	 */
	GeodatabaseStatusInfo(String updateUrl)
	{
		super();

		this._updateUrl = updateUrl;
		// With no URL there is nothing to poll. A FAILED status with an error lets the poller end
		// instead of requesting a null URL.
		if (_updateUrl == null)
		{
			_error = new ServerError(
					"Part of the request or sync. process has failed and no status url is available.");
			_status = Status.FAILED;
		}
	}

	GeodatabaseStatusInfo(String baseUrl, String jobId)
	{
		// The status URL is built from the job id. For example, base "svc" and job "42" give
		// "svc/jobs/42".
		_updateUrl = baseUrl + "/jobs/" + jobId;
		_jobId = jobId;
		if (_updateUrl == null)
		{
			_error = new ServerError(
					"Part of the request or sync. process has failed and no status url is available.");
			_status = Status.FAILED;
		}
	}

	/**
	 * Returns an instance based on the geodatabase status information from a
	 * JSON source.
	 * 
	 * @param parser
	 * 
	 * @return the status instance
	 * 
	 * @throws JsonParseException
	 */
	public static GeodatabaseStatusInfo fromJson(JsonParser parser) throws JsonParseException
	{
		// Returns null unless the parser is positioned at the start of an object; nothing is
		// consumed in that case.
		GeodatabaseStatusInfo info = null;
		if (JsonUtil.isObjectStart(parser))
		{
			info = new GeodatabaseStatusInfo();
			fromJsonInternal(parser, info);
		}

		return info;
	}

	/**
	 * Returns the name of the geodatabase synchronization session (the
	 * replica name).
	 * 
	 * @return the name of the geodatabase synchronization session
	 */
	public String getGeodatabaseName()
	{
		return _replicaName;
	}

	/**
	 * Returns the replicaID that identifies the synchronization session.
	 * 
	 * @return the id of the geodatabase synchronization session
	 */
	public String getGeodatabaseId()
	{
		return _replicaId;
	}

	/**
	 * @return the replicaServerGen
	 */
	long getReplicaServerGen()
	{
		return _replicaServerGen;
	}

	/**
	 * @return the layerServerGens
	 */
	Map getLayerServerGens()
	{
		return _layerServerGens;
	}

	/**
	 * Returns the time when the request was received, represented as the
	 * 'milliseconds elapsed since January 1, 1970'.
	 * 
	 * @return the timestamp for the time when the request was received
	 */
	public long getSubmissionTime()
	{
		return _submissionTime;
	}

	/**
	 * Returns the time when the order or sync was last updated, represented as
	 * the 'milliseconds elapsed since January 1, 1970'.
	 * 
	 * @return the timestamp for the time when the record was last updated
	 */
	public long getLastUpdatedTime()
	{
		return _lastUpdateTime;
	}

	/**
	 * Returns the status.
	 * 
	 * @return the status
	 */
	public Status getStatus()
	{
		return _status;
	}

	/**
	 * Returns the resultUrl. This URL can be used to download the generated
	 * geodatabase file once the status indicates that the job had completed.
	 * 
	 * @return the resultUrl
	 */
	public String getResultUrl()
	{
		return _resultUrl;
	}

	/**
	 * Returns the REST endpoint for the URL returning the geodatabase status.
	 * 
	 * @return the updateUrl
	 */
	public String getUpdateUrl()
	{
		return _updateUrl;
	}

	/**
	 * Sets the status update URL enabling the ability to poll for the status.
	 * 
	 * @param updateUrl
	 *            the status URL
	 */
	public void setUpdateUrl(String updateUrl)
	{
		_updateUrl = updateUrl;
	}

	/**
	 * Returns the ID of the asynchronous job associated with this process.
	 * 
	 * @return The ID that identifies the asynchronous job associated with this
	 *         process.
	 */
	public String getJobId()
	{
		return _jobId;
	}

	/**
	 * @return the responseType
	 */
	ResponseType getResponseType()
	{
		return _responseType;
	}

	/**
	 * Indicates that geodatabase synchronization found no changes or edits to
	 * perform.
	 * 
	 * @return <code>true</code> if the geodatabase has no edits
	 */
	public boolean hasNoEdits()
	{
		return _responseType == ResponseType.NO_EDITS;
	}

	/**
	 * If the geodatabase synchronization or generation process failed due to an
	 * error this contains additional information.
	 * 
	 * @return the ServerError
	 */
	public ServerError getError()
	{
		return _error;
	}

	/**
	 * Returns whether the intermediate result is currently being downloaded. It
	 * also indicates that the error will be <code>null</code>.
	 * 
	 * @return <code>true</code> if the result is in the process of being
	 *         downloaded
	 */
	public boolean isDownloading()
	{
		return _isDownloading;
	}

	/**
	 * Returns the accumulated number of bytes read in the intermediate
	 * download.
	 * 
	 * @return the number of bytes downloaded, 0 if download just started and
	 *         busy waiting in this thread.
	 */
	public long getTotalBytesDownloaded()
	{
		return _totalRead;
	}

	/**
	 * Returns the total bytes in the file to be downloaded.
	 * 
	 * @return the total number of bytes in the file to be downloaded.
	 */
	public long getDownloadSize()
	{
		return _downloadSize;
	}

	/**
	 * @return <code>true</code> if the generateGeodatabase was successful.
	 */
	boolean succeeded()
	{
		return Status.COMPLETED == _status;
	}

	/**
	 * Reads the result URL and updates this instance from its response when the
	 * response type is register data.
	 * 
	 * @param credentials
	 *            the credentials used for the request
	 * @throws JsonParseException
	 */
	public void updateFromResult(UserCredentials credentials) throws JsonParseException
	{
		try {
		// Only REGISTER_DATA responses fetch the result URL; for any other type this does nothing.
		// Fields in the fetched response overwrite this instance, and fields absent from it keep
		// their current values.
		if (_responseType == ResponseType.REGISTER_DATA)
		{
			JsonParser parser = JsonHandler.request(_resultUrl, null, ServiceCredentials.getInstance(_resultUrl, credentials));
			try {
			if (parser != null && JsonUtil.isObjectStart(parser))
			{
				fromJsonInternal(parser, this);
			}
			} finally {
			// The parser is closed whether or not the response began with an object.
			if (parser != null)
			{
				parser.close();
			}
			}
		}
		} catch (Throwable ex) {
			throw JsonUtil.sneakyThrow(ex);
		}
	}

	/**
	 * @return the JSON representation of this status
	 */
	public String toJson()
	{
		try {
		StringWriter stringWriter = new StringWriter();

		JsonGenerator json = JsonUtil.getJsonGenerator(stringWriter);

		json.writeStartObject();

		// responseType is always written, even for NORMAL.
		json.writeStringField(RESPONSE_TYPE_FIELD, _responseType.getValue());
		if (_replicaServerGen > -1)
		{
			json.writeNumberField(REPLICA_SERVER_GEN_FIELD, _replicaServerGen);
		}
		// Layers are written as an array of {id, serverGen} objects, the same shape parseLayerInfo
		// reads back. Their order follows HashMap iteration and is not fixed.
		if (!_layerServerGens.isEmpty())
		{
			json.writeFieldName("layerServerGens");
			json.writeStartArray();
			for (Iterator iterator = _layerServerGens.keySet().iterator(); iterator.hasNext();)
			{
				Integer id = (Integer) iterator.next();
				json.writeStartObject();
				json.writeNumberField("id", id.intValue());
				json.writeNumberField("serverGen", ((Long) _layerServerGens.get(id)).longValue());
				json.writeEndObject();
			}
			json.writeEndArray();
		}

		json.writeStringField(RESULT_URL_FIELD, _resultUrl);
		json.writeStringField(REPLICA_NAME_FIELD, _replicaName);
		json.writeStringField(REPLICA_ID_FIELD, _replicaId);
		// Both timestamps are always written, as 0 when never set.
		json.writeNumberField(SUBMISSION_TIME_FIELD, _submissionTime);
		json.writeNumberField(LAST_UPDATED_TIME_FIELD, _lastUpdateTime);
		json.writeStringField(STATUS_FIELD, _status == null ? null : _status.getValue());
		json.writeStringField(UPDATE_URL_FIELD, _updateUrl);

		json.writeEndObject();
		json.close();

		return stringWriter.toString();
		} catch (Throwable ex) {
			throw JsonUtil.sneakyThrow(ex);
		}
	}

	/**
	 * @param parser
	 * @param info
	 * 
	 * @throws JsonParseException
	 */
	private static void fromJsonInternal(JsonParser parser, GeodatabaseStatusInfo info) throws JsonParseException
	{
		try {
		// Each pass reads a field name, then advances to its value. Every branch must consume the
		// whole value so the next pass lands on a field name.
		while (parser.nextToken() != JsonToken.END_OBJECT)
		{
			String name = parser.getCurrentName();
			parser.nextToken();

			if (name.equals(REPLICA_NAME_FIELD))
			{
				info._replicaName = parser.getText();
			}
			else if (name.equals(REPLICA_SERVER_GEN_FIELD))
			{
				info._replicaServerGen = parser.getLongValue();
			}
			else if (name.equals(LAYER_SERVER_GENS_FIELD))
			{
				// layerServerGens is accepted either as a JSON array or as a string holding array
				// text. The string form is parsed with a separate parser, which is closed
				// afterwards.
				if (parser.getCurrentToken() == JsonToken.START_ARRAY)
				{
					parseLayerInfo(parser, info);
				}
				else if (parser.getCurrentToken() == JsonToken.VALUE_STRING)
				{
					JsonParser layers = JsonUtil.getJsonParser(parser.getText());
					layers.nextToken();
					if (layers.getCurrentToken() == JsonToken.START_ARRAY)
					{
						parseLayerInfo(layers, info);
					}

					layers.close();
				}
			}
			else if (name.equals(SUBMISSION_TIME_FIELD))
			{
				info._submissionTime = parser.getLongValue();
			}
			else if (name.equals(LAST_UPDATED_TIME_FIELD))
			{
				info._lastUpdateTime = parser.getLongValue();
			}
			else if (name.equals(STATUS_FIELD))
			{
				// An unknown status string stores null here.
				info._status = Status.fromString(parser.getText());
			}
			else if (name.equals(RESULT_URL_FIELD))
			{
				info._resultUrl = parser.getText();
			}
			else if (name.equals(UPDATE_URL_FIELD))
			{
				info._updateUrl = parser.getText();
			}
			else if (name.equals(RESPONSE_TYPE_FIELD))
			{
				info._responseType = ResponseType.fromString(parser.getText());
			}
			else if (name.equals(ERROR_FIELD))
			{
				// An error field forces FAILED. A status field that comes after it in the same
				// object replaces that status.
				info._error = ServerError.fromJson(parser);
				info._status = Status.FAILED;
			}
			else if (name.equals(REPLICA_ID_FIELD))
			{
				info._replicaId = parser.getText();
			}
			else
			{
				// Unknown fields are skipped whole, so nested objects or arrays do not end the
				// loop early.
				parser.skipChildren();
			}
		}
		} catch (Throwable ex) {
			throw JsonUtil.sneakyThrow(ex);
		}
	}

	/**
	 * @param parser
	 * @param info
	 * 
	 * @throws JsonParseException
	 */
	private static void parseLayerInfo(JsonParser parser, GeodatabaseStatusInfo info) throws JsonParseException
	{
		try {
		// Elements that are not objects are ignored. A missing id or serverGen is stored as -1.
		// Entries are added to the existing map without clearing it, and a repeated id keeps the
		// last value.
		while (parser.nextToken() != JsonToken.END_ARRAY)
		{
			if (parser.getCurrentToken() == JsonToken.START_OBJECT)
			{
				int id = -1;
				long serverGen = -1;
				while (parser.nextToken() != JsonToken.END_OBJECT)
				{
					String name = parser.getCurrentName();
					parser.nextToken();
					if ("id".equals(name))
					{
						id = parser.getIntValue();
					}
					else if ("serverGen".equals(name))
					{
						serverGen = parser.getLongValue();
					}
					else
					{
						parser.skipChildren();
					}
				}
				info.getLayerServerGens().put(new Integer(id), new Long(serverGen));
			}
		}
		} catch (Throwable ex) {
			throw JsonUtil.sneakyThrow(ex);
		}
	}
}
