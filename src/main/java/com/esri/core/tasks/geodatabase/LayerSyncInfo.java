/*
 * Holds one layer's sync state (layer id, server and client generation numbers, sync direction,
 * name and attachment flag) and converts it to and from a flat JSON object keyed by the constants
 * below. LayerSyncInfos writes and reads lists of these through toJson and fromJson, so the two
 * methods must agree on key names and value types. equals and hashCode cover the same six fields,
 * so lists of these can be compared.
 */
package com.esri.core.tasks.geodatabase;

import com.esri.core.internal.util.JsonUtil;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class LayerSyncInfo {

	private static final String ID_FIELDNAME = "id";

	private static final String SERVER_GEN_FIELDNAME = "serverGen";

	private static final String CLIENT_GEN_FIELDNAME = "clientGen";

	private static final String SYNC_DIRECTION_FIELDNAME = "syncDirection";

	private static final String NAME_FIELDNAME = "name";

	private static final String IS_ATTACHMENT_FIELDNAME = "isAttachment";


	/**
	 * When the JSON lacks a key, these defaults stay in place: layer id -1, both generations 0,
	 * attachment flag false, and name and direction null.
	 */
	private int _layerId = -1;

	private long _serverGen = 0L;

	private long _clientGen = 0L;

	private SyncDirection _syncDirection;

	/**
	 * The name and the attachment flag have no setters; in this class only fromJson assigns them.
	 */
	private String _name;

	private boolean _isAttachment;

	public int getLayerId() {
		return _layerId;
	}
	public void setLayerId(int id) {
		_layerId = id;
	}

	public long getServerGen() {
		return _serverGen;
	}
	public void setServerGen(long serverGen) {
		_serverGen = serverGen;
	}

	public long getClientGen() {
		return _clientGen;
	}
	public void setClientGen(long clientGen) {
		_clientGen = clientGen;
	}

	public SyncDirection getSyncDirection() {
		return _syncDirection;
	}

	public void setSyncDirection(SyncDirection syncDirection) {
		_syncDirection = syncDirection;
	}


	/**
	 * Appends one object to a generator the caller has already opened, so it can be called
	 * repeatedly inside an array. The direction must be set, because its wire value is read. The
	 * attachment flag is written as the string "true" or "false", not as a JSON boolean.
	 */
	void toJson(JsonGenerator jsonGenerator) {
		try {
	    jsonGenerator.writeStartObject();

	    jsonGenerator.writeNumberField(ID_FIELDNAME, _layerId);
	    jsonGenerator.writeNumberField(SERVER_GEN_FIELDNAME, _serverGen);
	    jsonGenerator.writeNumberField(CLIENT_GEN_FIELDNAME, _clientGen);
	    jsonGenerator.writeStringField(SYNC_DIRECTION_FIELDNAME, _syncDirection.getValue());
	    jsonGenerator.writeStringField(NAME_FIELDNAME, _name);
	    jsonGenerator.writeStringField(IS_ATTACHMENT_FIELDNAME, _isAttachment ? "true" : "false");
	 
	    jsonGenerator.writeEndObject();
		} catch (Throwable ex) {
			throw JsonUtil.sneakyThrow(ex);
		}
	}

	/**
	 * Returns null when JsonUtil.isObjectStart rejects the current token. Each loop turn reads a
	 * key, steps onto its value and stores it. The loop ends on the closing brace, which leaves
	 * the parser there for the caller's next nextToken.
	 */
	public static LayerSyncInfo fromJson(JsonParser jsonParser) throws JsonParseException {
		try {
	    LayerSyncInfo gdbStatusInfo = null;
	    if (JsonUtil.isObjectStart(jsonParser)) {
	    	gdbStatusInfo = new LayerSyncInfo();
	        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
	            String fieldName = jsonParser.getCurrentName();
	            jsonParser.nextToken();
	            if (ID_FIELDNAME.equals(fieldName)) {
	                gdbStatusInfo._layerId = jsonParser.getIntValue();
	            } else if (SERVER_GEN_FIELDNAME.equals(fieldName)) {
	            	gdbStatusInfo._serverGen = jsonParser.getLongValue();
	            } else if (CLIENT_GEN_FIELDNAME.equals(fieldName)) {
	            	gdbStatusInfo._clientGen = jsonParser.getLongValue();
	            } else if (SYNC_DIRECTION_FIELDNAME.equals(fieldName)) {
	            	// An unrecognized direction string gives null from SyncDirection.fromString
	            	// rather than an error.
	            	gdbStatusInfo._syncDirection = SyncDirection.fromString(jsonParser.getText());
	            } else if (NAME_FIELDNAME.equals(fieldName)) {
	            	gdbStatusInfo._name = jsonParser.getText();
	            } else if (IS_ATTACHMENT_FIELDNAME.equals(fieldName)) {
	            	// Only the exact text "true" sets the flag, matching the string form that
	            	// toJson writes; "TRUE" or "1" leave it false.
	            	gdbStatusInfo._isAttachment = jsonParser.getText().equals("true") ? true : false;
	            } else {
	                // Unknown keys are skipped together with any nested object or array, so extra
	                // fields do not break the loop.
	                jsonParser.skipChildren();
	            }
	        }
	    }
	    return gdbStatusInfo;
		} catch (Throwable ex) {
			throw JsonUtil.sneakyThrow(ex);
		}
	}
	@Override
	public int hashCode() {
	    final int prime = 31;
	    int result = 1;
	    result = prime * result + (int) (_clientGen ^ (_clientGen >>> 32));
	    // 1231 and 1237 are the values Boolean.hashCode gives for true and false.
	    result = prime * result + (_isAttachment ? 1231 : 1237);
	    result = prime * result + _layerId;
	    result = prime * result + ((_name == null) ? 0 : _name.hashCode());
	    result = prime * result + (int) (_serverGen ^ (_serverGen >>> 32));
	    result = prime * result
	        + ((_syncDirection != null) ? _syncDirection.hashCode() : 0);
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
	    LayerSyncInfo other = (LayerSyncInfo) obj;
	    if (_clientGen != other._clientGen)
	      return false;
	    if (_isAttachment != other._isAttachment)
	      return false;
	    if (_layerId != other._layerId)
	      return false;
	    if (_name == null) {
	      if (other._name != null)
	        return false;
	    } else if (!_name.equals(other._name))
	      return false;
	    if (_serverGen != other._serverGen)
	      return false;
	    if (_syncDirection != other._syncDirection)
	      return false;
	    return true;
	}

}
