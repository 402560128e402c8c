package com.esri.android.map.bing;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.esri.android.map.TiledServiceLayer;
import com.esri.android.map.TiledServiceLayer.TileInfo;
import com.esri.android.map.event.OnStatusChangedListener.STATUS;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.io.handler.ByteArrayHandler;
import com.esri.core.internal.io.handler.JsonHandler;
import com.esri.core.internal.io.handler.ResponseListener;
import com.esri.core.io.UserCredentials;
import com.esri.core.map.bing.Response;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.RejectedExecutionException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.codehaus.jackson.JsonParser;

/**
 * A {@link TiledServiceLayer} which allows the display of Bing Maps base maps in
 * an Android mapping application.
 * <p>
 * The tiles are retrieved dynamically from the Bing Maps REST service, which
 * requires an application ID.
 * </p>
 * <h4> Tiling and spatial reference </h4>
 * <p>
 * The spatial reference of the layer is 102100; the extent and the parameters of the
 * tiling scheme are hardcoded, while the tile size and the tile URL template are
 * retrieved from the Bing Maps metadata service.
 * </p>
 * <p>
 * Each tile is addressed by a quadkey built from its level, column and row.
 * </p>
 * <p>
 * The resolution in meters halves at each level of detail:
 * </p>
 * <pre>
 * resolution = 78271.52 / 2^(lod)
 * </pre>
 * <p>
 * at level 0, the resolution is 78271.52, at level 1 it is 
 * resolution/2 = 39135.76, etc.
 * </p>
 */
public class BingMapsLayer extends TiledServiceLayer {
	/**
	 * the resolutions: since it is a pyramidal structure, it halves at
	 * each zoom level
	 */
	private static final double[] bingResolutions = { 78271.5169639999,
			39135.7584820001, 19567.8792409999, 9783.93962049996,
			4891.96981024998, 2445.98490512499, 1222.99245256249,
			611.49622628138, 305.748113140558, 152.874056570411,
			76.4370282850732, 38.2185141425366, 19.1092570712683,
			9.55462853563415, 4.77731426794937, 2.38865713397468,
			1.19432856685505, 0.597164283559817, 0.298582141647617,
			0.149291070823808, 0.074645535411904, 0.037322767705952,
			0.018661383985268 };
	/**
	 * The map scales, one value per level.
	 */
	private static final double[] bingScales = { 2.95828763795777E8,
			1.47914381897889E8, 7.3957190948944E7, 3.6978595474472E7,
			1.8489297737236E7, 9244648.868618, 4622324.434309, 2311162.217155,
			1155581.108577, 577790.554289, 288895.277144, 144447.638572,	 
			72223.819286, 36111.909643, 18055.954822, 9027.977411,
			4513.988705, 2256.994353, 1128.497176, 564.248588, 282.124294,
			141.062147, 70.531074 };
	/***
	 * Bing Maps extents, in meters.
	 */
	public static final double BING_MAPS_XMAX = 20037508.34278, 
							   BING_MAPS_XMIN = -BING_MAPS_XMAX,
			                   BING_MAPS_YMAX = 20037508.342787,
			                   BING_MAPS_YMIN = -20037508.34278;
	
	/**
	 * The Bing logo stream - can only be read once, to create the
	 * logo Bitmap.
	 */
	private static ByteArrayInputStream logoArray = null;
	/**
	 * The Bitmap created from the Bing logo stream.
	 */
	private static Bitmap bingLogo = null;
	/**
	 * The Bing Maps REST service version
	 */
	private static String bingMapsRESTVersion = "V1";

	/**
	 * The Bing REST service root URL
	 */
	private static String bingMapsImageryRESTUrl = "https://" + System.getProperty("dev.virtualearth.net", "dev.virtualearth.net") + "/REST/"
			+ bingMapsRESTVersion + "/Imagery/Metadata/";

	/**
	 * The application ID to be retrieved from Microsoft (see the class description).
	 */
	private String appId = null;

	/**
	 * The metadata of the tiled map, retrieved from the Microsoft "REST"
	 * server.
	 */
	private BingMapsResult bingMapsInfo;

	/**
	 * Culture ID (the default is the system's culture)
	 */
	private String culture = "en-US";

	/**
	 * The Logo URL
	 */
	private URL logoUrl;

	/**
	 * The map version used (by default "v1").
	 */
	private String mapVersion = "v1";

