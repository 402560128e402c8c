package com.esri.android.map.ags;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.esri.android.map.TiledServiceLayer;
import com.esri.android.map.event.OnStatusChangedListener.STATUS;
import com.esri.core.ags.LOD;
import com.esri.core.ags.LayerServiceInfo;
import com.esri.core.ags.MapServiceCapabilities;
import com.esri.core.ags.MapServiceInfo;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.io.handler.ResponseListener;
import com.esri.core.internal.tasks.TaskExecutor;
import com.esri.core.internal.tasks.ags.FetchMapServiceInfo;
import com.esri.core.internal.tasks.ags.LayerInfo;
import com.esri.core.internal.tasks.ags.Tile;
import com.esri.core.internal.tasks.ags.TileParameters;
import com.esri.core.io.EsriSecurityException;
import com.esri.core.io.EsriServiceException;
import com.esri.core.io.UserCredentials;
import com.esri.core.map.CallbackListener;
import com.esri.core.map.Field;
import com.esri.core.map.popup.PopupFieldInfo;
import com.esri.core.map.popup.PopupInfo;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

/**
 * 
 * Tiled map service layer for ArcGIS Servers.
 * 
 */
public class ArcGISTiledMapServiceLayer extends TiledServiceLayer {

	private ArcGISLayerInfo[] layers = null;
	private ArcGISLayerInfo[] alllayers = null;
	private MapServiceCapabilities capabilities = null;
	String noDataETag = "";
	private boolean retrievedLegendInfo; // if legend information is
											// successfully retrieved
	private boolean isExportTilesAllowed = false;
	Map layerServiceInfos = Collections.synchronizedMap(new HashMap());

	/**
	 * InterceptListener for getting the ETag for the noDataTile
	 */
	ResponseListener noDataTileListener = new ResponseListener() {
		@Override
		public boolean onResponseInterception(HttpResponse r) {
			// Only the first ETag header is compared. The result is true only when that value
			// equals noDataETag, and false when there is no ETag header or noDataETag is null.
			Header[] headers = r.getHeaders("etag");
			if (headers != null && headers.length > 0) {
				// Check for noDataTile
				return (headers != null && headers.length > 0
						&& noDataETag != null && noDataETag.equals(headers[0]
						.getValue()));
			} else {
				return false;
			}
		};
	};

	/**
	 * Creates an instance of ArcGISTiledMapServiceLayer based on the given map
	 * service URL.
	 * 
	 * @param mapServiceURL
	 *            map service URL.
	 * @param credentials
	 *            user credentials to access secure ArcGIS Server instances.
	 */
	public ArcGISTiledMapServiceLayer(String mapServiceURL,
			UserCredentials credentials) {
		this(mapServiceURL, credentials, true);
	}

	/**
	 * Creates an instance of ArcGISTiledMapServiceLayer based on the given map
	 * service URL.
	 * 
	 * @param mapServiceURL
	 *            map service URL.
	 * 
	 */
	public ArcGISTiledMapServiceLayer(String mapServiceURL) {
		this(mapServiceURL, null, true);
	}

	/**
	 * 
	 * Creates an instance of ArcGISTiledMapServiceLayer based on the given map
	 * service URL and the ability to defer initialization.
	 * 
	 * @param mapServiceURL
	 *            URL pointing to an ArcGIS map service REST resource
	 * @param credentials
	 *            Credentials to access secure instances of ArcGIS Server.
	 * @param init
	 *            if <code>true</code> the layer is initialized in the
	 *            background, else initialization is deferred.
	 */
	public ArcGISTiledMapServiceLayer(String mapServiceURL,
			UserCredentials credentials, boolean init) {
		super(mapServiceURL);
		this.credentials = credentials;
		// Initialization runs on the service executor. If that executor has been shut down, the
		// submit is rejected and the layer stays uninitialized without any error.
		if (init) {
			try {
				getServiceExecutor().submit(new Runnable() {
					public void run() {
						ArcGISTiledMapServiceLayer.this.initLayer();
					}
				});
			} catch (RejectedExecutionException ex) {
				// serviceExecutor has already been shutdown
			}
		}
	}

