package com.esri.core.tasks.query;

import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.tasks.ags.query.QueryTaskParametersInternal;
import com.esri.core.tasks.SpatialRelationship;

import java.util.Map;

/**
 * Wraps around {@link QueryTaskParametersInternal}. Exposes setters/getters for
 * the associated properties.
 * 
 * @see QueryTaskParametersInternal
 * 
 */
public class QueryParameters {

  /**
   * All query state lives in this one internal object. This class keeps no fields of its own, so
   * every getter reads back exactly what the matching setter stored there.
   */
  private QueryTaskParametersInternal _params;

  /**
   * Creates a new instance of the {@link QueryParameters} class and initializes
   * an instance of the {@link QueryTaskParametersInternal} class.
   */
  public QueryParameters() {
    // Created once here and never reassigned, so _params is never null and the delegating methods
    // need no null checks.
    _params = new QueryTaskParametersInternal();
  }

  /**
   * 
   * @return the underlying QueryTaskParametersInternal instance
   */
  QueryTaskParametersInternal getParams() {
    // Package-private so QueryTask can pass the live internal object to the request. Setter calls
    // made later change the object that any holder of this reference sees.
    return _params;
  }

  /**
   * Returns where clause used to select the features that actually get
   * retrieved.
   * 
   */
  public String getWhere() {
    return _params.getWhere();
  }

  /**
   * Sets where clause used to select the features that actually get retrieved.
   * 
   * @see QueryTaskParametersInternal#setWhere(String)
   * @param where
   */
  public void setWhere(String where) {
    _params.setWhere(where);
  }

  /**
   * @see QueryTaskParametersInternal#setReturnGeometry(boolean)
   * @param returnGeometry
   */
  public void setReturnGeometry(boolean returnGeometry) {
    _params.setReturnGeometry(returnGeometry);

  }

  /**
   * @see QueryTaskParametersInternal#isReturnGeometry()
   * @return
   */
  public boolean isReturnGeometry() {
    return _params.isReturnGeometry();
  }

  /**
   * @see QueryTaskParametersInternal#setOutFields(String[])
   * 
   * @param outFields
   */
  public void setOutFields(String[] outFields) {
    _params.setOutFields(outFields);

  }

  /**
   * @see QueryTaskParametersInternal#getOutFields()
   * @return
   */
  public String[] getOutFields() {
    return _params.getOutFields();
  }

  /**
   * @see QueryTaskParametersInternal#setObjectIds(long[])
   * @param objectIds
   */
  public void setObjectIds(long[] objectIds) {
    _params.setObjectIds(objectIds);

  }

  /**
   * @see QueryTaskParametersInternal#getObjectIds()
   * @return
   */
  public long[] getObjectIds() {
    return _params.getObjectIds();
  }

  /**
   * @see QueryTaskParametersInternal#setReturnIdsOnly(boolean)
   * @param returnIdsOnly
   */
  public void setReturnIdsOnly(boolean returnIdsOnly) {
    _params.setReturnIdsOnly(returnIdsOnly);
  }

  /**
   * @see QueryTaskParametersInternal#isReturnIdsOnly()
   * @return
   */
  public boolean isReturnIdsOnly() {
    return _params.isReturnIdsOnly();
  }

  /**
   * @see QueryTaskParametersInternal#getMaxFeatures()
   * @return
   */
  public int getMaxFeatures() {
    return _params.getMaxFeatures();
  }

  /**
   * @see QueryTaskParametersInternal#setMaxFeatures(int)
   * @param maxFeatures
   */
  public void setMaxFeatures(int maxFeatures) {
    _params.setMaxFeatures(maxFeatures);

  }

  /**
   * @see QueryTaskParametersInternal#setOrderByFields(java.util.Map)
   * @param orderByFields
   */
  public void setOrderByFields(Map orderByFields) {
    // The map is raw and is passed on as the same reference, so no key or value type is checked
    // here.
    _params.setOrderByFields(orderByFields);
  }