	/**
	 * The initial Map style used (by default {@link MapStyle#ROAD}).
	 */
	private MapStyle mapStyle = MapStyle.ROAD;

	/**
	 * Returns the tile URL to the Bing Maps server, then downloads 
	 * the corresponding tile (the service may return a tile saying it has no data).
	 * 
	 * @param level
	 *            level of detail
	 * @param col
	 *            column
	 * @param row
	 *            row
	 * @return tile bitmap
	 */
	 protected byte[] getTile(int level, int col, int row) {
		try {
			// first replace the culture
			String url = bingMapsInfo.getImageUrl().replaceFirst(
					"\\{culture\\}", culture);
			// The empty check has to run before the modulo below, or a zero length would raise an
			// ArithmeticException.
			if (bingMapsInfo.getImageUrlSubdomains() == null
					|| bingMapsInfo.getImageUrlSubdomains().length == 0) {
				throw new Exception(
						"No subdomains have been retrieved: the tile URL cannot be constituted!");
			}
			// Rows are spread over the subdomains by remainder: with 4 subdomains, row 6 uses
			// index 2. The braces are escaped because replaceFirst takes a regular expression, and
			// only the first occurrence is replaced.
			url = url.replaceFirst("\\{subdomain\\}",
					bingMapsInfo.getImageUrlSubdomains()[row
							% bingMapsInfo.getImageUrlSubdomains().length]);

			// variables used to perform bitwise operations
			int compute_col;
			int compute_row;
			// Worked example for level 1, col 3, row 1: bit 1 gives col 1 and row 0, so digit 1;
			// bit 0 gives col 1 and row 1, so digit 3; the key is "13". A level of n always yields
			// n + 1 digits.
			StringBuilder key = new StringBuilder();
			// one quadkey digit per bit, from the most significant bit down:
			// the column bit adds 1, the row bit adds 2
			for (int index_in_quadkey = level + 1; index_in_quadkey > 0; index_in_quadkey--) {
				int val = 0;
				compute_col = col & (1 << (index_in_quadkey - 1));
				if (compute_col != 0) {
					val = 1;
				}
				compute_row = row & (1 << (index_in_quadkey - 1));
				if (compute_row != 0) {
					val += 2;
				}
				key.append(val);
			}
			// The listener lets the request inspect each HTTP response for the no-tile marker.
			return ByteArrayHandler.request(url
					.replaceFirst("\\{quadkey\\}", key.toString()), 
					null, null, noDataTileListener);
		} catch (Throwable t) {
			// Lets checked exceptions leave this method without declaring them; rethrow throws by
			// itself, so this throw statement only satisfies the compiler.
			throw rethrow(t);
		}
	}
	
    
    /**
     * Detects the tiles for which the service reports that it has no data.
     */
    ResponseListener noDataTileListener = new ResponseListener() {
  		// Only the first X-VE-Tile-Info header is checked, ignoring case; without that header the
  		// tile is handled as a normal one.
  		public boolean onResponseInterception(HttpResponse httpResponse) {
  			Header[] headers = httpResponse.getHeaders("X-VE-Tile-Info");
  			if (headers != null && headers.length > 0) {
  				return "no-tile".equalsIgnoreCase(headers[0].getValue());			
  			}
  			return false;
  		}
  	}; 
	
	/**
	 * @enum MapStyle
	 * Bing Maps layers available
	 */
	public static enum MapStyle {
			/**
			 * Aerial imagery version of Bing Maps
			 */
			AERIAL("Aerial"),
			/**
			 * Aerial imagery with labels
			 */
			AERIAL_WITH_LABELS("AerialWithLabels"),
			/**
			 * Bing Maps roads version of Bing Maps
			 */
			ROAD("Road");

			/**
			 * toString returns this value, which initializeLayer appends to the metadata URL, so
			 * it has to match the service's style names.
			 */
			String mValue;

			MapStyle(String value) {
					this.mValue = value;
			}

			public String toString() {
					return mValue;
			}

			/**
			 * Convert a string into the associated {@link MapStyle}.
			 * 
			 * @param str
			 *            the string
			 * @return the {@link MapStyle} or <b>null</b> if the string is not a
			 *         valid value.
			 */
			public static MapStyle fromString(String str) {
					// Matching is exact and case-sensitive; null or unknown text returns null.
					if ("Aerial".equals(str)) {
							return AERIAL;
					}
					if ("AerialWithLabels".equals(str)) {
							return AERIAL_WITH_LABELS;
					}
					if ("Road".equals(str)) {
							return ROAD;
					}
					return null;
			}

	}