	@Override
	protected void initLayer() {
		// Creates the native layer only when none exists yet, so calling initLayer again reuses
		// the existing handle.
		if (getID() == 0) {
			nativeHandle = create();
		}

		// Still 0 means native creation failed. Status -1000 marks that case, separate from -1001
		// for a failed service load.
		if (getID() == 0) {
			// native layer could not be created
			changeStatus(STATUS.fromInt(-1000));
			Log.e("ArcGIS", "url =" + getUrl());
			return;
		}

		try {
			// A service info supplied beforehand is used as is, and no request is sent for it.
			if (this.serviceInfo != null) {
				serviceInfo = (MapServiceInfo) this.serviceInfo;
			} else {
				FetchMapServiceInfo task = new FetchMapServiceInfo(getUrl(),
						credentials);
				serviceInfo = task.execute();
			}

			// request failed, or invalid response
			if (serviceInfo == null) {
				throw new Exception(
						"layer initialization failed due to invalid URL or credential");
			}

			// generate layer name from map service name
			if ((getName() == null) || (getName().length() < 1)) {
				setName(((MapServiceInfo) serviceInfo).getMapName());
			}

			// capabilities
			this.capabilities = ((MapServiceInfo) serviceInfo)
					.getCapabilities();

			isExportTilesAllowed = ((MapServiceInfo) serviceInfo)
					.isExportTilesAllowed();

			// full extent and spatial reference
			setFullExtent(((MapServiceInfo) serviceInfo).getFullExtent());
			setDefaultSpatialReference(((MapServiceInfo) serviceInfo)
					.getSpatialReference());

			// set min max scale
			initializeMinMaxScale(((MapServiceInfo) serviceInfo).getMinScale(),
					((MapServiceInfo) serviceInfo).getMaxScale());

			toLayers(((MapServiceInfo) serviceInfo).getMapServiceLayerInfos());

			com.esri.core.ags.TileInfo ti = ((MapServiceInfo) serviceInfo).getTileInfo();
			if (ti != null) {
				List<LOD> lods = ti.getLODs();
				double[] lodRes = new double[lods.size()];
				double[] scaleses = new double[lods.size()];
				for (int i = 0; i < lods.size(); i++) {
					lodRes[i] = lods.get(i).getScale();
					scaleses[i] = lods.get(i).getResolution();
				}

				TiledServiceLayer.TileInfo tileInfo = new TiledServiceLayer.TileInfo(ti.getOrigin(),
						lodRes, scaleses,
						lods.size(), ti.getDPI(), ti.getCols(), ti.getRows());
				setTileInfo(tileInfo);
			}

			// use the service's initial extent if none was specified,
			// otherwise project the specified one from WGS84.
			Envelope env = getInitialExtent();
			// An initial extent set by the caller is treated as WGS84 (4326) and projected into
			// the service's spatial reference. setDefaultSpatialReference must therefore run
			// before this step.
			if (env == null || env.isEmpty()) {
				setInitialExtent(((MapServiceInfo) serviceInfo)
						.getInitialExtent());
			} else {
				setInitialExtent((Envelope) GeometryEngine.project(
						getInitialExtent(), SpatialReference.create(4326),
						getDefaultSpatialReference()));
			}

			// init imagery layer
			super.initLayer();

			// retrieve noDataTileETag
			this.retrieveNoDataTileETag();

		} catch (Exception e) {
			Log.e("ArcGIS", "url =" + getUrl(), e);
			// Security failures report their own code as the status, so callers can tell
			// credential problems from other load errors.
			if (e instanceof EsriSecurityException) {
				changeStatus(STATUS.fromInt(((EsriSecurityException) e)
						.getCode()));
			} else {
				// initialization failed
				changeStatus(STATUS.fromInt(-1001));
			}
		}
	}

	/**
	 * A null input leaves layers as an empty array but does not touch alllayers. layers comes from
	 * the list that toArcLayers fills, and alllayers from its return value.
	 */
	void toLayers(LayerServiceInfo[] layerInfos) {
		if (layerInfos != null) {
			ArrayList arr = new ArrayList();
			alllayers = ArcGISDynamicMapServiceLayer.toArcLayers(layerInfos,
					arr, null, null);
			layers = (ArcGISLayerInfo[]) arr.toArray(new ArcGISLayerInfo[0]);
		} else {
			layers = new ArcGISLayerInfo[0];
		}
	}

	/**
	 * Gets layer info for this layer.
	 * 
	 * @return the layer info; null if no info is found.
	 */
	public MapServiceInfo getMapServiceInfo() {
		return (serviceInfo instanceof MapServiceInfo) ? (MapServiceInfo) serviceInfo
				: null;
	}

	/**
	 * Gets the child layers information of this layer service.
	 * 
	 * @see ArcGISLayerInfo
	 * @return the child layers information of this layer service
	 */
	public ArcGISLayerInfo[] getLayers() {
		return layers;
	}

