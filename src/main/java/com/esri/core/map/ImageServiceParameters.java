package com.esri.core.map;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Parameters for requesting images from an image service.
 * <p>
 * The format property is null by default.
 */
public class ImageServiceParameters implements Serializable {

	/**
	 * Changing this value stops previously serialized instances from deserializing.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Output image format.
	 *
	 */
	public static enum IMAGE_FORMAT {

		/**
		 * JPEG or PNG.
		 */
		JPG_PNG("jpgpng"),
		
		/**
		 * Portable Network Graphics format.
		 */
		PNG("png"),
		
		/**
		 * Portable Network Graphics format, 8-bit.
		 */
		PNG8("png8"),
		
		/**
		 * Portable Network Graphics format, 24-bit.
		 */
		PNG24("png24"),
		
		/**
		 * Joint Photographic Experts Group format.
		 */
		JPG("jpg"),
		
		/**
		 * Bitmap format.
		 */
		BMP("bmp"),
		
		/**
		 * Graphics Interchange Format
		 */
		GIF("gif"),
		
		/**
		 * Tagged Image File Format (TIFF)
		 */
		TIFF("tiff"),
		
		/**
		 * Portable Network Graphics format, 32-bit.
		 */
		PNG32("png32");

		/**
		 * This is the string sent to the service, and toString returns it in place of the constant
		 * name.
		 */
		private final String name;

		IMAGE_FORMAT(String name) {
			this.name = name;
		}

		@Override
		public String toString() {
			return this.name;
		}

		/**
		 * Matches the exact, case-sensitive format string, not the constant name, so "png8" gives
		 * PNG8 and "PNG8" gives null. A null or unknown string gives null.
		 */
		public static IMAGE_FORMAT fromString(String str) {
			if (str == null)
				return null;
			for (IMAGE_FORMAT value : values()) {
				if (str.equals(value.name)) {
					return value;
				}
			}
			return null;
		}
	}

	/**
	 * The pixel type.
	 * 
	 */
	public enum PIXEL_TYPE {
		/**
		 * These constants have no separate string form, so toString yields the constant name
		 * itself.
		 */
		C128,
		C64,
		F32,
		F64,
		S16,
		S32,
		S8,
		U1,
		U16,
		U2,
		U32,
		U4,
		U8,
		UNKNOWN
	}

	/**
	 * Resampling means of Image Service
	 * 
	 */
	public enum RSP {
		RSP_BILINEAR_INTERPOLATION("RSP_BilinearInterpolation"),
		RSP_CUBIC_CONVOLUTION("RSP_CubicConvolution"),
		RSP_MAJORITY("RSP_Majority"), 
		/**
		 * The constant name differs from its string "RSP_NearestNeighbor". Only the string is
		 * matched by fromString and returned by toString.
		 */
		RSP_Nearest_Neighbor("RSP_NearestNeighbor");

		private final String name;

		RSP(String name) {
			this.name = name;
		}

		@Override
		public String toString() {
			return this.name;
		}

		/**
		 * Matches only the exact service string, such as "RSP_Majority", never the constant name.
		 * Unknown or null input gives null.
		 */
		public static RSP fromString(String str) {
			if (str == null)
				return null;
			for (RSP rsp : values()) {
				if (str.equals(rsp.name)) {
					return rsp;
				}
			}
			return null;
		}
	}

	/**
	 * No data interpretation.
	 */
	public enum NoDataInterpretation {
		
		/**
		 * to match any one or more band
		 */
		NO_DATA_MATCH_ANY("esriNoDataMatchAny"),
		
		/**
		 * to match all bands
		 */
		NO_DATA_MATCH_ALL("esriNoDataMatchAll");

		private final String mName;

		NoDataInterpretation(String name) {
			this.mName = name;
		}

		/**
		 * Gets the corresponding instance of the specified string.
		 * 
		 * @param str
		 *            the string value for which the instance is to be returned
		 *@exclude
		 * @return the corresponding instance of the specified enum value,
		 *         <code>null</code> if the string value doesn't correspond to
		 *         any enum
		 */
		public static NoDataInterpretation fromString(String str) {
			// Null or unmatched input falls through and gives null.
			if (str != null) {
				for (NoDataInterpretation noDataInterpretation : values()) {
					if (str.equals(noDataInterpretation.mName)) {
						return noDataInterpretation;
					}
				}
			}

			return null;
		}

		@Override
		public String toString() {
			return mName;
		}

	}

	/**
	 * Null means no format has been chosen.
	 */
	IMAGE_FORMAT mFormat = null;

