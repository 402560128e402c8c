package com.esri.core.portal;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.tasks.TaskExecutor;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.io.UserCredentials;
import com.esri.core.map.Bookmark;
import com.esri.core.map.CallbackListener;
import com.esri.core.map.WebMapQuery;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;
import java.util.concurrent.RejectedExecutionException;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * Represents an ArcGIS Web Map JSON object.
 * <p>
 * The WebMap class offers reading an ArcGIS WebMap definition.
 */
public class WebMap {
	/**
	 * Most collections stay null until fromJson sees their key. An instance built from a BaseMap
	 * never parses JSON, so it only has _baseMap and _portalItem set.
	 */
	PortalItem _portalItem;
	BaseMap _baseMap;
	List _opLayers;
	List _bookmarks;
	List _queryTasks;
	List _layers;
	List mTables;
	String _version;
	String _applicationPropertiesJson;
	SpatialReference mSpatialReference;
	private boolean mInnerWebmap; 

	/**
	 * Values from the "mapOptions" object. A key that is absent keeps the default 0, or null for
	 * times.
	 */
	final class MapOptions {
		double[] times;
		double utcOffet;
		double minScale;
		double maxScale;
		final WebMap owner;

		MapOptions(WebMap owner) {
			this.owner = owner;
		}

		public double[] getTimes() {
			return times;
		}

		public double getUTCOffset() {
			return utcOffet;
		}

		private double getMinScale() {
			return minScale;
		}

		private double getMaxScale() {
			return maxScale;
		}
	}

	MapOptions _mapOptions;

	WebMap() {

	}

	/**
	 * The parser must already sit on the web map's START_OBJECT. The caller keeps ownership of the
	 * parser and closes it.
	 */
	protected WebMap(JsonParser jsonParser, PortalItem portalItem)
			throws PortalException, IOException {
		_portalItem = portalItem;
		fromJson(jsonParser);
	}

	protected WebMap(PortalItem portalItem) throws PortalException, IOException {
		this(portalItem, false);
	}

	protected WebMap(PortalItem portalItem, boolean iWebmap)
			throws PortalException, IOException {
		_portalItem = portalItem;
		JsonParser jsonParser = null;
		try {
			jsonParser = JsonUtil.getJsonParser(portalItem.fetchData());
			// Moves onto START_OBJECT, because fromJson starts by advancing to the first field
			// name.
			jsonParser.nextToken();
			// Must be set before fromJson, whose final type check reads it. Setting it later would
			// reject inner items that are not of type WEBMAP.
			mInnerWebmap = iWebmap;
			fromJson(jsonParser);
		} finally {
			if (jsonParser != null)
				jsonParser.close();
		}
	}

	public PortalItem getInfo() {
		return _portalItem;
	}

	public BaseMap getBaseMap() {
		return _baseMap;
	}

	public List<WebMapLayer> getOperationalLayers() {
		return _opLayers;
	}

	public List getBookmarks() {
		return _bookmarks;
	}

	public List getPredefinedQueries() {
		return _queryTasks;
	}

	public String getVersion() {
		return _version;
	}

	public String getApplicationPropertiesJson() {
		return _applicationPropertiesJson;
	}

	private MapOptions getMapOptions() {
		return _mapOptions;
	}

	public SpatialReference getSpatialReference() {
		return mSpatialReference;
	}

