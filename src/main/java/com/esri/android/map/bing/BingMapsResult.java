package com.esri.android.map.bing;

import com.esri.core.internal.util.JsonUtil;
import com.esri.core.io.EsriServiceException;
import com.esri.core.map.bing.Result;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * A result returned from the Bing Maps REST service, containing the
 * information about the tiled image returned: image size, subdomains
 * (to split the requests over several servers),
 * zoom levels and the image URL.
 */
public class BingMapsResult implements Result, Serializable {
  private static final long serialVersionUID = 1L;
  /**
   * The tile full URL
   */
  private String imageUrl;
  /**
   * The available subdomains
   */
  private String[] imageUrlSubdomains = new String[0];
  /**
   * Tile width
   */  
  private int imageWidth;
  /**
   * Tile height
   */
  private int imageHeight;
  /**
   * The end of the available vintage
   */
  private String vintageEnd;
  /**
   * The beginning of the available vintage
   */
  private String vintageStart;
  /**
   * Minimum zoom level
   */
  private int zoomMin;
  /**
   * Maximum zoom level
   */
  private int zoomMax;


  /**
   * @return the imageUrl
   */
  public String getImageUrl() {
      return imageUrl;
  }

  /**
   * @return the imageUrlSubdomains
   */
  public String[] getImageUrlSubdomains() {
      // Never null: the field starts empty and is only replaced by a parsed array, so a response
      // without subdomains yields an empty array.
      return imageUrlSubdomains;
  }

  /**
   * @return the imageWidth
   */
  public int getImageWidth() {
      // Zero when the response has no imageWidth; the same holds for the other int fields.
      return imageWidth;
  }

  /**
   * @return the imageHeight
   */
  public int getImageHeight() {
      return imageHeight;
  }

  /**
   * @return the vintageEnd
   */
  public String getVintageEnd() {
      return vintageEnd;
  }

  /**
   * @return the vintageStart
   */
  public String getVintageStart() {
      return vintageStart;
  }

  /**
   * @return the zoomMin
   */
  public int getZoomMin() {
      return zoomMin;
  }

  /**
   * @return the zoomMax
   */
  public int getZoomMax() {
      return zoomMax;
  }

  @Override
  public void fromJson(JsonParser parser, int resultOffset)
          throws JsonParseException {
      try {
      // The parser must be positioned on the start of the result object.
      if (!JsonUtil.isObjectStart(parser)) {
          throw new EsriServiceException("This response cannot be parsed.");
      }

      // Each pass reads a field name, then advances to its value; the loop ends at the closing
      // brace of this object.
      while (parser.nextToken() != JsonToken.END_OBJECT) {
          String attr = parser.getCurrentName();
          parser.nextToken(); // move to the value

          // Unlisted fields go to skipChildren, which passes over nested objects and arrays and
          // leaves scalar values as they are.
          if ("imageUrl".equals(attr)) {
              imageUrl = parser.getText();
          } else if ("imageUrlSubdomains".equals(attr)) {
              // convert the array of subdomains into a collection,
              // replacing the previous values
              ArrayList<String> subDomains = new ArrayList<String>();
              // The current token is the array start, so each next token is one element until the
              // array ends.
              while (parser.nextToken() != JsonToken.END_ARRAY) {
                  subDomains.add(parser.getText());
              }
              this.imageUrlSubdomains = subDomains
                      .toArray(new String[0]);
          } else if ("imageWidth".equals(attr)) {
              imageWidth = parser.getIntValue();
          } else if ("imageHeight".equals(attr)) {
              imageHeight = parser.getIntValue();
          } else if ("vintageStart".equals(attr)) {
              vintageStart = parser.getText();
          } else if ("vintageEnd".equals(attr)) {
              vintageEnd = parser.getText();
          } else if ("zoomMin".equals(attr)) {
              zoomMin = parser.getIntValue();
          } else if ("zoomMax".equals(attr)) {
              zoomMax = parser.getIntValue();
          } else {
              // skip unknown properties
              parser.skipChildren();
          }
      }
      } catch (Throwable ex) {
          throw JsonUtil.sneakyThrow(ex);
      }
  }

  @Override
  public String toString() {
      // Arrays.toString lists the subdomains rather than the identity of the array.
      return "BingMapsResult [imageUrl=" + imageUrl + ", imageUrlSubdomains="
              + Arrays.toString(imageUrlSubdomains) + ", imageWidth="
              + imageWidth + ", imageHeight=" + imageHeight + ", vintageEnd="
              + vintageEnd + ", vintageStart=" + vintageStart + ", zoomMin="
              + zoomMin + ", zoomMax=" + zoomMax + "]";
  }

}