	public ArcGISLayerInfo[] getAllLayers() {
		return alllayers;
	}

	/**
	 * Gets the capabilities of this layer if set.
	 * 
	 * @return capabilities
	 */
	public MapServiceCapabilities getCapabilities() {
		return capabilities;
	}

	/**
	 * Gets the {@link ArcGISPopupInfo} for the specified layer in this service.
	 * 
	 * @param layerId
	 *            layer id
	 * 
	 * @return if the popup info for that layer is available, return it;
	 *         otherwise, null.
	 * 
	 * @see ArcGISPopupInfo
	 */
	@Override
	@Deprecated
	public ArcGISPopupInfo getPopupInfo(int layerId) {
		ArcGISPopupInfo info = super.getPopupInfo(layerId);

		// A layer fetch happens only when the popup info exists but has no layer yet. Fetch errors
		// are logged, and the info is still returned without its layer.
		if (info == null || info.mLayer != null) {
			return info;
		}

		try {
			info.fetchLayerInfo(info.layerUrl, credentials);
		} catch (Exception e) {
			Log.e("ArcGIS", "url =" + getUrl(), e);
		}
		return info;
	}

	/**
	 * Gets the query URL for the specified layer id. If the sublayer service
	 * layer is available, return it; otherwise, this is using the base class
	 * implementation.
	 * 
	 * @param layerId
	 *            layer id
	 * 
	 * @return query URL
	 */
	@Override
	public final String getQueryUrl(int layerId) {
		String url = super.getQueryUrl(layerId);
		if (url != null)
			return url;

		MapServiceInfo mapInfo = getMapServiceInfo();
		if (mapInfo == null) {
			return null;
		}
		LayerServiceInfo[] layers = mapInfo.getMapServiceLayerInfos();
		if (layers != null) {
			// Falls back to a per-layer URL only for leaf layers, meaning no sublayer ids or an
			// empty list. For example, getUrl() ".../MapServer" with layerId 3 gives
			// ".../MapServer/3". Group layers fall through and return null.
			for (LayerServiceInfo pj : layers) {
				if (pj.getId() == layerId
						&& (pj.getSubLayerIds() == null || (pj.getSubLayerIds() != null && pj
								.getSubLayerIds().size() == 0))) {
					return getUrl() + "/" + layerId;
				}
			}
		}

		return url;
	}

	/**
	 * Creates and returns a new {@link ArcGISPopupInfo} for this map service
	 * layer.
	 * 
	 * Note: This is going to query the server and will block the current thread
	 * until finish. Call in another thread.
	 * 
	 * @param layerId
	 *            layer id
	 * 
	 * @return the new PopupInfo.
	 * 
	 * @see #getPopupInfo(int)
	 * @see ArcGISPopupInfo
	 * @deprecated This method is deprecated. Instead, use
	 *             {@link #fetchPopupInfo(int, CallbackListener)}
	 */
	@Deprecated
	public ArcGISPopupInfo createPopupInfo(int layerId) {
		// Blocks on the network. When fetching fails, the returned info has no field infos set.
		ArcGISPopupInfo info = getPopupInfo(layerId);
		if (info != null) {
			return info;
		}

		info = new ArcGISPopupInfo(new PopupInfo());
		try {
			info.fetchLayerInfo(this.getUrl() + "/" + layerId, credentials);

			// Field infos are keyed by field name in the server's field order. A repeated name
			// keeps the later field's alias.
			LinkedHashMap<String, PopupFieldInfo> infoFields = new LinkedHashMap<String, PopupFieldInfo>();
			for (Field field : info.mLayer.getFields()) {
				PopupFieldInfo pfi = new PopupFieldInfo();
				pfi.setFieldName(field.getName());
				pfi.setLabel(field.getAlias());
				infoFields.put(field.getName(), pfi);
			}
			info.setFieldInfos(infoFields);

		} catch (Exception e) {
			Log.e("ArcGIS", "url =" + getUrl(), e);
		}

		return info;
	}

