/*
 * Displays map images that an ArcGIS Server map service renders on request, keeping the service
 * description gathered during initialization. Initialization runs on a background executor: it
 * fetches the service info or reuses an existing one, builds a tree of sublayer records from the
 * flat layer list, seeds dynamic layer entries, and sets extents and scales before the base class
 * finishes. Each image request builds export parameters from that shared state, namely visibility,
 * layer definitions, drawing options and time options, and runs an export. Popup and per-sublayer
 * service info are fetched on a shared pool and cached in a synchronized map keyed by sublayer id.
 */
package com.esri.android.map.ags;

import android.util.Log;

import com.esri.android.map.DynamicLayer;
import com.esri.android.map.event.OnStatusChangedListener.STATUS;
import com.esri.core.ags.LayerServiceInfo;
import com.esri.core.ags.MapServiceCapabilities;
import com.esri.core.ags.MapServiceInfo;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.action.ags.LegendInfo;
import com.esri.core.internal.tasks.TaskExecutor;
import com.esri.core.internal.tasks.ags.Export;
import com.esri.core.internal.tasks.ags.ExportParameters;
import com.esri.core.internal.tasks.ags.FetchMapServiceInfo;
import com.esri.core.internal.tasks.ags.LayerInfo;
import com.esri.core.io.EsriSecurityException;
import com.esri.core.io.UserCredentials;
import com.esri.core.map.CallbackListener;
import com.esri.core.map.DrawingInfo;
import com.esri.core.map.DynamicLayerInfo;
import com.esri.core.map.TimeAwareLayer;
import com.esri.core.map.TimeExtent;
import com.esri.core.map.TimeInfo;
import com.esri.core.map.TimeOptions;
import com.esri.core.map.popup.PopupFieldInfo;
import com.esri.core.map.popup.PopupInfo;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

/**
 * Layer that displays map images exported from an ArcGIS Server map service.
 */
public class ArcGISDynamicMapServiceLayer extends DynamicLayer implements TimeAwareLayer {

	/**
	 * Negative status codes passed to STATUS.fromInt: the first when no native handle can be
	 * created, the second for any initialization error that is not a security exception.
	 */
	private static final int STATUS_INITIALIZATION_FAILED = -1000;
	private static final int STATUS_INVALID_URL = -1002;
	/**
	 * Spatial reference id of the geographic reference a preset initial extent is taken to be in
	 * before it is projected into the service's own reference.
	 */
	private static final int WKID_WGS84 = 4326;

	private MapServiceCapabilities capabilities = null;
	/**
	 * Only the layers with no parent id, in service order.
	 */
	private ArcGISLayerInfo[] layers = null;
	/**
	 * Every sublayer record in service order, children included; used for the export hide list,
	 * legend retrieval and visibility lookups.
	 */
	private ArcGISLayerInfo[] alllayers = null;
	/**
	 * Sublayer id to definition expression string; null until set, and read with String casts when
	 * dynamic layer entries are built.
	 */
	Map layerDefs = null;
	private TimeInfo timeInfo;
	/**
	 * Sublayer id to TimeOptions; merged or cleared by setTimeOptions but never replaced, so it is
	 * never null.
	 */
	private Map timeOptions;
	/**
	 * When null, no time interval is added to exports.
	 */
	private TimeExtent timeInterval;
	private boolean dynamicLayersSupported;
	private List dynamicLayerInfos;
	/**
	 * Once true, retrieveLegendInfo stops asking the service again.
	 */
	private boolean retrievedLegendInfo;
	/**
	 * Sublayer id to DrawingInfo; final, so setDrawingOptions merges into it or clears it.
	 */
	private final Map drawingOptions;

	/**
	 * Sorted ascending in the constructors because createAGSLayer binary-searches it; null or
	 * empty means each layer keeps its service default visibility.
	 */
	int[] enabledLayers;

	/**
	 * Sorted ascending for the same binary search; null means every layer shows in the legend.
	 */
	int[] invisibleLegendLayers;

	/**
	 * Cache of per-sublayer LayerServiceInfo filled by the pool tasks below; synchronized because
	 * those tasks run on other threads.
	 */
	Map layerServiceInfos;

