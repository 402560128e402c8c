/*
 * Request parameters for a geodatabase sync call. They are kept in a nested SyncGeodatabaseInfo
 * that the outer getters and setters delegate to, plus an edits upload id held outside it. The
 * constructor is private and only fromJson calls it, so the info is filled from a JSON object; the
 * sync model has no setter and is set only there. Both generateRequestParams and toJson(true) read
 * the sync model to choose between one replica-wide server generation (GEODATABASE) and per-layer
 * generations carried in the layer list.
 */
package com.esri.core.tasks.geodatabase;

import com.esri.core.internal.tasks.TaskParameters;
import com.esri.core.internal.util.JsonUtil;

import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * Input parameters for geodatabase synchronization.
 * 
 * 
 */
public class SyncGeodatabaseParameters extends TaskParameters {
	private static final long serialVersionUID = 1L;


	private static final String REPLICA_ID_FIELDNAME = "replicaID";
	private static final String REPLICA_SERVER_GEN_FIELDNAME = "replicaServerGen";
	private static final String ASYNC_FIELDNAME = "async";
	private static final String SYNC_DIRECTION_FIELDNAME = "syncDirection";
	private static final String SYNC_LAYERS_FIELDNAME = "syncLayers";
	private static final String EDITS_UPLOAD_ID_FIELDNAME = "editsUploadId";
	private static final String RETURN_ATTACHMENTS_DATA_BY_URL_FIELD = "returnAttachmentsDatabyURL";
	private static final String RETURN_IDS_FOR_ADDS_FIELD = "returnIdsForAdds";
	private static final String EDITS_UPLOAD_FORMAT_FIELDNAME = "editsUploadFormat";
	private static final String DATA_FORMAT_FIELDNAME = "dataFormat";

	private static final String SYNC_MODEL_FIELDNAME = "syncModel";
	private static final String SYNC_GEODATABASE_INFO_FIELDNAME = "syncGeodatabaseInfo";

	/**
	 * Every sync field except the upload id lives here, so toJson and hashCode ignore the upload
	 * id; equals compares it separately.
	 */
	private SyncGeodatabaseInfo _syncInfo = new SyncGeodatabaseInfo(this);


	private String _uploadId;

	private SyncGeodatabaseParameters() {
	}

	public String getGeodatabaseId() {
		return _syncInfo.getGeodatabaseId();
	}

	public void setGeodatabaseId(String replicaId) {
		_syncInfo.setGeodatabaseId(replicaId);
	}

	public SyncModel getSyncModel() {
		return _syncInfo.getSyncModel();
	}

	public long getGeodatabaseServerGen() {
		return _syncInfo.getGeodatabaseServerGen();
	}
	/**
	 * Package-private, so outside code can read the server generation but not change it.
	 */
	void setGeodatabaseServerGen(long geodatabaseServerGen) {
		_syncInfo.setGeodatabaseServerGen(geodatabaseServerGen);
	}

	public SyncDirection getSyncDirection() {
		return _syncInfo.getSyncDirection();
	}
	public void setSyncDirection(SyncDirection syncDirection) {
		_syncInfo.setSyncDirection(syncDirection);
	}

	public LayerSyncInfos getSyncLayers() {
		return _syncInfo.getSyncLayers();
	}

	public void setSyncLayers(LayerSyncInfos syncLayers) {
		_syncInfo.setSyncLayers(syncLayers);
	}

	public String getUploadId() {
		return _uploadId;
	}
	public void setUploadId(String id) {
		_uploadId = id;
	}