	/**
	 * Fetches information of an ArcGISPopupInfo from the server if it has to
	 * and returns the information in a callback.
	 * 
	 * @param layerId
	 *            id of the sublayer.
	 * @param callback
	 *            callback to handle results when successful and error when
	 *            failed.
	 */
	public Future createPopupInfo(final int layerId,
			final CallbackListener<ArcGISPopupInfo> callback) {
		return TaskExecutor.pool.submit(
				new Callable<ArcGISPopupInfo>() {
					@Override
					public ArcGISPopupInfo call() throws Exception {

						ArcGISPopupInfo info = ArcGISTiledMapServiceLayer.super
								.getPopupInfo(layerId);

						try {
							// Checked before any network call so a cancelled Future does no
							// request.
							if (Thread.currentThread().isInterrupted()) {
								throw new InterruptedException();
							}

							if (info == null) {
								info = new ArcGISPopupInfo(new PopupInfo());
								// The shared cache is consulted first. A fetched result is stored
								// even when it is null, and a null entry reads back as a miss,
								// which causes a refetch next time.
								info.mLayer = (LayerServiceInfo) layerServiceInfos
										.get(layerId);
								if (info.mLayer == null) {
									info.mLayer = new LayerInfo(getUrl()
											+ "/" + layerId, credentials)
											.execute();
									layerServiceInfos.put(layerId,
											info.mLayer);
								}
								if (info.mLayer != null) {
									LinkedHashMap<String, PopupFieldInfo> infoFields = new LinkedHashMap<String, PopupFieldInfo>();
									for (Field field : info.mLayer
											.getFields()) {
										PopupFieldInfo pfi = new PopupFieldInfo();
										pfi.setFieldName(field.getName());
										pfi.setLabel(field.getAlias());
										infoFields.put(field.getName(), pfi);
									}
									info.setFieldInfos(infoFields);
								}

							} else if (info.mLayer == null) {
								info.mLayer = (LayerServiceInfo) layerServiceInfos
										.get(layerId);
								if (info.mLayer == null) {
									info.mLayer = new LayerInfo(getUrl()
											+ "/" + layerId, credentials)
											.execute();
									layerServiceInfos.put(layerId,
											info.mLayer);
								}
							}
						} catch (Exception e) {
							info = null;
							if (callback != null) {
								callback.onError(e);
							}
							throw e;
						}
						if (callback != null) {
							callback.onCallback(info);
						}
						return info;
					}
				});
	}

	/**
	 * Fetches the details of the PopupInfo for the given layerId and returns
	 * the information via callback. CallbackListener#onError(Throwable) will
	 * be called when an exception occurs. The information is an instance of
	 * the ArcGISPopupInfo object when it is retrieved successfully.
	 * 
	 * @param layerId
	 *            id of the sublayer.
	 * @param callback
	 *            to be notified when information is returned.
	 */
	public Future fetchPopupInfo(final int layerId,
			final CallbackListener<ArcGISPopupInfo> callback) {

		return TaskExecutor.pool.submit(
				new Callable<ArcGISPopupInfo>() {
					@Override
					public ArcGISPopupInfo call() throws Exception {
						ArcGISPopupInfo info = ArcGISTiledMapServiceLayer.super
								.getPopupInfo(layerId);
						try {
							if (Thread.currentThread().isInterrupted()) {
								throw new InterruptedException();
							}

							// Unlike createPopupInfo, no popup info is created here. If the base
							// class has none, the callback receives null.
							if (info != null && info.mLayer == null) {
								info.mLayer = (LayerServiceInfo) layerServiceInfos
										.get(layerId);
								if (info.mLayer == null) {
									info.mLayer = new LayerInfo(getUrl()
											+ "/" + layerId, credentials)
											.execute();
									layerServiceInfos.put(layerId,
											info.mLayer);
								}
							}

						} catch (Exception e) {
							info = null;
							if (callback != null) {
								callback.onError(e);
							}
							throw e;
						}
						if (callback != null) {
							callback.onCallback(info);
						}
						return info;
					}
				});
	}

	/**
	 * Gets the cached {@link LayerServiceInfo} for the given sublayer.
	 * 
	 * @return the cached info; null if it has not been fetched yet.
	 */
	public LayerServiceInfo getLayerServiceInfo(int layerId) {
		// Returns null both when the cache is missing and when the layer has not been fetched.
		if (layerServiceInfos == null) {
			return null;
		} else {
			return (LayerServiceInfo) layerServiceInfos.get(layerId);
		}
	}

