package com.esri.core.renderer;

import com.esri.core.internal.util.ArrayUtil;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.raster.FunctionRasterSource;
import com.esri.core.raster.RasterSource;

import java.io.StringWriter;

import org.codehaus.jackson.JsonGenerator;

/**
 * A renderer for imagery services. A HillshadeRenderer layer produces a hillshade effect using an elevation dataset and shades the hillshade by the values of another layer.
 *
 */
public class BlendRenderer extends HillshadeRenderer {
	
	private static final String TYPE = "blend";
	
	private RasterSource mElevationSource;
	private double[] mMinValues;
	private double[] mMaxValues;
	/**
	 * The default is -1, not NaN, so the NaN check in toJson passes and "gamma": -1 is written
	 * unless gamma is set to NaN.
	 */
	private double mGamma = -1;
	
    /**
     * Returns a JSON representation of this object.
     * 
     * @return JSON representation for this BlendRenderer
     */
  @Override
  public String toJson() {
      try {
      StringWriter writer = new StringWriter();
      JsonGenerator jsonGen = JsonUtil.getJsonGenerator(writer);
      jsonGen.writeStartObject();
      this.toJson(jsonGen);
      jsonGen.writeEndObject();
      jsonGen.close();
      return writer.toString();
      } catch (Throwable ex) {
          throw JsonUtil.sneakyThrow(ex);
      }
  }

  /**
   * This does not call super.toJson, so nothing the parent classes write is emitted unless it is
   * listed here, and "type" is always "blend".
   */
  @Override
  protected void toJson(JsonGenerator writer) {
	  
	  JsonUtil.setStringValue(writer, "type", TYPE);
	  if ( mSlopeType != null ) {
		  mSlopeType.toJson(writer);
	  }
	  // NaN marks a hillshade parameter as unset; such parameters are left out of the JSON.
	  if ( !Double.isNaN(mAltitude) ) {
		  JsonUtil.setDoubleValue(writer, "altitude", mAltitude);
	  }
	  if ( !Double.isNaN(mAzimuth) ) {
		  JsonUtil.setDoubleValue(writer, "azimuth", mAzimuth);
	  }
	  if ( !Double.isNaN(mZFactor) ) {
		  JsonUtil.setDoubleValue(writer, "zfactor", mZFactor);
	  }
	  if ( !Double.isNaN(mPixelSizeFactor) ) {
		  JsonUtil.setDoubleValue(writer, "pixelSizeFactor", mPixelSizeFactor);
	  }
	  if ( !Double.isNaN(mPixelSizePower) ) {
		  JsonUtil.setDoubleValue(writer, "pixelSizePower", mPixelSizePower);
	  }
	  if ( !Double.isNaN(mGamma) ) {
		  JsonUtil.setDoubleValue(writer, "gamma", mGamma);
	  }
	  // Empty min or max arrays are omitted, and the two arrays are written independently with no
	  // check that their lengths match.
	  if ( !ArrayUtil.isEmptyArray(mMinValues) ) {
		  JsonUtil.setDoubleArrayValue(writer, "minValues", mMinValues);
	  }
	  if ( !ArrayUtil.isEmptyArray(mMaxValues) ) {
		  JsonUtil.setDoubleArrayValue(writer, "maxValues", mMaxValues);
	  }
	  // The source is written only by id, and an id of 0 is treated the same as having no source.
	  if ( mElevationSource != null && mElevationSource.getId() != 0 ) {
		  JsonUtil.setLongValue(writer, "elevationSource", mElevationSource.getId());
	  }
  }
  
  /**
   * Gets the RasterSource to use as elevation for the hillshade.
   * @return The blend render's elevation source.
   */
  public RasterSource getElevationSource() {
	  return mElevationSource;
  }

  /**
   * Sets the RasterSource to use as elevation for the hillshade.
   * A FunctionRasterSource is not accepted: the field is left unchanged
   * and a message is printed to System.out.
   * @param source The blend renderer's elevation source.
   */
  public void setElevationSource(RasterSource source) {
	  if ( source instanceof FunctionRasterSource ) {
		  System.out.println("At the 10.2.4 release, BlendRenderer only supports "
				  + "FileRasterSources as elevation sources.");
	  }
	  else {
		  mElevationSource = source;
	  }
  }

  /**
   * Gets the minimum data values per band to use in normalizing the input values to the range 0-1.
   * @return The min values of the blend renderer, one per band.
   */
  public double[] getMinValues() {
	  return mMinValues;
  }

  /**
   * Sets the minimum data values per band to use in normalizing the input values to the range 0-1.
   * @param minValues An array of min values, one per band.
   */
  public void setMinValues(double[] minValues) {
	  // The array is kept by reference, so later changes the caller makes to it show up in the
	  // JSON.
	  mMinValues = minValues;
  }

  /**
   * Gets the maximum data values per band to use in normalizing the input values to the range 0-1.
   * @return The max values of the blend renderer, one per band.
   */
  public double[] getMaxValues() {
	  return mMaxValues;
  }

  /**
   * Sets the maximum data values per band to use in normalizing the input values to the range 0-1.
   * @param maxValues An array of max values, one per band.
   */
  public void setMaxValues(double[] maxValues) {
	  // Kept by reference, like the min values.
	  mMaxValues = maxValues;
  }

  /**
   * Get the gamma adjustment to apply to the rendered hillshade.
   * @return The gamma of the blend renderer.
   */
  public double getGamma() {
	  return mGamma;
  }

  /**
   * Set the gamma adjustment to apply to the rendered hillshade.
   * @param gamma The hillshade's gamma adjustment.
   */
  public void setGamma(double gamma) {
	  mGamma = gamma;
  }
}