	/**
	 * Builds string-valued form parameters; the sync direction must be set, because its wire value
	 * is read. Example with GEODATABASE, server generation 42, direction BIDIRECTIONAL, and no
	 * layers or upload id: f=json, replicaID, replicaServerGen=42, async=true and
	 * syncDirection=bidirectional, followed by the four fixed attachment, id and sqlite format
	 * entries.
	 */
	@Override
	public Map generateRequestParams() {
	    Map<String, String> params = new HashMap<String, String>();
	    params.put("f", "json"); //$NON-NLS-1$  //$NON-NLS-2$
	    params.put(REPLICA_ID_FIELDNAME, getGeodatabaseId());

	    // Under the LAYER model no replica-wide generation is sent; per-layer generations travel
	    // only inside syncLayers.
	    if (getSyncModel() == SyncModel.GEODATABASE) {
	    	params.put(REPLICA_SERVER_GEN_FIELDNAME, new Long(getGeodatabaseServerGen()).toString());
	    }

	    params.put(ASYNC_FIELDNAME, "true"); 	//$NON-NLS-1$

	    params.put(SYNC_DIRECTION_FIELDNAME, getSyncDirection().getValue());

	    LayerSyncInfos syncLayers = getSyncLayers();
	    if (syncLayers != null) {
		    // The REST form leaves out layers whose direction is NONE.
		    params.put(SYNC_LAYERS_FIELDNAME, syncLayers.toJsonForRest());  //$NON-NLS-1$
	    }

		// An empty upload id is treated like null, and the key is left out.
		if (_uploadId != null && _uploadId.length() > 0) {
			params.put(EDITS_UPLOAD_ID_FIELDNAME, _uploadId);
		}

		params.put(RETURN_ATTACHMENTS_DATA_BY_URL_FIELD, "false"); //$NON-NLS-1$
		params.put(RETURN_IDS_FOR_ADDS_FIELD, "false"); //$NON-NLS-1$

		params.put(EDITS_UPLOAD_FORMAT_FIELDNAME, "sqlite"); //$NON-NLS-1$
		params.put(DATA_FORMAT_FIELDNAME, "sqlite"); //$NON-NLS-1$

	    return params;
	}

	@Override
	public boolean validate() {
		return true;
	}

    /**
     * Returns null when the parser is not at an object start. Parse errors are printed and
     * null is returned.
     */
    public static SyncGeodatabaseParameters fromJson(JsonParser jsonParser) {
        SyncGeodatabaseParameters params = null;

        if (JsonUtil.isObjectStart(jsonParser)) {
        	params = new SyncGeodatabaseParameters();
        	try {
				// initFromJson assigns fields as it reads them, so a failure partway through would
				// leave a partly filled object; the catch below keeps that object from reaching
				// the caller.
				params._syncInfo.initFromJson(jsonParser);
			} catch (Exception e) {
				e.printStackTrace();
				params = null;
			}
        }

        return params;
    }

	public String toJson(boolean forRestCall) {
		return _syncInfo.toJson(forRestCall);
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Only the info contributes to the hash, so objects that differ only in upload id share a
		// hash, and equals still tells them apart.
		result = prime * result + ((_syncInfo == null) ? 0 : _syncInfo.hashCode());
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
		SyncGeodatabaseParameters other = (SyncGeodatabaseParameters) obj;
		if (_syncInfo == null) {
			if (other._syncInfo != null)
				return false;
		} else if (!_syncInfo.equals(other._syncInfo))
			return false;
		if (_uploadId == null) {
			if (other._uploadId != null)
				return false;
		} else if (!_uploadId.equals(other._uploadId))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "SyncGeodatabaseParameters [_uploadId=" + _uploadId
				+ ", _syncInfo=" + _syncInfo + "]";
	}

	/**
	 * Holds the replica id, the generation numbers, the direction, the model and the layer list.
	 * initFromJson reads them from JSON, and toJson writes either a REST body or a form that
	 * fromJson can read back.
	 */
	static class SyncGeodatabaseInfo {

	private static final String REPLICA_CLIENT_GEN_FIELDNAME = "replicaClientGen";

		private static final String REF_REPLICA_SERVER_GEN_FIELDNAME = "refReplicaServerGen";

		private static final String REF_REPLICA_ID_FIELDNAME = "refReplicaId";