	/**
	 * Fetches the sublayer's service info and returns results in callback. If
	 * it is already cached, no request is sent to the server. All errors
	 * during the execution will raise
	 * {@link CallbackListener#onError(Throwable)} To get the cached info
	 * synchronously, call {@link #getLayerServiceInfo(int)}.
	 * 
	 * @param callback
	 *            to return results of {@link LayerServiceInfo}. It can be null
	 *            if not needed.
	 * @param layerId
	 *            of the AGS layer service it will be retrieved from
	 */
	public Future fetchLayerServiceInfo(final int layerId,
			final CallbackListener<LayerServiceInfo> callback) {
		return TaskExecutor.pool.submit(
				new Callable<LayerServiceInfo>() {
					@Override
					public LayerServiceInfo call() throws Exception {
						LayerServiceInfo info = (LayerServiceInfo) layerServiceInfos
								.get(layerId);

						try {
							if (Thread.currentThread().isInterrupted()) {
								throw new InterruptedException();
							}

							// A cache hit sends no request.
							if (info == null) {
								info = new LayerInfo(getUrl() + "/" + layerId,
										credentials).execute();
								layerServiceInfos.put(layerId, info);
							}
						} catch (Exception e) {
							info = null;
							if (callback != null) {
								callback.onError(e);
							}
							throw e;
						}
						if (callback != null) {
							callback.onCallback(info);
						}
						return info;
					}
				});
	}

	@Override
	protected byte[] getTile(int level, int col, int row) {
		Tile tile = new Tile(new TileParameters(level, col, row), getUrl(),
				credentials);
		// Every tile request carries the no-data listener so responses whose ETag equals the
		// recorded no-data ETag can be recognized.
		tile.setResponseListener(this.noDataTileListener);
		return tile.execute();
	}

	/**
	 * This method is used to retrieve the eTag corresponding to an empty tile
	 * so that it can be filtered out later. NOTE: Use this method only for AGS
	 * services, not for WMTS
	 * 
	 */
	protected void retrieveNoDataTileETag() {

		// Records the ETag of the no-data response. Returning true for every response, whatever
		// its headers, lets this probe accept the server's answer to an invalid tile request.
		ResponseListener tileListener = new ResponseListener() {
			@Override
			public boolean onResponseInterception(HttpResponse r) {

				// Check for noDataTile
				Header[] headers = r.getHeaders("etag");
				if (headers != null && headers.length > 0) {
					noDataETag = headers[0].getValue();
				}
				return true;
			}
		};

		// Request tile with invalid level.
		Tile tile = new Tile(new TileParameters(-1, 0, 0), getUrl(),
				credentials);
		tile.setResponseListener(tileListener);

		try {
			tile.execute();
		} catch (EsriServiceException e) {
			noDataETag = null;
			Log.i("ArcGIS",
					"No data tile ETag couldn't be retrieved");
		} catch (Exception e) {
			noDataETag = null;
			Log.e("ArcGIS",
					"No data tile ETag couldn't be retrieved", e);
		}

		try {
			// A second request, this time without the listener, fetches the no-data image itself
			// so it can be checked for transparency.
			tile.setResponseListener(null);

			byte[] tileData = tile.execute();

			// a fully transparent no-data tile is not worth filtering by ETag
			boolean isAllTransparent = true;
			Bitmap bmp = BitmapFactory.decodeStream(new ByteArrayInputStream(
					tileData));
			for (int col = 0; col != bmp.getWidth(); ++col) {
				for (int row = 0; row != bmp.getHeight(); ++row) {
					// getPixel returns ARGB, so this mask keeps only the alpha byte. Any pixel
					// with non-zero alpha means the no-data tile draws something visible.
					if ((bmp.getPixel(col, row) & 0xff000000) != 0) {
						isAllTransparent = false;
						break;
					}
				}
			}

			bmp.recycle();

			// A fully transparent no-data tile drops the ETag, so matching tiles are no longer
			// singled out.
			if (isAllTransparent) {
				noDataETag = null;
			}
		} catch (Exception e) {
			Log.e("ArcGIS",
					"No data tile ETag couldn't be retrieved", e);
		}

	}

	/**
	 * This method is responsible for retrieving server legend from Map service.
	 * This method may be called by the controller (like a Map view) to ensure
	 * that the legend information is already available.
	 * 
	 * @return whether the legend information has been retrieved
	 */
	public boolean retrieveLegendInfo() {
		// Retries on each call until one succeeds, and only while the legend is shown. After
		// success the stored flag is returned without a new request.
		if (!retrievedLegendInfo && this.isShowLegend()) {
			retrievedLegendInfo = ArcGISDynamicMapServiceLayer
					.retrieveLegendInfoProtected(
							(MapServiceInfo) this.serviceInfo, this.alllayers,
							this.getCredentials());
		}
		return retrievedLegendInfo;
	}

	public boolean isExportTilesAllowed() {
		return isExportTilesAllowed;
	}
}