	/**
	 * Gets an instance of WebMap asynchronously using the given full URL.
	 * 
	 * @param urlString
	 *            - A String that represents the url (e.g. Using ArcGIS Online,
	 *            http://www.arcgis.com/home/webmap/viewer.html?webmap=itemid).
	 *            The main itemId is a mandatory parameter to browse a webmap
	 *            (i.e. viewer.html?webmap=itemid)
	 * @param username
	 *            - A user name for the given item. Optional.
	 * @param password
	 *            - A password for the given item. Optional.
	 * @param callbackListener
	 *            - A listener that will be used for a callback upon completion
	 *            or errors.
	 */
	public static void newInstance(final URL urlString, final String username,
			final String password, final CallbackListener callbackListener) {
		try {
			TaskExecutor.service.execute(new Runnable() {
				public void run() {
					try {
						UserCredentials credentials = null;
						WebMap webmap = null;
						String url = formatUrl(urlString);
						String token = null;
						// A token in the URL takes precedence over username and password.
						if (url.contains("token=")) {
							token = getParamValue(url, "token=");
						}
						if (token == null) {
							// Credentials are built only when both values are non-empty; otherwise
							// the item is fetched with null credentials.
							if (username != null && !username.equals("")
									&& password != null && !password.equals("")) {
								credentials = new UserCredentials();
								credentials.setUserAccount(username, password);
								credentials.setSetUpUrl(url);
							}
						} else {
							String referer = getParamValue(url, "referer=");
							credentials = new UserCredentials();
							credentials.setUserToken(token, referer);
							credentials.setSetUpUrl(url);
						}
						PortalItem portalItem = getPortalItem(url, credentials);
						// Without a listener the item is still fetched, but no WebMap is built.
						if (callbackListener != null) {
							if (portalItem != null) {
								webmap = new WebMap(portalItem);
							}
							// Receives null when no portal item was found.
							callbackListener.onCallback(webmap);
						}
					} catch (Throwable exception) {

						// Error getting map.
						if (callbackListener != null) {
							callbackListener.onError(exception);
						}
					}
				}
			});
		} catch (RejectedExecutionException e) {
			// no-op
		}
	}

	/**
	 * 
	 * Gets an instance of WebMap asynchronously using the given full URL.
	 * 
	 * @param urlString
	 *            - A String that represents the url (e.g. Using ArcGIS Online,
	 *            http://www.arcgis.com/home/webmap/viewer.html?webmap=itemid).
	 *            The main itemId is a mandatory parameter to browse a webmap
	 *            (i.e. viewer.html?webmap=itemid)
	 * @param credentials
	 *            - Optional UserCredentials which have been set with username
	 *            and password or token.
	 * @param callbackListener
	 *            - A listener that will be used for a callback upon completion
	 *            or errors.
	 */
	public static void newInstance(final URL urlString,
			final UserCredentials credentials,
			final CallbackListener callbackListener) {
		try {
			TaskExecutor.service.execute(new Runnable() {
				public void run() {
					try {
						WebMap webmap = null;
						String url = formatUrl(urlString);
						String token = null;
						if (url.contains("token=")) {
							token = getParamValue(url, "token=");
						}
						// When the URL carries a token, credentials must be non-null. The passed
						// object is modified in place.
						if (token != null) {
							String referer = getParamValue(url, "referer=");
							credentials.setUserToken(token, referer);
						}
						PortalItem portalItem = getPortalItem(url, credentials);
						if (callbackListener != null) {
							if (portalItem != null) {
								webmap = new WebMap(portalItem);
							}
							callbackListener.onCallback(webmap);
						}
					} catch (Throwable exception) {

						// Error getting map.
						if (callbackListener != null) {
							callbackListener.onError(exception);
						}
					}
				}
			});
		} catch (RejectedExecutionException e) {
			// no-op
		}
	}

	/**
	 * Gets an instance of WebMap asynchronously based on Portal connection
	 * information and the itemId.
	 * 
	 * @param itemId
	 *            - A unique string that represents the portal item. Cannot be
	 *            null.
	 * @param portal
	 *            - A Portal object that represents the connection information
	 *            of a portal and other optional properties. Cannot be null.
	 * @param callbackListener
	 *            - A listener that will be used for a callback upon completion
	 *            or errors.
	 */
	public static void newInstance(final String itemId, final Portal portal,
			final CallbackListener callbackListener) {
		try {
			TaskExecutor.service.execute(new Runnable() {
				public void run() {
					try {
						PortalItem portalItem = PortalItem
								.fetchItem(portal, itemId);
						if (callbackListener != null) {
							if (portalItem == null) {
								callbackListener.onCallback(null);
							} else {
								callbackListener
										.onCallback(new WebMap(portalItem));
							}
						}

					} catch (Throwable exception) {

						// Error getting map.
						if (callbackListener != null) {
							callbackListener.onError(exception);
						}
					}
				}
			});
		} catch (RejectedExecutionException e) {
			// no-op
		}
	}

