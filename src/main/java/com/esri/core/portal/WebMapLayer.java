package com.esri.core.portal;

import com.esri.core.ags.TileInfo;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.io.handler.IdentityManager;
import com.esri.core.internal.tasks.ags.RestInfoFetch;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.internal.value.RestInfo;
import com.esri.core.map.ImageServiceParameters.IMAGE_FORMAT;
import com.esri.core.map.ImageServiceParameters.NoDataInterpretation;
import com.esri.core.map.ImageServiceParameters.RSP;
import com.esri.core.map.MosaicRule;
import com.esri.core.map.RasterFunction;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * <p>
 * Represents a layer in a Web Map.
 * </p>
 */
public class WebMapLayer implements WebMapPopupResource {

	/**
	 * <p>
	 * The layer's type.
	 * </p>
	 */
	public static enum Type {
		ARCGIS, OPEN_STREET_MAP, BING_MAPS_AERIAL, BING_MAPS_ROAD, BING_MAPS_AERIAL_WITH_LABELS, CSV, WMS, KML, FEATURE_COLLECTION, WMTS,
	};

	/**
	 * <p>
	 * The layer's mode.
	 * </p>
	 */
	public static enum Mode {
		SNAPSHOT, ONDEMAND, SELECTION
	};

	protected WebMapLayer() {
	}

	protected WebMapLayer(String title, String url) {
		this.mTitle = title;
		this.mUrl = url;
	}

	/*
	 * title...
	 * 
	 * optional
	 */
	String mTitle;

	/*
	 * url...
	 * 
	 * optional
	 */
	String mUrl;

	/*
	 * visibility...
	 * 
	 * optional
	 */
	boolean mVisible = true;

	/*
	 * layerDefinition...
	 * 
	 * optional
	 */
	String mLayerDefinitionOverride = null;

	/*
	 * capabilities...
	 * 
	 * optional
	 */
	String mCapabilitiesOverride = null;

	/*
	 * opacity...
	 * 
	 * optional
	 */
	float mOpacity = 1.0f;

	/*
	 * type...
	 * 
	 * optional
	 */
	Type mLyrType = Type.ARCGIS;

	/*
	 * mode...
	 * 
	 * optional
	 */
	Mode mLyrMode = Mode.ONDEMAND;

	/**
	 * <p>
	 * Gets a value indicating the layer's type.
	 * </p>
	 * 
	 * @return The layer's type.
	 */
	public Type getType() {
		return mLyrType;
	}

	/**
	 * @return The feature layer's mode (snapshot, on demand or selection).
	 */
	public Mode getMode() {
		return mLyrMode;
	}

	/*
	 * featureCollection...
	 * 
	 * optional
	 */
	FeatureCollection mFeatureCollection = null;

	/**
	 * Gets the feature collection of the layer.
	 * 
	 * @return The feature collection, or null if none was given.
	 */
	public FeatureCollection getFeatureCollection() {
		return mFeatureCollection;
	}

	/*
	 * minScale...
	 * 
	 * optional
	 */
	double mMinScale = Double.NaN;

	/**
	 * <p>
	 * Gets a value to indicate at which map scale the contents of this layer
	 * cease to be visible.
	 * </p>
	 * 
	 * @return a value to indicate at which map scale the contents of this layer
	 *         cease to be visible.
	 */
	public double getMinScale() {
		// Double.NaN, not 0, means no scale was given. Test for it with Double.isNaN, because NaN
		// equals nothing, itself included.
		return mMinScale;
	}

	/*
	 * maxScale...
	 * 
	 * optional
	 */
	double mMaxScale = Double.NaN;

	/**
	 * <p>
	 * Gets a value to indicate at which map scale the content of this layer
	 * become visible.
	 * </p>
	 * 
	 * @return a value to indicate at which map scale the content of this layer
	 *         become visible.
	 */
	public double getMaxScale() {
		// Double.NaN means no scale was given, as for getMinScale.
		return mMaxScale;
	}

	ArrayList mLayerDefinitions = new ArrayList();

	/**
	 * <p>
	 * Gets the layer definitions.
	 * </p>
	 * 
	 * @return the layer definitions.
	 */
	public ArrayList getLayerDefinitions() {
		// The live list is returned, not a copy.
		return mLayerDefinitions;
	}

	/**
	 * <p>
	 * Gets the layer's definition that includes extra symbology information.
	 * </p>
	 * 
	 * @return the layer definition as JSON text, or null if none was given.
	 */
	public String getLayerDefinitionOverride() {
		return mLayerDefinitionOverride;
	}

	/**
	 * <p>
	 * Gets the basic capabilities supported, other than the default querying
	 * ability, by the layer.
	 * </p>
	 * 
	 * @return for example, any combination of "create", "update", and
	 *         "delete". null if Capabilities were not specified for this
	 *         layer.
	 */
	public String getCapabilitiesOverride() {
		return mCapabilitiesOverride;
	}

