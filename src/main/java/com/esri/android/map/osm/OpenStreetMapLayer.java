package com.esri.android.map.osm;

import android.util.Log;

import com.esri.android.map.TiledServiceLayer;
import com.esri.android.map.TiledServiceLayer.TileInfo;
import com.esri.android.map.event.OnStatusChangedListener.STATUS;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.io.handler.ByteArrayHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;

/**
 * A layer showing standard OpenStreetMap tiled basemap data.
 * 
 */
public class OpenStreetMapLayer extends TiledServiceLayer {
	/**
	 * These are the square full-extent bounds. Level 0 holds one 256-pixel tile: 256 * 156543.034
	 * ≈ 40075016.69 = 2 * XMAX.
	 */
	public final static double XMAX = 20037508.34278;
	public final static double XMIN = -XMAX;
	public final static double YMAX = XMAX;
	public final static double YMIN = -XMAX;

	/* Tile width */
	private static final int TILE_WIDTH = 256;
	/* Tile height */
	private static final int TILE_HEIGHT = 256;

	/**
	 * Indexed by zoom level. Each entry is half of the previous one, for example 156543.034 / 2 =
	 * 78271.517. There are 24 levels, which also sets the maximum allowed maxZoomLevel.
	 */
	private static final double[] RESOLUTIONS = { 156543.0339279998,
			78271.5169639999, 39135.7584820001, 19567.8792409999,
			9783.93962049996, 4891.96981024998, 2445.98490512499,
			1222.99245256249, 611.49622628138, 305.748113140558,
			152.874056570411, 76.4370282850732, 38.2185141425366,
			19.1092570712683, 9.55462853563415, 4.77731426794937,
			2.38865713397468, 1.19432856685505, 0.597164283559817,
			0.298582141647617, 0.149291070823808, 0.074645535411904,
			0.037322767705952, 0.018661383985268 };

	/**
	 * Parallel to RESOLUTIONS with the same index and length, and also halving at each level.
	 */
	private static final double[] SCALES = { 591657527.591555, 295828763.795777,
			147914381.897889, 73957190.948944, 36978595.474472, 18489297.737236,
			9244648.868618, 4622324.434309, 2311162.217155, 1155581.108577,
			577790.554289, 288895.277144, 144447.638572, 72223.819286,
			36111.909643, 18055.954822, 9027.977411, 4513.988705, 2256.994353,
			1128.497176, 564.248588, 282.124294, 141.062147, 70.531074 };

	/* OSM tile servers */
	private static String[] defaultOSMServers = {
			"http://" + System.getProperty("a.tile.openstreetmap.org", "a.tile.openstreetmap.org"),
			"http://" + System.getProperty("b.tile.openstreetmap.org", "b.tile.openstreetmap.org"),
			"http://" + System.getProperty("c.tile.openstreetmap.org", "c.tile.openstreetmap.org") };

	/* Default attribution text */
	private static String defaultAttributeText = "<a href=\"http://www.openstreetmap.org/\">"
			+ "Map tiles from OpenStreetMap"
			+ "</a>";

	private String[] tileServerURLs;

	private int maxZoomLevel;
	private int minZoomLevel;
	private String attributionText;

	/**
	 * Round-robin position in tileServerURLs of the server used for the next tile request.
	 */
	private int currTileServerURLIndex = 0;

	/**
	 * Creates a new OSMLayer for custom tiled basemap.
	 * 
	 * @param tileServerURLs
	 *            Set to valid tile server URLs.
	 * @param minZoomLevel
	 *            Minimum zoom level, a non-negative integer
	 * @param maxZoomLevel
	 *            Maximum zoom level, a positive integer
	 * @param copyrightText
	 *            the copyright text for this layer.
	 * @param initAsync
	 *            when true, layer will be initialized asynchronously and you
	 *            must handle initialization callbacks.
	 * 
	 */
	public OpenStreetMapLayer(String[] tileServerURLs, int minZoomLevel,
			int maxZoomLevel, String copyrightText, boolean initAsync) {
		super(initAsync);
		this.init(tileServerURLs, minZoomLevel, maxZoomLevel, copyrightText,
				initAsync);
	}

	/**
	 * Creates a new OSMLayer asynchronously. Layer will be using default
	 * settings.
	 */
	public OpenStreetMapLayer() {
		this(true);
	}

	/**
	 * Creates a new OSMLayer. Layer will use default settings.
	 * 
	 * @param initAsync
	 *            when true, layer will be initialized asynchronously and you
	 *            must handle initialization callbacks.
	 */
	public OpenStreetMapLayer(boolean initAsync) {
		this(defaultOSMServers, 0, 18, defaultAttributeText, initAsync);
	}

