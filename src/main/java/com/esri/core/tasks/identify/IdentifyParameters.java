package com.esri.core.tasks.identify;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.tasks.identify.IdentifyTaskParametersInternal;

import java.util.HashMap;
import java.util.Map;

/**
 * Input parameters for {@link IdentifyTask}. Developers create a new
 * IdentifyParameters object and use it to pass in the parameter values to
 * .execute method of {@link IdentifyTask}.
 */
public class IdentifyParameters {

  /**
   * Identify features in all layers.
   */
  public final static int ALL_LAYERS = 0;

  /**
   * Identify features in the visible layers only.
   */
  public final static int VISIBLE_LAYERS = 1;

  /**
   * Identify features in the top most layer only.
   */
  public final static int TOP_MOST_LAYER = 2;

  /**
   * All state lives in the internal parameters object, and every accessor below delegates to it.
   */
  public IdentifyParameters() {
    _params = new IdentifyTaskParametersInternal();
  }

  /**
   * Tolerance, layer mode, max allowable offset and layer definitions are not set here. They keep
   * the internal object's defaults.
   */
  public IdentifyParameters(Geometry geom, Envelope extent, SpatialReference sR,
      int[] layerIDs, int width, int height, int dpi, boolean returnGeoms) {
    this();
    _params.setGeometry(geom);
    _params.setMapExtent(extent);
    _params.setLayers(layerIDs);
    _params.setMapWidth(width);
    _params.setMapHeight(height);
    _params.setDPI(dpi);
    _params.setSpatialReference(sR);
    _params.setReturnGeometry(returnGeoms);
  }

  /**
   * Package-private so IdentifyTask can hand it to the internal task.
   */
  IdentifyTaskParametersInternal _params;

  /**
   * Returns this same instance, not a copy. Setter calls made afterwards change what the next
   * execute sends.
   */
  IdentifyTaskParametersInternal getParams() {
    return _params;
  }

  public boolean getReturnGeometry() {
    return _params.isReturnGeometry();
  }

  public void setReturnGeometry(boolean returnGeometry) {
    _params.setReturnGeometry(returnGeometry);
  }

  public double getMaxAllowableOffset() {
    return _params.getMaxAllowableOffset();
  }

  public void setMaxAllowableOffset(double maxAllowableOffset) {
    _params.setMaxAllowableOffset(maxAllowableOffset);
  }

  public Map getLayerDefs() {
    return _params.getLayerDefs();
  }

  public void setLayerDefs(Map layerDefs) {
    // A HashMap (or null) is passed on as is. Any other Map implementation is copied into a
    // HashMap.
    _params.setLayerDefs(layerDefs == null || layerDefs instanceof HashMap ? (HashMap) layerDefs
        : new HashMap(layerDefs));
  }

  /**
   * Sets the input geometry.
   * 
   * @param geometry
   *          The input geometry.
   */
  public void setGeometry(Geometry geometry) {
    _params.setGeometry(geometry);
  }

  /**
   * Returns the geometry of the point which was set to identify the features.
   * Returns null if no geometry was specified.
   * 
   * @return A Geometry object.
   */
  public Geometry getGeometry() {
    return _params.getGeometry();
  }

  /**
   * Sets the envelope that was set to generate the returned features.
   * 
   * @param mapExt
   *          The Envelope instance specifying the extent of the current map.
   */
  public void setMapExtent(Envelope mapExt) {
    _params.setMapExtent(mapExt);
  }

  /**
   * Returns the envelope that was set to generate the returned features.
   * 
   * @return result Returns the Envelope instance specifying the extent of the
   *         current map.
   */
  public Envelope getMapExtent() {
    return _params.getMapExtent();
  }

  /**
   * Sets the Spatial Reference under which the desired geometries will be
   * included in the result. Set this value to the spatial reference of the map
   * if you want to display the geometry on the map.
   * 
   * @param sR
   *          The SpatialReference to set for the result geometry.
   */
  public void setSpatialReference(SpatialReference sR) {
    _params.setSpatialReference(sR);
  }