	public ArcGISDynamicMapServiceLayer(String url, int[] visibleLayers,
			int[] invisibleLegendLayers, UserCredentials credentials,
			boolean initLayerNow) {
		super(url);

		timeOptions = new HashMap();
		dynamicLayersSupported = false;
		dynamicLayerInfos = new ArrayList();
		drawingOptions = new HashMap();
		layerServiceInfos = Collections.synchronizedMap(new HashMap());

		// Sorting happens in place, so the caller's array is reordered too.
		if (visibleLayers != null)
			java.util.Arrays.sort(visibleLayers);
		enabledLayers = visibleLayers;

		this.credentials = credentials;
		if (invisibleLegendLayers != null) {
			java.util.Arrays.sort(invisibleLegendLayers);
			this.invisibleLegendLayers = invisibleLegendLayers;
		}
		// With initLayerNow false nothing here starts initialization, and the layer stays
		// uninitialized until initLayer runs.
		if (initLayerNow)
			try {
				// A rejected submission is swallowed, leaving the layer uninitialized with no
				// status change.
				super.getPoolExecutor().submit(new Runnable() {
					public void run() {
						initLayer();
					}
				});
			} catch (RejectedExecutionException localRejectedExecutionException) {
			}
	}

	/**
	 * Always starts initialization, on the service executor rather than the pool executor used by
	 * the other main constructor.
	 */
	public ArcGISDynamicMapServiceLayer(String url, int[] visibleLayers,
			Map drawingOptions, UserCredentials credentials) {
		super(url);

		timeOptions = new HashMap();
		dynamicLayersSupported = false;
		dynamicLayerInfos = new ArrayList();
		this.drawingOptions = new HashMap();

		layerServiceInfos = Collections.synchronizedMap(new HashMap());

		if (visibleLayers != null)
			java.util.Arrays.sort(visibleLayers);
		enabledLayers = visibleLayers;
		if (drawingOptions != null) {

			// Entries are copied into this layer's own map, so later changes to the caller's map
			// are not seen.
			this.drawingOptions.putAll(drawingOptions);
		}
		setCredentials(credentials);
		try {
			super.getServiceExecutor().submit(new Runnable() {
				public void run() {
					initLayer();
				}
			});
		} catch (RejectedExecutionException localRejectedExecutionException) {
		}
	}

	/**
	 * Resolves to the constructor taking credentials and a flag: no credentials, initialization
	 * started at once.
	 */
	public ArcGISDynamicMapServiceLayer(String url, int[] visibleLayers) {
		this(url, visibleLayers, null, true);
	}

	public ArcGISDynamicMapServiceLayer(String url, int[] visibleLayers,
			UserCredentials credentials, boolean initLayerNow) {
		this(url, visibleLayers, null, credentials, initLayerNow);
	}

	public ArcGISDynamicMapServiceLayer(String url) {
		this(url, null, null, true);
	}

	public ArcGISDynamicMapServiceLayer(String url, int[] visibleLayers,
			UserCredentials credentials) {
		// The null here is the drawing-options map, so this resolves to the constructor that
		// always starts initialization.
		this(url, visibleLayers, null, credentials);
	}

