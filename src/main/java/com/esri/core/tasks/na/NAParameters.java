/*
 * Base for network-analysis parameter objects that keeps no state of its own. Every accessor
 * forwards to the NATaskParametersInternal held in _params, so reading a property returns whatever
 * that object holds and writing one changes it. A subclass must assign _params in its constructor
 * before any accessor runs, as OnlineRouteParameters does with a RouteTaskParametersInternal;
 * while it is null every getter and setter throws NullPointerException. Equality and hashing also
 * depend only on that delegate, so two instances of the same class are equal exactly when their
 * delegates are.
 */
package com.esri.core.tasks.na;

import com.esri.core.geometry.SpatialReference;
import com.esri.core.geometry.Unit;
import com.esri.core.internal.tasks.na.NATaskParametersInternal;

public abstract class NAParameters
{
  /**
   * Single store for all barrier, attribute, output and precision settings; it is protected so a
   * subclass can install a more specific parameter type and reach its extra properties by casting.
   */
  protected NATaskParametersInternal _params;
  
  /**
   * The barrier accessors hand the NAFeatures object straight to and from the delegate, with no
   * copying or checking here.
   */
  public NAFeatures getPointBarriers() {
    return _params.getPointBarriers();
  }
  
  public void setPointBarriers(NAFeatures points) {
    _params.setPointBarriers(points);
  }

  public NAFeatures getPolylineBarriers() {
    return _params.getPolylineBarriers();
  }
  
  public void setPolylineBarriers(NAFeatures polylines) {
    _params.setPolylineBarriers(polylines);
  }
  
  public NAFeatures getPolygonBarriers() {
    return _params.getPolygonBarriers();
  }
  
  public void setPolygonBarriers(NAFeatures polygons) {
    _params.setPolygonBarriers(polygons);
  }
  
  public AttributeParameterValue[] getAttributeParameterValues() {
    return _params.getAttributeParameterValues();
  }
  
  public void setAttributeParameterValues(AttributeParameterValue[] aValues) {
    _params.setAttributeParameterValues(aValues);
  }
  
  public boolean isReturnPointBarriers() {
    return _params.isReturnPointBarriers();
  }
  
  public void setReturnPointBarriers(boolean returnPointBarriers) {
    _params.setReturnPointBarriers(returnPointBarriers);
  }

  public boolean isReturnPolylineBarriers() {
    return _params.isReturnPolylineBarriers();
  }
  
  public void setReturnPolylineBarriers(boolean returnLineBarriers) {
    _params.setReturnPolylineBarriers(returnLineBarriers);
  }
  
  public boolean isReturnPolygonBarriers() {
    return _params.isReturnPolygonBarriers();
  }
  
  public void setReturnPolygonBarriers(boolean returnPolygonBarriers) {
    _params.setReturnPolygonBarriers(returnPolygonBarriers);
  }
  
  public SpatialReference getOutSpatialReference() {
    return _params.getOutSpatialReference();
  }
  
  public void setOutSpatialReference(SpatialReference spatialRef) {
    _params.setOutSpatialReference(spatialRef);
  }
  
  public String[] getAccumulateAttributeNames() {
    return _params.getAccumulateAttributeNames();
  }
  
  public void setAccumulateAttributeNames(String[] accumulateAttributeNames) {
    _params.setAccumulateAttributeNames(accumulateAttributeNames);
  }
  
  public NAOutputLine getOutputLines() {
    return _params.getOutputLines();
  }

  public void setOutputLines(NAOutputLine outputLines) {
    _params.setOutputLines(outputLines);
  }

  public String getImpedanceAttributeName() {
    return _params.getImpedanceAttributeName();
  }
  
  public void setImpedanceAttributeName(String impedanceAttributeName) {
    this._params.setImpedanceAttributeName(impedanceAttributeName);
  }

  public String[] getRestrictionAttributeNames() {
    return _params.getRestrictionAttributeNames();
  }
  
  public void setRestrictionAttributeNames(String[] restrictionAttributeNames) {
    _params.setRestrictionAttributeNames(restrictionAttributeNames);
  }
  
  public UTurnRestriction getRestrictUTurns() {
    return _params.getRestrictUTurns();
  }
  
  public void setRestrictUTurns(UTurnRestriction restrictUTurns) {
    _params.setRestrictUTurns(restrictUTurns);
  }

  /**
   * These boxed types, like the geometry precision accessors below, let null pass to and from the
   * delegate unchanged, unlike the primitive boolean flags.
   */
  public Boolean getUseHierarchy() {
    return _params.getUseHierarchy();
  }
  
  public void setUseHierarchy(Boolean useHierarchy) {
    _params.setUseHierarchy(useHierarchy);
  }

  public Double getOutputGeometryPrecision() {
    return _params.getOutputGeometryPrecision();
  }
  
  public void setOutputGeometryPrecision(Double outputGeometryPrecision) {
	_params.setOutputGeometryPrecision(outputGeometryPrecision);
  }
  
  public Unit.EsriUnit getOutputGeometryPrecisionUnits() {
	return _params.getOutputGeometryPrecisionUnits();
  }
  
  public void setOutputGeometryPrecisionUnits(Unit.EsriUnit units) {
	 _params.setOutputGeometryPrecisionUnits(units);
  }
  
  public boolean isReturnZ() {
    return _params.isReturnZ();
  }
  
  public void setReturnZ(boolean returnZ) {
    this._params.setReturnZ(returnZ);
  }
  
  @Override
  public int hashCode() {
    // Standard 31-based hash over the delegate alone. With a null _params the result is 31 * 1 + 0
    // = 31; otherwise it is 31 + _params.hashCode(), which keeps it consistent with equals.
    final int prime = 31;
    int result = 1;
    result = prime * result + ((_params == null) ? 0 : _params.hashCode());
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
    // This is an exact class match rather than instanceof, so instances of two different
    // subclasses are never equal, even when their delegates are.
    if (getClass() != obj.getClass()) {
      return false;
    }
    NAParameters other = (NAParameters) obj;
    // Two null delegates count as equal; otherwise the delegate's own equals decides.
    if (_params == null) {
      if (other._params != null) {
        return false;
      }
    } else if (!_params.equals(other._params)) {
      return false;
    }
    return true;
  }
}
