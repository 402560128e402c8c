/*
 * Holds the description of an image service read from a JSON object, together with the service URL
 * the caller passes in. The static fromJson reads the object's key/value pairs one at a time and
 * copies each recognised key into the matching field of a new instance. Unknown keys are skipped
 * along with any nested content. Text for the mosaic method and the mosaic operator is turned into
 * integer codes by two private lookups, and any text they do not recognise becomes -1. Apart from
 * the two extent setters, instances are filled only inside fromJson and are read through getters
 * afterwards.
 */
package com.esri.core.internal.value;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.MapGeometry;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.map.Field;
import com.esri.core.map.ImageServiceParameters;
import com.esri.core.map.TimeInfo;

import java.io.Serializable;
import java.util.ArrayList;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class ImageServiceInfo implements Serializable
{
	/**
	 * Text values compared against defaultMosaicMethod and mosaicOperator by methodFromString and
	 * operationFromString.
	 */
	private static final String JSON_VALUE_BLEND = "Blend";
	private static final String JSON_VALUE_SUM = "Sum";
	private static final String JSON_VALUE_NONE = "None";
	private static final String JSON_VALUE_CENTER = "Center";
	private static final String JSON_VALUE_NADIR = "Nadir";
	private static final String JSON_VALUE_NORTH_WEST = "NorthWest";
	private static final String JSON_VALUE_VIEWPOINT = "Viewpoint";
	private static final String JSON_VALUE_SEAMLINE = "Seamline";
	private static final String JSON_VALUE_LOCK_RASTER = "LockRaster";
	private static final String JSON_VALUE_BY_ATTRIBUTE = "ByAttribute";
	private static final String JSON_VALUE_FIRST = "First";
	private static final String JSON_VALUE_LAST = "Last";
	private static final String JSON_VALUE_MAX = "Max";
	private static final String JSON_VALUE_MEAN = "Mean";
	private static final String JSON_VALUE_MIN = "Min";

	private static final long serialVersionUID = 1L;
	/**
	 * Stays 0 when the JSON has no currentVersion key.
	 */
	double mCurrentVersion;
	String mServiceDescription;
	String mName;
	String mDescription;
	MapGeometry mExtent;
	Envelope mInitialExtent;
	Envelope mFullExtent;
	/**
	 * NaN means the key was absent; test with Double.isNaN, because NaN never compares equal, even
	 * to itself.
	 */
	double mPixelSizeX = Double.NaN;
	double mPixelSizeY = Double.NaN;
	int mBandCount;
	double mMinPixelSize = Double.NaN;
	double mMaxPixelSize = Double.NaN;
	double mMinScale = Double.NaN;
	double mMaxScale = Double.NaN;
	String mCopyrightText;
	String mServiceDataType;
	/**
	 * Per-band statistics from JsonUtil.parseDoubles; null when the key is absent.
	 */
	double[] mMinValues;
	double[] mMaxValues;
	double[] mMeanValues;
	double[] mStdvValues;
	String mObjectIdField;
	Field[] mFields;
	String mUrl;
	ImageServiceParameters.PIXEL_TYPE mPixelType;
	TimeInfo mTimeInfo;
	/**
	 * -1 when defaultMosaicMethod is absent or not recognised; otherwise a code from
	 * methodFromString.
	 */
	int mDefaultMosaicMethod = -1;
	String mSortField;
	String mSortValue;
	/**
	 * -1 when mosaicOperator is absent or not recognised; otherwise a code from
	 * operationFromString.
	 */
	int mOperation = -1;

	/**
	 * Returns the literal 1L, the same value as serialVersionUID.
	 */
	public static long getSerialversionuid()
	{
		return 1L;
	}

	public double getCurrentVersion()
	{
		return this.mCurrentVersion;
	}

	public String getServiceDescription()
	{
		return this.mServiceDescription;
	}

	public String getName()
	{
		return this.mName;
	}

	public String getDescription()
	{
		return this.mDescription;
	}

	public MapGeometry getExtent()
	{
		return this.mExtent;
	}

	public Envelope getInitialExtent()
	{
		return this.mInitialExtent;
	}

	public void setInitialExtent(Envelope extent)
	{
		mInitialExtent = extent;
	}

	public Envelope getFullExtent()
	{
		return this.mFullExtent;
	}

	public void setFullExtent(Envelope extent)
	{
		this.mFullExtent = extent;
	}

	public double getPixelSizeX()
	{
		return this.mPixelSizeX;
	}

	public double getPixelSizeY()
	{
		return this.mPixelSizeY;
	}

	public int getBandCount()
	{
		return this.mBandCount;
	}

	public ImageServiceParameters.PIXEL_TYPE getPixelType()
	{
		return this.mPixelType;
	}

	public double getMinPixelSize()
	{
		return this.mMinPixelSize;
	}

	public double getMaxPixelSize()
	{
		return this.mMaxPixelSize;
	}

	public String getCopyrightText()
	{
		return this.mCopyrightText;
	}

	public String getServiceDataType()
	{
		return this.mServiceDataType;
	}

	public double[] getMinValues()
	{
		return this.mMinValues;
	}

	public double[] getMaxValues()
	{
		return this.mMaxValues;
	}

	public double[] getMeanValues()
	{
		return this.mMeanValues;
	}

	public double[] getStdvValues()
	{
		return this.mStdvValues;
	}

	public String getObjectIdField()
	{
		return this.mObjectIdField;
	}

	public Field[] getFields()
	{
		return this.mFields;
	}

	public String getUrl()
	{
		return this.mUrl;
	}

	public ImageServiceInfo(String url)
	{
		this.mUrl = url;
	}

	public double getMinScale()
	{
		return this.mMinScale;
	}

	public double getMaxScale()
	{
		return this.mMaxScale;
	}

	public TimeInfo getTimeInfo()
	{
		return this.mTimeInfo;
	}

	public int getDefaultMosaicMethod()
	{
		return this.mDefaultMosaicMethod;
	}

	public String getSortField()
	{
		return this.mSortField;
	}

	public String getSortValue()
	{
		return this.mSortValue;
	}

	public int getOperation()
	{
		return this.mOperation;
	}

	/**
	 * Returns null without reading further when the parser is not at an object start. Otherwise it
	 * consumes tokens through the object's END_OBJECT and returns the filled instance. If a key
	 * appears twice, the later value overwrites the earlier one.
	 */
	public static ImageServiceInfo fromJson(JsonParser jp, String url)
			throws JsonParseException
	{
		try {
		if (!JsonUtil.isObjectStart(jp))
			return null;
		ImageServiceInfo m = new ImageServiceInfo(url);
		// Each turn starts on a FIELD_NAME token. Its name is read, then nextToken moves onto the
		// value, so every branch reads from the current token.
		while (jp.nextToken() != JsonToken.END_OBJECT) {
			String fieldname = jp.getCurrentName();
			jp.nextToken();
			if ("currentVersion".equals(fieldname))
			{
				m.mCurrentVersion = jp.getDoubleValue();
			}
			else
			{
				if ("serviceDescription".equals(fieldname))
				{
					m.mServiceDescription = jp.getText();
				}
				else
				{
					if ("name".equals(fieldname))
					{
						m.mName = jp.getText();
					}
					else if ("description".equals(fieldname))
					{
						m.mDescription = jp.getText();
					}
					else if ("copyrightText".equals(fieldname))
					{
						m.mCopyrightText = jp.getText();
					}
					else if ("extent".equals(fieldname))
					{
						// The whole MapGeometry is kept here. initialExtent and fullExtent below
						// keep only the inner geometry, so their MapGeometry wrapper is dropped.
						m.mExtent = JsonUtil.parseMapGeometry(jp);
					}
					else if ("initialExtent".equals(fieldname))
					{
						MapGeometry temp = JsonUtil.parseMapGeometry(jp);
						// A null parse leaves any earlier initial extent in place. A non-Envelope
						// geometry makes the cast throw ClassCastException, which the catch at the
						// end rethrows.
						if (temp != null)
							m.setInitialExtent((Envelope) temp.getGeometry());
					}
					else if ("fullExtent".equals(fieldname))
					{
						MapGeometry temp = JsonUtil.parseMapGeometry(jp);
						if (temp != null)
							m.setFullExtent((Envelope) temp.getGeometry());
					}
					else
					{
						if ("pixelSizeX".equals(fieldname))
						{
							m.mPixelSizeX = jp.getDoubleValue();
						}
						else if ("pixelSizeY".equals(fieldname))
						{
							m.mPixelSizeY = jp.getDoubleValue();
						}
						else if ("bandCount".equals(fieldname))
						{
							m.mBandCount = jp.getIntValue();
						}
						else if ("pixelType".equals(fieldname))
						{
							// Enum.valueOf needs the exact constant name and throws
							// IllegalArgumentException for any other text. The catch at the end
							// rethrows it, so an unexpected pixel type stops the whole parse.
							m.mPixelType = ImageServiceParameters.PIXEL_TYPE.valueOf(jp.getText());
						}
						else
						{
							if ("minPixelSize".equals(fieldname))
							{
								m.mMinPixelSize = jp.getDoubleValue();
							}
							else if ("maxPixelSize".equals(fieldname))
							{
								m.mMaxPixelSize = jp.getDoubleValue();
							}
							else
							{
								if ("serviceDataType".equals(fieldname))
								{
									m.mServiceDataType = jp.getText();
								}
								else if ("objectIdField".equals(fieldname))
								{
									m.mObjectIdField = jp.getText();
								}
								else if ("fields".equals(fieldname))
								{
									// A value that is not an array leaves mFields as a zero-length
									// array rather than null.
									ArrayList<Field> flist = new ArrayList<Field>();

									if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
										while (jp.nextToken() != JsonToken.END_ARRAY) {
											Field f = Field.fromJson(jp);
											// field type 80 marks the object-id field
											if (80 == f.getFieldType()) {
												// Whichever is read last, this or an explicit
												// objectIdField key, decides mObjectIdField.
												m.mObjectIdField = f.getName();
											}

											flist.add(f);
										}
									}
									m.mFields = flist
											.toArray(new Field[flist.size()]);
								} else {
									if ("minValues".equals(fieldname)) {
										m.mMinValues = JsonUtil.parseDoubles(jp);
									} else if ("maxValues".equals(fieldname)) {
										m.mMaxValues = JsonUtil.parseDoubles(jp);
									} else if ("meanValues".equals(fieldname)) {
										m.mMeanValues = JsonUtil.parseDoubles(jp);
									} else if ("stdvValues".equals(fieldname)) {
										m.mStdvValues = JsonUtil.parseDoubles(jp);
									} else if ("timeInfo".equals(fieldname)) {
										m.mTimeInfo = TimeInfo.fromJson(jp);
									} else {
										if ("minScale".equals(fieldname)) {
											m.mMinScale = jp.getDoubleValue();
										} else if ("maxScale".equals(fieldname)) {
											m.mMaxScale = jp.getDoubleValue();
										} else {
											// Method text is matched ignoring case, so "center"
											// and "CENTER" both give 2. mosaicOperator is matched
											// case-sensitively.
											if ("defaultMosaicMethod"
													.equals(fieldname))
												m.mDefaultMosaicMethod = methodFromString(jp
														.getText());
											else if ("sortField".equals(fieldname))
												m.mSortField = jp.getText();
											else if ("sortValue".equals(fieldname))
												m.mSortValue = jp.getText();
											else if ("mosaicOperator"
													.equals(fieldname))
												m.mOperation = operationFromString(jp.getText());
											else
												jp.skipChildren();
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return m;
		} catch (Throwable ex) {
			// Any Throwable raised while parsing, runtime exceptions included, is handed to
			// JsonUtil.sneakyThrow, and whatever it returns is thrown.
			throw JsonUtil.sneakyThrow(ex);
		}
	}

	/**
	 * Maps mosaicOperator text to an integer code using case-sensitive equals. For example, "Mean"
	 * gives 5, while "mean" or null give -1.
	 */
	private static int operationFromString(String opt) {
		int op = -1;
		if (JSON_VALUE_BLEND.equals(opt))
			op = 1;
		else if (JSON_VALUE_SUM.equals(opt))
			op = 7;
		else if (JSON_VALUE_FIRST.equals(opt))
			op = 2;
		else if (JSON_VALUE_LAST.equals(opt))
			op = 3;
		else if (JSON_VALUE_MAX.equals(opt))
			op = 4;
		else if (JSON_VALUE_MEAN.equals(opt))
			op = 5;
		else if (JSON_VALUE_MIN.equals(opt)) {
			op = 6;
		}
		return op;
	}

	/**
	 * Maps defaultMosaicMethod text to an integer code ignoring case. For example, "seamline"
	 * gives 6, while null or an unknown name give -1.
	 */
	private static int methodFromString(String method) {
		int ret = -1;
		if (JSON_VALUE_CENTER.equalsIgnoreCase(method))
			ret = 2;
		else if (JSON_VALUE_NORTH_WEST.equalsIgnoreCase(method))
			ret = 5;
		else if (JSON_VALUE_NONE.equalsIgnoreCase(method))
			ret = 0;
		else if (JSON_VALUE_LOCK_RASTER.equalsIgnoreCase(method))
			ret = 3;
		else if (JSON_VALUE_BY_ATTRIBUTE.equalsIgnoreCase(method))
			ret = 1;
		else if (JSON_VALUE_NADIR.equalsIgnoreCase(method))
			ret = 4;
		else if (JSON_VALUE_VIEWPOINT.equalsIgnoreCase(method))
			ret = 7;
		else if (JSON_VALUE_SEAMLINE.equalsIgnoreCase(method)) {
			ret = 6;
		}
		return ret;
	}
}