	/**
	 * Runs on an executor thread; on success the base class initLayer is called last, after all
	 * service-derived state is set.
	 */
	protected void initLayer() {
		// The native handle is created lazily and reused if a previous call already made one.
		if (nativeHandle == 0L) {
			nativeHandle = create();
		}
		if (nativeHandle == 0L) {
			changeStatus(STATUS.fromInt(STATUS_INITIALIZATION_FAILED));
			Log.e("ArcGIS",
					(new StringBuilder("initialize fail : ")).append(
							STATUS.fromInt(STATUS_INITIALIZATION_FAILED))
							.toString());
		} else {
			try {
				MapServiceInfo mapServiceInfo;
				// A service info set beforehand is reused, which skips the network fetch.
				if (serviceInfo != null) {
					mapServiceInfo = (MapServiceInfo) serviceInfo;
				} else {
					FetchMapServiceInfo mapServiceInfoTask = new FetchMapServiceInfo(
							getUrl(), credentials);
					mapServiceInfo = mapServiceInfoTask.execute();
				}

				// Stored only when nothing was set; if the fetch returned null, serviceInfo stays
				// null and the exception below sets the invalid-URL status.
				if (this.serviceInfo == null) {
					this.serviceInfo = mapServiceInfo;
				}
				if (mapServiceInfo == null) {
					throw new Exception(
							"layer initialization failed due to invalid URL or credential");
				}

				// A name assigned before initialization is kept.
				if ((getName() == null) || (getName().length() < 1)) {
					setName(mapServiceInfo.getMapName());
				}
				capabilities = mapServiceInfo.getCapabilities();
				setFullExtent(mapServiceInfo.getFullExtent());
				setDefaultSpatialReference(mapServiceInfo
						.getSpatialReference());

				LayerServiceInfo[] allLayerInfos = mapServiceInfo
						.getMapServiceLayerInfos();

				// Must run before createDynamicLayerInfos, which reads alllayers to pick visible
				// layers.
				toLayers(allLayerInfos);
				dynamicLayersSupported = mapServiceInfo
						.isDynamicLayersSupported();
				// Seeds entries only when the list is empty, so entries set before initialization
				// are kept.
				if (dynamicLayersSupported && dynamicLayerInfos.isEmpty()) {
					dynamicLayerInfos.addAll(createDynamicLayerInfos());
				}
				initializeMinMaxScale(mapServiceInfo.getMinScale(),
						mapServiceInfo.getMaxScale());
				// A preset extent is projected from the geographic reference into the service's
				// default reference; without a preset one the service's own initial extent is
				// used.
				if (getInitialExtent() == null) {
					setInitialExtent(mapServiceInfo.getInitialExtent());
				} else {
					Envelope initialExtent = getInitialExtent();
					Geometry projectedInitialExtent = GeometryEngine.project(
							initialExtent,
							SpatialReference.create(WKID_WGS84),
							getDefaultSpatialReference());
					setInitialExtent((Envelope) projectedInitialExtent);
				}
				// A null time info makes isTimeAware false for the life of the layer.
				timeInfo = mapServiceInfo.getTimeInfo();
				super.initLayer();
			} catch (Exception e) {
				Log.e("ArcGIS", (new StringBuilder("url =")).append(getUrl())
						.toString(), e);
				// Security failures pass their own code to the status; every other exception maps
				// to the invalid-URL code.
				if (e instanceof EsriSecurityException) {
					EsriSecurityException ese = (EsriSecurityException) e;
					changeStatus(STATUS.fromInt(ese.getCode()));
				} else {
					changeStatus(STATUS.fromInt(STATUS_INVALID_URL));
				}
			}

		}
	}

	public MapServiceInfo getMapServiceInfo() {
		return (serviceInfo instanceof MapServiceInfo) ? (MapServiceInfo) serviceInfo
				: null;
	}

	/**
	 * With null input only the top-level array is emptied; alllayers keeps whatever it held
	 * before, null on first use.
	 */
	void toLayers(LayerServiceInfo[] serviceLayers) {
		if (serviceLayers != null) {
			ArrayList topLayers = new ArrayList();
			ArcGISLayerInfo all[] = toArcLayers(serviceLayers, topLayers,
					enabledLayers, invisibleLegendLayers);
			alllayers = all;
			layers = (ArcGISLayerInfo[]) topLayers
					.toArray(new ArcGISLayerInfo[0]);
		} else {
			layers = new ArcGISLayerInfo[0];
		}
	}

