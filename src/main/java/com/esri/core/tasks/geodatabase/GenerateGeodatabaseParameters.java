package com.esri.core.tasks.geodatabase;

import com.esri.core.ags.FeatureServiceInfo;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.MapGeometry;
import com.esri.core.geometry.MultiPath;
import com.esri.core.geometry.MultiPoint;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.tasks.TaskParameters;
import com.esri.core.internal.util.JsonUtil;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * Parameters class to pass to generate geodatabase task
 */
public class GenerateGeodatabaseParameters extends TaskParameters {
	private static final long serialVersionUID = 1L;

	// serialization fields
	private static final String LAYERS_FIELD = "layers";
	private static final String LAYER_QUERIES_FIELD = "layerQueries";
	private static final String GEOMETRY_FIELD = "geometry";
	private static final String GEOMETRY_TYPE_FIELD = "geometryType";
	private static final String IN_SR_FIELD = "inSR";
	private static final String REPLICA_SR_FIELD = "replicaSR";
	private static final String REPLICA_NAME_FIELD = "replicaName";
	private static final String RETURN_ATTACHMENTS_FIELD = "returnAttachments";
	private static final String SYNC_MODEL_FIELD = "syncModel";

	private static final String TRANSPORT_TYPE_FIELD = "transportType";
	private static final String ASYNC_FIELD = "async";
	private static final String ATTACHMENTS_SYNC_DIRECTION_FIELD = "attachmentsSyncDirection";
	private static final String DATA_FORMAT_FIELD = "dataFormat";
	private static final String REPLICA_OPTIONS_FIELD = "replicaOptions";
	private static final String RETURN_ATTACHMENTS_DATA_BY_URL_FIELD = "returnAttachmentsDatabyURL";
	private static final String CLIENT_TIME_FIELD = "clientTime";

	// properties
	private int[] _layerIds;
	private LayerQueries _queries;
	private Geometry _replicaExtent;
	private String _replicaName;
	private SpatialReference _inSpatialRef;
	private SpatialReference _outSpatialRef;
	private boolean _returnAttachments;
	private AttachmentsSyncDirection _attachmentsSyncDirection;
	private SyncModel _syncModel = SyncModel.GEODATABASE;
	private String _replicaOptions;
	private boolean _isForRegisterGeodatabase = false;

	/**
	 * Only fromJson uses this constructor and fills the fields directly. _syncModel keeps
	 * GEODATABASE unless the JSON has syncModel, and _attachmentsSyncDirection stays null unless
	 * it is present.
	 */
	private GenerateGeodatabaseParameters() {

	}

	/**
	 * Create a GenerateGeodatabaseParameters instance for registering geodatabase
	 */
	public GenerateGeodatabaseParameters(String params) {
		// prepare _replicaOptions json param
		_replicaOptions = "{\"registerExistingData\":" + params
				+ "}";
		// params is spliced in as raw, unescaped text, so it must already be a JSON value. For
		// example, "true" yields {"registerExistingData":true}. This flag switches
		// generateRequestParams, toJson and validate to the register branch.
		_isForRegisterGeodatabase = true;
	}

	/**
	 * Create a GenerateGeodatabaseParameters instance for map intersection by using layers and geometry
	 * @param layerIds the ids of the layers to be include in geodatabase file
	 * @param queries the layer queries to filter the layer data
	 * @param geometry the geometry for map intersection exteng query.
	 * @param inSR the in spatial reference for the map intersection geometry
	 * @param returnAttachments whether attachments will be included in geodatabase
	 * @param attachmentsSyncDirection the attachments sync direction
	 * @param syncModel the sync model for geodatabase. Choose between layer and replica
	 * @param outSR the output spatial reference system for geodatabase
	 */
	public GenerateGeodatabaseParameters(int[] layerIds, LayerQueries queries,
			Geometry geometry, SpatialReference inSR,
			boolean returnAttachments,
			AttachmentsSyncDirection attachmentsSyncDirection,
			SyncModel syncModel, SpatialReference outSR) {
		// Stores everything as given, without the null and empty checks the setters apply. The
		// arrays and objects are not copied.
		_layerIds = layerIds;
		_queries = queries;
		_replicaExtent = geometry;
		_inSpatialRef = inSR;
		_outSpatialRef = outSR;
		_returnAttachments = returnAttachments;
		_attachmentsSyncDirection = attachmentsSyncDirection;
		_syncModel = syncModel;
	}
	