  /**
   * @see QueryTaskParametersInternal#getText()
   * @return
   */
  public String getText() {
    return _params.getText();
  }

  /**
   * @see QueryTaskParametersInternal#setText(String)
   * @param text
   */
  public void setText(String text) {
    _params.setText(text);
  }

  /**
   * @see QueryTaskParametersInternal#getGeometry()
   * @return
   */
  public Geometry getGeometry() {
    return _params.getGeometry();
  }

  /**
   * @see QueryTaskParametersInternal#setGeometry(Geometry)
   * @param geometry
   */
  public void setGeometry(Geometry geometry) {
    _params.setGeometry(geometry);
  }

  /**
   * @see QueryTaskParametersInternal#getSpatialRelationship()
   * @return
   */
  public SpatialRelationship getSpatialRelationship() {
    return _params.getSpatialRelationship();
  }

  /**
   * @see QueryTaskParametersInternal#setSpatialRelationship(SpatialRelationship)
   * @param relationship
   */
  public void setSpatialRelationship(SpatialRelationship relationship) {
    _params.setSpatialRelationship(relationship);
  }

  /**
   * @see QueryTaskParametersInternal#getOutSpatialReference()
   * @return
   */
  public SpatialReference getOutSpatialReference() {
    return _params.getOutSpatialReference();
  }

  /**
   * @see QueryTaskParametersInternal#setOutSpatialReference(SpatialReference)
   * @param ref
   */
  public void setOutSpatialReference(SpatialReference ref) {
    _params.setOutSpatialReference(ref);
  }

  /**
   * @see QueryTaskParametersInternal#getInSpatialReference()
   * @return
   */
  public SpatialReference getInSpatialReference() {
    return _params.getInSpatialReference();
  }

  /**
   * @see QueryTaskParametersInternal#setInSpatialReference(SpatialReference)
   * @param ref
   */
  public void setInSpatialReference(SpatialReference ref) {
    _params.setInSpatialReference(ref);
  }

  /**
   * The maximum allowable offset should be specified, in the units of the
   * output spatial reference.
   * This parameter is only used if returnGeometry is set to true.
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
   * @see QueryParameters#setMaxAllowableOffset
   */
  public double getMaxAllowableOffset() {
    return _params.getMaxAllowableOffset();
  }

  /**
   * Controls what aggregate statistics should be calculated for this query
   * operation.
   * 
   */
  public void setOutStatistics(OutStatistics[] outStatistic) {
    // According to OutStatistics, statistics only work together with group-by fields set through
    // setGroupByFieldsForStatistics.
    _params.setOutStatistics(outStatistic);
  }

  /**
   * Returns the statistics that will be calculated when executing an ArcGIS features service
   * query
   */
  public OutStatistics[] getOutStatistics() {
    return _params.getOutStatistics();
  }

  /**
   * This option can be used to specify the list of field names that are present
   * in the outStatisticsFieldName.
   * 
   */
  public void setGroupByFieldsForStatistics(String[] groupByFields) {
    // These names pair with the OutStatistics set above and form the groups each statistic is
    // calculated over.
    _params.setGroupByFieldsForStatistics(groupByFields);
  }

  /**
   * Returns the field names specified in the groupByFieldsForStatistics property of {@link QueryParameters}
   */
  public String[] getGroupByFieldsForStatistics() {
    return _params.getGroupByFieldsForStatistics();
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
    // The value is passed on as given, and nothing here checks whether the layer is versioned.
    _params.setGeodatabaseVersion(geodatabaseVersion);
  }
  
  /**
   * Converts {@link QueryTaskParametersInternal} to JSON string.
   * 
   * @see QueryTaskParametersInternal#toJSON()
   * @return
   */
  public String toJSON() {
    // Serializes the state of _params at call time. Properties set afterwards are not reflected in
    // a string that was already returned.
    return _params.toJSON();
  }
}