	/**
	 * Two passes: the first creates one record per service layer, indexes it by id and notes its
	 * parent id; the second links each child to its parent. Example: layers 0 (parent -1), 1
	 * (parent 0) and 2 (parent 0) give top layers [0], and layer 0 gets children 1 then 2. A child
	 * whose parent id matches no layer stays unlinked and is not top-level either. If two layers
	 * share an id, the later one wins in the id map.
	 */
	static ArcGISLayerInfo[] toArcLayers(LayerServiceInfo[] serviceLayers,
			ArrayList topLayers, int[] layersToDisplay,
			int[] invisibleLegendLayers) {
		ArrayList layerList = new ArrayList();
		// Linked maps keep service order, so children are added to a parent in the order the
		// service lists them.
		LinkedHashMap layerIdsMap = new LinkedHashMap();
		LinkedHashMap parentChild = new LinkedHashMap();

		for (int i = 0; i < serviceLayers.length; i++) {
			ArcGISLayerInfo currentLayer = createAGSLayer(serviceLayers[i],
					null, layersToDisplay, invisibleLegendLayers);

			int layerId = serviceLayers[i].getId();
			layerIdsMap.put(layerId, currentLayer);

			layerList.add(currentLayer);

			if (serviceLayers[i].getParentLayerId() >= 0) {
				parentChild.put(currentLayer, Integer
						.valueOf(serviceLayers[i]
								.getParentLayerId()));
			} else {
				topLayers.add(currentLayer);
			}
		}

		Iterator parentChildIter = parentChild.entrySet().iterator();
		while (parentChildIter.hasNext()) {
			Map.Entry pairs = (Map.Entry) parentChildIter.next();

			if (pairs.getKey() != null) {
				Object parentKey = pairs.getValue();

				ArcGISLayerInfo parentLayer = (ArcGISLayerInfo) layerIdsMap
						.get(parentKey);
				if (parentLayer != null) {
					ArcGISLayerInfo childLayer = (ArcGISLayerInfo) pairs
							.getKey();

					parentLayer.layers.add(childLayer);
					childLayer.parent = parentLayer;
				}
			}
		}

		ArcGISLayerInfo[] all = (ArcGISLayerInfo[]) layerList
				.toArray(new ArcGISLayerInfo[0]);
		return all;
	}

	public boolean isTimeAware() {
		return (isInitialized()) && (timeInfo != null);
	}

	public Map getTimeOptions() {
		return timeOptions;
	}

	public void setTimeOptions(Map timeOptions) {
		// Merges rather than replaces: {1:A} followed by {2:B} gives {1:A, 2:B}; a null or empty
		// map clears everything.
		if ((timeOptions != null) && (!timeOptions.isEmpty())) {
			this.timeOptions.putAll(timeOptions);
		} else {
			this.timeOptions.clear();
		}
	}

	public TimeExtent getTimeExtent() {
		// Null before initialization or when the service has no time info.
		return isTimeAware() ? timeInfo.getTimeExtent() : null;
	}

	public TimeExtent getTimeInterval() {
		return timeInterval;
	}

	public void setTimeInterval(TimeExtent timeInterval) {
		this.timeInterval = timeInterval;

		// Triggers a redraw so the next export carries the new interval.
		refresh();
	}

	public TimeInfo getTimeInfo() {
		return timeInfo;
	}

	public MapServiceCapabilities getCapabilities() {
		return capabilities;
	}

	public ArcGISLayerInfo[] getLayers() {
		return layers;
	}

	public ArcGISLayerInfo[] getAllLayers() {
		return alllayers;
	}

	protected byte[] getImage(int widthInPixels, int heightInPixels,
			Envelope env) {
		// Uses the full flat layer list so the hide list can cover nested sublayers.
		return getImage(widthInPixels, heightInPixels, env, getAllLayers());
	}

	byte[] getImage(int widthInPixels, int heightInPixels, Envelope env,
			ArcGISLayerInfo[] layerInfos) {
		ExportParameters params = new ExportParameters(env,
				getSpatialReference(), widthInPixels, heightInPixels);
		params.setLayerDefinitions(getLayerDefinitions());

		params.setWrapAroundEnabled(isWrapAroundEnabled());
		params.setCenterMeridan(getCenterMeridan());
		params.setIsCrossDateline(isCrossDateline());

		// Dynamic layer entries are sent only once the layer is initialized and the service
		// supports them.
		if ((isDynamicLayersSupported()) && (dynamicLayerInfos != null)) {
			params.setDynamicLayerInfo(getInternalDynamicLayerInfo());
		}
		Export export = new Export(params, getUrl(), getCredentials());

		// Only leaf records count; group layers are never listed. Example: hidden group 0 with
		// visible leaves 1 and 2, plus hidden top-level leaf 3, gives "1,2,3".
		if ((layerInfos != null) && (layerInfos.length > 0)) {
			// hide every leaf layer that is not visible through its parents
			StringBuilder hideLayers = new StringBuilder();
			// Tracks whether an id has been written, so a comma goes before every id but the
			// first.
			boolean mult = false;
			for (ArcGISLayerInfo layerInfo : layerInfos) {
				if (((layerInfo.getLayers() == null) || (layerInfo
						.getLayers().length < 1))
						&& (!isTrueVisible(layerInfo))) {
					if (!mult) {
						mult = true;
					} else {
						hideLayers.append(",");
					}
					hideLayers.append(layerInfo.id);
				}
			}
			// An empty string is set when no leaf is hidden.
			params.setHide(hideLayers.toString());
		}

		params.setDpi(getDpi());

		params.setImageSpatialReference(getSpatialReference());

		// Time options and the interval are sent only when the layer is initialized and the
		// service reported time info.
		if (isTimeAware()) {
			 params.setTimeOptions(timeOptions);
			if (timeInterval != null){
			    params.setTimeInterval(timeInterval);
			}
		}

		// Returns whatever bytes the export task yields for this extent and size.
		return export.execute();
	}