	/**
	 * Create a GenerateGeodatabaseParameters instance for a feature service info.
	 * @param fsInfo FeatureServiceInfo instance for the target feature service
	 */
	public GenerateGeodatabaseParameters(FeatureServiceInfo fsInfo) {
		// Uses the service's initial extent and spatial reference as the extent and inSR.
		this(fsInfo, fsInfo.getInitialExtent(), fsInfo.getSpatialReference());
	}

	/**
	 * Create a GenerateGeodatabaseParameters instance for a feature service info, geometry, and out spatial reference
	 * @param fsInfo FeatureServiceInfo instance for the target feature service
	 * @param geometry the geometry for map intersection exteng query.
	 * @param inSr the in spatial reference for the map intersection geometry
	 */
	public GenerateGeodatabaseParameters(FeatureServiceInfo fsInfo,
			Geometry geometry, SpatialReference inSr) {
		// No layer queries and no attachments, which gives an attachments sync direction of NONE.
		this(fsInfo, geometry, inSr, null, false);
	}

	/**
	 * Create a GenerateGeodatabaseParameters instance for a feature service info, geometry, out spatial reference, layer queries, and whether to return attachments during 
	 * generate geodatabase
	 * @param fsInfo FeatureServiceInfo instance for the target feature service
	 * @param geometry geometry the geometry for map intersection exteng query
	 * @param inSr the in spatial reference for geometry parameter
	 * @param queries the layer queries to filter the layer data
	 * @param withAttachments whether attachments will be included in geodatabase
	 */
	public GenerateGeodatabaseParameters(FeatureServiceInfo fsInfo,
			Geometry geometry, SpatialReference inSr, LayerQueries queries,
			boolean withAttachments) {
		// Layer ids and sync model come from the service. outSR is null, so replicaSR is left out
		// of the request.
		this(fsInfo.getLayerIds(), queries, geometry, inSr, withAttachments,
				getDefaultAttachmentsSyncDirection(withAttachments),
				determineSyncModel(fsInfo), null);
	}

	/**
	 * true gives BIDIRECTIONAL and false gives NONE.
	 */
	public static AttachmentsSyncDirection getDefaultAttachmentsSyncDirection(
			boolean withAttachments) {
		AttachmentsSyncDirection dir = withAttachments ? AttachmentsSyncDirection.BIDIRECTIONAL
				: AttachmentsSyncDirection.NONE;
		return dir;
	}

	/**
	 * Create a GenerateGeodatabaseParameters instance for a map intersection
	 * using layers and geometry
	 * 
	 * @param layerIds
	 *            the ids of the layers to be include in geodatabase file
	 * @param geometry
	 *            geometry the geometry for map intersection exteng query
	 * @param inSR
	 *            the in spatial reference for geometry parameter
	 * @param withAttachments
	 *            whether attachments will be included in geodatabase
	 * @param syncModel
	 *            the sync model for geodatabase. Choose between layer and
	 *            replica
	 */
	public GenerateGeodatabaseParameters(int[] layerIds, Geometry geometry,
			SpatialReference inSR, boolean withAttachments,
			SyncModel syncModel) {
		// No layer queries and no output spatial reference.
		this(layerIds, null, geometry, inSR, withAttachments,
				getDefaultAttachmentsSyncDirection(withAttachments), syncModel,
				null);
	}

	public GenerateGeodatabaseParameters(int[] layerIds, Geometry geometry,
			SpatialReference inSR, boolean withAttachments,
			SyncModel syncModel, SpatialReference outSR) {
		this(layerIds, null, geometry, inSR, withAttachments,
				getDefaultAttachmentsSyncDirection(withAttachments), syncModel,
				outSR);
	}

	@Override
	public Map<String, String> generateRequestParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("f", "json");

		// An empty replica name is treated as absent.
		if (_replicaName != null && _replicaName.length() > 0)
			params.put(REPLICA_NAME_FIELD, _replicaName);

