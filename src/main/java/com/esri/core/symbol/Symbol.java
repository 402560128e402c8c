package com.esri.core.symbol;

import java.io.Serializable;

/**
 * Root Symbol class
 * 
 */
public interface Symbol extends Serializable {

  /**
   * Serialize Symbol into JSON format
   * 
   * @return the JSON representation of the symbol
   */
  public String toJson() throws Exception;

  /**
   * SimpleMarkerSymbol implements this with its copy constructor, so the copy gets its own
   * outline.
   */
  public Symbol copy();

}