	/**
	 * <p>
	 * Gets the layer's id.
	 * </p>
	 * 
	 * @return the layer's id.
	 */
	public String getID() {
		return mId;
	}

	String mId;

	/**
	 * <p>
	 * Gets a value indicating if this layer is default to visible=true in Map.
	 * </p>
	 * 
	 * @return true if this layer is default to visible=true in Map.
	 */
	public boolean isVisible() {
		return mVisible;
	}

	/**
	 * <p>
	 * Gets a value indicating the layer's opacity.
	 * </p>
	 * 
	 * @return the layer's opacity.
	 */
	public float getOpacity() {
		return mOpacity;
	}

	/*
	 * locationType...
	 * 
	 * optional
	 */
	String mLocationType = null;

	/**
	 * <p>
	 * Gets the location type of a CSV layer.
	 * </p>
	 * 
	 * @return a value indicating if the location represented by the CSV layer
	 *         is based on address fields or longitude and latitude.
	 */
	public String getLocationType() {
		return mLocationType;
	}

	/*
	 * latitudeFieldName...
	 * 
	 * optional
	 */
	String mLatitudeFieldName = null;

	/**
	 * <p>
	 * Gets the latitude field name of a CSV layer.
	 * </p>
	 * 
	 * @return a value identifying the name of the optional field for latitude
	 *         on the comma-delimited text file of the CSV layer.
	 */
	public String getLatitudeFieldName() {
		return mLatitudeFieldName;
	}

	/*
	 * longitudeFieldName...
	 * 
	 * optional
	 */
	String mLongitudeFieldName = null;

	/**
	 * <p>
	 * Gets the longitude field name of a CSV layer.
	 * </p>
	 * 
	 * @return a value identifying the name of the optional field for longitude
	 *         on the comma-delimited text file of the CSV layer.
	 */
	public String getLongitudeFieldName() {
		return mLongitudeFieldName;
	}

	/*
	 * popupInfo...
	 * 
	 * optional
	 * 
	 * If not present, popups are not enabled
	 */
	WebMapPopupInfo mPopupInfo = null;

	/**
	 * When disablePopup is true this returns null, even if popup info was parsed.
	 */
	@Override
	public WebMapPopupInfo getWebMapPopupInfo() {
		if (mDisablePopup) {
			return null;
		}

		return mPopupInfo;
	}

	List mLayers = null;

	boolean mShowLegend = true;

	/**
	 * Default is true.
	 * 
	 * @return true if the layer is shown in the legend.
	 */
	public boolean isShowLegend() {
		return mShowLegend;
	}

	/*
	 * columnDelimiter...
	 * 
	 * optional
	 */
	String mColumnDelimiter = null;

	/**
	 * <p>
	 * Gets the column delimiter of a CSV layer.
	 * </p>
	 * 
	 * @return a value indicating the delimiter for the comma-delimited text
	 *         file of the CSV layer.
	 */
	public String getColumnDelimiter() {
		return mColumnDelimiter;
	}

	public boolean mIsBaseLayer;

	boolean mIsReference;

	String mItemId;

	/**
	 * <p>
	 * Gets the portal item id referenced by the layer.
	 * </p>
	 * 
	 * @return the portal item id referenced by the layer.
	 */
	public String getItemId() {
		return mItemId;
	}

	/**
	 * <p>
	 * Gets a value indicating whether the layer is a reference layer.
	 * </p>
	 * 
	 * @return true if the layer is a reference layer; default value is false.
	 */
	public boolean isReference() {
		return mIsReference;
	}

	/*
	 * portalUrl...
	 * 
	 * original portal url: could be a portal or custom hosting site
	 */
	String mPortalUrl = null;

	/**
	 * <p>
	 * Gets originating Portal.
	 * </p>
	 * 
	 * @return the Portal url from which this layer is from.
	 */
	public String getPortalUrl() {
		return mPortalUrl;
	}

	/*
	 * Owning system URL read from the service's rest info, fetched once.
	 */
	String mOwningSystemURL = null;

	/**
	 * Set even when the lookup fails, so the fetch runs at most once per layer.
	 */
	boolean mOwningSystemFetched = false;

	/**
	 * Derives the service's rest info URL from the layer URL and returns the owning system URL
	 * found there. Example: ".../arcgis/rest/services/A/MapServer" gives ".../arcgis/rest/info".
	 * It returns null for a null URL, a URL with no "rest/" after index 0, a fetch that throws, or
	 * null info.
	 */
	private String fetchOwningSystemURL() {
		String owningSysUrl = null;

		String layerUrl = getUrl();
		if (layerUrl != null) {

			RestInfo info = null;
			int irest = layerUrl.lastIndexOf("rest/");
			if (irest > 0) {
				String infoUrl = layerUrl.substring(0, irest + "rest/".length()) + "info";
				try {

					// The cache is static and shared by every layer, and LinkedHashMap is not
					// synchronized, so lookups and inserts hold its lock. The fetch itself runs
					// under the lock, so other callers wait on it. A fetch that throws stores
					// nothing, while a null result is stored and later returned as null.
					synchronized (mRestInfos) {
						if (!mRestInfos.containsKey(infoUrl)) {
							info = new RestInfoFetch(infoUrl, null).execute();
							mRestInfos.put(infoUrl, info);
						} else {
							info = mRestInfos.get(infoUrl);
						}
					}
				} catch (Exception e) {
					return owningSysUrl;
				}
			}

			if (info != null) {
				owningSysUrl = info.getOwningSystemURL();
			}
		}

		return owningSysUrl;
	}

