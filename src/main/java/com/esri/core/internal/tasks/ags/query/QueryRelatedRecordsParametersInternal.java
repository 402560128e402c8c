package com.esri.core.internal.tasks.ags.query;

import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.tasks.TaskParameters;
import com.esri.core.internal.util.ArrayUtil;
import com.esri.core.tasks.query.RelatedQueryParameters;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 
 * 
 * QueryRelatedRecordsParametersInternal.
 */
public class QueryRelatedRecordsParametersInternal extends TaskParameters {

	private static final long serialVersionUID = 1L;

	/**
	 * Null arrays, a negative relationshipId, a NaN offset and null strings mean "not set".
	 * generateRequestParams leaves them out of the request.
	 */
	protected long[] objectIds = null;
	protected int relationshipId = -1;
	protected String[] outFields = null;
	/**
	 * NaN marks an unset offset; test it with Double.isNaN, since NaN never equals itself.
	 */
	double maxAllowableOffset = Double.NaN;
	SpatialReference outSR = null;
	protected boolean returnGeometry = true;
	protected String definitionExpression = null;
	boolean returnZ = false;
	boolean returnM = false;

	private String gdbVersion = null;

	/**
	 * Get objectIds used in the query. List of object IDs for related records
	 * to be queried.
	 * 
	 * @return Object IDs used in the query. List of object IDs for related
	 *         records to be queried.
	 */
	public long[] getObjectIds() {
		return objectIds;
	}

	/**
	 * List of object IDs for related records to be queried.
	 * 
	 * @param objectIds
	 */
	public void setObjectIds(long[] objectIds) {
		this.objectIds = objectIds;
	}

	/**
	 * relationshipId used to query the relationships defined in the data set.
	 * The relationshipId from the Related Records Query object.
	 * 
	 * @return The relationshipId from the Related Records Query object.
	 */
	public int getRelationshipId() {
		return relationshipId;
	}

	/**
	 * The relationshipId to query relationship defined in the data set. The
	 * relationshipId from the Related Records Query object.
	 * 
	 * @param relationshipId
	 */
	public void setRelationshipId(int relationshipId) {
		this.relationshipId = relationshipId;
	}

	/**
	 * Each relation indicates the fields (outFields) from related records that
	 * must be returned for each feature.
	 * 
	 * @return The fields from related records that must be returned for each
	 *         feature.
	 */
	public String[] getOutFields() {
		return outFields;
	}

	/**
	 * The fields from related records that must be returned for each feature.
	 * 
	 * @param outFields
	 */
	public void setOutFields(String[] outFields) {
		this.outFields = outFields;
	}

	/**
	 * Allows use of a generalized geometry that is not as detailed.
	 * 
	 * @return The generalized geometry.
	 */
	public double getMaxAllowableOffset() {
		return maxAllowableOffset;
	}

	/**
	 * The generalized geometry that is not as detailed as the source geometry.
	 * 
	 * @param maxAllowableOffset
	 */
	public void setMaxAllowableOffset(double maxAllowableOffset) {
		this.maxAllowableOffset = maxAllowableOffset;
	}

	/**
	 * Output Spatial Reference The SpatialReference for the returned geometry.
	 * 
	 * @return The SpatialReference for the returned geometry.
	 */
	public SpatialReference getOutSR() {
		return outSR;
	}

	/**
	 * The SpatialReference for the returned geometry.
	 * 
	 * @param outSR
	 */
	public void setOutSR(SpatialReference outSR) {
		this.outSR = outSR;
	}

	/**
	 * It indicates an option to return geometries for map features when value
	 * is set to true. It Indicates an option to not return geometries when
	 * value is set to false.
	 * 
	 * @return True if geometries need to be returned. False if no geometries
	 *         return.
	 */
	public boolean isReturnGeometry() {
		return returnGeometry;
	}

	/**
	 * It indicates an option to return geometries for map features when value
	 * is set to true. It Indicates an option to not return geometries when
	 * value is set to false.
	 * 
	 * @param returnGeometry
	 */
	public void setReturnGeometry(boolean returnGeometry) {
		this.returnGeometry = returnGeometry;
	}

	/**
	 * A WHERE clause for the query filter.
	 * 
	 * @return The WHERE clause for the query filter.
	 */
	public String getDefinitionExpression() {
		return definitionExpression;
	}

	/**
	 * The WHERE clause for the query filter.
	 * 
	 * @param definitionExpression
	 */
	public void setDefinitionExpression(String definitionExpression) {
		this.definitionExpression = definitionExpression;
	}

	/**
	 * Indicates if Z values are returned.
	 * 
	 * @return True if Z values are returned; False otherwise.
	 */
	public boolean isReturnZ() {
		return returnZ;
	}

	/**
	 * Indicates if Z values are returned.
	 * 
	 * @param returnZ
	 */
	public void setReturnZ(boolean returnZ) {
		this.returnZ = returnZ;
	}