		private static final String REF_LAYER_SERVER_GENS_FIELDNAME = "refLayerServerGens";

		final SyncGeodatabaseParameters owner;


		private String _replicaId;
		private long _replicaServerGen;
		/**
		 * Has no getter or setter; it is set only by initFromJson and written only by
		 * toJson(false) under the GEODATABASE model.
		 */
		private long _replicaClientGen;

		private LayerSyncInfos _syncLayers;
		private SyncDirection _syncDirection;

		private SyncModel _syncModel;

		SyncGeodatabaseInfo(SyncGeodatabaseParameters owner) {
			this.owner = owner;
		}

		public String getGeodatabaseId() {
			return _replicaId;
		}

		public void setGeodatabaseId(String replicaId) {
			_replicaId = replicaId;
		}

		public long getGeodatabaseServerGen() {
			return _replicaServerGen;
		}
		public void setGeodatabaseServerGen(long geodatabaseServerGen) {
			_replicaServerGen = geodatabaseServerGen;
		}

		public SyncDirection getSyncDirection() {
			return _syncDirection;
		}
		public void setSyncDirection(SyncDirection syncDirection) {
			_syncDirection = syncDirection;
		}

		public LayerSyncInfos getSyncLayers() {
			return _syncLayers;
		}

		public void setSyncLayers(LayerSyncInfos syncLayers) {
			_syncLayers = syncLayers;
		}

		public SyncModel getSyncModel() {
			return _syncModel;
		}

	    public void initFromJson(JsonParser jsonParser) throws JsonParseException {
	    	try {
			if (!JsonUtil.isObjectStart(jsonParser)) {
				return;
			}

	        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
	            String fieldName = jsonParser.getCurrentName();
	            jsonParser.nextToken();
	            if (REPLICA_ID_FIELDNAME.equals(fieldName)) {
	                _replicaId = jsonParser.getText();
	            } else if (REPLICA_SERVER_GEN_FIELDNAME.equals(fieldName)) {
	                _replicaServerGen = jsonParser.getLongValue();
	            } else if (REPLICA_CLIENT_GEN_FIELDNAME.equals(fieldName)) {
	                _replicaClientGen = jsonParser.getLongValue();
	            } else if (SYNC_DIRECTION_FIELDNAME.equals(fieldName)) {
	                _syncDirection = SyncDirection.fromString(jsonParser.getText());
	            } else if (SYNC_MODEL_FIELDNAME.equals(fieldName)) {
	                _syncModel = SyncModel.fromString(jsonParser.getText());
	            } else if (SYNC_LAYERS_FIELDNAME.equals(fieldName)) {
	                // The parser now sits on the array's opening bracket, and
	                // LayerSyncInfos.fromJson leaves it on the closing bracket, so the next
	                // nextToken reaches the following key.
	                _syncLayers = LayerSyncInfos.fromJson(jsonParser);
	            } else {
	                // Unknown keys are skipped together with their nested values. This also drops
	                // keys that only toJson(true) writes, such as refReplicaId.
	                jsonParser.skipChildren();
	            }
	        }
	    	} catch (Throwable ex) {
	    		throw JsonUtil.sneakyThrow(ex);
	    	}
	    }

