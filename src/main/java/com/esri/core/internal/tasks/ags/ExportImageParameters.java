/*
 * Collects the settings for an image export request and turns them into a request parameter map in
 * generateRequestParams. Callers fill the fields through the setters and then call
 * generateRequestParams, which emits only the values that are set. Spatial references are sent as
 * numeric IDs, or as text from getModifiedWKT when the inherited wrap-around and dateline checks
 * both hold. Format, pixel, no-data, band, rendering, mosaic and time options are read only when
 * an ImageServiceParameters object is set. Without that object, the definition expression, service
 * info and time interval are ignored.
 */
package com.esri.core.internal.tasks.ags;

import com.esri.core.internal.util.JsonUtil;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.util.StringUtil;
import com.esri.core.internal.value.ImageServiceInfo;
import com.esri.core.map.ImageServiceParameters;
import com.esri.core.map.MosaicRule;
import com.esri.core.map.TimeExtent;

import java.util.HashMap;

public class ExportImageParameters extends ExportWrapAroundParameters {
	private static final long serialVersionUID = 1L;
	/**
	 * Parameter name shared by the three branches in generateRequestParams that can send a mosaic
	 * rule.
	 */
	private static final String MOSAIC_RULE = "mosaicRule";

	/**
	 * The width of the image (optional). Not sent unless positive.
	 */
	int mWidth = -1;

	/**
	 * The height of the image (optional). Not sent unless positive.
	 */
	int mHeight = -1;

	/**
	 * The bounding rectangle (optional).
	 */
	Envelope mBbox;

	/**
	 * The spatial reference of the bounding coordinates (optional).
	 */
	SpatialReference mBboxSR;

	/**
	 * The spatial reference of the output image (optional).
	 */
	SpatialReference mImageSpatialReference;

	/**
	 * See {@link ImageServiceParameters}.
	 */
	ImageServiceParameters mImageServiceParams;

	/**
	 * See {@link ImageServiceInfo}.
	 */
	private ImageServiceInfo mImageServiceInfo;

	/**
	 * See {@link TimeExtent}.
	 */
	private TimeExtent mTimeInterval;

	/**
	 * Where clause injected into the mosaic rule sent with the request. It is used only when it is
	 * non-empty and image service parameters are set.
	 */
	private String mDefinitionExpression;

	public int getWidth() {
		return mWidth;
	}

	public void setWidth(int width) {
		mWidth = width;
	}

	public int getHeight() {
		return mHeight;
	}

	public void setHeight(int height) {
		mHeight = height;
	}

	public SpatialReference getImageSpatialReference() {
		return mImageSpatialReference;
	}

	public void setImageSpatialReference(SpatialReference imageSpatialReference) {
		mImageSpatialReference = imageSpatialReference;
	}

	public Envelope getBbox() {
		return mBbox;
	}

	public void setBbox(Envelope bbox) {
		mBbox = bbox;
	}

	public SpatialReference getBboxSR() {
		return mBboxSR;
	}

	public void setBboxSR(SpatialReference bboxSR) {
		mBboxSR = bboxSR;
	}

	public ImageServiceParameters getImageServiceParameters() {
		return mImageServiceParams;
	}

	public void setImageServiceParameters(ImageServiceParameters imageServiceParams) {
		mImageServiceParams = imageServiceParams;
	}

	public void setImageServiceInfo(ImageServiceInfo imageServiceInfo) {
		mImageServiceInfo = imageServiceInfo;
	}

	public void setDefinitionExpression(String definitionExpression) {
		mDefinitionExpression = definitionExpression;
	}

	public void setTimeInterval(TimeExtent timeInterval) {
		mTimeInterval = timeInterval;
	}

	public TimeExtent getTimeInterval() {
		return mTimeInterval;
	}

	@Override
	public boolean validate() {

		return true;
	}