	/**
	 * ANDs the layer's own flag with every ancestor's flag up to the top; recursion depth equals
	 * the nesting depth.
	 */
	private boolean isTrueVisible(ArcGISLayerInfo layer) {
		boolean result = false;
		if (layer.getParentLayer() != null) {
			result = layer.visible & isTrueVisible(layer
					.getParentLayer());
		} else {
			result = layer.visible;
		}
		return result;
	}

	static ArcGISLayerInfo createAGSLayer(
			LayerServiceInfo layerServiceInfo, ArcGISLayerInfo agsLayer,
			int[] layersToDisplay, int[] invisibleLegendLayers) {
		ArcGISLayerInfo retVal;

		retVal = new ArcGISLayerInfo(layerServiceInfo.getName(),
				layerServiceInfo.getId());
		retVal.setMinScale(layerServiceInfo
				.getMinScale());
		retVal.setMaxScale(layerServiceInfo
				.getMaxScale());

		// A non-empty list decides visibility by membership alone and overrides the service
		// default; it must be sorted ascending for binarySearch to give correct results.
		if ((layersToDisplay != null) && (layersToDisplay.length > 0)) {
			retVal.visible = (java.util.Arrays.binarySearch(layersToDisplay,
					retVal.id) >= 0);
		} else {
			retVal.visible = layerServiceInfo.isDefaultVisibility();
		}
		// The legend is shown unless the id appears in the sorted invisible-legend list; null or
		// empty shows every layer.
		retVal.isShowLegend = ((invisibleLegendLayers == null) || (invisibleLegendLayers.length <= 0) || (java.util.Arrays
				.binarySearch(invisibleLegendLayers, retVal.id) < 0));
		// toArcLayers always passes null here, so parent linking is done there from parent ids
		// instead.
		if (agsLayer != null) {
			agsLayer.addLayer(retVal);
		}

		retVal.layerServiceInfo = layerServiceInfo;
		return retVal;
	}

	public Map getLayerDefinitions() {
		return layerDefs;
	}

	/**
	 * When the base class has no query URL, falls back to the service URL plus the id, but only
	 * for a layer whose sub-layer list is null or empty. Example: a leaf layer 3 gives the service
	 * URL followed by "/3"; group layers and unknown ids give null.
	 */
	public final String getQueryUrl(int layerId) {
		String queryUrl = super.getQueryUrl(layerId);
		if (queryUrl == null) {
			MapServiceInfo mapServiceInfo = getMapServiceInfo();
			if (mapServiceInfo == null) {
				return null;
			}
			LayerServiceInfo[] layerServiceInfos = mapServiceInfo
					.getMapServiceLayerInfos();
			if (layerServiceInfos == null) {
				return queryUrl;
			}
			for (LayerServiceInfo lsi : layerServiceInfos) {
				if (lsi.getId() != layerId)
					continue;
				List childIds = lsi.getSubLayerIds();
				if ((childIds != null)
						&& ((childIds == null) || (childIds.size() != 0)))
					continue;
				return getUrl() + "/" + layerId;
			}
		}

		return queryUrl;
	}

