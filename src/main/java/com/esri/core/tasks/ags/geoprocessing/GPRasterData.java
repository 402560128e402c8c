/*
 * Holds a raster output's url and format, fills them from the JSON object a geoprocessing result
 * carries as its value, and serializes itself back to JSON for request values.
 * GPParameter.createFromJson builds an instance when the dataType is GPRasterData and then calls
 * fromJson, and GPRasterDataLayer keeps one inside to carry its own url and format. Equality and
 * hashing use only url and format, so the parameter name plays no part.
 */
package com.esri.core.tasks.ags.geoprocessing;

import com.esri.core.internal.util.JsonUtil;
import com.esri.core.io.EsriServiceException;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * An output parameter can be a GPRasterData object. The length that the raster
 * data is available on the server depends on the settings and the availability
 * of the temporary workspace on the server.
 */
public class GPRasterData extends GPParameter {
  private static final long serialVersionUID = 1L;
  private String format;
  private URL url;

  public URL getUrl() {
    return url;
  }

  public String getFormat() {
    return format;
  }

  /**
   * A malformed URL throws IllegalArgumentException and the previous url is kept, as fromJson
   * throws on a malformed url.
   */
  public void setUrl(String url) {
    try {
      this.url = new URL(url);
    } catch (MalformedURLException e) {
      throw new IllegalArgumentException(e);
    }
  }

  public void setFormat(String format) {
    this.format = format;
  }

  public GPRasterData(String paramName) {
    setParamName(paramName);
    this.dataType = DATATYPE_GPRASTERDATA;
  }
  
  /**
   * The no-argument form gives an empty parameter name, so setParamName has to be called later if
   * a request needs a real name.
   */
  public GPRasterData(){
    this("");
  }
  
  @Override
  public String generateValueParams() throws IOException {
    return JsonUtil.toJson(this);
  }

  @Override
  public void fromJson(JsonParser parser) throws MalformedURLException {
      try {
    if (!JsonUtil.isObjectStart(parser)) {
      throw new EsriServiceException(
          "Unable to parse the Response for this GPRasterData.");
    }

    // Each pass reads a field name, steps to its value and keeps url and format; unknown fields go
    // through skipChildren, which jumps past a nested object or array so the next pass lands on a
    // field name again. Any failure, including a malformed url, is passed to JsonUtil.sneakyThrow
    // and the result is thrown.
    while (parser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = parser.getCurrentName();
      parser.nextToken();
      if ("url".equals(fieldName)) {
        this.url = new URL(parser.getText());
      } else if ("format".equals(fieldName)) {
        this.format = parser.getText();
      } else {
        parser.skipChildren();
      }
    }
      } catch (Throwable ex) {
          throw JsonUtil.sneakyThrow(ex);
      }
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    // Example: with both fields null the result is 31 * (31 * 1 + 0) + 0 = 961.
    result = prime * result + ((format == null) ? 0 : format.hashCode());
    result = prime * result + ((url == null) ? 0 : url.hashCode());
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
    GPRasterData other = (GPRasterData) obj;
    if (format == null) {
      if (other.format != null)
        return false;
    } else if (!format.equals(other.format))
      return false;
    if (url == null) {
      if (other.url != null)
        return false;
    } else if (!url.equals(other.url))
      return false;
    return true;
  }

}