	@Override
	public HashMap generateRequestParams() {
		// Any Throwable raised while building the map is passed to JsonUtil.sneakyThrow and the
		// result is thrown, so this method declares no checked exceptions.
		try {

		HashMap params = new HashMap();

		params.put("f", "image");
		if (mBbox != null) {
			// Corners are joined in xmin,ymin,xmax,ymax order, separated by commas with no spaces.
			params.put(
					"bbox",
					mBbox.getXMin() + "," + mBbox.getYMin() + "," + mBbox.getXMax()
							+ "," + mBbox.getYMax());
			if (mBboxSR != null) {
				// When the inherited wrap-around and dateline checks both hold, the spatial
				// reference goes out as text from getModifiedWKT; otherwise its numeric ID is
				// sent. bboxSR is only considered when a bbox is set.
				if (isWrapAroundEnabled() && isCrossDateline()) {
					params.put("bboxSR", getModifiedWKT(mBboxSR));
				} else if (mBboxSR != null) {
					params.put("bboxSR", Integer.toString(mBboxSR.getID()));
				}
			}
		}
		// Both dimensions must be positive, so the -1 defaults leave size out; width 800 and
		// height 600 give 800,600.
		if (mWidth > 0 && mHeight > 0) {
			params.put("size", mWidth + "," + mHeight);
		}
		// imageSR follows the same choice between ID and modified WKT as bboxSR, but does not
		// depend on a bbox being set.
		if (mImageSpatialReference != null) {
			if (isWrapAroundEnabled() && isCrossDateline()) {
				params.put("imageSR", getModifiedWKT(mImageSpatialReference));
			} else {
				params.put("imageSR",
						Integer.toString(mImageSpatialReference.getID()));
			}
		}
		if (mImageServiceParams != null) {
			if (mImageServiceParams.getFormat() != null) {
				params.put("format", mImageServiceParams.getFormat().toString());
			}
			if (mImageServiceParams.getPixelType() != null) {
				params.put("pixelType", mImageServiceParams.getPixelType()
						.toString());
			}
			// No-data is sent only when StringUtil.isNotEmpty accepts it.
			String noData = mImageServiceParams.getNoData();
			if (StringUtil.isNotEmpty(noData)) {
				params.put("noData", noData);
			}
			if (mImageServiceParams.getNoDataInterpretation() != null) {
				params.put("noDataInterpretation", mImageServiceParams
						.getNoDataInterpretation().toString());
			}
			if (mImageServiceParams.getInterpolation() != null) {
				params.put("interpolation",
						mImageServiceParams.getInterpolation().toString());
			}
			// A quality of zero or below is treated as unset and omitted.
			if (mImageServiceParams.getCompressionQuality() > 0) {
				params.put("compressionQuality",
						Integer.toString(mImageServiceParams
								.getCompressionQuality()));
			}
			if (mImageServiceParams.getBandIds() != null) {
				// Joins the band IDs with commas and no trailing separator: bands 2, 1, 0 give
				// 2,1,0, and an empty array gives an empty string.
				StringBuilder builder = new StringBuilder();
				boolean isFirst = true;
				for (int id : mImageServiceParams.getBandIds()) {
					if (isFirst) {
						isFirst = false;
					} else
						builder.append(',');
					builder.append(id);
				}
				params.put("bandIds", builder.toString());
			}
			if (mImageServiceParams.getRenderingRule() != null) {
				params.put("renderingRule", mImageServiceParams
						.getRenderingRule().toJson());
			}

			// set input mosaicRule or definitionExpression as a where clause
			if (StringUtil.isNotEmpty(mDefinitionExpression)) {
				// A non-empty definition expression becomes the mosaic rule's where clause. A
				// configured rule is passed to the MosaicRule constructor and the new rule gets
				// the expression as its where clause; without a configured rule, one is assembled
				// from the service defaults.
				MosaicRule mosaicRule = mImageServiceParams
						.getMosaicRule();
				if (mosaicRule != null) {
					MosaicRule clonedMosaicRule = new MosaicRule(mosaicRule);
					clonedMosaicRule.setWhere(mDefinitionExpression);
					params.put(MOSAIC_RULE, clonedMosaicRule
							.toJson());
				} else if (mImageServiceInfo != null) {
					// A rule is built from the service info only when it reports a default mosaic
					// method other than -1. Sort field, sort value and operation are added when
					// set, with -1 and empty strings meaning unset. If neither a configured rule
					// nor service info with a method is available, no mosaicRule is sent and the
					// expression is dropped.
					int defaultMosaicMethod = mImageServiceInfo
							.getDefaultMosaicMethod();
					String defaultSortField = mImageServiceInfo.getSortField();
					String defaultSortValue = mImageServiceInfo.getSortValue();
					int defaultOperation = mImageServiceInfo.getOperation();
					if (defaultMosaicMethod != -1) {
						MosaicRule validMosaicRule = new MosaicRule();
						validMosaicRule.setMethod(defaultMosaicMethod);
						if (StringUtil.isNotEmpty(defaultSortField))
							validMosaicRule.setSortField(defaultSortField);
						if (StringUtil.isNotEmpty(defaultSortValue))
							validMosaicRule.setSortValue(defaultSortValue);
						if (defaultOperation != -1)
							validMosaicRule.setOperation(defaultOperation);
						validMosaicRule.setWhere(mDefinitionExpression);
						params.put(MOSAIC_RULE, validMosaicRule
								.toJson());
					}
				}
			} else if (mImageServiceParams.getMosaicRule() != null) {
				// Without a definition expression, the configured rule's JSON is sent unchanged.
				params.put(MOSAIC_RULE, mImageServiceParams
						.getMosaicRule().toJson());
			}
			
			//time
			if(mTimeInterval != null)
				params.put("time", mTimeInterval.toString());
		}

		

		// Only keys that were set are present; f is the one key that is always included.
		return params;
		} catch (Throwable ex) {
			throw JsonUtil.sneakyThrow(ex);
		}
	}
}