	/**
	 * True only when the owning system URL is non-empty and in the same domain as itemUrl. The
	 * lookup runs once per layer; a failed or empty result is kept, and later calls return false
	 * without fetching again.
	 */
	@Override
	public boolean isFederated(String itemUrl) {
		boolean bret = true;
		if (!mOwningSystemFetched) {
			mOwningSystemURL = fetchOwningSystemURL();

			mOwningSystemFetched = true;
		}

		if (mOwningSystemURL == null || mOwningSystemURL.length() < 1) {
			bret = false;
		} else if (!IdentityManager.isSameDomain(mOwningSystemURL, itemUrl)) {
			bret = false;
		}

		return bret;
	}

	float mRefreshInterval;

	/**
	 * <p>
	 * Gets the refresh interval of the layer.
	 * </p>
	 * 
	 * @return the refresh interval, 0 if not given.
	 */
	public float getRefreshInterval() {
		return mRefreshInterval;
	}

	/**
	 * With no capabilities override, editing counts as enabled. Otherwise one of "update",
	 * "create" or "delete" must appear as a case-sensitive substring, so "Query,Update" gives
	 * false.
	 */
	@Override
	public boolean isEditingEnabled() {
		boolean bret = true;

		String capsOv = getCapabilitiesOverride();
		if (capsOv != null) {
			bret = capsOv.contains("update") || capsOv.contains("create") || capsOv.contains("delete");
		}
		return bret;
	}

	// Cache of rest info responses keyed by their info URL.
	static final Map<String, RestInfo> mRestInfos = new RestInfoCache();

	/**
	 * <p>
	 * Gets the layer's URL.
	 * </p>
	 * 
	 * @return the layer's URL.
	 */
	@Override
	public String getUrl() {
		return mUrl;
	}

	IMAGE_FORMAT mImageFormat;

	/**
	 * <p>
	 * Gets the layer's IMAGE FORMAT
	 * </p>
	 * 
	 * @return the layer's IMAGE FORMAT.
	 */
	public IMAGE_FORMAT getImageFormat() {
		return mImageFormat;
	}

	int mImageCompressionQuality = -1;

	/**
	 * <p>
	 * Gets the image compression quality.
	 * </p>
	 * 
	 * @return the compression quality, or -1 if the quality is not specified.
	 */
	public int getImageCompressionQuality() {
		return mImageCompressionQuality;
	}

	RasterFunction mRenderingRule;

	/**
	 * <p>
	 * Gets the rendering rule of the layer.
	 * </p>
	 * <p>
	 * Optional.
	 * </p>
	 * 
	 * @return the layer's rendering rule.
	 */
	public RasterFunction getRenderingRule() {
		return mRenderingRule;
	}

	MosaicRule mMosaicRule;

	/**
	 * <p>
	 * Gets the mosaic rule.
	 * </p>
	 * <p>
	 * Optional.
	 * </p>
	 * 
	 * @return the mosaic rule.
	 */
	public MosaicRule getMosaicRule() {
		return mMosaicRule;
	}

	RSP mImageInterpolation;

	/**
	 * <p>
	 * Gets the interpolation method.
	 * </p>
	 * 
	 * @return the interpolation method.
	 */
	public RSP getImageInterpolation() {
		return mImageInterpolation;
	}

	String mMapUrl;

	/*
	 * mapUrl.
	 * 
	 * optional
	 */
	public String getMapUrl() {
		return mMapUrl;
	}

	NoDataInterpretation mImageNoDataInterpretation;

	/**
	 * <p>
	 * Gets the no data interpretation method.
	 * </p>
	 * 
	 * @return the no data interpretation method.
	 */
	public NoDataInterpretation getImageNoDataInterpretation() {
		return mImageNoDataInterpretation;
	}

	String mImageNoDataPixelValue;

	/**
	 * <p>
	 * Gets the pixel values that are to be excluded from the displayed image.
	 * </p>
	 * 
	 * @return the pixel values that are to be excluded from the displayed
	 *         image.
	 */
	public String getImageNoDataPixelValue() {
		return mImageNoDataPixelValue;
	}

	/*
	 * format.
	 * 
	 * Also parsed into mImageFormat.
	 */
	String mFormat;

	/**
	 * 
	 * 
	 * @return the format text.
	 */
	@Deprecated
	public String getFormat() {
		return mFormat;
	}

