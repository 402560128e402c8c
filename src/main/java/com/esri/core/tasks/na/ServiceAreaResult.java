/*
 * Holds the result of a service-area solve, read from one JSON object by fromJson. The parser
 * fills the polygon, polyline and facility feature sets kept here, and also the barrier sets and
 * message list inherited from NAResult. The getters hand out fresh FeatureSet wrappers around the
 * stored graphics and spatial reference, so replacing fields on a returned set leaves the stored
 * set unchanged. Equality and hashing combine the parent's state with the three feature sets
 * declared here.
 */
package com.esri.core.tasks.na;

import com.esri.core.internal.util.JsonUtil;
import com.esri.core.map.FeatureSet;

import java.util.ArrayList;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class ServiceAreaResult extends NAResult
{
  private FeatureSet serviceAreaPolygons;
  private FeatureSet serviceAreaPolylines;
  private FeatureSet facilities;
  
  public FeatureSet getServiceAreaPolygons()
  {
    if(serviceAreaPolygons == null)
      return null;
    else
    {
      // A new FeatureSet is built and given only the graphics and spatial reference, so other
      // FeatureSet properties keep their defaults in the returned set.
      FeatureSet fs = new FeatureSet();
      fs.setGraphics(serviceAreaPolygons.getGraphics());
      fs.setSpatialReference(serviceAreaPolygons.getSpatialReference());
      return fs;
    }
  }
  
  public FeatureSet getServiceAreaPolylines()
  {
    if(serviceAreaPolylines == null)
      return null;
    else
    {
      FeatureSet fs = new FeatureSet();
      fs.setGraphics(serviceAreaPolylines.getGraphics());
      fs.setSpatialReference(serviceAreaPolylines.getSpatialReference());
      return fs;
    }
  }
  
  public FeatureSet getFacilities()
  {
    if(facilities == null)
      return null;
    else
    {
      FeatureSet fs = new FeatureSet();
      fs.setGraphics(facilities.getGraphics());
      fs.setSpatialReference(facilities.getSpatialReference());
      return fs;
    }
  }
  
  public static ServiceAreaResult fromJson(JsonParser parser) throws JsonParseException
  {
      try {
    // Input that does not start with a JSON object gives null rather than an empty result.
    if (!JsonUtil.isObjectStart(parser))
      return null;

    ServiceAreaResult result = new ServiceAreaResult();
    
    // Each pass reads a field name, steps onto its value, and hands the parser to the matching
    // reader, which must leave the parser on the value's last token so the next nextToken lands on
    // the following field name or END_OBJECT.
    while (parser.nextToken() != JsonToken.END_OBJECT)
    {
      String name = parser.getCurrentName();
      parser.nextToken();
      if ("saPolygons".equals(name))
      {
        result.serviceAreaPolygons = FeatureSet.fromJson(parser, false, -1);
      }
      else if ("saPolylines".equals(name))
      {
        result.serviceAreaPolylines = FeatureSet.fromJson(parser, false, -1);
      }
      else if ("facilities".equals(name))
      {
        result.facilities = FeatureSet.fromJson(parser, false, -1);
      }
      else if ("barriers".equals(name))
      {
        // The JSON key "barriers" fills the inherited point-barrier set, while the polyline and
        // polygon barriers use their own keys.
        result.pointBarriers = FeatureSet.fromJson(parser, false, -1);
      }
      else if ("polylineBarriers".equals(name))
      {
        result.polylineBarriers = FeatureSet.fromJson(parser, false, -1);
      }
      else if ("polygonBarriers".equals(name))
      {
        result.polygonBarriers = FeatureSet.fromJson(parser, false, -1);
      }
      else if ("messages".equals(name))
      {
        // A "messages" value that is not an array leaves messages unset; for an array, each
        // element is parsed in turn until END_ARRAY.
        if (parser.getCurrentToken() == JsonToken.START_ARRAY)
        {
          result.messages = new ArrayList<NAMessage>();
          while (parser.nextToken() != JsonToken.END_ARRAY)
          {
            NAMessage message = NAMessage.fromJson(parser);
            result.messages.add(message);
          }
        }
      }
      else
      {
        // Unknown fields are skipped whole, nested objects and arrays included, so new keys from
        // the service don't break parsing.
        parser.skipChildren();
      }
    }

    return result;
      } catch (Throwable ex) {
          // Any Throwable, checked IOExceptions included, is rethrown unchanged through
          // sneakyThrow even though only JsonParseException is declared.
          throw JsonUtil.sneakyThrow(ex);
      }
  }

  @Override
  public int hashCode()
  {
    final int prime = 31;
    int result = 0;
    // Starting from 0 and folding in the parent hash first keeps equal results, which must match
    // in super.equals, hashing alike.
    result = prime * result + super.hashCode();
    result = prime * result +  ((serviceAreaPolygons == null) ? 0 : serviceAreaPolygons.hashCode());
    result = prime * result +  ((serviceAreaPolylines == null) ? 0 : serviceAreaPolylines.hashCode());
    result = prime * result +  ((facilities == null) ? 0 : facilities.hashCode());
    return result;
  }

  @Override
  public boolean equals(Object obj)
  {
    if (this == obj)
      return true;
    // The parent comparison runs before the class check and the cast below, so it decides the
    // identity and null cases first.
    if (!super.equals(obj))
      return false;
    if (getClass() != obj.getClass())
      return false;
    ServiceAreaResult other = (ServiceAreaResult) obj;
    if (serviceAreaPolygons == null)
    {
      if (other.serviceAreaPolygons != null)
        return false;
    }
    else if (!serviceAreaPolygons.equals(other.serviceAreaPolygons))
      return false;
    if (serviceAreaPolylines == null)
    {
      if (other.serviceAreaPolylines != null)
        return false;
    }
    else if (!serviceAreaPolylines.equals(other.serviceAreaPolylines))
      return false;
    if (facilities == null)
    {
      if (other.facilities != null)
        return false;
    }
    else if (!facilities.equals(other.facilities))
      return false;
    return true;
  }

  @Override
  public String toString()
  {
    // Only the facilities appear in the text, and the service-area polygons and polylines are left
    // out.
    return "ServiceAreaResult [Facilities=" + facilities + "]";
  }
}
