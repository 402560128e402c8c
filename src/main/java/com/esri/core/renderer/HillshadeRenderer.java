package com.esri.core.renderer;

import com.esri.core.internal.util.JsonUtil;
import com.esri.core.map.SlopeType;

import java.io.StringWriter;

import org.codehaus.jackson.JsonGenerator;

/**
 * Class for applying hillshade renderer to raster data.
 * 
 */
public class HillshadeRenderer implements RasterRenderer {

	private static final String TYPE = "hillshade";
	private static final long serialVersionUID = -1034759416674605085L;
	/**
	 * The defaults are altitude 45, azimuth 315, and a z-factor and pixel size factor and power of
	 * 1.
	 */
	protected double mAltitude = 45;
	protected double mAzimuth = 315;
	/**
	 * This multiplies elevation into x,y units. For example, elevations in feet over x,y in meters
	 * need 0.3048.
	 */
	protected double mZFactor = 1;
	protected SlopeType mSlopeType = SlopeType.NONE;
	protected double mPixelSizeFactor = 1;
	protected double mPixelSizePower = 1;
	
	/**
	 * Constructor
	 */
	public HillshadeRenderer() {
	};
	
	/**
	 * Returns the JSON representation of this object.
	 * 
	 * @return The JSON representation of this object.
	 */
	@Override
	public String toJson() {
		try {
		StringWriter writer = new StringWriter();
		JsonGenerator json = JsonUtil.getJsonGenerator(writer);
		json.writeStartObject();
		toJson(json);
		json.writeEndObject();
		json.close();
		return writer.toString();
		} catch (Throwable ex) {
			throw JsonUtil.sneakyThrow(ex);
		}
	}

	/** @exclude */
	protected void toJson(JsonGenerator json) {
		// The type is written first. The slope type writes its own keys and is skipped when null.
		JsonUtil.setStringValue(json, "type", TYPE);
		if (mSlopeType != null){
			mSlopeType.toJson(json);
		}
		// Setting any numeric property to NaN leaves that key out of the JSON.
		if(!Double.isNaN(mAltitude)){
			JsonUtil.setDoubleValue(json, "altitude", mAltitude);
		}
		if(!Double.isNaN(mAzimuth)){
			JsonUtil.setDoubleValue(json, "azimuth", mAzimuth);
		}
		if(!Double.isNaN(mZFactor)){
			JsonUtil.setDoubleValue(json, "zfactor", mZFactor);
		}
		if(!Double.isNaN(mPixelSizeFactor)){
			JsonUtil.setDoubleValue(json, "pixelSizeFactor", mPixelSizeFactor);
		}
		if(!Double.isNaN(mPixelSizePower)){
			JsonUtil.setDoubleValue(json, "pixelSizePower", mPixelSizePower);
		}
			
	}

	/**
	 * Gets the altitude, in degrees, of the illumination source.
	 * The default altitude is 45 degrees.
	 * 
	 * 
	 * @return Altitude of the illumination source.
	 * <br/>
	 */
	public double getAltitude() {
		return mAltitude;
	}

	/**
	 * Sets the altitude, in degrees, of the illumination source. 
	 * 
	 * @param mAltitude Altitude of the illumination source
	 */
	public void setAltitude(double mAltitude) {
		// No range check is made, and values are stored as given.
		this.mAltitude = mAltitude;
	}

	/**
	 * Gets the azimuth, in degrees, of the illumination source measured from the north in a clockwise direction.
	 * The default azimuth is 315 degrees.
	 * 
	 * 
	 * @return Azimuth of the illumination source.
	 * <br/>
	 */
	public double getAzimuth() {
		return mAzimuth;
	}

	/**
	 * Sets the azimuth, in degrees, of the illumination source. 
	 * 
	 * @param mAzimuth Azimuth of the illumination source
	 */
	public void setAzimuth(double mAzimuth) {
		this.mAzimuth = mAzimuth;
	}

	/**
	 * Gets the z-factor to convert elevation units
	 * to the same linear unit as used by x,y units of the source DEM raster.
	 * The default z-factor is 1.0.
	 * 
	 * 
	 * @return z-factor for hillshade result.
	 * <br/>
	 */	
	public double getZfactor() {
		return mZFactor;
	}

	/**
	 * Sets the z-factor of hillshade result. 
	 * 
	 * @param mZFactor z-factor for hillshade result.
	 */
	public void setZfactor(double mZFactor) {
		this.mZFactor = mZFactor;
	}

	/**
	 * Gets the slope type option which defines the elevation value for each eight cells surrounding a cell.
	 * The default slope type is NONE. 
	 * 
	 * 
	 * @return SlopeType option for calculating the slope of each raster cell.
	 * <br/>
	 */	
	public SlopeType getSlopeType() {
		return mSlopeType;
	}

	/**
	 * Sets the slope type option. 
	 * 
	 * @param mSlopeType Slope type option for calculating the slope of each raster cell.
	 */
	public void setSlopeType(SlopeType mSlopeType) {
		this.mSlopeType = mSlopeType;
	}

	/**
	 * Gets the factor derived from the pixel resolution. When the pixel size changes at certain levels,
	 * you may want to update the pixel size factor to enhance the shaded relief result if needed.
	 * The default value is 1.0.
	 * 
	 * 
	 * @return Pixel size factor.
	 * <br/>
	 */	
	public double getPixelSizeFactor() {
		return mPixelSizeFactor;
	}

	/**
	 * Sets the factor derived from the pixel resolution. When the pixel size changes at certain levels,
	 * you may want to update the pixel size factor to enhance the shaded relief result if needed.
	 * 
	 * @param mPixelSizeFactor Pixel size factor
	 */
	public void setPixelSizeFactor(double mPixelSizeFactor) {
		this.mPixelSizeFactor = mPixelSizeFactor;
	}
	
	/**
	 *Gets the power value used to calculate the pixel size factor.
	 *The default value for the pixel size power is 1.0.
	 *
	 * 
	 * @return Pixel size power.
	 * <br/>
	 */	
	public double getPixelSizePower()  {
		return mPixelSizePower;
	}

	/**
	 * Sets the power value used to calculate the pixel size factor.
	 * 
	 * @param mPixelSizePower 
	 * 					Power value used to calculate the pixel size factor
	 */
	public void setPixelSizePower(double mPixelSizePower) {
		this.mPixelSizePower = mPixelSizePower;
	}

}