		// The register branch sends only replicaOptions and the json data format. Layers, geometry
		// and spatial references are not sent.
		if (!_isForRegisterGeodatabase) {
			if (_layerIds != null)
				params.put(LAYERS_FIELD, JsonUtil.arrayToJson(_layerIds));

			if (_queries != null && _queries.size() > 0)
				params.put(LAYER_QUERIES_FIELD, _queries.toJson());

			if (_replicaExtent != null)
				params.put(GEOMETRY_FIELD,
						GeometryEngine.geometryToJson(null, _replicaExtent));

			// Needs a non-null extent, which validate() requires for this branch.
			String geometryType = JsonUtil.toGeometryType(_replicaExtent.getType());
			params.put(GEOMETRY_TYPE_FIELD, geometryType);

			// Only the numeric ID is sent, as a decimal string.
			if (_inSpatialRef != null)
				params.put(IN_SR_FIELD, new Integer(_inSpatialRef.getID())
						.toString());

			if (_outSpatialRef != null)
				params.put(REPLICA_SR_FIELD,
						new Integer(_outSpatialRef.getID()).toString());

			params.put(RETURN_ATTACHMENTS_FIELD, _returnAttachments ? "true"
					: "false");
			// Needs a non-null sync direction and sync model.
			params.put(ATTACHMENTS_SYNC_DIRECTION_FIELD,
					_attachmentsSyncDirection.getValue());
			params.put(SYNC_MODEL_FIELD, _syncModel.getValue());
			params.put(DATA_FORMAT_FIELD, "sqlite");

		} else {
			params.put(REPLICA_OPTIONS_FIELD, _replicaOptions);
			params.put(DATA_FORMAT_FIELD, "json");
		}

