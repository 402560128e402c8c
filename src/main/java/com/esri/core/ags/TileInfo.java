/*
 * Holds a map tiling scheme read from JSON: tile rows and columns, dpi, image format, compression
 * quality, origin point, levels of detail and spatial reference. fromJson builds an instance by
 * walking a streaming parser field by field, and the getters expose the stored values. equals and
 * hashCode both use the same eight fields, so two instances that compare equal also hash equally.
 */
package com.esri.core.ags;

import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.util.JsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class TileInfo implements Serializable {
  private static final long serialVersionUID = 1L;

  public static long getSerialversionuid() {
    return serialVersionUID;
  }

  protected int rows;

  protected int cols;

  protected int dpi;

  protected String format;

  protected double compressionQuality;

  protected Point origin;

  /**
   * Raw list of whatever LOD.fromJson returns for each array element; stays null when the JSON has
   * no "lods" field or its value is not an array.
   */
  protected List lods;

  protected SpatialReference spatialReference;

  public int getRows() {
    return rows;
  }

  public int getCols() {
    return cols;
  }

  public int getDPI() {
    return dpi;
  }

  public String getFormat() {
    return format;
  }

  public double getCompressionQuality() {
    return compressionQuality;
  }

  public Point getOrigin() {
    return origin;
  }

  public List getLODs() {
    return lods;
  }

  public SpatialReference getSpatialReference() {
    return spatialReference;
  }

  /**
   * The parser must sit on START_OBJECT, or null is returned without consuming anything; on
   * success it is left on the matching END_OBJECT. Any Throwable from parsing, including a failed
   * cast, is passed to JsonUtil.sneakyThrow and the result is thrown.
   */
  public static TileInfo fromJson(JsonParser jsonParser)
      throws JsonParseException { try {
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      return null;
    }

    TileInfo ti = new TileInfo();

    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldname = jsonParser.getCurrentName();
      // The name is read while on the FIELD_NAME token; this step moves to the value so that every
      // branch below reads its value from the current token.
      jsonParser.nextToken();

      if ("rows".equals(fieldname)) {
        ti.rows = jsonParser.getIntValue();
      } else if ("cols".equals(fieldname)) {
        ti.cols = jsonParser.getIntValue();
      } else if ("dpi".equals(fieldname)) {
        ti.dpi = jsonParser.getIntValue();
      } else if ("format".equals(fieldname)) {
        ti.format = jsonParser.getText();
      } else if ("compressionQuality".equals(fieldname)) {
        ti.compressionQuality = jsonParser.getDoubleValue();
      } else if ("origin".equals(fieldname)) {
        // The cast expects the origin geometry to be a Point; any other geometry type fails here
        // and is rethrown through the catch.
        ti.origin = (Point) JsonUtil.parseGeometry(jsonParser);
      } else if ("lods".equals(fieldname)) {
        if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
          ti.lods = new ArrayList();
          // Each nextToken lands on the start of one array element, which LOD.fromJson then reads,
          // until the closing bracket ends the loop.
          while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
            ti.lods.add(LOD.fromJson(jsonParser));
          }
        }
      } else if ("spatialReference".equals(fieldname)) {
        ti.spatialReference = SpatialReference.fromJson(jsonParser);
      } else {
        // An unknown field holding an object or array is skipped whole, so the loop resumes at the
        // next field name; a scalar value needs no skipping.
        jsonParser.skipChildren();
      }
    }

    return ti;
  } catch (Throwable t) { throw JsonUtil.sneakyThrow(t); }
  }

  public String toString() {
    return "TileInfo [rows=" + rows + ", cols=" + cols
        + ", compressionQuality=" + compressionQuality + ", dpi=" + dpi
        + ", format=" + format + ", lods=" + lods + ", origin=" + origin
        + ", rows=" + rows + ", spatialReference=" + spatialReference + "]";
  }
  
  @Override
  public int hashCode() {
    // Each field is mixed in with the 31-multiplier pattern; doubles are hashed from their bit
    // pattern, folding the high 32 bits onto the low 32 with XOR.
    int result = 1;
    result = 31 * result + cols;

    long temp;
    temp = Double.doubleToLongBits(compressionQuality);
    result = 31 * result + (int) (temp ^ temp >>> 32);

    // dpi is widened to double and hashed by its bits, matching the doubleToLongBits comparison
    // that equals uses for it.
    temp = Double.doubleToLongBits(dpi);
    result = 31 * result + (int) (temp ^ temp >>> 32);

    result = 31 * result + ((format == null) ? 0 : format.hashCode());
    result = 31 * result + ((lods == null) ? 0 : lods.hashCode());
    result = 31 * result + ((origin == null) ? 0 : origin.hashCode());
    result = 31 * result + rows;
    result = 31 * result + (spatialReference != null ? spatialReference.hashCode() : 0);
	
    return result;
  }
  
  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    TileInfo other = (TileInfo) obj;
    if (cols != other.cols)
      return false;
    if (Double.doubleToLongBits(compressionQuality) != Double
        .doubleToLongBits(other.compressionQuality))
      return false;
    if (Double.doubleToLongBits(dpi) != Double.doubleToLongBits(other.dpi))
      return false;
    if (format == null) {
      if (other.format != null)
        return false;
    } else if (!format.equals(other.format))
      return false;
    if (lods == null) {
      if (other.lods != null)
        return false;
    } else if (!lods.equals(other.lods))
      return false;
    if (origin == null) {
      if (other.origin != null)
        return false;
    } else if (!origin.equals(other.origin))
      return false;
    if (rows != other.rows)
      return false;
    if (spatialReference == null) {
      if (other.spatialReference != null)
        return false;
    } else if (!spatialReference.equals(other.spatialReference))
      return false;
    return true;
  }
}