	public void setLayerDefinitions(Map layerDefs) {
		// Keeps the caller's map itself, so later edits to it show up in the next export.
		this.layerDefs = layerDefs;
	}

	/** @deprecated */
	public ArcGISPopupInfo getPopupInfo(int layerId) {
		ArcGISPopupInfo arcpopupInfo = super.getPopupInfo(layerId);
		if ((arcpopupInfo != null) && (arcpopupInfo.mLayer == null)) {
			try {
				arcpopupInfo.fetchLayerInfo(arcpopupInfo.layerUrl,
						credentials);
			} catch (Exception e) {
				Log.e("ArcGIS", (new StringBuilder("url =")).append(getUrl())
						.toString(), e);
			}
		}
		return arcpopupInfo;
	}

	/** @deprecated */
	public ArcGISPopupInfo createPopupInfo(int layerId) {
		ArcGISPopupInfo arcpopupInfo = getPopupInfo(layerId);

		if (arcpopupInfo == null) {
			PopupInfo popupInfo = new PopupInfo();

			arcpopupInfo = new ArcGISPopupInfo(popupInfo);

			try {
				arcpopupInfo.fetchLayerInfo(
						new StringBuilder().append(getUrl()).append("/")
								.append(layerId).toString(), credentials);

				LinkedHashMap fieldInfoMap = new LinkedHashMap();

				com.esri.core.map.Field[] fields = arcpopupInfo.mLayer
						.getFields();
				for (com.esri.core.map.Field field : fields) {
					PopupFieldInfo fieldInfo = new PopupFieldInfo();
					fieldInfo.setFieldName(field.getName());
					fieldInfo.setLabel(field.getAlias());
					fieldInfoMap.put(field.getName(), fieldInfo);
				}
				arcpopupInfo.setFieldInfos(fieldInfoMap);
			} catch (Exception e) {
				Log.e("ArcGIS", (new StringBuilder("url =")).append(getUrl())
						.toString(), e);
			}
		}
		return arcpopupInfo;
	}

	public Future createPopupInfo(int sublayerId, CallbackListener callback) {
		// After an error only onError is called. The exception is rethrown so Future.get also fails.
		Callable command = new Callable() {
			public ArcGISPopupInfo call() throws IOException,
					ClassNotFoundException, IllegalAccessException,
					InstantiationException, InterruptedException,
					NoSuchMethodException, InvocationTargetException {
				// The base lookup runs on the pool thread, not the caller's thread.
				ArcGISPopupInfo popupInfo = ArcGISDynamicMapServiceLayer.super
						.getPopupInfo(sublayerId);
				try {
					// Checked before any network call so a cancelled Future stops early.
					if (Thread.currentThread().isInterrupted()) {
						throw new InterruptedException();
					}
					if (popupInfo == null) {
						popupInfo = new ArcGISPopupInfo(new PopupInfo());
						// reuse layer info cached by an earlier request
						popupInfo.mLayer = ((LayerServiceInfo) layerServiceInfos
								.get(sublayerId));
						if (popupInfo.mLayer == null) {
							popupInfo.mLayer = new LayerInfo(new StringBuilder()
									.append(getUrl()).append("/")
									.append(sublayerId).toString(), credentials)
									.execute();
							// Caching here lets getLayerServiceInfo and the other fetch methods
							// reuse the result without a request.
							layerServiceInfos.put(sublayerId,
									popupInfo.mLayer);
						}
						if (popupInfo.mLayer != null) {
								LinkedHashMap fieldInfoMap = new LinkedHashMap();

								// Field infos are keyed by field name in service order; a repeated
								// name keeps the last field.
								com.esri.core.map.Field[] fields = popupInfo.mLayer
										.getFields();
								for (com.esri.core.map.Field field : fields) {
									PopupFieldInfo fieldInfo = new PopupFieldInfo();
									fieldInfo.setFieldName(field.getName());
									fieldInfo.setLabel(field.getAlias());
									fieldInfoMap.put(field.getName(),
											fieldInfo);
								}
								popupInfo.setFieldInfos(fieldInfoMap);
						}
					} else if (popupInfo.mLayer == null) {
						popupInfo.mLayer = ((LayerServiceInfo) layerServiceInfos
								.get(sublayerId));
						if (popupInfo.mLayer == null) {
							popupInfo.mLayer = new LayerInfo(new StringBuilder()
									.append(getUrl()).append("/")
									.append(sublayerId).toString(), credentials)
									.execute();
							layerServiceInfos.put(sublayerId,
									popupInfo.mLayer);
						}
					}
				} catch (Exception e) {
					popupInfo = null;
					if (callback != null) {
						callback.onError(e);
					}
					throw e;
				}
				if (callback != null) {
					callback.onCallback(popupInfo);
				}
				return popupInfo;
			}
		};
		// Runs on the shared task pool, so the callback fires on a pool thread.
		return TaskExecutor.pool.submit(command);
	}

