/*
 * Implemented by each resource type that Response instantiates and fills from JSON.
 */
package com.esri.core.map.bing;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;

public interface Result {

  void fromJson(JsonParser jp, int outSR) throws JsonParseException;
}