	/*
	 * copyright.
	 * 
	 * optional
	 */
	String mCopyright;

	/**
	 * @return the layer copyright text as plain text.
	 */
	public String getCopyright() {
		return mCopyright;
	}

	/*
	 * spatialReferences.
	 */
	List mSpatialRefs;

	/**
	 * For the WMS type layers. This is a list of spatial references that this
	 * service supports.
	 * 
	 * @return the spatial references listed for the layer.
	 */
	public List getSpatialRefs() {
		return mSpatialRefs;
	}

	/*
	 * visibleLayers.
	 */
	List mVisibleWmsLayers;

	public List getWmsVisibleLayers() {
		return mVisibleWmsLayers;
	}

	/*
	 * version.
	 */
	String mWmsVersion;

	/**
	 * For the WMS type layers. This is the WMS version number to use for this
	 * layer on the source server.
	 * 
	 * @return the WMS version number to use for this layer on the source
	 *         server.
	 */
	public String getWmsVersion() {
		return mWmsVersion;
	}

	/*
	 * extent.
	 * 
	 * optional.
	 */
	Envelope mExtent;

	/**
	 * <p>
	 * Gets the layer's extent, read from "extent" or "fullExtent".
	 * </p>
	 * 
	 * @return The layer's extent.
	 */
	public Envelope getExtent() {
		return mExtent;
	}

	/*
	 * title...
	 * 
	 * Without a title, the part of the url after "services/" is used, or the
	 * url itself if that fails.
	 */
	public String getTitle() {
		try {
			if (mTitle == null) {
				String[] errStack = mUrl.split("services/");
				mTitle = errStack[1].replace("/", "_");
			}
		} catch (Exception e) {
			return mUrl;
		}

		return mTitle;
	}

	/*
	 * layers...
	 * 
	 * The sublayers, or null if none were given.
	 */
	public List getLayers() {
		return mLayers;
	}

	/*
	 * visibleLayers.
	 */
	List mVisibleLayers;

	/**
	 * The sublayer IDs to display in the service.
	 * 
	 * @return integer array of the visible layer IDs
	 */
	public int[] getVisibleLayers() {
		// Entries are Integers, and a new array is built on each call. A null or empty list gives
		// an empty array.
		if (mVisibleLayers == null || mVisibleLayers.size() == 0) {
			return new int[0];
		}

		int[] rlts = new int[mVisibleLayers.size()];
		Iterator it = mVisibleLayers.iterator();
		int idx = 0;
		while (it.hasNext()) {
			rlts[idx] = (Integer) it.next();
			idx++;
		}

		return rlts;
	}

	/*
	 * invisibleLegendLayers.
	 * 
	 * optional
	 */
	List mInvisibleLegendLayers;

	/**
	 * 
	 * 
	 * @return The sublayer IDs to not display in the legend(Contents). The
	 *         default value is an empty array.
	 */
	public int[] getInvisibleLegendLayers() {
		// Entries are Integers, and each call builds a new array.
		if (mInvisibleLegendLayers == null || mInvisibleLegendLayers.size() == 0) {
			return new int[0];
		}

		int[] rlts = new int[mInvisibleLegendLayers.size()];
		Iterator it = mInvisibleLegendLayers.iterator();
		int idx = 0;
		while (it.hasNext()) {
			rlts[idx] = (Integer) it.next();
			idx++;
		}

		return rlts;
	}

	/*
	 * displayLevels.
	 * 
	 * optional
	 */
	List mDisplayLevels;

	/**
	 * 
	 * 
	 * @return the display levels of the layer, or an empty array.
	 */
	public int[] getDisplayLevels() {
		// Entries are Integers, and each call builds a new array.
		if (mDisplayLevels == null || mDisplayLevels.size() == 0) {
			return new int[0];
		}

		int[] rlts = new int[mDisplayLevels.size()];
		Iterator it = mDisplayLevels.iterator();
		int idx = 0;
		while (it.hasNext()) {
			rlts[idx] = (Integer) it.next();
			idx++;
		}

		return rlts;
	}

	/*
	 * tileInfo.
	 * 
	 * optional
	 */
	TileInfo mTileInfo;

	/**
	 * Gets the tileInfo, which describes a tiling scheme that is used for
	 * storing the cached images across multiple zoom levels.
	 */
	public TileInfo getTileInfo() {
		return mTileInfo;
	}

	/*
	 * bandIds.
	 */
	List mBandIds;

	/**
	 * The bandids for the image
	 * 
	 * @return null if not given
	 */
	public int[] getBandIds() {
		// Absent bandIds give null, while a given empty list gives an empty array.
		Integer[] bandIds = mBandIds == null ? null : (Integer[]) mBandIds.toArray(new Integer[0]);
		if (bandIds == null) {
			return null;
		}

		int[] rlts = new int[bandIds.length];
		for (int k = 0; k < rlts.length; ++k) {
			rlts[k] = bandIds[k].intValue();
		}

		return rlts;
	}

