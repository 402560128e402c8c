/*
 * Parses a featureCollection JSON object into its showLegend flag and a list of WebMapSubLayer
 * objects. Afterwards, the collection's flag is copied to every layer that does not define its
 * own. It returns null when the parser is not at an object start.
 */
package com.esri.core.portal;

import com.esri.core.internal.util.JsonUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * Represent a featureCollection type
 */
public class FeatureCollection {
  private boolean showLegend = false;
  /**
   * Stays null when no "layers" array is present, so getLayers can return null.
   */
  private ArrayList layers = null;
  
  private FeatureCollection() {
	  
  }
  
  public boolean isShowLegend() {
	return showLegend;
  }

  public List getLayers() {
	return layers;
  }

  public static FeatureCollection fromJson(JsonParser jp) throws PortalException,
      IOException {
    if (!JsonUtil.isObjectStart(jp))
      return null;
    FeatureCollection rv = new FeatureCollection();

    while (jp.nextToken() != JsonToken.END_OBJECT) {
      String name = jp.getCurrentName();
      jp.nextToken(); // move to value, or START_OBJECT/START_ARRAY
      if ("showLegend".equals(name)) {
        // A non-boolean value makes getBooleanValue throw, and the exception propagates.
        rv.showLegend = jp.getBooleanValue();
      } else if ("layers".equals(name)) {
        if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
          rv.layers = new ArrayList();
          while (jp.nextToken() != JsonToken.END_ARRAY) {
            rv.layers.add(WebMapSubLayer.fromJson(jp));
          }
        } else {
          jp.skipChildren();
        }
      } else {
        // skip unsupported field
        jp.skipChildren();
      }
    }	
    // This runs after the whole object is read, so a showLegend field placed after "layers" still
    // applies. For example, with showLegend true, a layer without its own flag gets true.
    if (null != rv.layers) {
      for (Object layer: rv.layers) {
    	  if (!((WebMapSubLayer)layer).isShowLegendDefined())
    	    ((WebMapSubLayer)layer).showLegend = rv.showLegend;
      }
    }
    return rv;
  }
}
