package com.esri.core.ags;

/**
 * This is a helper class that wraps map service capabilities.
 * 
 */
public class MapServiceCapabilities {

  private boolean supportsMap;
  private boolean supportsQuery;
  private boolean supportsData;
  private String originalString;

  public MapServiceCapabilities(String originalString) {
    this.originalString = originalString;
    // A null or empty string leaves all three flags false. Matching is a case-insensitive
    // substring test, so "Map", "MAP" or any entry that contains "map" sets supportsMap.
    if (null != originalString && originalString.length() > 0) {
      String lowerCased = originalString.toLowerCase();
      if (lowerCased.contains("map"))
        supportsMap = true;
      if (lowerCased.contains("query"))
        supportsQuery = true;
      if (lowerCased.contains("data"))
        supportsData = true;
    }
  }

  /**
   * Returns true if the service supports map capability.
   * 
   * @return
   */
  public boolean isMapSupported() {
    return supportsMap;
  }

  /**
   * Returns true if the service supports query capability.
   * 
   * @return
   */
  public boolean isQuerySupported() {
    return supportsQuery;
  }

  /**
   * Returns true if the service supports data capability.
   * 
   * @return
   */
  public boolean isDataSupported() {
    return supportsData;
  }

  /**
   * Returns the original string capabilities in true format as found in the
   * service information.
   * 
   * @return
   */

  @Override
  public String toString() {
    // Returns the string exactly as passed to the constructor, which may be null.
    return originalString;
  }

}