	/*
	 * visibleFolders.
	 * 
	 * optional
	 */
	List mVisibleFolders = null;

	/**
	 * Gets the visible folder ids.
	 * 
	 * @return folder ids, or null if none were given
	 */
	public int[] getVisibleFolders() {
		// Unlike the other id getters, an absent or empty list gives null here, not an empty
		// array.
		if (mVisibleFolders == null || mVisibleFolders.size() == 0) {
			return null;
		}

		int[] rlts = new int[mVisibleFolders.size()];
		Iterator it = mVisibleFolders.iterator();
		int idx = 0;
		while (it.hasNext()) {
			rlts[idx] = (Integer) it.next();
			idx++;
		}

		return rlts;
	}

	/*
	 * disablePopup.
	 * 
	 * optional
	 * 
	 * default to false, do NOT disable popup.
	 */
	boolean mDisablePopup = false;

	/**
	 * Whether popups have been disabled on this layer.
	 * 
	 * @return bool, true if popups are disabled, false otherwise.
	 */
	public boolean isDisablePopup() {
		return mDisablePopup;
	}

	/*
	 * templateUrl of a web tiled layer
	 * 
	 * optional
	 */
	String mTemplateUrl;

	public String getWmtsTemplateUrl() {
		return mTemplateUrl;
	}

	String mWmtsLayerId;

	public String getWmtsLayerId() {
		return mWmtsLayerId;
	}

	String mWmtsTileMatrixSetId;

	public String getWmtsTileMatrixSetId() {
		return mWmtsTileMatrixSetId;
	}

