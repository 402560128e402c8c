/*
 * Holds layer options, with defaults SNAPSHOT mode, zero offset and null outFields.
 */
package com.esri.android.map.ags;

public class ArcGISFeatureLayer$Options
{
  public ArcGISFeatureLayer.MODE mode = ArcGISFeatureLayer.MODE.SNAPSHOT;
  public double maxAllowableOffset = 0.0D;
  public String[] outFields = null;
}