	/**
	 * Indicates if M values are returned.
	 * 
	 * @return True if M values are returned; False otherwise.
	 */
	public boolean isReturnM() {
		return returnM;
	}

	/**
	 * Indicates if M values are returned.
	 * 
	 * @param returnM
	 */
	public void setReturnM(boolean returnM) {
		this.returnM = returnM;
	}

	/**
	 * Current geodatabase version.
	 * 
	 * @return Current geodatabase version.
	 */
	public String getGeodatabaseVersion() {
		return gdbVersion;
	}

	/**
	 * Defines a geodatabase version name.
	 * 
	 * @param gdbVersion
	 */
	public void setGeodatabaseVersion(String gdbVersion) {
		this.gdbVersion = gdbVersion;
	}

	/**
	 * Generate query request parameters.
	 */
	@Override
	public Map generateRequestParams() {

		// LinkedHashMap keeps parameters in insertion order. For example, objectIds {1, 2} and
		// relationshipId 0 give objectIds (joined with commas), relationshipId=0,
		// returnGeometry=true, in that order.
		HashMap params = new LinkedHashMap();

		if (objectIds != null && objectIds.length > 0)
			params.put("objectIds", ArrayUtil.arrayJoin(objectIds, ","));

		if (outFields != null && outFields.length > 0)
			params.put("outFields", ArrayUtil.arrayJoin(outFields, ","));

		// 0 is a valid relationship id, so only negative values are omitted.
		if (relationshipId > -1)
			params.put("relationshipId", Integer.toString(relationshipId));

		// Always sent, including the default true.
		params.put("returnGeometry", Boolean.toString(returnGeometry));

		if (!Double.isNaN(maxAllowableOffset))
			params.put("maxAllowableOffset", Double.toString(maxAllowableOffset));

		if (outSR != null)
			params.put("outSR", Integer.toString(outSR.getID()));

		// A blank or whitespace-only expression is left out; otherwise it is sent untrimmed.
		if (definitionExpression != null && definitionExpression.trim().length() > 0)
			params.put("definitionExpression", definitionExpression);

		if (returnZ)
			params.put("returnZ", Boolean.toString(returnZ));

		if (returnM)
			params.put("returnM", Boolean.toString(returnM));

		// An empty version is left out, but one of only whitespace is sent as is.
		if (this.gdbVersion != null && gdbVersion.length() > 0) {

			params.put("gdbVersion", gdbVersion);
		}

		return params;
	}

	/**
	 * Returns null for null input, otherwise a new instance with every setting copied.
	 */
	public static QueryRelatedRecordsParametersInternal newInstance(RelatedQueryParameters inputParams) {

		if (inputParams == null)
			return null;

		QueryRelatedRecordsParametersInternal internalParams = new QueryRelatedRecordsParametersInternal();
		internalParams.setDefinitionExpression(inputParams.getDefintionExpression());
		internalParams.setGeodatabaseVersion(inputParams.getGeodatabaseVersion());
		internalParams.setMaxAllowableOffset(inputParams.getMaxAllowableOffset());
		internalParams.setObjectIds(inputParams.getObjectIds());
		internalParams.setOutFields(inputParams.getOutFields());
		internalParams.setOutSR(inputParams.getOutSpatialReference());
		internalParams.setRelationshipId(inputParams.getRelationshipId());
		internalParams.setReturnGeometry(inputParams.isReturnGeometry());
		internalParams.setReturnM(inputParams.isReturnM());
		internalParams.setReturnZ(inputParams.isReturnZ());

		return internalParams;
	}

	@Override
	public boolean validate() {
		return true;
	}

	/**
	 * Builds the JSON by hand: each entry starts with a comma, and the first comma is removed at
	 * the end. For example, relationshipId 2 alone gives {,"relationshipId":2}, which becomes
	 * {"relationshipId":2}. returnGeometry is written only when false, and the expression goes
	 * under the key where.
	 */
	public String toJSON() {
		StringBuilder json = new StringBuilder();
		json.append("{");
		if (objectIds != null && objectIds.length > 0) {
			json.append(",\"objectIds\":\"" + ArrayUtil.arrayJoin(objectIds, ",") + "\"");
		}
		if (outFields != null && outFields.length > 0) {
			json.append(",\"outFields\":\"" + ArrayUtil.arrayJoin(outFields, ",") + "\"");
		}
		if (relationshipId > -1) {
			json.append(",\"relationshipId\":" + Integer.toString(relationshipId));
		}
		if (!this.returnGeometry) {
			json.append(",\"returnGeometry\":false");
		}
		if (definitionExpression != null && definitionExpression.trim().length() > 0) {
			// escape backslashes and quotes so the clause stays a valid JSON string
			json.append(",\"where\":\"" + definitionExpression.replace("\\", "\\\\").replace("\"", "\\\"") + "\"");
		}
		json.append("}");
		// drop the leading comma after the opening brace
		if (json.length() > 2) {
			json.delete(1, 2);
		}
		return json.toString();
	}
}