	/**
	 * Reads one layer object, starting on its START_OBJECT token, and leaves the parser on the
	 * matching END_OBJECT. If the current token is anything else it returns null and reads
	 * nothing. Any failure inside, such as a malformed extent, fails the whole layer.
	 */
	protected static WebMapLayer fromJson(JsonParser jsonParser) {
		WebMapLayer layer = null;
		try {
			String popupInfoLayerUrl = null;
			if (jsonParser.getCurrentToken() == JsonToken.START_OBJECT) {
				String currentName;
				JsonToken token;
				layer = new WebMapLayer();

				List popupUrlBased = new ArrayList();
				// Each pass starts on a field name and then steps to its value. Every branch must
				// leave the parser on the last token of that value, which is why unused values
				// call skipChildren.
				while ((token = jsonParser.nextToken()) != JsonToken.END_OBJECT) {
					currentName = jsonParser.getCurrentName();

					jsonParser.nextToken(); // go to the field value
					if ("url".equals(currentName)) {
						layer.mUrl = jsonParser.getText();
					} else if ("layers".equals(currentName)) {
						if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
							layer.mLayers = new ArrayList();
							while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
								WebMapSubLayer sublayer = WebMapSubLayer.fromJson(jsonParser);
								layer.mLayers.add(sublayer);

								// Sublayers with id -1 stay in the list. They get no popup URL and
								// never enter the legend exclusion list.
								if (sublayer.getLayerId() == -1) {
									continue;
								}

								// A popup URL is chosen in this order: the sublayer's own URL,
								// then the layer URL plus "/" plus the id, then just "/id". The
								// last form is prefixed after the loop because "url" may come
								// after "layers". Example: id 3 and a layer URL ".../MapServer"
								// read later give ".../MapServer/3".
								if (sublayer.getWebMapPopupInfo() != null) {
									if (sublayer.getLayerURL() != null && sublayer.getLayerURL().trim().length() > 0) {
										sublayer.getWebMapPopupInfo().setLayerUrl(sublayer.getLayerURL());
									} else if (layer.getUrl() != null) {
										sublayer.getWebMapPopupInfo()
												.setLayerUrl(layer.getUrl() + "/" + sublayer.getLayerId());
									} else {
										// completed with the layer url once the whole layer is read
										sublayer.getWebMapPopupInfo().setLayerUrl("/" + sublayer.getLayerId());
										popupUrlBased.add(sublayer.getWebMapPopupInfo());
									}
								}
							}
						} else {
							jsonParser.skipChildren();
						}
					} else if ("popupInfo".equals(currentName) && !layer.mDisablePopup) {
						// Once disablePopup true has been read, a later popupInfo falls through to
						// skipChildren. If popupInfo came first it is kept, but getWebMapPopupInfo
						// hides it.
						layer.mPopupInfo = WebMapPopupInfo.fromJson(jsonParser);
						if (popupInfoLayerUrl != null && layer.mPopupInfo != null) {
							layer.mPopupInfo.setLayerUrl(popupInfoLayerUrl);
						}
					} else if ("popupInfoLayerUrl".equals(currentName)) {
						// popupInfo and popupInfoLayerUrl may come in either order. The URL is
						// applied now if the popup exists, or else it is held until the popup is
						// read.
						if (layer.mPopupInfo != null) {
							layer.mPopupInfo.setLayerUrl(jsonParser.getText());
						} else {
							popupInfoLayerUrl = jsonParser.getText();
						}
					} else if ("showLegend".equals(currentName)) {
						layer.mShowLegend = jsonParser.getBooleanValue();
					} else if ("layerDefinition".equals(currentName)) {
						ObjectMapper mapper = new ObjectMapper();
						// readTree consumes the whole value and leaves the parser on its last
						// token. The value is kept as JSON text.
						JsonNode layerDefJson = mapper.readTree(jsonParser);
						layer.mLayerDefinitionOverride = layerDefJson.toString();

					} else if ("capabilities".equals(currentName)) {
						layer.mCapabilitiesOverride = jsonParser.getText();
					} else if ("visibility".equals(currentName)) {
						layer.mVisible = jsonParser.getBooleanValue();
					} else if ("opacity".equals(currentName)) {
						layer.mOpacity = jsonParser.getFloatValue();
					} else if ("isReference".equals(currentName)) {
						layer.mIsReference = jsonParser.getBooleanValue();
					} else if ("title".equals(currentName)) {
						layer.mTitle = jsonParser.getText();
					} else if ("itemId".equals(currentName)) {
						layer.mItemId = jsonParser.getText();
					} else if ("copyright".equals(currentName)) {
						layer.mCopyright = jsonParser.getText();
					} else if ("format".equals(currentName)) {
						layer.mFormat = jsonParser.getText();
						layer.mImageFormat = IMAGE_FORMAT.fromString(layer.mFormat);
					} else if ("type".equals(currentName)) {
						// Basemap types also set mUrl to a name. A "url" or wmtsInfo url read
						// later replaces that name, and a later basemap "type" replaces a real
						// URL. Unrecognized text becomes ARCGIS, and null text keeps the current
						// type.
						String text = jsonParser.getText();
						if (text != null) {
							if (text.equals("OpenStreetMap")) {
								layer.mLyrType = Type.OPEN_STREET_MAP;
								layer.mUrl = "OpenStreetMap";
							} else if (text.equals("BingMapsAerial")) {
								layer.mLyrType = Type.BING_MAPS_AERIAL;
								layer.mUrl = "BingMapsAerial";
							} else if (text.equals("BingMapsRoad")) {
								layer.mLyrType = Type.BING_MAPS_ROAD;
								layer.mUrl = "BingMapsRoad";
							} else if (text.equals("BingMapsHybrid")) {
								layer.mLyrType = Type.BING_MAPS_AERIAL_WITH_LABELS;
								layer.mUrl = "BingMapsAerialWithLabels";
							} else if (text.equals("CSV")) {
								layer.mLyrType = Type.CSV;
							} else if (text.equals("WMS")) {
								layer.mLyrType = Type.WMS;
							} else if (text.equals("KML")) {
								layer.mLyrType = Type.KML;
							} else if (text.equals("Feature Collection")) {
								layer.mLyrType = Type.FEATURE_COLLECTION;
							} else if (text.equals("WebTiledLayer")) {
								layer.mLyrType = Type.WMTS;
							} else {
								layer.mLyrType = Type.ARCGIS;
							}
						}
					} else if ("mode".equals(currentName)) {
						// 0 means SNAPSHOT and 1 means ONDEMAND. Every other integer, negative
						// included, means SELECTION.
						int i = jsonParser.getIntValue();
						if (i == 0) {
							layer.mLyrMode = Mode.SNAPSHOT;
						} else if (i == 1) {
							layer.mLyrMode = Mode.ONDEMAND;
						} else {
							layer.mLyrMode = Mode.SELECTION;
						}
					} else if ("displayLevels".equals(currentName)) {
						layer.mDisplayLevels = new ArrayList();
						// Assumes an array value: the loop runs until the first END_ARRAY after
						// the current token.
						while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
							try {
								layer.mDisplayLevels.add(jsonParser.getIntValue());
							} catch (NumberFormatException e) {
							}
						}
					} else if ("version".equals(currentName)) {
						layer.mWmsVersion = jsonParser.getText();
					} else if ("mapUrl".equals(currentName)) {
						layer.mMapUrl = jsonParser.getText();
					} else if ("visibleLayers".equals(currentName)) {
						layer.mVisibleLayers = new ArrayList();
						layer.mVisibleWmsLayers = new ArrayList();
						// "visibleLayers" : [ "0", "1", "2", "3", "4" ],
						while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
							// Every entry's text goes to the WMS list, and only entries that parse
							// as an int also go to mVisibleLayers. Example: ["0","roads","2"]
							// gives WMS ["0","roads","2"] and ids [0,2]. Numeric tokens work too,
							// since getText returns their text.
							boolean accepted = false;
							int value = Integer.MIN_VALUE;
							try {
								layer.mVisibleWmsLayers.add(jsonParser.getText());
								value = Integer.parseInt(jsonParser.getText());
								accepted = true;
							} catch (Exception e) {
							}

							if (accepted)
								layer.mVisibleLayers.add(new Integer(value));
						}
					} else if ("visibleFolders".equals(currentName)) {
						layer.mVisibleFolders = new ArrayList();
						while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
							// only numeric entries are taken
							JsonToken t = jsonParser.getCurrentToken();
							// Strings are skipped here even when they hold digits, such as "3",
							// unlike in visibleLayers.
							if (t.isNumeric()) {
								layer.mVisibleFolders.add(new Integer(jsonParser.getIntValue()));
							}

						}
					} else if ("spatialReferences".equals(currentName)) {
						layer.mSpatialRefs = new ArrayList();

						while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
							try {
								// An entry that fails to make a SpatialReference is dropped and
								// parsing goes on.
								SpatialReference sr = SpatialReference.create(jsonParser.getIntValue());
								layer.mSpatialRefs.add(sr);
							} catch (Exception e) {
							}
						}
					} else if ("extent".equals(currentName)) {
						// Only the exact shape [[xmin,ymin],[xmax,ymax]] is accepted, and any
						// other shape throws. Between "extent" and "fullExtent", whichever comes
						// last sets mExtent.
						layer.mExtent = new Envelope();
						// "extent" : [[-141.002,41.6811],[-52.6155,70.1522]]
						if (jsonParser.getCurrentToken() != JsonToken.START_ARRAY) {
							throw new Exception("Unable to parse wms layer extent.");
						} else {
							token = jsonParser.nextToken();
							if (token != JsonToken.START_ARRAY) {
								throw new Exception("Unable to parse wms layer extent.");
							} else {
								jsonParser.nextToken();
								layer.mExtent.setXMin(jsonParser.getDoubleValue());
								jsonParser.nextToken();
								layer.mExtent.setYMin(jsonParser.getDoubleValue());
								token = jsonParser.nextToken();
								if (token != JsonToken.END_ARRAY) {
									throw new Exception("Unable to parse wms layer extent.");
								} else {
									token = jsonParser.nextToken();
									if (token != JsonToken.START_ARRAY) {
										throw new Exception("Unable to parse wms layer extent.");
									} else {
										jsonParser.nextToken();
										layer.mExtent.setXMax(jsonParser.getDoubleValue());
										jsonParser.nextToken();
										layer.mExtent.setYMax(jsonParser.getDoubleValue());
										token = jsonParser.nextToken();
										if (token != JsonToken.END_ARRAY) {
											throw new Exception("Unable to parse wms layer extent.");
										} else {
											if (jsonParser.nextToken() != JsonToken.END_ARRAY) {
												throw new Exception("Unable to parse wms layer extent.");
											}
										}
									}
								}
							}
						}
					} else if ("bandIds".equals(currentName)) {
						layer.mBandIds = new ArrayList();
						// "bandIds": [0,1,2],
						while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
							try {
								layer.mBandIds.add(jsonParser.getIntValue());
							} catch (NumberFormatException e) {
							}
						}
					} else if ("id".equals(currentName)) {
						layer.mId = jsonParser.getText();
					} else if ("locationInfo".equals(currentName)) {
						if (JsonUtil.isObjectStart(jsonParser)) {
							// "locationType": "coordinates",
							// "latitudeFieldName": "Lat",
							// "longitudeFieldName": "Lon"
							while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
								String fieldName = jsonParser.getCurrentName();
								jsonParser.nextToken();// go to the
														// field value
								if (fieldName.equals("locationType")) {
									layer.mLocationType = jsonParser.getText();
								} else if (fieldName.equals("latitudeFieldName")) {
									layer.mLatitudeFieldName = jsonParser.getText();
								} else if (fieldName.equals("longitudeFieldName")) {
									layer.mLongitudeFieldName = jsonParser.getText();
								} else {
									jsonParser.skipChildren();
								}
							}
						}
					} else if ("columnDelimiter".equals(currentName)) {
						layer.mColumnDelimiter = jsonParser.getText();
					} else if ("featureCollection".equals(currentName)) {
						layer.mFeatureCollection = FeatureCollection.fromJson(jsonParser);
					} else if ("minScale".equals(currentName)) {
						layer.mMinScale = jsonParser.getDoubleValue();
					} else if ("maxScale".equals(currentName)) {
						layer.mMaxScale = jsonParser.getDoubleValue();
					} else if ("portalUrl".equals(currentName)) {
						layer.mPortalUrl = jsonParser.getText();
					} else if ("disablePopup".equals(currentName)) {
						layer.mDisablePopup = jsonParser.getBooleanValue();
					} else if ("invisibleLegendLayers".equals(currentName)) {
						layer.mInvisibleLegendLayers = new ArrayList();
						// "invisibleLegendLayers": [0,1,2],
						while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
							try {
								layer.mInvisibleLegendLayers.add(jsonParser.getIntValue());
							} catch (NumberFormatException e) {

							}
						}
					} else if ("renderingRule".equals(currentName)) {
						layer.mRenderingRule = RasterFunction.fromJson(jsonParser);
					} else if ("mosaicRule".equals(currentName)) {
						layer.mMosaicRule = MosaicRule.fromJson(jsonParser);
					} else if ("compressionQuality".equals(currentName)) {
						layer.mImageCompressionQuality = jsonParser.getIntValue();
					} else if ("interpolation".equals(currentName)) {
						layer.mImageInterpolation = RSP.fromString(jsonParser.getText());
					} else if ("noData".equals(currentName)) {
						layer.mImageNoDataPixelValue = jsonParser.getText();
					} else if ("noDataInterpretation".equals(currentName)) {
						layer.mImageNoDataInterpretation = NoDataInterpretation.fromString(jsonParser.getText());
					} else if ("tileInfo".equals(currentName)) {
						layer.mTileInfo = TileInfo.fromJson(jsonParser);
					} else if ("wmtsInfo".equals(currentName)) {
						if (JsonUtil.isObjectStart(jsonParser)) {
							// WebTiledLayer:
							// "wmtsInfo":
							// {
							// "url":
							// "http://server/arcgis/rest/sevices/layer/MapServer/WMTS/1.0.0/WMTSCapabilities.xml",
							// "layerIdentifier": "myTileLayer",
							// "tileMatrixSet": "mySet"
							// }
							while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
								// This url replaces the layer URL read so far, and a later
								// top-level "url" replaces it again.
								String fieldName = jsonParser.getCurrentName();
								jsonParser.nextToken();// go to the
														// field value
								if (fieldName.equals("url")) {
									layer.mUrl = jsonParser.getText();
								} else if (fieldName.equals("layerIdentifier")) {
									layer.mWmtsLayerId = jsonParser.getText();
								} else if (fieldName.equals("tileMatrixSet")) {
									layer.mWmtsTileMatrixSetId = jsonParser.getText();
								} else {
									jsonParser.skipChildren();
								}
							}
						}
					} else if ("fullExtent".equals(currentName)) {
						// Only an object value replaces mExtent, and keys other than the four
						// corners are skipped.
						if (JsonUtil.isObjectStart(jsonParser)) {
							// WebTiledLayer:
							// "fullExtent":{
							// "xmin":-77.6695,
							// "ymin":33.0194,
							// "xmax":56.5724,
							// "ymax":69.3252}
							layer.mExtent = new Envelope();
							while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
								String fieldName = jsonParser.getCurrentName();
								jsonParser.nextToken();// go to the
														// field value
								if (fieldName.equals("xmin")) {
									layer.mExtent.setXMin(jsonParser.getDoubleValue());
								} else if (fieldName.equals("ymin")) {
									layer.mExtent.setYMin(jsonParser.getDoubleValue());
								} else if (fieldName.equals("xmax")) {
									layer.mExtent.setXMax(jsonParser.getDoubleValue());
								} else if (fieldName.equals("ymax")) {
									layer.mExtent.setYMax(jsonParser.getDoubleValue());
								} else {
									jsonParser.skipChildren();
								}
							}
						}

					} else if ("templateUrl".equals(currentName)) {
						layer.mTemplateUrl = jsonParser.getText();
					} else if ("refreshInterval".equals(currentName)) {
						layer.mRefreshInterval = jsonParser.getFloatValue();
					} else {
						jsonParser.skipChildren();
					}
				}
				// Completes the "/id" popup URLs now that the layer URL is known.
				if (!popupUrlBased.isEmpty()) {
					for (WebMapPopupInfo pInfo : (List<WebMapPopupInfo>) popupUrlBased) {
						pInfo.setLayerUrl(layer.getUrl() + pInfo.getLayerUrl());
					}
				}

				// Sublayers without their own showLegend take the layer's value;
				// those hidden from the legend are collected.
				if (layer.mLayers != null && layer.mInvisibleLegendLayers == null) {
					// This list is built only when invisibleLegendLayers was not given, so an
					// explicit list always wins over per-sublayer showLegend. Example: a layer
					// with showLegend false whose sublayers 0 and 1 set none gives [0, 1].
					layer.mInvisibleLegendLayers = new ArrayList();

					for (WebMapSubLayer small : (List<WebMapSubLayer>) layer.mLayers) {

						if (!small.isShowLegendDefined()) {
							small.showLegend = layer.isShowLegend();
						}

						if (small.layerId == -1 || small.isShowLegend()) {
							continue;
						} else {
							layer.mInvisibleLegendLayers.add(small.getLayerId());
						}
					}
				}
			}
		} catch (Exception e) {
			// The checked PortalException leaves through rethrow, so fromJson needs no throws
			// clause. The throw keyword only satisfies flow analysis, because rethrow never
			// returns.
			throw WebMapLayer.<RuntimeException>rethrow(new PortalException("Unable to construct a WebMapLayer.", e));
		}
		return layer;
	}

	// Throws the given exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// At the call site T is inferred as RuntimeException, so this cast is never checked and
		// any Throwable, checked or not, passes through undeclared.
		throw (T) thrown;
	}
}
