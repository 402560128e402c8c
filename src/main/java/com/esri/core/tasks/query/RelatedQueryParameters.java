package com.esri.core.tasks.query;

import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.tasks.ags.query.QueryRelatedRecordsParametersInternal;

/**
 * Wraps around
 * {@link com.esri.core.internal.tasks.ags.query.QueryRelatedRecordsParametersInternal}
 * .
 * 
 * @see QueryRelatedRecordsParametersInternal
 * 
 */
public class RelatedQueryParameters {

  /**
   * Protected so subclasses can reach the internal object directly. All state lives there, and
   * this class only delegates to it.
   */
  protected QueryRelatedRecordsParametersInternal _params;

  /**
   * Creates a new instance of the {@link RelatedQueryParameters} class and
   * initializes an instance of the {@link QueryRelatedRecordsParametersInternal}
   * class.
   * 
   */
  public RelatedQueryParameters() {
    // Created once here and never reassigned, so _params is never null for the delegating methods.
    _params = new QueryRelatedRecordsParametersInternal();
  }

  /**
   * 
   * @return the underlying QueryRelatedRecordsParametersInternal instance
   */
  QueryRelatedRecordsParametersInternal getParams() {
    // Package-private so QueryTask.executeRelationshipQuery can hand the live internal object to
    // the request. Later setter calls change that same object.
    return _params;
  }

  /**
   * @see QueryRelatedRecordsParametersInternal#setObjectIds(long[])
   * @param
   */
  public void setObjectIds(long[] objectIds) {
    _params.setObjectIds(objectIds);
  }

  /**
   * @see QueryRelatedRecordsParametersInternal#getObjectIds()
   * @return
   */
  public long[] getObjectIds() {
    return _params.getObjectIds();
  }

  /**
   * @see QueryRelatedRecordsParametersInternal#setRelationshipId(int)
   * @param
   */
  public void setRelationshipId(int id) {
    _params.setRelationshipId(id);
  }

  /**
   * @see QueryRelatedRecordsParametersInternal#getRelationshipId()
   * @return
   */
  public int getRelationshipId() {
    return _params.getRelationshipId();
  }

  /**
   * @see QueryRelatedRecordsParametersInternal#setOutFields(String[])
   * @param
   */
  public void setOutFields(String[] outFields) {
    _params.setOutFields(outFields);
  }

  /**
   * @see QueryRelatedRecordsParametersInternal#getOutFields()
   * @return
   */
  public String[] getOutFields() {
    return _params.getOutFields();
  }

  /**
   * @see QueryRelatedRecordsParametersInternal#setReturnGeometry(boolean)
   * @param
   */
  public void setReturnGeometry(boolean returnGeometry) {
    _params.setReturnGeometry(returnGeometry);

  }

  /**
   * @see QueryRelatedRecordsParametersInternal#isReturnGeometry()
   * @return
   */
  public boolean isReturnGeometry() {
    return _params.isReturnGeometry();
  }

  /**
   * @see QueryRelatedRecordsParametersInternal#setDefinitionExpression(String)
   * @param
   */
  public void setDefinitionExpression(String expression) {
    _params.setDefinitionExpression(expression);
  }

  /**
   * @see QueryRelatedRecordsParametersInternal#getDefinitionExpression()
   * @return
   */
  public String getDefintionExpression() {
    // Reads back the value stored by setDefinitionExpression. Callers must use this exact getter
    // name.
    return _params.getDefinitionExpression();
  }

  /**
   * The maximum allowable offset should be specified, in the units of the
   * output spatial reference.
   * This parameter is only used if returnGeometry is set to true.
   * 
   * 
   * @see QueryRelatedRecordsParametersInternal#setMaxAllowableOffset(double)
   * 
   */
  public void setMaxAllowableOffset(double offset) {
    // The offset is stored even when returnGeometry is false. As noted above, it only takes effect
    // when geometry is returned.
    _params.setMaxAllowableOffset(offset);
  }

  /**
   * Gets the maximum allowable offset.
   * 
   * @see QueryRelatedRecordsParametersInternal#getMaxAllowableOffset
   */
  public double getMaxAllowableOffset() {
    return _params.getMaxAllowableOffset();
  }

  /**
   * @see QueryRelatedRecordsParametersInternal#getOutSR()
   * @return
   */
  public SpatialReference getOutSpatialReference() {
    // The public name says OutSpatialReference but it delegates to getOutSR. Both names refer to
    // the same stored value.
    return _params.getOutSR();
  }

  /**
   * @see QueryRelatedRecordsParametersInternal#setOutSR(SpatialReference)
   * @param
   */
  public void setOutSpatialReference(SpatialReference ref) {
    // Writes the value that getOutSpatialReference reads back through getOutSR.
    _params.setOutSR(ref);
  }
  
  /**
   * Returns whether features should be returned with Z values, if the features contain them.
   * When `true`, features are returned with Z values. When `false`, features do not have Z values.
   * This parameter only applies if returnGeometry = true.
   * 
   */
  public boolean isReturnZ() {
    return _params.isReturnZ();
  }

  /**
   * If the features contain Z values, set whether to return features with Z values.
   * This parameter only applies if returnGeometry = true.
   * @param returnZ boolean member to set
   */
  public void setReturnZ(boolean returnZ) {
    // The value is kept regardless of returnGeometry, but it only matters when geometry is
    // returned.
    _params.setReturnZ(returnZ);
  }
  
  /**
   * Returns whether features should be returned with M values, if the features contain them.
   * When `true`, features are returned with M values. When `false`, features do not have M values.
   * This parameter only applies if returnGeometry = true.
   * 
   */
  public boolean isReturnM() {
    return _params.isReturnM();
  }

  /**
   * If the features contain M values, set whether to return features with M values
   * This parameter only applies if returnGeometry = true.
   * @param returnM boolean member to set
   */
  public void setReturnM(boolean returnM) {
    // The value is kept regardless of returnGeometry, but it only matters when geometry is
    // returned.
    _params.setReturnM(returnM);
  }
  
  /**
   * Returns the geodatabase version name associated
   * with the contents of a geodatabase-enabled ArcGIS Server feature service.
   * This parameter applies only if the isDataVersioned property of the layer queried is `true`.
   * 
   */
  public String getGeodatabaseVersion() {
    return _params.getGeodatabaseVersion();
  }

  /**
   * Set the geodatabase version name associated with contents
   * of a geodatabase-enabled ArcGIS Server feature service.
   * This parameter applies only if the isDataVersioned property of the layer queried is `true`.
   * @param geodatabaseVersion the value to set
   */
  public void setGeodatabaseVersion(String geodatabaseVersion) {
    _params.setGeodatabaseVersion(geodatabaseVersion);
  }
  
  /**
   * Converts {@link RelatedQueryParameters} to JSON string.
   * 
   * @see QueryRelatedRecordsParametersInternal#toJSON()
   * @return
   */
  public String toJSON() {
    // Serializes the state of _params at call time. Properties set afterwards are not reflected in
    // a string that was already returned.
    return _params.toJSON();
  }
}