  /**
   * Returns the spatial reference that was set for the result geometries.
   * 
   * @return The SpatialReference instance specifying under which Spatial
   *         Reference the desired geometries are included in the result.
   */
  public SpatialReference getSpatialReference() {
    return _params.getSpatialReference();
  }

  /**
   * Sets which layers are identified.
   * 
   * @param resultType
   *          The layer mode. Valid values are
   *          IdentifyParameters.ALL_LAYERS,
   *          IdentifyParameters.VISIBLE_LAYERS and
   *          IdentifyParameters.TOP_MOST_LAYER.
   */
  public void setLayerMode(int resultType) {
    // The value is passed on unchecked. Nothing here limits it to ALL_LAYERS, VISIBLE_LAYERS or
    // TOP_MOST_LAYER.
    _params.setLayerMode(resultType);
  }

  /**
   * Returns which layers are identified.
   * 
   * @return The layer mode.
   */
  public int getLayerMode() {
    return _params.getLayerMode();
  }

  /**
   * Sets the input layer IDs that need to be identified for the returned
   * features.
   * 
   * @param layerIds
   *          Array of the layer IDs that need to be identified for the returned
   *          features.
   */
  public void setLayers(int[] layerIds) {
    _params.setLayers(layerIds);
  }

  /**
   * Returns the layer IDs that were queried for features.
   * 
   * @return Array of the layer IDs that were identified for the returned
   *         features.
   */
  public int[] getLayers() {
    return _params.getLayers();
  }

  /**
   * Sets the width of the current map view in pixels.
   * 
   * @param mapWidth
   *          Width of the current map view in pixels.
   */
  public void setMapWidth(int mapWidth) {
    _params.setMapWidth(mapWidth);
  }

  /**
   * Returns the width of the current map view in pixels.
   * 
   * @return Width of the current map view in pixels.
   */
  public int getMapWidth() {
    return _params.getMapWidth();
  }

  /**
   * Sets the height of the current map view in pixels.
   * 
   * @param mapHeight
   *          Height of the current map view in pixels.
   */
  public void setMapHeight(int mapHeight) {
    _params.setMapHeight(mapHeight);
  }

  /**
   * Returns the height of the current map view in pixels.
   * 
   * @return height Height of the current map view in pixels.
   */
  public int getMapHeight() {
    return _params.getMapHeight();
  }

  /**
   * Sets the screen resolution in dots per inch (DPI).
   * 
   * @param dpi
   *          The current resolution of the map screen.
   */
  public void setDPI(int dpi) {
    _params.setDPI(dpi);
  }

  /**
   * Returns the screen resolution in dots per inch (DPI).
   * 
   * @return dpi The resolution of the map screen.
   */
  public int getDPI() {
    return _params.getDPI();
  }

  /**
   * Sets the input tolerance distance in pixels from the point specified as the
   * geometry parameter, within which the intersecting features will be included
   * in the result.
   * 
   * @param tolerance
   *          Tolerance distance in pixels defining how far from the feature can
   *          the input geometry be, for the features to be included in the
   *          result.
   */
  public void setTolerance(int tolerance) {
    _params.setTolerance(tolerance);
  }

  /**
   * Returns the tolerance distance in pixels, defining how far from the feature
   * can the input geometry be, for the features to be included in the result.
   * 
   * @return tolerance Tolerance distance in pixels defining how far from the
   *         feature can the input geometry be, for the features to be included
   *         in the result.
   */
  public int getTolerance() {
    return _params.getTolerance();
  }

  /**
   * Hashes only _params, matching equals, which also compares only _params.
   */
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + (_params == null ? 0 : _params.hashCode());
    return result;
  }

  /**
   * Two instances are equal exactly when their internal parameter objects are equal. A subclass
   * instance is never equal to this class because getClass must match.
   */
  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    } else if (obj == null) {
      return false;
    } else if (getClass() != obj.getClass()) {
      return false;
    }
    IdentifyParameters other = (IdentifyParameters) obj;
    // Both constructors set _params, but the field is package-visible and mutable, so null is
    // still handled.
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