	/**
	 * Constructor taking the application ID and the map style and initializing
	 * the layer information in an asynchronous thread. The initial map style is
	 * defined using the enum {@link MapStyle}.
	 * 
	 * 
	 * @param bingAppId
	 *            the application ID delivered by Microsoft/Bing: check the class description
	 *            for more details.
	 * 
	 * @param style
	 *            the style of map used in its initial display
	 * 			  
	 */
	public BingMapsLayer(String bingAppId, MapStyle style) {
		// This form always starts the initialization at once.
		this(bingAppId, style, true);
	}

	/**
	 * Constructor taking the application ID, the map style, and a control
	 * parameter, allowing a deferred initialization of the layer. The initial
	 * map style is defined using the enum {@link MapStyle}. An incorrect ID can
	 * be replaced later (check {@link #setAppId(String)},
	 * {@link #refresh()} and {@link #reinitializeLayer(String)}).
	 * 
	 * @param bingAppId
	 *            the application ID delivered by Microsoft/Bing: check the class description
	 *            for more details.
	 * @param style
	 *            the style of map used in its initial display
	 * @param initializeNow
	 *            whether to perform the layer initialization
	 */
	public BingMapsLayer(String bingAppId, MapStyle style,
					boolean initializeNow) {
			// The metadata root is passed as the layer URL; initializeLayer later replaces it with
			// the tile URL template.
			super(bingMapsImageryRESTUrl);
			appId = bingAppId;
			// The culture set below overwrites the field default from the device locale, so en_US
			// becomes en-US.
			mapStyle = style;
			// get the culture of the host app; replace "_" by "-" to fit the BingMaps norm
			culture = Locale.getDefault().toString()
							.replace('_', '-');

			// set a flag informing that it is the Bing Maps layer
			isBingMap = true;

			// defined whether to initialize the layer or not
			if (initializeNow) {
					// If the executor rejects the task, the failure is only logged and the layer
					// stays uninitialized.
					try {
							// initialization of the layer occurs in asynch
							getServiceExecutor().submit(new Runnable() {
									public void run() {
											initLayer();
									}
							});
					} catch (RejectedExecutionException re) {
							Log.e("ArcGIS", "initialization of the layer failed.", re);
					}
			}
	}
	
	/**
	 * Returns the Bing Maps logo as a Bitmap. 
	 * 
	 * @param outWidth
	 *            the wished width
	 * @param outHeight
	 *            the wished height
	 * @return the Bitmap, once the logo is initiated
	 */
	public Bitmap getBingLogo(int outWidth, int outHeight) {
		// the logo is created only once, from the downloaded stream
		if (bingLogo == null && logoArray != null && outWidth > 1
				&& outHeight > 1) {
			// The stream can be read a single time, so it is closed and dropped once decoded;
			// later calls return the cached Bitmap whatever size they ask for. Sizes of 1 or less
			// skip decoding and return the current logo, which may be null. Both fields are
			// static, so all layers share one logo.
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.outHeight = outHeight;
			options.outWidth = outWidth;
			options.inPurgeable = true;
			Bitmap decoded = BitmapFactory.decodeStream(logoArray, null, options);
			if (decoded != null) {
				bingLogo = Bitmap.createScaledBitmap(decoded, outWidth, outHeight, true);
			}
			try {
				logoArray.close();
			} catch (IOException e) {
				Log.e("ArcGIS", "Error while trying to close.", e);
			}
			logoArray = null;
		}
		return bingLogo;
	}
	