	/**
	 * Gets an instance of WebMap synchronously based on Portal connection
	 * information and the itemId.
	 * 
	 * @param itemId
	 *            - A unique string that represents the portal item. Cannot be
	 *            null.
	 * @param portal
	 *            - A Portal object that represents the connection information
	 *            of a portal and other optional properties. Cannot be null.
	 * @return - A webmap object fetched with the item id and portal item.
	 * @throws PortalException
	 * @throws IOException
	 */
	public static WebMap newInstance(String itemId, Portal portal)
			throws PortalException, IOException {
		PortalItem webMapPortalItem = PortalItem.fetchItem(portal, itemId);
		return newInstance(webMapPortalItem);
	}

	public static WebMap newInstance(PortalItem webMapPortalItem)
			throws PortalException, IOException {
		if (webMapPortalItem == null)
			return null;
		return new WebMap(webMapPortalItem);
	}

	/**
	 * Creates a WebMap from already opened JSON content.
	 *
	 * @param jsonParser - Parser positioned on the web map JSON object.
	 * @param initExtent - Initial extent of the web map.
	 * @param inSRef - Spatial reference of the initial extent.
	 * @return - A new instance of webmap, or null if the parser is null.
	 */
	public static WebMap newInstance(JsonParser jsonParser,
			Envelope initExtent, SpatialReference inSRef)
					throws PortalException, IOException {
		WebMap webmap = null;
		if (jsonParser != null) {
			PortalItem portalItem = new PortalItem(null);
			// Marked WEBMAP so the type check at the end of fromJson passes.
			portalItem.type = PortalItemType.WEBMAP;
			Envelope webMapEnv = initExtent;
			// The portal item extent is held in WGS 84 (4326), so other spatial references are
			// projected first.
			if (initExtent!= null && inSRef != null && inSRef.getID() != SpatialReference.WKID_WGS84){
				webMapEnv = (Envelope) GeometryEngine.project(initExtent, inSRef, SpatialReference.create(SpatialReference.WKID_WGS84));
			}
			portalItem.extent = webMapEnv;
			webmap = new WebMap(jsonParser, portalItem);
		}
		return webmap;
	}

	public static WebMap newInstance(BaseMap baseMap, Envelope initialExtent,
			SpatialReference inSpatialRef) {
		WebMap webmap = null;

		if (baseMap != null) {
			webmap = new WebMap();
			webmap._baseMap = baseMap;
			
			Envelope webMapEnv = initialExtent;
			// Unlike the parser variant, an empty envelope is stored without projection.
			if (initialExtent != null && !initialExtent.isEmpty()
					&& inSpatialRef != null && inSpatialRef.getID() != SpatialReference.WKID_WGS84)
				webMapEnv = (Envelope) GeometryEngine.project(initialExtent,
						inSpatialRef, SpatialReference.create(SpatialReference.WKID_WGS84));

			PortalItem portalItem = new PortalItem(null);
			portalItem.extent = webMapEnv;
			webmap._portalItem = portalItem;
		}

		return webmap;
	}
	/**
	 * Gets an instance of WebMap synchronously based on Portal connection
	 * information and the itemId.
	 * 
	 * @param itemId - A unique string that represents the portal item. Cannot be null.
	 * @param portal - A Portal object that represents the connection information of a portal and other optional properties. Cannot be null.
	 * @param iWebmap - Boolean value to check if the webmap exists as an operational layer.
	 * @return - A new instance of webmap
	 * @throws PortalException
	 * @throws IOException
	 */
	protected static WebMap newInstance(String itemId, Portal portal,
			boolean iWebmap) throws PortalException, IOException {
		PortalItem portalItem = PortalItem.fetchItem(portal, itemId);
		if (portalItem == null)
			return null;
		else
			return new WebMap(portalItem, iWebmap);
	}