		/**
		 * Writes one of two shapes. With forRestCall the object holds refReplicaId plus either
		 * refReplicaServerGen (GEODATABASE) or refLayerServerGens, the layer array without NONE
		 * layers. Otherwise it holds the keys initFromJson reads, and the model and direction must
		 * be set. For GEODATABASE with replica id "r1", direction DOWNLOAD, server gen 5 and
		 * client gen 3, the result is
		 * {"replicaID":"r1","syncModel":"perReplica","syncDirection":"download","replicaServerGen":5,"replicaClientGen":3}.
		 * In either layer branch the layer list must be non-null.
		 */
		public String toJson(boolean forRestCall) {
			try {

			String json = null;
			StringWriter jsonWriter = new StringWriter();
		    JsonGenerator jsonGenerator = JsonUtil.getJsonGenerator(jsonWriter);

			jsonGenerator.writeStartObject();

			if (forRestCall) {
					jsonGenerator.writeStringField(REF_REPLICA_ID_FIELDNAME, _replicaId);
					if (SyncModel.GEODATABASE == _syncModel) {
						jsonGenerator.writeNumberField(REF_REPLICA_SERVER_GEN_FIELDNAME, _replicaServerGen);
					} else {
					    jsonGenerator.writeFieldName(REF_LAYER_SERVER_GENS_FIELDNAME);
					    // writeRawValue inserts the array text as is, so it appears as a nested
					    // JSON array rather than a quoted string.
					    jsonGenerator.writeRawValue(_syncLayers.toJsonForRest());
					}
			} else {
				jsonGenerator.writeStringField(REPLICA_ID_FIELDNAME, _replicaId);
				jsonGenerator.writeStringField(SYNC_MODEL_FIELDNAME, _syncModel.getValue());
				jsonGenerator.writeStringField(SYNC_DIRECTION_FIELDNAME, _syncDirection.getValue());

				if (SyncModel.GEODATABASE == _syncModel) {
					jsonGenerator.writeNumberField(REPLICA_SERVER_GEN_FIELDNAME, _replicaServerGen);
					jsonGenerator.writeNumberField(REPLICA_CLIENT_GEN_FIELDNAME, _replicaClientGen);
				} else {
				    jsonGenerator.writeFieldName(SYNC_LAYERS_FIELDNAME);
				    jsonGenerator.writeRawValue(_syncLayers.toJson());
				}
			}

			jsonGenerator.writeEndObject();
			// Closing flushes the generator into the StringWriter; reading the writer before this
			// could return incomplete text.
			jsonGenerator.close();
			json = jsonWriter.toString();

		    return json;
			} catch (Throwable ex) {
				throw JsonUtil.sneakyThrow(ex);
			}
		}


		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + (int) (_replicaClientGen ^ (_replicaClientGen >>> 32));
			result = prime * result + ((_replicaId == null) ? 0 : _replicaId.hashCode());
			result = prime * result + (int) (_replicaServerGen ^ (_replicaServerGen >>> 32));
			result = prime * result
					+ ((_syncDirection == null) ? 0 : _syncDirection.hashCode());
			result = prime * result + ((_syncLayers == null) ? 0 : _syncLayers.hashCode());
			result = prime * result + ((_syncModel != null) ? _syncModel.hashCode() : 0);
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
			SyncGeodatabaseInfo other = (SyncGeodatabaseInfo) obj;
			if (_replicaClientGen != other._replicaClientGen)
				return false;
			if (_replicaId == null) {
				if (other._replicaId != null)
					return false;
			} else if (!_replicaId.equals(other._replicaId))
				return false;
			if (_replicaServerGen != other._replicaServerGen)
				return false;
			if (_syncDirection != other._syncDirection)
				return false;
			// ArrayList.equals compares element by element with LayerSyncInfo.equals, so layer
			// order matters.
			if (_syncLayers == null) {
				if (other._syncLayers != null)
					return false;
			} else if (!_syncLayers.equals(other._syncLayers))
				return false;
			if (_syncModel != other._syncModel)
				return false;
			return true;
		}

		/**
		 * The enum fields print their wire strings here, such as perReplica, because both enums
		 * override toString.
		 */
		@Override
		public String toString() {
			return "SyncGeodatabaseInfo [_replicaId=" + _replicaId
					+ ", _replicaServerGen=" + _replicaServerGen
					+ ", _replicaClientGen=" + _replicaClientGen
					+ ", _syncDirection=" + _syncDirection
					+ ", _syncLayers=" + _syncLayers
					+ ", _syncModel=" + _syncModel + "]";
		}
	}
}