	/**
	 * Initializes the tiling scheme and the layer extent, then invokes the
	 * initLayer of the super class. The spatial reference is hardcoded
	 * as well as the parameters of the tiling scheme.
	 */
	@Override
	protected void initLayer() {

		// A zero ID means no native handle exists yet, so creation is attempted on each call until
		// one exists.
		if (getID() == 0) {
				nativeHandle = create();
		}

		if (getID() == 0) {
				// the native handle could not be created
				changeStatus(STATUS.fromInt(-1000));
				Log.e("ArcGIS", "url =" + getUrl());
		} else {
				// Order matters here: the tile width and height passed to TileInfo come from
				// bingMapsInfo, which only initializeLayer fills, and super.initLayer runs last,
				// once the tile info is set. Any exception sets the error status instead, and
				// super.initLayer is then not called. bingScales and bingResolutions both hold 23
				// levels and must stay equal in length, since bingScales.length is passed as the
				// level count.
				try {
						// initialize the layer information with the dynamic
						// information of the Bing Maps image request server
						initializeLayer();
						// set the spatial reference (Web Mercator auxiliary sphere)
						setDefaultSpatialReference(SpatialReference
										.create(102100));
						// set the extent of the layer
						
						setFullExtent(new Envelope(BING_MAPS_XMIN,
										BING_MAPS_YMIN, BING_MAPS_XMAX, BING_MAPS_YMAX));
						// initialize the tiling scheme, with the hardcoded
						// parameters
						setTileInfo(new TileInfo( // top left corner
										new Point(BING_MAPS_XMIN, BING_MAPS_YMAX),
										bingScales, bingResolutions, bingScales.length,
										96, bingMapsInfo.getImageWidth(),
										bingMapsInfo.getImageHeight()));
						// invoke the super
						super.initLayer();
					
				} catch (Exception e) {
						changeStatus(STATUS.fromInt(-1005));
						Log.e("ArcGIS", "Bing map url =" + getUrl(),
										e);
				}
		}
	}