	private void init(String[] serverUrls, int minZoomLevel, int maxZoomLevel,
			String copyright, boolean initAsync) {
		// The array is copied, so later changes to the caller's array do not affect the layer.
		if (serverUrls != null && serverUrls.length > 0) {
			tileServerURLs = new String[serverUrls.length];
			System.arraycopy(serverUrls, 0, tileServerURLs, 0,
					serverUrls.length);
		} else {
			throw new IllegalArgumentException(
					"Tile server URLs cannot be null or empty");
		}
		// Requires 0 <= minZoomLevel <= maxZoomLevel <= 24, where 24 is RESOLUTIONS.length.
		if (minZoomLevel < 0 || minZoomLevel > maxZoomLevel
				|| maxZoomLevel > RESOLUTIONS.length) {
			throw new IllegalArgumentException(
					"minimum or maximum zoom levels are not set correctly");
		}
		this.minZoomLevel = minZoomLevel;
		this.maxZoomLevel = maxZoomLevel;
		this.attributionText = copyright;
		this.currTileServerURLIndex = 0;
		// When the executor rejects the task, the failure is only logged and initLayer is not run
		// from here.
		if (initAsync) {
			try {
				this.getServiceExecutor().submit(new Runnable() {
					@Override
					public void run() {
						initLayer();
					}
				});
			} catch (RejectedExecutionException ree) {
				Log.e("ArcGIS", "initialization of the layer failed.", ree);
			}
		}
	}

	/**
	 * Returns the tile urls This can return default urls for OSM if not
	 * overridden in the constructor for custom OSM layer
	 * 
	 * @return
	 *         Array of tile urls
	 */
	public String[] getTileServerURLs() {
		return this.tileServerURLs;
	}

	/**
	 * Returns the minimum zoom level as set in the app This can return default
	 * 0 if not overridden in the constructor for custom OSM layer
	 * 
	 * @return
	 *         the set minimum zoom level
	 */
	public int getMinZoomLevel() {
		return this.minZoomLevel;
	}

	/**
	 * Returns the maximum zoom level as set in the app This can return default
	 * 18 if not overridden in the constructor for custom OSM layer
	 * 
	 * @return
	 *         max zoom level
	 */
	public int getMaxZoomLevel() {
		return this.maxZoomLevel;
	}

	/**
	 * The attribution text for the layer
	 * 
	 * @return
	 *         The text string to set as the attribution text
	 */
	public String getAttributionText() {
		return attributionText;
	}

	/**
	 * Replaces the {KEY} placeholder in the tile server URLs with the given
	 * key.
	 * 
	 * @param apiKey
	 *            - the value put in place of {KEY} in the urls
	 */
	public void setKey(String apiKey) {
		// A null key does nothing. Once the placeholders are replaced, calling this again has no
		// effect on the URLs. replaceAll treats '$' and '\' in the key as special characters in
		// the replacement.
		if (apiKey != null && this.tileServerURLs != null) {
			List<String> tileServersWithKey = new ArrayList<String>(
					tileServerURLs.length);
			for (String tileServer : this.tileServerURLs) {
				tileServersWithKey.add(tileServer.replaceAll("\\{KEY\\}",
						apiKey));
			}
			this.tileServerURLs = tileServersWithKey.toArray(new String[0]);
		}
	}

	@Override
	protected void initLayer() {
		// Creates the native layer only once. An ID still equal to 0 afterwards counts as failure.
		if (this.getID() == 0) {
			this.nativeHandle = create();
		}
		if (this.getID() == 0) {
			this.changeStatus(STATUS.fromInt(-1000));
			Log.e("ArcGIS", "name =" + this.getName());
		} else {
			try {
				// Entries 0 to maxZoomLevel are used, within the length of RESOLUTIONS. With the
				// default of 18, these are levels 0 to 18.
				int levelCount = Math.min(this.maxZoomLevel + 1, RESOLUTIONS.length);
				double[] levels = new double[levelCount];
				double[] scales = new double[levelCount];
				System.arraycopy(RESOLUTIONS, 0, levels, 0, levelCount);
				System.arraycopy(SCALES, 0, scales, 0, levelCount);

				SpatialReference defaultSR = SpatialReference.create(102100);
				this.setDefaultSpatialReference(defaultSR);

				this.setFullExtent(new Envelope(XMIN, YMIN, XMAX, YMAX));
				// Tiles are laid out from the top-left corner (XMIN, YMAX) at 96 dpi.
				TiledServiceLayer.TileInfo tileInfo = new TiledServiceLayer.TileInfo(new Point(XMIN, YMAX),
						scales, levels, scales.length, 96, TILE_WIDTH,
						TILE_HEIGHT);
				this.setTileInfo(tileInfo);
				super.initLayer();
			} catch (Exception ex) {
				this.changeStatus(STATUS.fromInt(-1007));
				Log.e("ArcGIS", "OSM map name =" + this.getName(), ex);
			}
		}
	}

	@Override
	protected byte[] getTile(int level, int col, int row) {
		byte[] data;
		// Levels outside minZoomLevel..maxZoomLevel return an empty tile without a network
		// request.
		if (level < minZoomLevel || level > maxZoomLevel)
			data = new byte[0];
		else {
			// Rotates through the servers: with three servers, requests go to a, b, c, then a
			// again.
			String serverUrl = tileServerURLs[currTileServerURLIndex++];
			currTileServerURLIndex = currTileServerURLIndex < tileServerURLs.length ? currTileServerURLIndex
					: 0;
			// Tile URLs have the form server/level/col/row.png, for example ".../3/4/2.png".
			StringBuilder srcURL = new StringBuilder(serverUrl).append("/")
					.append(level).append("/").append(col).append("/")
					.append(row).append(".png");

			data = ByteArrayHandler.request(srcURL.toString(), null);
		}
		return data;
	}
}