	/**
	 * Returns null unless the URL has exactly one '?'. An encoded "%26" counts as '&'. Parameters
	 * match by substring, and the last match wins. Example: "h/v.html?webmap=abc&token=xyz" with
	 * "token=" gives "xyz". A single parameter is also matched by substring against the field
	 * name.
	 */
	static String getParamValue(String url, String field) {
		String value = null;
		StringTokenizer tok = new StringTokenizer(url, "?");
		if (tok.countTokens() == 2) {
			tok.nextToken();
			String queryString = tok.nextToken();
			if (queryString.contains("%26")) {
				queryString = queryString.replace("%26", "&");
			}
			if (queryString.contains("&")) {
				StringTokenizer tokens = new StringTokenizer(queryString, "&");
				while (tokens.hasMoreTokens()) {
					String param = tokens.nextToken();
					if (param.contains(field)) {
						value = param.substring(param.indexOf("=") + 1,
								param.length());
					}
				}
			} else if (queryString.contains(field)) {
				value = queryString.substring(queryString.indexOf("=") + 1,
						queryString.length());
			}
		}
		return value;
	}

	/**
	 * Reads fields until the closing END_OBJECT. Each branch must leave the parser on the last
	 * token of its value, so the next nextToken() lands on the following field name.
	 */
	private void fromJson(JsonParser jsonParser) throws PortalException,
	IOException {
		// WEBMAP json parse..
		if (jsonParser == null) {
			return; // EXIT Empty Here.
		}
		jsonParser.enable(JsonParser.Feature.ALLOW_BACKSLASH_ESCAPING_ANY_CHARACTER);
		while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
			String name = jsonParser.getCurrentName();
			jsonParser.nextToken();

			// A blank or missing name ends parsing early.
			if (name == null || name.trim().length() == 0)
				break;

			if ("applicationProperties".equals(name)) {
				ObjectMapper mp = new ObjectMapper();
				JsonNode node = mp.readTree(jsonParser);
				// Kept as raw JSON text, not interpreted.
				_applicationPropertiesJson = node.toString();
			} else if ("operationalLayers".equals(name)) {
				// The list exists (possibly empty) even when the value is not an array.
				_opLayers = new ArrayList();
				if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
					while (jsonParser.nextToken() != JsonToken.END_ARRAY)
						_opLayers.add(WebMapLayer.fromJson(jsonParser));
				}
			} else if ("layers".equals(name)) {
				_layers = new ArrayList();
				if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
					while (jsonParser.nextToken() != JsonToken.END_ARRAY)
						_layers.add(WebMapSubLayer.fromJson(jsonParser));
				}
			} else if ("baseMap".equals(name)) {
				_baseMap = BaseMap.fromJson(jsonParser);
			} else if ("version".equals(name)) {
				_version = jsonParser.getText();
			} else if ("tasks".equals(name)) {
				if (jsonParser.getCurrentToken() == JsonToken.START_OBJECT) {
					while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
						if ("queryTasks".equals(jsonParser.getCurrentName())) {
							_queryTasks = new ArrayList();
							if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
								while (jsonParser.nextToken() != JsonToken.END_ARRAY)
									_queryTasks.add(WebMapQuery
											.fromJson(jsonParser));
							}
						} else {
							jsonParser.skipChildren();
						}
					}
				}
			} else if ("bookmarks".equals(name)) {
				_bookmarks = new ArrayList();
				if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
					while (jsonParser.nextToken() != JsonToken.END_ARRAY)
						_bookmarks.add(Bookmark.fromJson(jsonParser));
				}
			} else if ("mapOptions".equals(name)) {
				_mapOptions = new MapOptions(this);
				// Assumes an object value. Unknown keys are skipped whole with skipChildren.
				while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
					String name1 = jsonParser.getCurrentName();
					jsonParser.nextToken();

					if ("time".equals(name1)) {
						List<Double> list = new ArrayList<Double>();
						if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
							while (jsonParser.nextToken() != JsonToken.END_ARRAY)
								list.add(jsonParser.getDoubleValue());
						}

						// Copied into a primitive array; it is empty when "time" is not an array.
						_mapOptions.times = new double[list.size()];
						for (int i = 0; i < list.size(); i++) {
							_mapOptions.times[i] = list.get(i);
						}
					} else if ("utcOffset".equals(name1)) {
						_mapOptions.utcOffet = jsonParser.getDoubleValue();
					} else if ("minScale".equals(name1)) {
						_mapOptions.minScale = jsonParser.getDoubleValue();
					} else if ("maxScale".equals(name1)) {
						_mapOptions.maxScale = jsonParser.getDoubleValue();
					} else {
						jsonParser.skipChildren();
					}
				}
			} else if ("tables".equals(name)) {
				mTables = new ArrayList();
				if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
					while (jsonParser.nextToken() != JsonToken.END_ARRAY)
						mTables.add(WebMapTable.fromJson(jsonParser));
				}
			} else if ("spatialReference".equals(name)) {
				mSpatialReference = SpatialReference.fromJson(jsonParser);
			} else {
				jsonParser.skipChildren();
			}
		}
		// Resolves operational layers that point to other portal items, which need a portal to
		// fetch from. Results are cached by item id, so each item is fetched only once.
		HashMap<String, WebMap> webMaps = new HashMap<String, WebMap>();
		if (_opLayers != null) {
			if (_portalItem != null && _portalItem.portal != null) {
				for (WebMapLayer layer : (List<WebMapLayer>) _opLayers) {
					// Skipped when this web map defines its own "layers", or when the layer
					// already has popup info or sublayers.
					if ((_layers != null && !_layers.isEmpty())
							|| layer.mPopupInfo != null
							|| (layer.mLayers != null && !layer.mLayers
									.isEmpty()))
						continue;

					if (layer != null
							&& layer.mItemId != null
							&& !(layer.getType() == WebMapLayer.Type.KML)
							&& layer.mItemId.trim().length() > 0
							&& !webMaps.containsKey(layer.mItemId)) {
						WebMap webMap = null;
						try {
							// Passes true so the referenced item need not be of type WEBMAP. Its
							// own fromJson may fetch further items in turn.
							webMap = WebMap.newInstance(layer.mItemId,
									_portalItem.portal, true);
						} catch (Exception e) {
							webMap = null;
							e.printStackTrace();
						}
						if (webMap != null) {
							webMaps.put(layer.mItemId, webMap);
						}
					}
				}

				if (!webMaps.isEmpty()) {
					for (WebMapLayer layer : (List<WebMapLayer>) _opLayers) {
						if (layer.mItemId == null
								|| layer.mItemId.trim().length() <= 0)
							continue;

						WebMap opLyrWebMap = webMaps.get(layer.mItemId);
						if (opLyrWebMap == null)
							continue;

						String layerUrl = layer.getUrl();

						if (opLyrWebMap._layers == null || layerUrl == null)
							continue;

						// A service URL without a layer index (".../MapServer", not
						// ".../MapServer/3") takes the whole sublayer list.
						if (layerUrl.contains("/MapServer")) {
							String pattern = ".+/MapServer/\\d+.*";
							if (!layerUrl.matches(pattern)) {
								layer.mLayers = opLyrWebMap._layers;
								if (layer.mLayers != null
										&& layer.mLayers.size() > 0) {
									if (layer.mPopupInfo == null) {
										layer.mInvisibleLegendLayers = new ArrayList<Integer>();
										for (WebMapSubLayer sublayer : (List<WebMapSubLayer>) layer.mLayers) {
											if (sublayer.getLayerId() > -1) {
												if (sublayer.getWebMapPopupInfo() != null) {
													if (sublayer.getLayerURL() != null
															&& sublayer
															.getLayerURL()
															.trim()
															.length() > 0) {
														sublayer.getWebMapPopupInfo()
														.setLayerUrl(
																sublayer.getLayerURL());
													} else {
														// Defaults to the service URL plus the sublayer id,
														// e.g. ".../MapServer" + "/2".
														sublayer.getWebMapPopupInfo()
														.setLayerUrl(
																layer.getUrl()
																+ "/"
																+ sublayer
																.getLayerId());
													}
												}
												// A sublayer without its own showLegend inherits the
												// operational layer's value.
												if (!sublayer
														.isShowLegendDefined()) {
													sublayer.showLegend = layer
															.isShowLegend();
												}
												if (sublayer.layerId != -1
														&& !sublayer
														.isShowLegend()) {
													// Ids of sublayers hidden from the legend.
													layer.mInvisibleLegendLayers
													.add(sublayer
															.getLayerId());
												}
											}
										}
									}
								}
								// Whole-service layers skip the per-sublayer matching below.
								continue;
							}
						}

						// Match a sublayer of the referenced web map to the
						// operational layer URL.
						for (WebMapSubLayer expectedSublayer : (List<WebMapSubLayer>) opLyrWebMap._layers) {
							// Matches by id suffix: ".../FeatureServer/5" matches layerId 5 but
							// not 15. Values already on the layer are kept, and the first match
							// wins.
							if (expectedSublayer != null
									&& expectedSublayer.layerId > -1
									&& layerUrl.endsWith("/"
											+ expectedSublayer.layerId)) {
								if (expectedSublayer.layerDefinition != null
										&& layer.mLayerDefinitionOverride == null)
									layer.mLayerDefinitionOverride = expectedSublayer.layerDefinition;

								if (expectedSublayer.popupInfo != null
										&& layer.mPopupInfo == null) {
									layer.mPopupInfo = expectedSublayer.popupInfo;
									if (expectedSublayer.getLayerURL() != null
											&& expectedSublayer.getLayerURL()
											.trim().length() > 0)
										expectedSublayer.getWebMapPopupInfo()
										.setLayerUrl(
												expectedSublayer
												.getLayerURL());
									else {
										expectedSublayer
										.getWebMapPopupInfo()
										.setLayerUrl(
												layer.getUrl()
												+ "/"
												+ expectedSublayer
												.getLayerId());
									}
								}
								break;
							}
						}
					}
				}
			}
		}
		// Requires a non-null _portalItem; every constructor that calls fromJson sets it.
		if (_portalItem.getType() != PortalItemType.WEBMAP && !mInnerWebmap)
			throw new InvalidPortalItemIdException(
					"Given portal item is not a web map");
	}

	// Decodes an encoded '=' and '?' in the URL.
	static String formatUrl(URL urlString) {
		String url = urlString.toString();
		// Only one case variant is decoded per character. If "%3D" is present, "%3d" is left as
		// is.
		if (url.contains("%3D")) {
			url = url.replace("%3D", "=");
		} else if (url.contains("%3d")) {
			url = url.replace("%3d", "=");
		}
		if (url.contains("%3F")) {
			url = url.replace("%3F", "?");
		} else if (url.contains("%3f")) {
			url = url.replace("%3f", "?");
		}
		return url;
	}

	static PortalItem getPortalItem(String url, UserCredentials cred)
			throws JsonParseException {
		String baseUrl = null;
		String siteType = "/home";
		String furl = null;
		if (url.contains("?id=")) {
			furl = getParamValue(url, "id=");
		} else if (url.contains("?webmap=")) {
			furl = getParamValue(url, "webmap=");
		} else if (url.contains("?services=")) {
			furl = getParamValue(url, "services=");
		} else if (url.contains("/sharing/content/items/")) {
			siteType = "/sharing";
			baseUrl = "/sharing/content/items/";
			int index = url.indexOf(baseUrl);
			index = index + baseUrl.length();
			// Drops any query string, so ".../sharing/rest/content/items/abc?f=json" yields "abc".
			furl = url.substring(index);
			if (furl != null && furl.contains("?")) {
				furl = furl.substring(0, furl.indexOf("?"));
			}
		} else if (url.contains("/sharing/rest/content/items/")) {
			siteType = "/sharing";
			baseUrl = "/sharing/rest/content/items/";
			int index = url.indexOf(baseUrl);
			index = index + baseUrl.length();
			furl = url.substring(index);
			if (furl != null && furl.contains("?")) {
				furl = furl.substring(0, furl.indexOf("?"));
			}
		}
		// If neither "/home" nor "/sharing" appears, this is -1 and substring throws. The
		// asynchronous callers pass that to onError.
		int index = url.lastIndexOf(siteType);

		String landing = url.substring(0, index);
		Portal portal = new Portal(landing, cred);
		return PortalItem.fetchItem(portal, furl);
	}

	public UserCredentials getCredentials() {
		// Null when there is no portal item or portal.
		return _portalItem == null || _portalItem.portal == null?null:_portalItem.portal.getCredentials();
	}

	/**
	 * Gets the initial/approximate extent of web map.
	 * 
	 * @return Extent of web map.
	 */
	public Envelope getInitExtent() {
		return this._portalItem == null ? null : _portalItem.getExtent();
	}

	public List<WebMapTable> getTables() {
		return mTables;
	}
}