	/**
	 * Initializes the layer by retrieving the dynamic information available
	 * from the Microsoft REST server, using the application ID.
	 */
	void initializeLayer() {
		// The request goes to the metadata root plus the style name, for example
		// .../Imagery/Metadata/Road, with mv and key as parameters. Any exception, checked or not,
		// reaches the caller through rethrow.
		try {
			// submit a request to the Microsoft server, using the application ID
			// and map version as parameters
			JsonParser json = JsonHandler.request(bingMapsImageryRESTUrl
					+ mapStyle.toString(), generateRequestParams(),  null);
			// parse the output json response into a Response object
			Response response = new Response(
					BingMapsResult.class);
			// After a successful parse, the first result replaces bingMapsInfo, the layer URL
			// becomes its tile template instead of the metadata URL, and the logo is downloaded on
			// this same thread.
			response.fromJson(json);
			// check that the returned Response contains a result
			if (response.getResults() == null || response.getResults().isEmpty()) {
				// An empty result list fails the whole initialization and leaves bingMapsInfo as
				// it was.
				throw new Exception("No Bing Maps information retrieved, unable to create the layer.");
			} else {
				// only the first result is used
				bingMapsInfo = (BingMapsResult) response.getResults().get(0);
				// update the tile URL used for the request
				setUrl(bingMapsInfo.getImageUrl());
				// set the logo Url
				logoUrl = response.getBrandLogoUri();
				// download the logo
				initBingLogo();
			}
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	/**
	 * Automatically generates the parameters used to request Bing Maps (map key
	 * and version (used to retrieve the corresponding tile URL)).
	 * 
	 * @return the map of the key/value parameters used to build the request URL
	 */
	private Map generateRequestParams() {
		// An ID that is null, empty or only whitespace fails before any request is sent.
		try {
			// an application ID is required
			if (appId==null || appId.trim().length()==0) {
				throw new Exception("No Bing Maps application ID defined, unable to create the layer.");
			}
			// A LinkedHashMap iterates in insertion order, so mv comes before key.
			Map<String, String> params = new LinkedHashMap<String, String>();
			// the map version to be passed
			params.put("mv", mapVersion);
			// the key to be passed
			params.put("key", appId);
			return params;
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}
	
	
	/**
	 * Refreshes the layer with the current parameters. This method is useful
	 * for example if the map version has changed. <b>Note:</b>This method
	 * requires a network connection.
	 * 
	 */
	public void refresh() {
			try {
					// Runs only on an initialized layer. If initializeLayer fails, bingMapsInfo
					// keeps its previous value and the cached tiles stay. TileInfo is set only in
					// initLayer, so a refresh leaves the tile size unchanged.
					getServiceExecutor().submit(new Runnable() {
							public void run() {
									if (isInitialized()) {
											try {
													initializeLayer();
													clearTiles();
											} catch (Exception e) {
													Log.e("ArcGIS",
																	"Re-initialization of the layer failed.",
																	e);
											}
									}
							}
					});
			} catch (RejectedExecutionException re) {
					// the refresh is skipped if the executor rejects it
			}
	}
	
	/**
	 * The culture information passed to Microsoft to retrieve Bing Maps (the
	 * system's culture by default).
	 * 
	 * @return the culture String
	 */
	public String getCulture() {
			return culture;
	}
	
	/**
	 * Returns the layer logo URL.
	 * 
	 * @return the logo URL
	 */
	public URL getLogoUrl() {
			return logoUrl;
	}
	
	/**
	 * @return the map style, the type of imagery displayed (see
	 *         {@link MapStyle} for values).
	 */
	public MapStyle getMapStyle() {
			return mapStyle;
	}
	
	/**
	 * @return the version of the Bing Maps map ("v1" by default).
	 */
	public String getMapVersion() {
			return mapVersion;
	}

	
	/**
	 * Downloads the Bing logo retrieved from the Microsoft REST
	 * server and keeps it as a stream, to be decoded into a {@link Bitmap}.
	 * If the resource is not available for some reason, no image is shown.
	 */
	private void initBingLogo() {
		InputStream logoReader = null;
		try {
		// A null logo URL leaves the previous stream untouched. Read errors are logged, not
		// thrown, so a missing logo never fails the layer.
		if (getLogoUrl() != null) {
			// open a stream from the logo URL and load it in a ByteArrayInputStream
			logoReader = getLogoUrl().openStream();
			int bufferSize = 1024;
			byte[] buffer = new byte[bufferSize];
			// collect the whole stream
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			int n = 0;
			// The logo is read in 1 KB chunks until the end of the stream and kept whole in
			// memory.
			while ((n = logoReader.read(buffer)) != -1) {
				bos.write(buffer, 0, n);
			}
			// convert it into a byte array
			byte[] byteArray = bos.toByteArray();
			// Replaces the shared stream; once bingLogo has been decoded, getBingLogo no longer
			// reads it.
			logoArray = new ByteArrayInputStream(byteArray);
		} 
		} catch (IOException e) {
			Log.e("ArcGIS", "Error while trying to load the Bing logo.", e);
		} finally {
			// The reader is closed even after a read error.
			try {
				if (logoReader != null) {
					logoReader.close();
				}
			} catch (IOException e) {
				Log.e("ArcGIS", "Error while trying to load the Bing logo.", e);
			}
		}
	}

	/**
	 * Not implemented for this layer.
	 */
	@Override
	public void reinitializeLayer(UserCredentials userCred) {
	        // do nothing
	}
	
	/**
	 * Refreshes the layer with a new application ID, re-initializing the layer.
	 * <b>Note:</b>This method requires a network connection.
	 * 
	 * @param appId
	 *            the updated application ID
	 */
	public void reinitializeLayer(String appId) {
			this.appId = appId;
			// The explicit super call is needed, since this class overrides
			// reinitializeLayer(UserCredentials) with a method that does nothing.
			super.reinitializeLayer(null);
	}
	
	
	/**
	 * @return the application ID
	 */
	public String getAppId() {
			return appId;
	}

	/**
	 * Sets a new application ID. This does not automatically refresh the layer
	 * or reload the tiles.
	 * 
	 * @param appId
	 *            the updated application ID
	 */
	public void setAppId(String appId) {
			// Used at the next metadata request, from refresh or reinitialization.
			this.appId = appId;
	}

	/**
	 * Sets a new culture (locale). This does not automatically refresh the layer.
	 * 
	 * @param culture
	 *            the selected culture
	 */
	public void setCulture(String culture) {
				// modify the culture ID only if it is longer than one character
				if (culture!=null && culture.length()>1) {
						// Null and single-character values are ignored. getTile reads the culture
						// on every request, so a change affects only tiles requested afterwards.
						this.culture = culture;
				}
	}

	/**
	 * Sets a new map style (see {@link MapStyle} for the possible values).
	 * This does not automatically refresh the layer.
	 * 
	 * @param mapStyle
	 *            the selected style
	 */
	public void setMapStyle(MapStyle mapStyle) {
			// The style is read only by initializeLayer, so it applies on the next refresh or
			// initialization.
			this.mapStyle = mapStyle;
	}

	/**
	 * Sets a new map version ("v1" by default). This does not automatically refresh the layer.
	 * 
	 * @param mapVersion
	 *            the map version used to changed the behavior of Bing Maps
	 */
	public void setMapVersion(String mapVersion) {
			// Read only when the metadata request parameters are built.
			this.mapVersion = mapVersion;
	}

	// rethrows any exception, checked or not, without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
			// The cast is erased at run time, so no ClassCastException occurs and the original
			// throwable propagates unchanged.
			throw (T) thrown;
	}
}