	/**
	 * Unlike createPopupInfo, builds nothing when the base class has no popup: the callback and
	 * the Future both receive null.
	 */
	public Future fetchPopupInfo(int sublayerId, CallbackListener callback) {
		Callable command = new Callable() {
			public ArcGISPopupInfo call() throws IOException,
					ClassNotFoundException, IllegalAccessException,
					InstantiationException, InterruptedException,
					NoSuchMethodException, InvocationTargetException {
				ArcGISPopupInfo arcpopupInfo = ArcGISDynamicMapServiceLayer.super
						.getPopupInfo(sublayerId);
				try {
					if (Thread.currentThread().isInterrupted()) {
						throw new InterruptedException();
					}
					if ((arcpopupInfo != null)
							&& (arcpopupInfo.mLayer == null)) {
						arcpopupInfo.mLayer = ((LayerServiceInfo) layerServiceInfos
								.get(sublayerId));
						if (arcpopupInfo.mLayer == null) {
							arcpopupInfo.mLayer = new LayerInfo(new StringBuilder()
									.append(getUrl()).append("/")
									.append(sublayerId).toString(), credentials)
									.execute();
							layerServiceInfos.put(sublayerId,
									arcpopupInfo.mLayer);
						}
					}
				} catch (Exception e) {
					arcpopupInfo = null;
					if (callback != null) {
						callback.onError(e);
					}
					throw e;
				}
				if (callback != null) {
					callback.onCallback(arcpopupInfo);
				}
				return arcpopupInfo;
			}
		};
		return TaskExecutor.pool.submit(command);
	}

	/**
	 * Reads the cache only; null until one of the fetch methods has stored an entry for this id.
	 */
	public LayerServiceInfo getLayerServiceInfo(int sublayerId) {
		return layerServiceInfos == null ? null
				: (LayerServiceInfo) layerServiceInfos.get(Integer
						.valueOf(sublayerId));
	}

	public Future fetchLayerServiceInfo(int sublayerId, CallbackListener callback) {
		Callable command = new Callable() {
			public LayerServiceInfo call() throws IOException,
					ClassNotFoundException, IllegalAccessException,
					InstantiationException, InterruptedException,
					NoSuchMethodException, InvocationTargetException {
				// A cached entry is returned without any network call.
				LayerServiceInfo layerServiceInfo = (LayerServiceInfo) layerServiceInfos
						.get(sublayerId);
				try {
					if (Thread.currentThread().isInterrupted()) {
						throw new InterruptedException();
					}
					if (layerServiceInfo == null) {
						layerServiceInfo = new LayerInfo(new StringBuilder()
								.append(getUrl()).append("/")
								.append(sublayerId).toString(), credentials)
								.execute();
						layerServiceInfos.put(sublayerId,
								layerServiceInfo);
					}
				} catch (Exception e) {
					layerServiceInfo = null;
					if (callback != null) {
						callback.onError(e);
					}
					throw e;
				}
				if (callback != null) {
					callback.onCallback(layerServiceInfo);
				}
				return layerServiceInfo;
			}
		};
		return TaskExecutor.pool.submit(command);
	}

	/**
	 * Asks only when legends are shown and no earlier call succeeded; a false result lets the next
	 * call try again.
	 */
	public boolean retrieveLegendInfo() {
		if ((!retrievedLegendInfo) && (isShowLegend())) {
			retrievedLegendInfo = retrieveLegendInfoProtected(
					(MapServiceInfo) serviceInfo, alllayers,
					getCredentials());
		}
		return retrievedLegendInfo;
	}

