/*
 * Reads a JSON object with a streaming parser and builds a result holding a spatial reference and
 * a list of locator geocode results. Only the static fromJson creates and fills it, using the
 * package-private setter and the live list that getLocations returns.
 */
package com.esri.core.tasks.geocode;

import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.io.EsriServiceException;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class BatchGeocodeResult {
  private SpatialReference _spatialReference;
  private List _locations = new ArrayList();

  void setSpatialReference(SpatialReference spatialReference) {
    _spatialReference = spatialReference;
  }

  public SpatialReference getSpatialReference() {
    return _spatialReference;
  }

  public List getLocations() {
    return _locations;
  }

  public static BatchGeocodeResult fromJson(JsonParser parser)
      throws JsonParseException {
      try {
    if (!JsonUtil.isObjectStart(parser)) {
      throw new EsriServiceException("This response cannot be parsed.");
    }

    BatchGeocodeResult result = new BatchGeocodeResult();
    // Each pass reads a field name, then advances to its value. The loop ends at the object's
    // closing brace.
    while (parser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = parser.getCurrentName();
      parser.nextToken();

      if ("spatialReference".equals(fieldName)) {
        SpatialReference spatialReference = SpatialReference.fromJson(parser);

        if (spatialReference != null) {
          result.setSpatialReference(spatialReference);
        }
        continue;
      } else if ("locations".equals(fieldName)) {
        // Treats the value as an array: each element is passed to LocatorGeocodeResult.fromJson,
        // and null results are dropped.
        while(parser.nextToken() != JsonToken.END_ARRAY) {
          LocatorGeocodeResult lgr = LocatorGeocodeResult.fromJson(parser);
          if (lgr != null) {
            result.getLocations().add(lgr);
          }
        }
        
        continue;
      } else {
        // Unknown fields are skipped together with any nested content, which keeps the parser
        // aligned on the next field name.
        parser.skipChildren();
      }
    }
    return result;
      } catch (Throwable ex) {
          // Any failure, including the service exception thrown above, is rethrown unchecked
          // through sneakyThrow.
          throw JsonUtil.sneakyThrow(ex);
      }
  }
}
