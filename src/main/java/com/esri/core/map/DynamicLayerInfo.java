package com.esri.core.map;

import com.esri.core.internal.util.JsonUtil;

import org.codehaus.jackson.JsonGenerator;

/**
 * Class DynamicLayerInfo holds information about map layer with DrawingInfo 
 * defining the ArcGIS defined symbology. For example, a custom treatment may
 * be applied to one or more of the features in that layer. 
 * 
 * DynamicLayerInfo can also be used to define a TimeOptions for a map layer. 
 * 
 */
public class DynamicLayerInfo extends LayerInfo {

  /**
   * Null means the layer is drawn as defined in the service. Only non-null values are serialized.
   */
  private DrawingInfo _drawingInfo;
  private TimeOptions _layerTimeOptions;

  public DynamicLayerInfo(int id, DrawingInfo drawingInfo, LayerSource layerSource) {
    super(id, layerSource);
    _drawingInfo = drawingInfo;
  }

  /**
   * With only an id, the source defaults to a LayerMapSource with that same id and no drawing
   * info.
   */
  public DynamicLayerInfo(int id) {
    this(id, null, new LayerMapSource(id));
  }

  public DynamicLayerInfo(int id, DrawingInfo drawingInfo) {
    this(id, drawingInfo, new LayerMapSource(id));
  }

  /**
   * Invoked to reset the specified layer being exported in Dynamic map image
   * so that a default layer source defined in the underlying service map will be used
   * to draw that layer.
   */
  public void resetToDefault() {
    // Clears the drawing info and replaces the source with a map source keyed by the same id. Time
    // options are left as they are.
    _drawingInfo = null;
    setLayerSource(new LayerMapSource(getId()));
  }
  
  /**
   * Gets all information pertaining to the symbology and labeling of the layer.
   * 
   * @return A DrawingInfo object describing layer symbology and labeling.
   */
  public DrawingInfo getDrawingInfo() {
    return _drawingInfo;
  }

  /**
   * Sets the object that determines how to draw your layer features.
   * 
   * @param drawingInfo
   *          A DrawingInfo object allows to specify symbols for this layer.
   */
  public void setDrawingInfo(DrawingInfo drawingInfo) {
    _drawingInfo = drawingInfo;
  }
  
  /**
   * Gets the layer TimeOptions.
   * 
   * @return layer time options.
   */
  public TimeOptions getLayerTimeOptions() {
    return _layerTimeOptions;
  }

  /**
   * Sets the layer TimeOptions. 
   * 
   * @param timeOptions layer time options.
   */
  public void setLayerTimeOptions(TimeOptions timeOptions) {
    _layerTimeOptions = timeOptions;
  }
  
  /**
   * The base fields are written first. Drawing info and time options follow only when set, each
   * embedded as raw JSON from its own toJson.
   */
  @Override
  protected void toJson(JsonGenerator jsonGen) {
      try {
    super.toJson(jsonGen);
    if (_drawingInfo != null) {
      jsonGen.writeFieldName("drawingInfo");
      jsonGen.writeRawValue(_drawingInfo.toJson());
    }
    if (_layerTimeOptions != null) {
      jsonGen.writeFieldName("layerTimeOptions");
      jsonGen.writeRawValue(_layerTimeOptions.toJson());
    }
      } catch (Throwable ex) {
          throw JsonUtil.sneakyThrow(ex);
      }
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("DynamicLayerInfo [");
    sb.append("Drawing Info=");
    sb.append(_drawingInfo);
    sb.append(", ");
    sb.append("Time Options=");
    sb.append(_layerTimeOptions);
    sb.append("]");

    return sb.toString();
  }
}
