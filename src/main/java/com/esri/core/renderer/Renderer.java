package com.esri.core.renderer;

import com.esri.core.map.Feature;
import com.esri.core.symbol.Symbol;

import java.io.Serializable;

/**
 * This interface is used to set a Renderer on the LayerView.
 * <p>
 * A class with this interface can be attached to a layer and will be used to
 * determine how the layer features should be drawn.
 */
public interface Renderer extends Serializable {
  /**
   * Returns the Symbol to be used to draw the specified feature.
   * 
   * @param feature   A feature from the layer.
   * @return The symbol to be used to draw the feature.
   */
  Symbol getSymbol(Feature feature);

  /**
   * Returns the JSON string that represents the object.
   * 
   * @return The JSON string.
   */
  String toJson();
}