	PIXEL_TYPE mPixelType;

	String mNoData;
	NoDataInterpretation mNoDataInterpretation;
	RSP mInterpolation;
	/**
	 * -1 means no quality has been set. The setter stores any value without checking the
	 * documented 0 to 100 range.
	 */
	int mCompressionQuality = -1;

	/**
	 * The setter and getter share this array without copying it. Changing its contents later
	 * changes this object's equals and hashCode.
	 */
	int[] mBandIds;
	MosaicRule mMosaicRule;
	RasterFunction mRenderingRule;

	public ImageServiceParameters() {
	}

	/**
	 * A null argument leaves every field at its default. Band ids get a new array, and the mosaic
	 * and rendering rules go through their copy constructors, so the copy does not share them.
	 * Enums and the noData string are shared.
	 */
	public ImageServiceParameters(ImageServiceParameters param) {
		if (param != null) {
			this.mFormat = param.mFormat;

			this.mPixelType = param.mPixelType;
			this.mNoData = param.mNoData;
			this.mNoDataInterpretation = param.mNoDataInterpretation;
			this.mInterpolation = param.mInterpolation;
			this.mCompressionQuality = param.mCompressionQuality;

			if (param.mBandIds == null)
				this.mBandIds = null;
			else {
				this.mBandIds = new int[param.mBandIds.length];
				System.arraycopy(param.mBandIds, 0, this.mBandIds, 0,
						this.mBandIds.length);
			}

			if (param.mMosaicRule == null)
				this.mMosaicRule = null;
			else
				this.mMosaicRule = new MosaicRule(param.mMosaicRule);

			if (param.mRenderingRule == null)
				this.mRenderingRule = null;
			else
				this.mRenderingRule = new RasterFunction(param.mRenderingRule);
		}
	}

	/**
	 * Returns the output image format.
	 */
	public IMAGE_FORMAT getFormat() {
		return mFormat;
	}

	/**
	 * Sets the output image format.
	 * @param format Output image format
	 */
	public void setFormat(IMAGE_FORMAT format) {
		this.mFormat = format;
	}
	
	/**
	 * Returns the pixel type. output pixel depth (e.g. 1-bit, 2-bit, 4-bit, 8-bit, etc.).
	 */
	public PIXEL_TYPE getPixelType() {
		return mPixelType;
	}

	/**
	 * Sets pixel type. output pixel depth (e.g. 1-bit, 2-bit, 4-bit, 8-bit, etc.).
	 * 
	 * @param pixelType pixel depth
	 */
	public void setPixelType(PIXEL_TYPE pixelType) {
		this.mPixelType = pixelType;
	}

	/**
	 * Returns no data value. Set the pixel values in the output image to be transparent, by specifying the pixel value(s) to exclude.
	 * 
	 * @return no data value
	 */
	public String getNoData() {
		return mNoData;
	}

	/**
	 * Sets no data value. Forces the Image Service to set the pixel values in
	 * the output image to transparent or NaN, by specifying the pixel value(s)
	 * to exclude.
	 * 
	 * @param noData
	 *            no data value
	 */
	public void setNoData(String noData) {
		this.mNoData = noData;
	}

	/**
	 * Returns no data interpretation.
	 * 
	 * @return no data interpretation
	 */
	public NoDataInterpretation getNoDataInterpretation() {
		return mNoDataInterpretation;
	}

	/**
	 * Sets no data interpretation. Interpretation when noData is specified with
	 * a list of pixel values.
	 * 
	 * @param interpretation
	 *            no data interpretation
	 */
	public void setNoDataInterpretation(NoDataInterpretation interpretation) {
		this.mNoDataInterpretation = interpretation;
	}

	/**
	 * Returns resampling method used by Image Service to calculate the new
	 * pixel values.
	 * 
	 * @return resampling method
	 */
	public RSP getInterpolation() {
		return mInterpolation;
	}

	/**
	 * Sets resampling method used by Image Service to calculate the new pixel
	 * values.
	 * 
	 * @param interpolation
	 *            the resampling method
	 */
	public void setInterpolation(RSP interpolation) {
		this.mInterpolation = interpolation;
	}

	/**
	 * Returns output image compression quality.
	 * 
	 * @return output image compression quality
	 */
	public int getCompressionQuality() {
		return mCompressionQuality;
	}

	/**
	 * Sets output image compression quality, value range is from 0 to 100.
	 * 
	 * @param compressionQuality output image compression quality
	 */
	public void setCompressionQuality(int compressionQuality) {
		this.mCompressionQuality = compressionQuality;
	}

