/*
 * Describes a raster layer input as either raster data (url and format, kept in an inner
 * GPRasterData created on first use) or a map image. The setters and fromJson both create the
 * inner object lazily with the layer's parameter name at that moment, so renaming the layer later
 * does not rename it. When sending, generateValueParams emits only the inner raster data if it
 * exists and otherwise the layer's own JSON. Equality compares the inner raster data and the map
 * image, not the name.
 */
package com.esri.core.tasks.ags.geoprocessing;

import com.esri.core.internal.util.JsonUtil;
import com.esri.core.io.EsriServiceException;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;
import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * To accept an input raster dataset, you should specify a GPRasterDataLayer.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class GPRasterDataLayer extends GPParameter {
  
  private static final long serialVersionUID = 1L;
  
  private GPMapImage mapImage = null;
  private GPRasterData gpRasterData = null;
  
  public GPRasterDataLayer(String paramName) {
    setParamName(paramName);
    this.dataType = DATATYPE_GPRASTERDATALAYER;
  }
  
  public GPRasterDataLayer(){
    this("");
  }
  
  @JsonIgnore
  public void setRasterDataUrl(String url) {
    if (gpRasterData == null)
      gpRasterData = new GPRasterData(getParamName());
    
    // A malformed url throws IllegalArgumentException, but an inner object created just above
    // stays in place with a null url, so afterwards the layer counts as having raster data even
    // though getRasterDataUrl returns null.
    gpRasterData.setUrl(url);
  }
  
  @JsonIgnore
  public void setFormat(String format) {
    if (gpRasterData == null)
      gpRasterData = new GPRasterData(getParamName());    
      
    gpRasterData.setFormat(format);
  }
  
  @JsonIgnore
  public URL getRasterDataUrl(){
    // Both getters return null until a url or format has been set or parsed, because the inner
    // object does not exist before then.
    return gpRasterData == null ? null : gpRasterData.getUrl();
  }
  
  @JsonIgnore
  public String getFormat(){
    return gpRasterData == null ? null : gpRasterData.getFormat();
  }

  /**
   * Set the GPMapImage instance of this parameter. 
   * @param mapImage A GPMapImage instance. 
   */
  public void setMapImage(GPMapImage mapImage){
    this.mapImage = mapImage;
  }
  
  /**
   * Return the GPMapImage instance of this parameter.
   * @return The GPMapImage instance an input raster layer. 
   */
  public GPMapImage getMapImage(){
    return mapImage;
  }
  
  @Override
  public String generateValueParams() throws IOException {
    // When raster data exists the map image is left out of the value entirely; otherwise the layer
    // itself is serialized, and since its url and format getters are ignored and NON_NULL drops
    // null properties, that yields the map image or an empty object.
    return gpRasterData != null ? JsonUtil.toJson(gpRasterData)
        : JsonUtil.toJson(this); 
  }

  @Override
  public void fromJson(JsonParser parser) throws MalformedURLException,
      JsonParseException {
      try {
    if (!JsonUtil.isObjectStart(parser)) {
      throw new EsriServiceException(
          "Unable to parse the Response for this GPRasterDataLayer.");
    }

    // Parsing merges into the current state: an existing map image is reused and refilled, and url
    // or format update the existing inner raster data rather than replacing it.
    while (parser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = parser.getCurrentName();
      parser.nextToken();

      if ("mapImage".equals(fieldName)) {
        if (mapImage == null)
          mapImage = new GPMapImage();
        
        mapImage.fromJson(parser);
      }
      else if ("url".equals(fieldName)) {
        if (gpRasterData == null)
          gpRasterData = new GPRasterData(getParamName()); 
        
        gpRasterData.setUrl(parser.getText());        
      } else if ("format".equals(fieldName)) {
        if (gpRasterData == null)
          gpRasterData = new GPRasterData(getParamName());
        
        gpRasterData.setFormat(parser.getText()); 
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
    result = prime * result + ((gpRasterData == null) ? 0 : gpRasterData.hashCode());
    result = prime * result + ((mapImage == null) ? 0 : mapImage.hashCode());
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
    GPRasterDataLayer other = (GPRasterDataLayer) obj;
    if (gpRasterData == null) {
      if (other.gpRasterData != null)
        return false;
    } else if (!gpRasterData.equals(other.gpRasterData))
      return false;
    if (mapImage == null) {
      if (other.mapImage != null)
        return false;
    } else if (!mapImage.equals(other.mapImage))
      return false;
    return true;
  }


}
