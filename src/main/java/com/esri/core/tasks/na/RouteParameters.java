/*
 * Declares the settings for one route request: stops and point, polyline and polygon barriers,
 * impedance and accumulated attributes, restrictions, sequencing, U-turn rules, time windows,
 * directions output, output geometry and what the result should include. Several flags are read as
 * a primitive boolean but set through a Boolean, while getUseHierarchy and
 * getOutputGeometryPrecision return wrappers that can hold null. OnlineRouteTask.solve reads the
 * impedance and accumulate names and may write them back before the request is sent.
 */
package com.esri.core.tasks.na;

import com.esri.core.geometry.SpatialReference;
import com.esri.core.geometry.Unit;

import java.util.Date;

public abstract interface RouteParameters
{
  public abstract String getDirectionsLanguage();
  
  public abstract DirectionsLengthUnit getDirectionsLengthUnit();
  
  public abstract String getDirectionsStyleName();
  
  public abstract boolean getFindBestSequence();
  
  public abstract boolean getIgnoreInvalidLocations();
  
  public abstract String getImpedanceAttributeName();
  
  public abstract NAOutputLine getOutputLines();
  
  public abstract SpatialReference getOutSpatialReference();
  
  /**
   * A Double, so a null result must be checked before unboxing.
   */
  public abstract Double getOutputGeometryPrecision();
  
  public abstract Unit.EsriUnit getOutputGeometryPrecisionUnits();
  
  public abstract boolean getPreserveFirstStop();
  
  public abstract boolean getPreserveLastStop();
  
  public abstract UTurnRestriction getRestrictUTurns();
  
  public abstract String[] getRestrictionAttributeNames();
  
  public abstract boolean getUseTimeWindows();
  
  public abstract AttributeParameterValue[] getAttributeParameterValues();
  
  public abstract Date getStartTime();
  
  /**
   * solve passes these names to augmentAttributes and, when it returns a list along with an
   * impedance name, stores that list here in place of the caller's array.
   */
  public abstract String[] getAccumulateAttributeNames();
  
  public abstract boolean isReturnDirections();
  
  public abstract boolean isReturnPointBarriers();
  
  public abstract boolean isReturnPolygonBarriers();
  
  public abstract boolean isReturnPolylineBarriers();
  
  public abstract boolean isReturnRoutes();
  
  public abstract boolean isReturnStops();
  
  public abstract boolean isReturnZ();
  
  /**
   * Returns a Boolean, so callers must allow for null before unboxing.
   */
  public abstract Boolean getUseHierarchy();
  
  public abstract NAFeatures getPointBarriers();
  
  public abstract NAFeatures getPolygonBarriers();
  
  public abstract NAFeatures getPolylineBarriers();
  
  public abstract NAFeatures getStops();
  
  public abstract DirectionsOutputType getDirectionsOutputType();
  
  public abstract void setDirectionsOutputType(DirectionsOutputType directionsOutputType);
  
  public abstract void setDirectionsLanguage(String language);
  
  public abstract void setDirectionsLengthUnit(DirectionsLengthUnit lengthUnit);
  
  public abstract void setDirectionsStyleName(String styleName);
  
  /**
   * Setters such as this take a Boolean although the matching getter returns boolean, so what a
   * null argument turns into is left to the implementation.
   */
  public abstract void setFindBestSequence(Boolean findBestSequence);
  
  public abstract void setIgnoreInvalidLocations(Boolean ignoreInvalidLocations);
  
  /**
   * Redeclares Object.hashCode; every implementation already has one from Object, so this does not
   * force an override.
   */
  public abstract int hashCode();
  
  /**
   * solve calls this with the impedance name chosen by augmentAttributes, overwriting the caller's
   * value.
   */
  public abstract void setImpedanceAttributeName(String impedanceAttributeName);
  
  public abstract void setOutputLines(NAOutputLine outputLines);
  
  public abstract void setOutSpatialReference(SpatialReference outSpatialReference);
  
  public abstract void setOutputGeometryPrecision(Double outputGeometryPrecision);
  
  public abstract void setOutputGeometryPrecisionUnits(Unit.EsriUnit outputGeometryPrecisionUnits);
  
  public abstract void setPreserveFirstStop(Boolean preserveFirstStop);
  
  public abstract void setPreserveLastStop(Boolean preserveLastStop);
  
  public abstract void setRestrictUTurns(UTurnRestriction restrictUTurns);
  
  public abstract void setRestrictionAttributeNames(String[] restrictionAttributeNames);
  
  public abstract void setUseTimeWindows(Boolean useTimeWindows);
  
  public abstract void setAttributeParameterValues(AttributeParameterValue[] attributeParameterValues);
  
  public abstract void setStartTime(Date startTime);
  
  public abstract void setAccumulateAttributeNames(String[] accumulateAttributeNames);
  
  /**
   * Unlike the Boolean setters above, the return flags take a primitive boolean, so null cannot be
   * passed.
   */
  public abstract void setReturnDirections(boolean returnDirections);
  
  public abstract void setReturnPointBarriers(boolean returnPointBarriers);
  
  public abstract void setReturnPolygonBarriers(boolean returnPolygonBarriers);
  
  public abstract void setReturnPolylineBarriers(boolean returnPolylineBarriers);
  
  public abstract void setReturnRoutes(boolean returnRoutes);
  
  public abstract void setReturnStops(boolean returnStops);
  
  public abstract void setReturnZ(boolean returnZ);
  
  public abstract void setUseHierarchy(Boolean useHierarchy);
  
  public abstract void setStops(NAFeatures stops);
  
  public abstract void setPointBarriers(NAFeatures pointBarriers);
  
  public abstract void setPolygonBarriers(NAFeatures polygonBarriers);
  
  public abstract void setPolylineBarriers(NAFeatures polylineBarriers);
  
  public abstract void dispose();
}