	/**
	 * Returns the bandIds parameter of ImageServiceParameters. 0-base band index in
	 * multi-band image.
	 * 
	 * @return bandIds 0-base band index in multi-band image
	 */
	public int[] getBandIds() {
		return mBandIds;
	}

	/**
	 * Sets 0-base band index in multi-band image to be exported in output
	 * image.
	 * 
	 * @param bandIds
	 *            0-base band index in multi-band image
	 */
	public void setBandIds(int[] bandIds) {
		this.mBandIds = bandIds;
	}

	/**
	 * Returns mosaic rule. Determines which rasters will be used and how the
	 * rasters will be mosaicked.
	 * 
	 * @return mosaic rule
	 */
	public MosaicRule getMosaicRule() {
		return mMosaicRule;
	}

	/**
	 * Sets mosaic rule. When inputting multiple raster files or rasters stored
	 * in a raster catalog or mosaic dataset, rules to determine which rasters
	 * will be used and how the rasters will be mosaicked.
	 * 
	 * @param mosaicRule
	 *            the {@link MosaicRule} that is used by clients
	 */
	public void setMosaicRule(MosaicRule mosaicRule) {
		this.mMosaicRule = mosaicRule;
	}

	/**
	 * Returns rendering rule. Set rendering rule to customize raster rendering.
	 * 
	 * @return rendering rule
	 */
	public RasterFunction getRenderingRule() {
		return mRenderingRule;
	}

	/**
	 * Sets rendering rule. Rendering rule to customize raster rendering. For
	 * example, applies pseudo-color algorithm to a single-band raster image, or
	 * applies a stretch algorithm to an image.
	 * 
	 * @param renderingRule
	 *            the rendering rule that is used by clients
	 */
	public void setRenderingRule(RasterFunction renderingRule) {
		this.mRenderingRule = renderingRule;
	}

	/**
	 * This uses exactly the fields compared in equals. A new field must go into both methods, or
	 * equal objects may hash differently.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Arrays.hashCode hashes the array contents, to match the Arrays.equals check in equals.
		result = prime * result + Arrays.hashCode(mBandIds);
		result = prime * result + mCompressionQuality;
		result = prime * result
				+ ((mFormat == null) ? 0 : mFormat.hashCode());
		result = prime * result
				+ ((mInterpolation == null) ? 0 : mInterpolation.hashCode());
		result = prime * result
				+ ((mMosaicRule == null) ? 0 : mMosaicRule.hashCode());
		result = prime * result + ((mNoData == null) ? 0 : mNoData.hashCode());
		result = prime * result
				+ ((mPixelType == null) ? 0 : mPixelType.hashCode());
		result = prime
				* result
				+ ((mRenderingRule == null) ? 0 : mRenderingRule.hashCode());
		result = prime
				* result
				+ ((mNoDataInterpretation == null) ? 0 : mNoDataInterpretation
						.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing classes means a subclass instance is never equal to a base instance.
		if (getClass() != obj.getClass())
			return false;
		ImageServiceParameters other = (ImageServiceParameters) obj;
		if (!Arrays.equals(mBandIds, other.mBandIds))
			return false;
		if (mCompressionQuality != other.mCompressionQuality)
			return false;
		// Enum constants are singletons, so identity comparison is sufficient.
		if (mFormat != other.mFormat)
			return false;
		if (mInterpolation != other.mInterpolation)
			return false;
		if (mMosaicRule == null) {
			if (other.mMosaicRule != null)
				return false;
		} else if (!mMosaicRule.equals(other.mMosaicRule))
			return false;
		if (mNoData == null) {
			if (other.mNoData != null)
				return false;
		} else if (!mNoData.equals(other.mNoData))
			return false;
		if (mNoDataInterpretation != other.mNoDataInterpretation)
			return false;
		if (mPixelType != other.mPixelType)
			return false;
		if (mRenderingRule == null) {
			if (other.mRenderingRule != null)
				return false;
		} else if (!mRenderingRule.equals(other.mRenderingRule))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "ImageServiceParameters [format=" + mFormat + ", pixelType="
				+ mPixelType + ", noData=" + mNoData
				+ ", noDataInterpretation=" + mNoDataInterpretation
				+ ", interpolation=" + mInterpolation
				+ ", compressionQuality=" + mCompressionQuality + ", bandIds="
				+ Arrays.toString(mBandIds) + ", mosaicRule=" + mMosaicRule
				+ ", renderingRule=" + mRenderingRule + "]";
	}

}