	/**
	 * Any exception is swallowed and reported as false.
	 */
	static boolean retrieveLegendInfoProtected(MapServiceInfo serviceInfo,
			ArcGISLayerInfo[] layInfo, UserCredentials credentials) {
		boolean retrievedLegendInfo = false;
		try {
			retrievedLegendInfo = (new LegendInfo(layInfo,
					serviceInfo.getUrl(), credentials)).execute();
		} catch (Exception e) {
		}
		return retrievedLegendInfo;
	}

	public boolean isDynamicLayersSupported() {
		// Always false before initialization, whatever the service reported.
		return isInitialized() ? dynamicLayersSupported : false;
	}

	public void setDynamicLayerInfos(List dynamicLayers) {
		// A null or empty list clears the current list in place; any other list is stored as the
		// caller's own instance, not copied.
		if (((dynamicLayers == null) || (dynamicLayers.isEmpty()))
				&& (this.dynamicLayerInfos != null)) {
			this.dynamicLayerInfos.clear();
		} else {
			this.dynamicLayerInfos = dynamicLayers;
		}
	}

	/**
	 * Returns an empty list when the service lacks dynamic layers. An explicit visible-layer list
	 * wins: {2, 5} gives entries for ids 2 and 5; otherwise one entry for each visible record in
	 * alllayers.
	 */
	public List createDynamicLayerInfos() {
		List infos = new ArrayList();

		if (dynamicLayersSupported) {
			if ((enabledLayers != null) && (enabledLayers.length > 0)) {
				for (int layerId : enabledLayers) {
					infos.add(new DynamicLayerInfo(layerId));
				}
			} else {
				if ((alllayers != null) && (alllayers.length > 0)) {
					for (ArcGISLayerInfo layer : alllayers)
						if (layer.isVisible()) {
							infos.add(new DynamicLayerInfo(layer.getId()));
						}
				}
			}
		}
		return infos;
	}

	public List getDynamicLayerInfos() {
		return dynamicLayerInfos;
	}

	public void setDrawingOptions(Map drawingOptions) {
		// Merges like setTimeOptions: a null or empty map clears all drawing options.
		if ((drawingOptions != null) && (!drawingOptions.isEmpty())) {
			this.drawingOptions.putAll(drawingOptions);
		} else {
			this.drawingOptions.clear();
		}
	}

	public Map getDrawingOptions() {
		return drawingOptions;
	}

	/**
	 * Keeps only entries whose layer is visible, and sets drawing info, definition expression and
	 * time options directly on the stored entries, so these settings stay on them after the
	 * export. Empty definition strings are skipped.
	 */
	private List getInternalDynamicLayerInfo() {
		List internalDynamicLayers = new ArrayList();
		for (Iterator iterator = dynamicLayerInfos.iterator(); iterator
				.hasNext();) {
			DynamicLayerInfo dynLyrInfo = (DynamicLayerInfo) iterator
					.next();

			int layerId = dynLyrInfo.getId();

			if (isLayerVisible(layerId)) {
				if (drawingOptions != null) {
					DrawingInfo drawInfo = (DrawingInfo) drawingOptions
							.get(Integer.valueOf(layerId));
					if (drawInfo != null) {
						dynLyrInfo.setDrawingInfo(drawInfo);
					}
				}
				if (layerDefs != null) {
					String def = (String) layerDefs.get(Integer
							.valueOf(layerId));
					if ((def != null) && (def.length() > 0)) {
						dynLyrInfo.setDefinitionExpression(def);
					}
				}
				if (timeOptions != null) {
					TimeOptions option = (TimeOptions) timeOptions.get(Integer
							.valueOf(layerId));
					if (option != null) {
						dynLyrInfo.setLayerTimeOptions(option);
					}
				}
				internalDynamicLayers.add(dynLyrInfo);
			}
		}
		return internalDynamicLayers;
	}

	/**
	 * Looks at the record's own flag only, not its parents; ids missing from alllayers count as
	 * visible.
	 */
	private boolean isLayerVisible(int id) {
		for (ArcGISLayerInfo info : alllayers) {
			if (info.getId() == id) {
				return info.isVisible();
			}
		}
		return true;
	}
}
