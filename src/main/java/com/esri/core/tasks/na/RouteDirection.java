/*
 * Represents one turn-by-turn step of a route, built either by fromJson from a service response or
 * through package-private setters. fromJson reads length, time, text, ETA and maneuver from an
 * attributes object, the compressed geometry string and a strings array, and skips other fields.
 * Geometry is decoded lazily from the compressed string on the first getGeometry call, unless
 * setGeometry already supplied it from shape bytes. equals and hashCode cover the compressed
 * geometry, strings, ETA, length, maneuver, text and time, but not the decoded geometry or the
 * events.
 */
package com.esri.core.tasks.na;

import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.internal.util.NAUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class RouteDirection
{
  private double length;
  private double time;
  private String text;
  private String compressedGeometry;
  private RouteManeuverType maneuver;
  /**
   * Cache for getGeometry; transient, so Java serialization leaves it out.
   */
  private transient Geometry geometry = null;
  private List directionsStrings = new ArrayList();
  private List directionsEvents = new ArrayList();
  /**
   * Milliseconds since the epoch, since getEta passes it straight to the Date constructor.
   */
  private long eta;
  
  RouteDirection() {}
  
  public double getLength()
  {
    return this.length;
  }
  
  public double getMinutes()
  {
    return this.time;
  }
  
  public List getDirectionsStrings()
  {
    return this.directionsStrings;
  }
  
  public List getDirectionsEvents()
  {
    return this.directionsEvents;
  }
  
  public String getText()
  {
    return this.text;
  }
  
  public Date getEta()
  {
    // A new Date on each call, so changing it does not touch this direction.
    return new Date(this.eta);
  }
  
  public RouteManeuverType getManeuver()
  {
    return this.maneuver;
  }
  
  public Geometry getGeometry()
  {
    // Decoding happens only while the cache is null; after the first result or a setGeometry call,
    // the stored geometry is returned.
    if (this.geometry == null) {
      this.geometry = NAUtil.decompressGeometry(this.compressedGeometry);
    }
    return this.geometry;
  }
  
  public static RouteDirection fromJson(JsonParser parser)
    throws JsonParseException
  {
      try {
    RouteDirection direction = null;
    // Returns null, reading nothing further, when the parser is not at the start of an object.
    if (JsonUtil.isObjectStart(parser))
    {
      direction = new RouteDirection();
      while (parser.nextToken() != JsonToken.END_OBJECT)
      {
        String fieldName = parser.getCurrentName();
        // Advances from the field name to its value so each branch below reads the value token.
        parser.nextToken();
        if ("attributes".equals(fieldName))
        {
          // An attributes value that is not an object is passed over, and the loop moves to the
          // next field.
          if (parser.getCurrentToken() != JsonToken.START_OBJECT) {
            continue;
          }
          String attributeName;
          while (parser.nextToken() != JsonToken.END_OBJECT)
          {
            attributeName = parser.getCurrentName();
            parser.nextToken();
            if ("length".equals(attributeName)) {
              direction.length = parser.getDoubleValue();
            } else if ("time".equals(attributeName)) {
              direction.time = parser.getDoubleValue();
            } else if ("text".equals(attributeName)) {
              direction.text = parser.getText();
            } else if ("ETA".equals(attributeName)) {
              direction.eta = parser.getLongValue();
            } else if ("maneuverType".equals(attributeName)) {
              // fromString gives null for a code no constant has, so maneuver may be null.
              direction.maneuver = RouteManeuverType.fromString(parser.getText());
            }
          }
        }
        else if ("compressedGeometry".equals(fieldName)) {
          direction.compressedGeometry = parser.getText();
        } else if ("strings".equals(fieldName))
        {
          // Replaces any list already present, so a repeated strings field keeps only its last
          // array.
          direction.directionsStrings = new ArrayList();
          if (parser.getCurrentToken() == JsonToken.START_ARRAY) {
            while (parser.nextToken() != JsonToken.END_ARRAY) {
              if (parser.getCurrentToken() == JsonToken.START_OBJECT)
              {
                String stringType = null;
                String stringText = null;
                while (parser.nextToken() != JsonToken.END_OBJECT)
                {
                  String stringField = parser.getCurrentName();
                  parser.nextToken();
                  if ("string".equals(stringField)) {
                    stringText = parser.getText();
                  } else if ("stringType".equals(stringField)) {
                    stringType = parser.getText();
                  }
                }
                // Example: an entry with a stringType but a string that is empty or only spaces is
                // dropped.
                if ((stringType != null) && (stringType.trim().length() != 0) && (stringText != null) && (stringText.trim().length() != 0)) {
                  direction.directionsStrings.add(new DirectionsString(DirectionsStringType.fromString(stringType), stringText));
                }
              }
            }
          }
        } else {
          // Skips the whole value of any other field, including nested objects or arrays, so the
          // outer loop stays on field names.
          parser.skipChildren();
        }
      }
    }
    return direction;
      } catch (Throwable ex) {
          // Any failure, including parser I/O errors, is passed through JsonUtil.sneakyThrow and
          // thrown from here.
          throw JsonUtil.sneakyThrow(ex);
      }
  }
  
  @Override
  public int hashCode()
  {
    int textHash = 0;
    int i = this.compressedGeometry == null ? 0 : this.compressedGeometry.hashCode();
    int j = this.directionsStrings == null ? 0 : this.directionsStrings.hashCode();
    long l = this.eta;
    int etaHash = (int)(l ^ l >>> 32);
    l = Double.doubleToLongBits(this.length);
    i = ((((i + 31) * 31 + j) * 31 + etaHash) * 31 + (int)(l ^ l >>> 32)) * 31;
    j = this.maneuver == null ? 0 : this.maneuver.hashCode();
    if (this.text != null) {
      textHash = this.text.hashCode();
    }
    l = Double.doubleToLongBits(this.time);
    return ((i + j) * 31 + textHash) * 31 + (int)(l ^ l >>> 32);
  }
  
  @Override
  public boolean equals(Object object)
  {
    if (this == object) {
      return true;
    }
    if (object == null) {
      return false;
    }
    if (getClass() != object.getClass()) {
      return false;
    }
    RouteDirection other = (RouteDirection)object;
    if (this.compressedGeometry == null)
    {
      if (other.compressedGeometry != null) {
        return false;
      }
    }
    else if (!this.compressedGeometry.equals(other.compressedGeometry)) {
      return false;
    }
    if (this.directionsStrings == null)
    {
      if (other.directionsStrings != null) {
        return false;
      }
    }
    else if (!this.directionsStrings.equals(other.directionsStrings)) {
      return false;
    }
    if (this.eta != other.eta) {
      return false;
    }
    if (Double.doubleToLongBits(this.length) != Double.doubleToLongBits(other.length)) {
      return false;
    }
    if (this.maneuver == null)
    {
      if (other.maneuver != null) {
        return false;
      }
    }
    else if (!this.maneuver.equals(other.maneuver)) {
      return false;
    }
    if (this.text == null)
    {
      if (other.text != null) {
        return false;
      }
    }
    else if (!this.text.equals(other.text)) {
      return false;
    }
    return Double.doubleToLongBits(this.time) == Double.doubleToLongBits(other.time);
  }
  
  @Override
  public String toString()
  {
    return "RoutingDirection [length=" + this.length + ", time=" + this.time + ", text=" + this.text + ", eta=" + this.eta + ", maneuver=" + this.maneuver + ", compressedGeometry=" + this.compressedGeometry + ", directionsStrings=" + this.directionsStrings + "]";
  }
  
  void setEta(long eta)
  {
    this.eta = eta;
  }
  
  void setTime(double time)
  {
    this.time = time;
  }
  
  void setText(String text)
  {
    this.text = text;
  }
  
  void setLength(double length)
  {
    this.length = length;
  }
  
  void addDirectionsString(String stringType, String stringText)
  {
    // Looks the type up with valueOf by name, whereas fromJson converts the service text with
    // fromString.
    this.directionsStrings.add(new DirectionsString(DirectionsStringType.valueOf(stringType), stringText));
  }
  
  void setGeometry(byte[] shape)
  {
    // Geometry.Type.UNKNOWN leaves the shape bytes to determine the type; the result fills the
    // cache that getGeometry reads.
    this.geometry = GeometryEngine.geometryFromEsriShape(shape, Geometry.Type.UNKNOWN);
  }
  
  void setRoutingManeuver(String maneuverName)
  {
    // Expects a constant name such as TURN_LEFT, not the service code that fromJson takes; an
    // unknown name makes valueOf throw IllegalArgumentException.
    this.maneuver = RouteManeuverType.valueOf(maneuverName);
  }
  
  void addDirectionsEvent(DirectionsEvent event)
  {
    this.directionsEvents.add(event);
  }
}