		// These four entries are sent in both branches. clientTime is the current epoch
		// milliseconds, so two calls never give identical maps.
		params.put(TRANSPORT_TYPE_FIELD, "esriTransportTypeUrl");
		params.put(ASYNC_FIELD, "true");
		params.put(RETURN_ATTACHMENTS_DATA_BY_URL_FIELD, "false");
		params.put(CLIENT_TIME_FIELD, new Long(System.currentTimeMillis())
				.toString());
		return params;
	}

	@Override
	public boolean validate() {
		boolean isValid = true;
		// A normal request needs an extent and at least one layer id. A register request needs
		// non-empty replicaOptions.
		if (!_isForRegisterGeodatabase) {
			isValid = _replicaExtent != null && _layerIds != null
					&& _layerIds.length > 0;
		} else {
			isValid = _replicaOptions != null && _replicaOptions.length() > 0;
		}
		return isValid;
	}

	/**
	 * Gets the list of layer or table ids to include in the geodatabase file
	 * @return the list of layer or table ids to include in the geodatabase file
	 */
	public int[] getLayerIds() {
		return _layerIds;
	}

	/**
	 * Sets the list of layer or table ids to include in the geodatabase file
	 * @param layerIds the list of layer or table ids to include in the geodatabase file
	 */
	public void setLayerIds(int[] layerIds) {
		// Unlike the constructors, the setters reject null and empty values.
		if (layerIds != null && layerIds.length >= 1) {
			_layerIds = layerIds;
		} else {
			throw new IllegalArgumentException(
					"Layer IDs should contain at least one layer");
		}
	}

	/**
	 * Gets the layer queries to filter the layer data
	 * @return LayerQueries object the layer queries to filter the layer data
	 */
	public LayerQueries getQueries() {
		return _queries;
	}

	/**
	 * Sets the layer queries to filter the layer data
	 * @param queries LayerQueries object the layer queries to filter the layer data
	 */
	public void setQueries(LayerQueries queries) {
		if (queries != null) {
			_queries = queries;
		} else {
			throw new IllegalArgumentException(
					"Layer queries must be non-null");
		}
	}

	/**
	 * Gets the extent geometry filter for generating the geodatabase
	 * @return Geometry representing the extent geometry used to filter the data to include in the geodatabase
	 */
	public Geometry getExtent() {
		return _replicaExtent;
	}

	/**
	 * Sets the extent geometry filter for generating the geodatabase
	 * @param geom Geometry representing the extent geometry used to filter the data to include in the geodatabase
	 */
	public void setExtent(Geometry geom) {
		if (geom != null) {
			_replicaExtent = geom;
		} else {
			throw new IllegalArgumentException(
					"Geodatabase data extent must be non-null");
		}
	}

	/**
	 * Gets the data sync model for syncing data back to server
	 * @return SyncModel representing the data sync model for syncing data back to server
	 */
	public SyncModel getSyncModel() {
		return _syncModel;
	}

	/**
	 * Sets the data sync model for syncing data back to server
	 * @param syncModel the data sync model for syncing data back to server
	 */
	public void setSyncModel(SyncModel syncModel) {
		if (syncModel != null) {
			_syncModel = syncModel;
		} else {
			throw new IllegalArgumentException(
					"Sync model must be either LAYER or REPLICA");
		}
	}

	/**
	 * Gets the spatial reference to use in the geodatabase for the extent geometry
	 * @return SpatialReference instance for the spatial reference to use in the geodatabase for the extent geometry
	 */
	public SpatialReference getInSpatialRef() {
		return _inSpatialRef;
	}

	/**
	 * Sets the spatial reference to use in the geodatabase for the extent geometry
	 * @param inSR SpatialReference instance for the spatial reference to use in the geodatabase for the extent geometry
	 */
	public void setInSpatialRef(SpatialReference inSR) {
		if (inSR != null) {
			_inSpatialRef = inSR;
		} else {
			throw new IllegalArgumentException(
					"Spatial reference for geodatabase extent must be non-null");
		}
	}

	/**
	 * Gets the spatial reference of the geodatabase returned
	 * @return SpatialReference for the output spatial reference of the geodatabase
	 */
	public SpatialReference getOutSpatialRef() {
		return _outSpatialRef;
	}

	/**
	 * Sets the spatial reference of the geodatabase returned
	 * @param outSR SpatialReference for the output spatial reference of the geodatabase
	 */
	public void setOutSpatialRef(SpatialReference outSR) {
		if (outSR != null) {
			_outSpatialRef = outSR;
		} else {
			throw new IllegalArgumentException(
					"Spatial reference for geodatabase extent must be non-null");
		}
	}

	/**
	 * Returns whether attachments will be returned with geodatabase
	 * @return boolean flag to whether attachments will be returned with geodatabase
	 */
	public boolean isReturnAttachments() {
		return _returnAttachments;
	}

	/**
	 * Sets whether attachments will be returned with geodatabase
	 * @param returnAttachments flag to indicate whether attachments will be returned with geodatabase
	 */
	public void setReturnAttachments(boolean returnAttachments) {
		_returnAttachments = returnAttachments;
	}

	/**
	 * Writes a different shape from generateRequestParams. The geometry embeds _inSpatialRef, and
	 * there are no inSR, geometryType, transport or time fields. fromJson reads this shape back.
	 */
	public String toJson() {
		StringWriter writer = new StringWriter();
		JsonGenerator jsonGen = JsonUtil.getJsonGenerator(writer);
		try {
			jsonGen.writeStartObject();
			if (_replicaName != null && _replicaName.length() > 0)
				jsonGen.writeStringField(REPLICA_NAME_FIELD, _replicaName);

			if (!_isForRegisterGeodatabase) {
				jsonGen.writeFieldName(LAYERS_FIELD);
				// Written unconditionally. Raw values are inserted unescaped, so the helper output
				// must be valid JSON.
				jsonGen.writeRawValue(JsonUtil.arrayToJson(_layerIds));
	
				// The queries are stored as a string field holding JSON text, not as a nested
				// object.
				if (_queries != null && _queries.size() > 0)
					jsonGen.writeStringField(LAYER_QUERIES_FIELD,
							_queries.toJson());
	
				jsonGen.writeFieldName(GEOMETRY_FIELD);
				jsonGen.writeRawValue(GeometryEngine.geometryToJson(
						_inSpatialRef, _replicaExtent));
	
				if (_outSpatialRef != null)
					jsonGen.writeNumberField(REPLICA_SR_FIELD,
							_outSpatialRef.getID());
	
				jsonGen.writeBooleanField(RETURN_ATTACHMENTS_FIELD,
						_returnAttachments);
				jsonGen.writeStringField(ATTACHMENTS_SYNC_DIRECTION_FIELD,
						_attachmentsSyncDirection.getValue());
				jsonGen.writeStringField(SYNC_MODEL_FIELD, _syncModel.getValue());
			} else {
				jsonGen.writeStringField(REPLICA_OPTIONS_FIELD, _replicaOptions);
			}
			jsonGen.writeEndObject();
			// Closing flushes the generator into the writer before the text is read.
			jsonGen.close();
			return writer.toString();
		} catch (IOException ex) {
			// IOException is rethrown unchecked, so callers see no checked exception.
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Returns null when the parser is not at an object start. Fields it does not recognise are
	 * skipped.
	 */
	public static GenerateGeodatabaseParameters fromJson(JsonParser parser)
			throws JsonParseException {
		GenerateGeodatabaseParameters gparams = null;
		
		if (!JsonUtil.isObjectStart(parser)) 
			return null;
		gparams = new GenerateGeodatabaseParameters();

		try {
			while (parser.nextToken() != JsonToken.END_OBJECT) {
				String name = parser.getCurrentName();
				// Moves from the field name to its value token.
				parser.nextToken();

				if (name.equals(REPLICA_NAME_FIELD)) {
					gparams._replicaName = parser.getText();
				} else if (name.equals(REPLICA_OPTIONS_FIELD)) {
					gparams._replicaOptions = parser.getText();
					// The register flag is set only when replicaOptions is present.
					gparams._isForRegisterGeodatabase = true;
				} else if (name.equals(LAYERS_FIELD)) {
					List<Integer> list = new ArrayList<Integer>();
					while (parser.nextToken() != JsonToken.END_ARRAY) {
						int layerId = parser.getIntValue();
						list.add(layerId);
					}
					gparams._layerIds = new int[list.size()];
					for (int i = 0; i < list.size(); i++) {
						gparams._layerIds[i] = list.get(i);
					}
				} else if (name.equals(LAYER_QUERIES_FIELD)) {
					gparams._queries = LayerQueries.fromJson(parser);
				} else if (name.equals(GEOMETRY_FIELD)) {
					MapGeometry mg = GeometryEngine.jsonToGeometry(parser);
					gparams._replicaExtent = mg.getGeometry();
					// inSR comes from the spatial reference embedded in the geometry, matching how
					// toJson writes it.
					gparams._inSpatialRef = mg.getSpatialReference();
				} else if (name.equals(REPLICA_SR_FIELD)) {
					// Only the ID is kept, as in the request and in equals.
					gparams._outSpatialRef = SpatialReference.create(parser
							.getIntValue());
				} else if (name.equals(RETURN_ATTACHMENTS_FIELD)) {
					gparams._returnAttachments = parser.getBooleanValue();
				} else if (name.equals(ATTACHMENTS_SYNC_DIRECTION_FIELD)) {
					gparams._attachmentsSyncDirection = AttachmentsSyncDirection
							.fromString(parser.getText());
				} else if (name.equals(SYNC_MODEL_FIELD)) {
					gparams._syncModel = SyncModel.fromString(parser.getText());
				} else {
					parser.skipChildren();
				}
			}
		} catch (JsonParseException ex) {
			throw ex;
		} catch (IOException ex) {
			// Other I/O failures become JsonParseException carrying the parser location.
			throw new JsonParseException(ex.getMessage(), parser.getCurrentLocation(), ex);
		}

		return gparams;
	}

	/**
	 * Spatial references are hashed by ID and the geometry by vertex coordinates. Enums are hashed
	 * through their string values, so the result does not depend on enum identity hashes.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime
				* result
				+ ((_inSpatialRef == null) ? 0 : _inSpatialRef
						.getID());
		result = prime
				* result
				+ ((_outSpatialRef == null) ? 0 : _outSpatialRef
						.getID());
		result = prime * result + (_isForRegisterGeodatabase ? 1231 : 1237);
		result = prime * result + Arrays.hashCode(_layerIds);
		// Queries are hashed by their array contents.
		result = prime * result + ((_queries == null) ? 0 : Arrays.hashCode(_queries.toArray()));
		result = prime * result + ((_replicaExtent == null) ? 0 : generateGeometryHashcode(_replicaExtent));
		result = prime * result
				+ ((_replicaName == null) ? 0 : _replicaName.hashCode());
		result = prime * result
				+ ((_replicaOptions == null) ? 0 : _replicaOptions.hashCode());
		result = prime * result + (_returnAttachments ? 1231 : 1237);
		result = prime
				* result
				+ ((_attachmentsSyncDirection == null) ? 0
						: _attachmentsSyncDirection.toString().hashCode());
		result = prime * result + ((_syncModel == null) ? 0 : _syncModel.toString().hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		GenerateGeodatabaseParameters other = (GenerateGeodatabaseParameters) obj;
		// Spatial references are compared by ID only.
		if (_inSpatialRef == null) {
			if (other._inSpatialRef != null) {
				return false;
			}
		} else if (other._inSpatialRef == null
				|| _inSpatialRef.getID() != other._inSpatialRef.getID()) {
			return false;
		}
		if (_outSpatialRef == null) {
			if (other._outSpatialRef != null) {
				return false;
			}
		} else if (other._outSpatialRef == null
				|| _outSpatialRef.getID() != other._outSpatialRef.getID()) {
			return false;
		}
		if (_isForRegisterGeodatabase != other._isForRegisterGeodatabase) {
			return false;
		}
		if (!Arrays.equals(_layerIds, other._layerIds)) {
			return false;
		}
		if (_queries == null) {
			if (other._queries != null) {
				return false;
			}
		} else if (!_queries.equals(other._queries)) {
			return false;
		}
		if (_replicaExtent == null) {
			if (other._replicaExtent != null) {
				return false;
			}
		} else if (!GeometryEngine.equals(_replicaExtent, other._replicaExtent, _inSpatialRef)) {
			return false;
		}
		if (_replicaName == null) {
			if (other._replicaName != null) {
				return false;
			}
		} else if (!_replicaName.equals(other._replicaName)) {
			return false;
		}
		if (_replicaOptions == null) {
			if (other._replicaOptions != null) {
				return false;
			}
		} else if (!_replicaOptions.equals(other._replicaOptions)) {
			return false;
		}
		if (_returnAttachments != other._returnAttachments) {
			return false;
		}
		if (_attachmentsSyncDirection != other._attachmentsSyncDirection) {
			return false;
		}
		if (_syncModel != other._syncModel) {
			return false;
		}
		return true;
	}

	/**
	 * Gives LAYER when the service supports per-layer sync, otherwise GEODATABASE.
	 */
	private static SyncModel determineSyncModel(FeatureServiceInfo fsInfo) {
		boolean isLayerModelSupported = fsInfo.getSyncCapabilities()
				.isPerLayerSyncSupported();
		SyncModel syncModel = isLayerModelSupported ? SyncModel.LAYER
				: SyncModel.GEODATABASE;
		return syncModel;
	}
	
	/**
	 * Folds vertex coordinates in order. An envelope contributes its four corners, and anything
	 * that is not a MultiPath, MultiPoint or Envelope is cast to Point. A null geometry gives 1.
	 */
	private int generateGeometryHashcode(Geometry geometry) {
		int prime = 31;
		int result = 1;
		if (geometry != null) {
			if (geometry instanceof MultiPath) {
				MultiPath path = (MultiPath)geometry;
				for (int i = 0; i < path.getPointCount(); i += 1) {
					Point pt = path.getPoint(i);
					result = generatePointHashCode(prime, result, pt);
				}
			} else if (geometry instanceof MultiPoint) {
				MultiPoint path = (MultiPoint)geometry;
				for (int i = 0; i < path.getPointCount(); i += 1) {
					Point pt = path.getPoint(i);
					result = generatePointHashCode(prime, result, pt);
				}
			} else if (geometry instanceof Envelope) {
				Envelope env = (Envelope)geometry;
				result = generatePointHashCode(prime, result, env.getUpperLeft());
				result = generatePointHashCode(prime, result, env.getUpperRight());
				result = generatePointHashCode(prime, result, env.getLowerLeft());
				result = generatePointHashCode(prime, result, env.getLowerRight());
			} else {
				// point
				Point pt = (Point)geometry;
				result = generatePointHashCode(prime, result, pt);
			}
		}
		return result;
	}
	
	private int generatePointHashCode(int prime, int result, Point pt) {
		// The X and Y hashes are added, so a point's own coordinate order does not change its
		// contribution. Point order does change the result through the multiply, e.g. result 1
		// becomes 31 + h(x) + h(y).
		return prime * result + Double.valueOf(pt.getX()).hashCode() + Double.valueOf(pt.getY()).hashCode();
	}
}
