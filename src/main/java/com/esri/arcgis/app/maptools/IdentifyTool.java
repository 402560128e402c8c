/*
 * Turns a tap on the map into identify results: it hit-tests graphics and feature layers directly,
 * queries dynamic and tiled map service sublayers on background threads, and can instead drop a
 * pin and reverse-geocode the tapped spot into an address. Each identify or reverse geocode stamps
 * mQueryID with the current time, and the workers compare that stamp before publishing, so results
 * from an older tap are dropped. Hits collect in the synchronized mFeatureItems through update(),
 * which reports to the ResultListener on the UI thread. Selection highlights, the pin and the
 * callout are drawn in one private graphics layer that startTool creates. Pending futures and
 * layer-status listeners are tracked so cancel() can stop them, and EventBus events rebuild the
 * touch listener and move the graphics layer across base map switches.
 */
package com.esri.arcgis.app.maptools;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.ActionMode;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.esri.android.map.FeatureLayer;
import com.esri.android.map.GraphicsLayer;
import com.esri.android.map.GroupLayer;
import com.esri.android.map.Layer;
import com.esri.android.map.ags.ArcGISDynamicMapServiceLayer;
import com.esri.android.map.ags.ArcGISFeatureLayer;
import com.esri.android.map.ags.ArcGISLayerInfo;
import com.esri.android.map.ags.ArcGISPopupInfo;
import com.esri.android.map.ags.ArcGISTiledMapServiceLayer;
import com.esri.android.map.event.OnStatusChangedListener;
import com.esri.android.map.event.OnStatusChangedListener.STATUS;
import com.esri.android.map.popup.PopupContainer;
import com.esri.arcgis.app.R;
import com.esri.arcgis.app.views.SimplePopupWindow;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.io.EsriServiceException;
import com.esri.core.io.UserCredentials;
import com.esri.core.map.Feature;
import com.esri.core.map.FeatureResult;
import com.esri.core.map.Graphic;
import com.esri.core.map.popup.PopupInfo;
import com.esri.core.symbol.FillSymbol;
import com.esri.core.symbol.MarkerSymbol;
import com.esri.core.symbol.SimpleFillSymbol;
import com.esri.core.symbol.SimpleLineSymbol;
import com.esri.core.symbol.SimpleMarkerSymbol;
import com.esri.core.symbol.Symbol;
import com.esri.core.tasks.geocode.Locator;
import com.esri.core.tasks.query.QueryParameters;
import com.esri.core.tasks.query.QueryTask;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.ClosePopupEvent;
import unnamed.DoneButtonEvent;
import unnamed.EventBus;
import unnamed.FeatureAction;
import unnamed.FeatureActionCallback;
import unnamed.FeatureActionHandler;
import unnamed.FeatureActionModeCallback;
import unnamed.FeatureItem;
import unnamed.FeatureSelector;
import unnamed.GeocodeSettings;
import unnamed.AppMapView;
import unnamed.PopupFactory;
import unnamed.PopupProvider;
import unnamed.ShowDetailsEvent;
import unnamed.BackgroundQueryTask;
import unnamed.ResultListener;
import unnamed.ResultProvider;
import unnamed.UiUtils;
import unnamed.WebMapUtils;
import unnamed.Workspace;
import unnamed.BaseMapSwitchPostEvent;
import unnamed.BaseMapSwitchPreEvent;
import unnamed.MapViewReadyEvent;
import unnamed.ExecutorManager;

/**
 * The IdentifyTool performs identify on the visible map layers and shows the results.
 */
public class IdentifyTool extends MapTool implements FeatureSelector, CalloutProvider, PopupProvider,
		ResultProvider {
	/**
	 * Private layer for the pin and for fallback selection highlights; created on first startTool,
	 * re-added after a successful base map switch, and set to null after a failed one.
	 */
	private GraphicsLayer mGraphicsLayer;
	/**
	 * Uid of the highlight graphic drawn by selectFeatureUsingDefaultSymbol, or -1 when none
	 * exists; the graphic is reused for later selections rather than added again.
	 */
	private int mSelectedFeatureHighlightGraphicId = -1;
	/**
	 * Uid of the pin graphic in mGraphicsLayer, or -1 before the first dropPin or after the pin is
	 * removed.
	 */
	private int mUid = -1;
	protected SimplePopupWindow mFeatureActionPopupWindow;
	ResultListener mResultListener;
	int mFeatureActionPopupWindowPosition = Integer.MIN_VALUE;
	FeatureItem mSelectedFeatureItem;
	private FeatureItem mCalloutFeatureItem;
	private List mFeatureActions;
	/**
	 * Set by identify and consumed by the first update() of that identify, which then empties the
	 * old results before adding new ones.
	 */
	protected AtomicBoolean mClearResults = new AtomicBoolean(false);
	/**
	 * Largest number of hits taken from one feature layer hit test.
	 */
	private final static int MAX_NUMBER_OF_RESULTS = 100;
	/**
	 * Hit-test tolerance in screen pixels; it also sizes the query envelope and is passed to the
	 * reverse geocode.
	 */
	private final static int TOLERANCE = 20;
	/**
	 * Largest number of features asked of each map service sublayer query.
	 */
	private final static int MAXFEATURE = 10;
	private int mPinCalloutOffset;
	private LayerStatusListener layerStatusChangedListener;
	/**
	 * When true, cleanState only hides the pin instead of removing it, and closing the result view
	 * keeps the graphics layer's content; identify sets it.
	 */
	private boolean mKeepData;
	private static final String VALUE_NULL = "null";
	/**
	 * Futures of background sublayer queries, kept so cancel() can interrupt them; synchronized
	 * because worker submissions and cancel may run on different threads.
	 */
	final List mQueries = Collections.synchronizedList(new ArrayList());
	// Contains list of FeatureItems both WebMappingLayer and internal
	// graphics layer hits
	final List mFeatureItems = Collections.synchronizedList(new ArrayList());
	/**
	 * Layers waiting to initialize that carry the shared LayerStatusListener; cancel() detaches it
	 * from each of them.
	 */
	private final ArrayList layersToQuery = new ArrayList();
	public static final String FEATURE_ITEM_TYPE_REVERSE_GEOCODE = "FEATURE_TYPE_REVERSE_GEOCODE";

	public static final String TAG = IdentifyTool.class.getSimpleName();

	/**
	 * The result adapter made here can later be replaced through setResultProviderViewAdapter.
	 */
	public IdentifyTool(Activity activity, Workspace workspace) {
		super(activity, workspace);

		mResultProviderViewAdapter = new IdentifyResultProviderViewAdapter(
				workspace, this);
	}

	@Override
	public void startTool() {
		// Installs the tool's own touch listener before the base class starts the tool.
		useToolMapOnTouchListener();
		super.startTool();

		// The graphics layer is created only once; a later start just makes the existing layer
		// visible again.
		if (mGraphicsLayer == null)
			mGraphicsLayer = mWorkspace.getMapView().getNewGraphicsLayer();
		else
			mGraphicsLayer.setVisible(true);
	}

	@Override
	public void stopTool() {
		// Hides the pin and its callout before the base class stops the tool.
		hidePin();
		super.stopTool();
	}

	/**
	 * Takes a screen point; clears the selection, starts a new query id, shows the pin with the
	 * adapter's busy text, then fills in the address asynchronously through findAddress.
	 */
	public void reverseGeocode(Point screenPoint) {
		clearSelection();

		long queryId = mQueryID = System.currentTimeMillis();
		mResultListener.onResultRequested(this);
		Point mapPoint = mWorkspace.getMapView().toMapPoint(screenPoint);
		dropPin(mapPoint, mResultProviderViewAdapter.getBusyMessage());
		// Selecting null tells the listener that no feature from the identify list is selected
		// while the pin is shown.
		mResultListener.onResultSelected(this, null);
		findAddress(mapPoint, queryId);
	}

	/**
	 * Makes the pin's location item the selected item, then adds the pin graphic on first use or
	 * moves and reshows the existing one, and opens its callout.
	 */
	public void dropPin(Point mapPoint, String title) {
		mSelectedFeatureItem = createLocationFeatureItem(mapPoint, title);

		// create or update pin
		if (mUid == -1) {
			// The callout offset is computed only when the pin graphic is first created, from the
			// symbol the adapter returns for the location item.
			Symbol symbol = (getResultProviderViewAdapter())
					.getSymbol(mSelectedFeatureItem);

			// Make callout appear at right height above the pin
			if (symbol instanceof MarkerSymbol)
				mPinCalloutOffset = UiUtils
						.dpToPx((int) ((MarkerSymbol) symbol).getHeight() / 2);
			else
				mPinCalloutOffset = 0;

			Graphic graphic = new Graphic(mapPoint, symbol);
			mUid = mGraphicsLayer.addGraphic(graphic);
		} else {
			showPin();
			mGraphicsLayer.updateGraphic(mUid, mapPoint);
		}
		showCallout(mSelectedFeatureItem);
	}

	/**
	 * The graphics layer check covers the case where it was dropped after a failed base map
	 * switch.
	 */
	public void hidePin() {
		if (mUid > -1 && mGraphicsLayer != null)
			mGraphicsLayer.setGraphicVisible(mUid, false);
		hideCallout();
	}

	public void showPin() {
		if (mUid > -1)
			mGraphicsLayer.setGraphicVisible(mUid, true);

	}

	/**
	 * Takes a screen point; each call stamps a new query id so older background results are
	 * discarded, and marks the old results for clearing on the first new update.
	 */
	public void identify(final Point point) {
		mClearResults.set(true);
		long queryId = mQueryID = System.currentTimeMillis();
		mResultListener.onResultRequested(this);

		// check if we selected the pin
		if (mGraphicsLayer != null && mUid > -1) {
			int[] graphicsUids = mGraphicsLayer.getGraphicIDs(
					(float) point.getX(), (float) point.getY(), TOLERANCE, -1);

			if (graphicsUids.length > 0 && graphicsUids[0] == mUid) {
				mResultListener.onResultSelected(this, null);
				showCallout(mSelectedFeatureItem);
				return;
			}
		}

		// hide the pin ...just in case
		hidePin();

		// keep the pin when the state is cleaned; it is only hidden
		mKeepData = true;

		// Look through the list of layers, top-most first
		Layer layer;
		boolean hitExternalMapTool = false;
		Layer[] layers = mWorkspace.getMapView().getLayers();
		// Walks from the end of the layer array, so the layer drawn on top is handled first.
		for (int i = (layers.length - 1); i > -1; i--) {
			layer = layers[i];
			// Locks on each layer while its visibility, type and init state are read and its query
			// is started.
			synchronized (layer) {
				// The else below belongs to the inner if: layers not handled as tappable graphics
				// layers, including this tool's layer, feature layers, uninitialized graphics
				// layers and graphics layers seen after a tool took a tap, are queried now or once
				// initialized.
				if (layer.isVisible() && isIdentifiableLayer(layer))
					// if the layer is an initialized graphics layer and no map
					// tool has consumed a graphic yet
					if (layer instanceof GraphicsLayer
							&& layer != mGraphicsLayer
							&& !(layer instanceof ArcGISFeatureLayer)
							&& !hitExternalMapTool && layer.isInitialized()) {
						// Select graphic (note this assumes that only
						// one graphics layer is presented on the
						// mapview)
						int[] graphicsUids = ((GraphicsLayer) layer)
								.getGraphicIDs((float) point.getX(),
										(float) point.getY(),
										TOLERANCE, -1);

						// if it has graphics check if any map tools
						// consume the graphics
						if (graphicsUids.length > 0) {
							// Offers only the top graphic uid to each Tappable tool in turn; the
							// first that accepts it stops the search and later graphics layers are
							// no longer offered to tools.
							Iterator iterator = mWorkspace.getMapTools()
									.iterator();
							while (iterator.hasNext()) {
								MapTool tool = (MapTool) iterator.next();
								if (tool instanceof Tappable
										&& ((Tappable) tool)
												.onTapped(graphicsUids[0])) {
									hitExternalMapTool = true;
									break;
								}
							}
						}
					} else {
						// if the layer has not yet been initialized, set a
						// listener to continue querying once the layer is
						// initialized
						if (!layer.isInitialized()) {
							// Defers the query until the layer reports INITIALIZED, keeping this
							// identify's point and query id.
							setListener(layer, point, queryId);
						} else {
							query(layer, point, queryId);
						}
					}
			}
		}
	}

	/**
	 * Any layer named SHOW_EXTENT_LAYER, and a null layer, are skipped by identify.
	 */
	private boolean isIdentifiableLayer(Layer layer) {
		return layer != null && !"SHOW_EXTENT_LAYER".equals(layer.getName());
	}

	/**
	 * Attaches the shared status listener to a layer that is not yet initialized and records the
	 * layer so cancel() can detach it.
	 */
	private void setListener(Layer layer, Point point, long queryId) {
		// One listener instance is shared by all pending layers. It keeps the point and query id
		// it was created with until cancel() drops it or a newer identify replaces it.
		if (layerStatusChangedListener == null
				|| layerStatusChangedListener.mQueryId != queryId)
			layerStatusChangedListener = new LayerStatusListener(this,
					point, queryId);
		// Replaces any status listener the layer already had.
		layer.setOnStatusChangedListener(layerStatusChangedListener);
		synchronized (layersToQuery) {
			layersToQuery.add(layer);
		}
	}

	/**
	 * Built lazily on first call and then reused; the list holds a single show-details action.
	 */
	public List getFeatureActions() {
		if (mFeatureActions == null) {
			mFeatureActions = new ArrayList();
			FeatureAction showDetailsAction = new FeatureAction(
					mActivity.getString(R.string.show_details),
					new FeatureActionHandler() {
						@Override
						public void run(FeatureItem feature,
								FeatureActionCallback callbackHandler) {
														
							// set owner tool
							if (feature.getOwnerTool() == null)
								feature.setOwnerTool(IdentifyTool.this);
							
							EventBus.getInstance().post(new ShowDetailsEvent(feature));
						}
						
						@Override
						public boolean canRun(FeatureItem feature) {
							// Disallow showDetails on pin items and bookmark features
							return !FEATURE_ITEM_TYPE_REVERSE_GEOCODE.equalsIgnoreCase(feature.getType())
								&& !(feature.getTool() instanceof BookmarkTool);
						}
					});
			mFeatureActions.add(showDetailsAction);
		}

		return mFeatureActions;
	}

	/**
	 * Builds the pin's item: a symbol-less graphic whose one attribute, keyed by the localized
	 * address label, holds the text; it has no layer and id -1, which findAddress uses to
	 * recognise it.
	 */
	public FeatureItem createLocationFeatureItem(Point point, String address) {
		Map attributes = new HashMap();
		attributes.put(mActivity.getString(R.string.address), address);
		Graphic location = new Graphic(point, null, attributes);
		FeatureItem item = new FeatureItem(null, -1, location, this);
		item.setAddress(address);
		item.setType(FEATURE_ITEM_TYPE_REVERSE_GEOCODE);
		return item;
	}

	/**
	 * Undoes whichever selection select() made: layer-side selection for graphics and feature
	 * layers, otherwise the fallback highlight graphic; the listener is then told nothing is
	 * selected.
	 */
	public void clearSelection() {
		if (mSelectedFeatureItem != null) {
			Log.d(TAG, "Clear selection");
			Layer layer = mSelectedFeatureItem.getLayer();
			if (layer instanceof GraphicsLayer) {
				// Layers that are not initialized are left alone.
				if (layer.isInitialized())
					((GraphicsLayer) layer).clearSelection();
			} else if (layer instanceof FeatureLayer) {
				if (layer.isInitialized()) {
					try {
						((FeatureLayer) layer).clearSelection();
					} catch (IllegalStateException esre) {
						// ignored
					}
				}
			} else {
				// Items with no layer or another layer type were highlighted through
				// mGraphicsLayer, so that graphic is removed instead.
				if (mSelectedFeatureHighlightGraphicId > -1) {
					mGraphicsLayer
							.removeGraphic(mSelectedFeatureHighlightGraphicId);
					mSelectedFeatureHighlightGraphicId = -1;
				}
			}
			mSelectedFeatureItem = null;
			mResultListener.onResultSelected(this, mSelectedFeatureItem);
		}
	}

	/**
	 * Null or already-selected items are ignored; otherwise the old selection is cleared first,
	 * then the item is selected in the way its layer supports.
	 */
	public void select(FeatureItem featureItem) {

		if (featureItem != null && !featureItem.equals(mSelectedFeatureItem)) {

			if (mSelectedFeatureItem != null)
				clearSelection();

			Layer layer = featureItem.getLayer();

			if (layer != null) {

				// layer is a feature layer and feature item is a graphic
				if (layer instanceof ArcGISFeatureLayer
						&& featureItem.getGraphic() != null) {

					try {
						ArcGISFeatureLayer fl = (ArcGISFeatureLayer) layer;
						fl.setSelectedGraphics(
								new int[] { featureItem.getGraphic().getUid() },
								true);
					} catch (Exception ignore) {
						selectFeatureUsingDefaultSymbol(featureItem);
					}
				}

				// layer is feature layer and feature item is a feature
				else if (layer instanceof FeatureLayer
						&& featureItem.getFeature() != null) {

					try {
						FeatureLayer fl = (FeatureLayer) layer;
						fl.selectFeature(featureItem.getFeature().getId());
					} catch (Exception ignore) {
						selectFeatureUsingDefaultSymbol(featureItem);
					}
				}

				// feature item is a graphic with a symbol, and layer is a
				// graphics layer
				else {
					Feature feature = featureItem.getGraphic();
					Symbol symbol = feature == null ? null : feature
							.getSymbol();
					// Only a graphic that carries its own symbol on a graphics layer uses the
					// layer's selection; every other case gets the fallback highlight.
					if (symbol != null && layer instanceof GraphicsLayer) {
						GraphicsLayer gl = (GraphicsLayer) layer;
						gl.setSelectedGraphics(
								new int[] { ((Graphic) feature).getUid() },
								true);
					} else {
						selectFeatureUsingDefaultSymbol(featureItem);
					}
				}
			}

			// Centering runs even when the item has no layer, before the selection is stored and
			// reported.
			centerAt(featureItem, true);

			mSelectedFeatureItem = featureItem;
			mResultListener.onResultSelected(this, mSelectedFeatureItem);
		}
	}

	/**
	 * Draws the item's geometry in mGraphicsLayer with a selection-colored symbol chosen by
	 * geometry type; unlisted types keep the feature's own symbol, and a null geometry draws
	 * nothing.
	 */
	private void selectFeatureUsingDefaultSymbol(FeatureItem featureItem) {
		Feature feature = featureItem.getFeature();
		Symbol symbol = feature.getSymbol();
		Geometry geometry = feature.getGeometry();

		if (geometry != null) {
			switch (geometry.getType()) {
			case POINT:
			case MULTIPOINT:
				// Points and multipoints get a 10-size circle marker in the layer's selection
				// color.
				symbol = new SimpleMarkerSymbol(
						mGraphicsLayer.getSelectionColor(), 10,
						SimpleMarkerSymbol.STYLE.CIRCLE);
				break;
			case POLYLINE:
				symbol = new SimpleLineSymbol(
						mGraphicsLayer.getSelectionColor(), 2);
				break;
			case POLYGON:
			case ENVELOPE:
				// Areas get a transparent fill with a 2-width selection-colored outline, so the
				// feature underneath stays visible.
				symbol = new SimpleFillSymbol(Color.TRANSPARENT);
				((FillSymbol) symbol)
						.setOutline(new SimpleLineSymbol(mGraphicsLayer
								.getSelectionColor(), 2));
				break;
			default:
				break;
			}

			// An existing highlight graphic is updated in place, symbol first and then geometry,
			// keeping a single highlight at a time.
			if (mSelectedFeatureHighlightGraphicId > -1) {
				mGraphicsLayer.updateGraphic(
						mSelectedFeatureHighlightGraphicId, symbol);
				mGraphicsLayer
						.updateGraphic(mSelectedFeatureHighlightGraphicId,
								geometry);
			} else {
				Graphic graphic = new Graphic(geometry, symbol);
				mSelectedFeatureHighlightGraphicId = mGraphicsLayer
						.addGraphic(graphic);
			}

		}
	}

	/**
	 * Order matters: pending queries are stopped first so no worker adds items after the list is
	 * emptied, then selection, persisted graphics, the action popup and the pin are cleared.
	 */
	protected void clear() {
		cancel();
		mFeatureItems.clear();
		clearSelection();
		clearPersistedFeatures();
		closeFeatureActions();
		if (mUid > -1)
			hidePin();
	}

	/**
	 * Only visible, initialized ArcGISFeatureLayers are cleared; identify persisted the hit
	 * graphics on these.
	 */
	private void clearPersistedFeatures() {
		// Clear any persisted graphics on feature layers
		Layer layer;

		Layer[] layers = mWorkspace.getMapView().getLayers();
		if (layers != null) {
			for (int i = (layers.length - 1); i > -1; i--) {
				layer = layers[i];
				if (layer.isVisible() && layer.isInitialized()
						&& layer instanceof ArcGISFeatureLayer) {
					((ArcGISFeatureLayer) layer).clearPersistedGraphics();
				}
			}
		}
	}

	/**
	 * Performs cleanup when the result view is closed or when we reset.
	 */
	private void cleanState() {
		clearSelection();
		clearPersistedFeatures();

		// remove the pin unless its data is kept, otherwise just hide it
		if (!mKeepData && mUid > -1 && mGraphicsLayer != null) {
			// With mKeepData false the pin graphic is removed and its uid reset, so the next
			// dropPin adds a new one.
			mGraphicsLayer.removeGraphic(mUid);
			mUid = -1;
		} else {
			hidePin();
		}
	}

	private void closeFeatureActions() {
		if (mFeatureActionPopupWindow != null
				&& mFeatureActionPopupWindow.isShowing()) {
			// The dismiss is posted to the calling thread's looper rather than run inline, so this
			// must be called from a thread with a looper.
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					mFeatureActionPopupWindow.dismiss();
				}
			});
		}
	}

	/**
	 * Group layers are always expanded into their children; any other layer is queried only when
	 * it has a non-empty set of popup infos, and layer types not listed below are ignored.
	 */
	void query(Layer layer, Point point, long queryId) {

		if (layer instanceof GroupLayer)
			queryLayer((GroupLayer) layer, point, queryId);
		else if (layer.getPopupInfos() != null
				&& !layer.getPopupInfos().isEmpty()) {
			if (layer instanceof ArcGISFeatureLayer)
				query((ArcGISFeatureLayer) layer, point, queryId);
			else if (layer instanceof FeatureLayer)
				query((FeatureLayer) layer, point, queryId);
			else if (layer instanceof ArcGISDynamicMapServiceLayer)
				queryLayer((ArcGISDynamicMapServiceLayer) layer, point, queryId);
			else if (layer instanceof ArcGISTiledMapServiceLayer)
				queryLayer((ArcGISTiledMapServiceLayer) layer, point, queryId);
		}
	}

	/**
	 * Queries each layer within this group layer in isolation.
	 */
	private void queryLayer(GroupLayer grouplayer, Point queriedPoint,
			long queryId) {
		// Each child goes back through query(), so nested groups are expanded recursively and each
		// child needs its own popup infos.
		Layer[] layers = grouplayer.getLayers();

		if (layers != null && layers.length != 0)
			for (int i = 0; i < layers.length; i++) {
				query(layers[i], queriedPoint, queryId);
			}
	}

	void query(final ArcGISFeatureLayer layer, final Point queriedPoint,
			final long queryId) {
		queryLayer(layer, queriedPoint, queryId);
	}

	void query(final FeatureLayer layer, final Point queriedPoint,
			final long queryId) {
		queryLayer(layer, queriedPoint, queryId);
	}

	void queryLayer(final ArcGISDynamicMapServiceLayer layer,
			final Point queriedPoint, final long queryId) {
		// perform query
		mQueries.add(ExecutorManager.getGenericExecutor().submit(
				new BackgroundQueryTask() {
					@Override
					public void runQuery() {
						try {
							ArcGISDynamicMapServiceLayer dynaLayer = layer;

							double scale = mWorkspace.getMapView().getScale();
							// Scale values are denominators: with maxScale 1000 a map scale of 500
							// is too far in, and with minScale 100000 a scale of 100000 or more is
							// too far out; 0 or NaN means no limit.
							boolean isNotWithinMaxValue = dynaLayer
									.getMaxScale() != 0
									&& !Double.isNaN(dynaLayer.getMaxScale())
									&& !(scale > dynaLayer.getMaxScale());
							boolean isNotWithinMinValue = dynaLayer
									.getMinScale() != 0
									&& !Double.isNaN(dynaLayer.getMinScale())
									&& !(scale < dynaLayer.getMinScale());

							// if not within the scale range, return
							if (isNotWithinMaxValue || isNotWithinMinValue
									|| mQueryID != queryId) {
								return;
							}

							ArcGISLayerInfo[] allLayers = dynaLayer
									.getAllLayers();

							if (allLayers == null) {
								return;
							}

							// Each sublayer with popup info is queried on its own URL, the service
							// URL plus "/" plus the sublayer id.
							for (ArcGISLayerInfo layerInfo : allLayers) {
								ArcGISPopupInfo popupInfo = dynaLayer
										.getPopupInfo(layerInfo.getId());
								if (popupInfo != null) {
									// now check if the layer itself is visible
									// and perform query
									ArcGISLayerInfo temp = layerInfo;
									// Climbs the parent chain while layers are visible; it ends
									// null only when the sublayer and every ancestor are visible.
									while (temp != null && temp.isVisible()) {
										temp = temp.getParentLayer();
									}
									if (temp == null || temp != null
											&& temp.isVisible()) {
										// A sublayer scale of 0 falls back to the popup info's
										// scale before the same range test is applied.
										double maxScale = (layerInfo.getMaxScale() != 0) ? layerInfo
												.getMaxScale() : popupInfo
												.getMaxScale();
										double minScale = (layerInfo
												.getMinScale() != 0) ? layerInfo
												.getMinScale() : popupInfo
												.getMinScale();
										isNotWithinMaxValue = maxScale != 0
												&& !Double.isNaN(maxScale)
												&& !(scale > maxScale);
										isNotWithinMinValue = minScale != 0
												&& !Double.isNaN(minScale)
												&& !(scale < minScale);
										if (!isNotWithinMaxValue
												&& !isNotWithinMinValue
												&& mQueryID == queryId) {
											queryLayer(
													dynaLayer,
													layerInfo.getId(),
													dynaLayer.getUrl() + "/"
															+ layerInfo.getId(),
													queriedPoint,
													dynaLayer
															.getSpatialReference(),
													queryId);
										}
									}
								}
							}
						} catch (Exception e) {
							Log.i("ArcGISApp",
									"Error while querying the layer.", e);
						}
					}
				}));
	}

	void queryLayer(final ArcGISTiledMapServiceLayer layer,
			final Point queriedPoint, final long queryId) {

		// Same flow as the dynamic layer, with its future likewise kept in mQueries for cancel().
		mQueries.add(ExecutorManager.getGenericExecutor().submit(
				new BackgroundQueryTask() {
					@Override
					public void runQuery() {
						try {
							ArcGISTiledMapServiceLayer tiledlayer = layer;

							double scale = mWorkspace.getMapView().getScale();
							boolean isNotWithinMaxValue = layer.getMaxScale() != 0
									&& !Double.isNaN(layer.getMaxScale())
									&& !(scale > layer.getMaxScale());
							boolean isNotWithinMinValue = layer.getMinScale() != 0
									&& !Double.isNaN(layer.getMinScale())
									&& !(scale < layer.getMinScale());

							// if not within the scale range, return
							if (isNotWithinMaxValue || isNotWithinMinValue
									|| mQueryID != queryId) {
								return;
							}

							ArcGISLayerInfo[] allLayers = tiledlayer
									.getAllLayers();

							if (allLayers == null) {
								return;
							}

							for (ArcGISLayerInfo layer : allLayers) {
								int layerID = layer.getId();
								// Uses the layer's own query URL when one is given, otherwise the
								// service URL plus "/" plus the sublayer id.
								String queryUrl = tiledlayer
										.getQueryUrl(layerID);
								if (queryUrl == null) {
									queryUrl = tiledlayer.getUrl() + "/"
											+ layerID;
								}
								PopupInfo popupInfo = tiledlayer
										.getPopupInfo(layerID);
								// Only leaf sublayers are queried: the children array must be
								// non-null and empty, and popup info must exist.
								if (layer.getLayers() != null
										&& layer.getLayers().length <= 0
										&& popupInfo != null) {
									// now check if the layer itself is visible
									// and perform query
									ArcGISLayerInfo temp = layer;
									while (temp != null && temp.isVisible()) {
										temp = temp.getParentLayer();
									}
									// Queried only when the walk above passed every ancestor,
									// meaning the whole chain is visible.
									if (temp == null) {
										double maxScale = (layer.getMaxScale() != 0) ? layer
												.getMaxScale() : popupInfo
												.getMaxScale();
										double minScale = (layer.getMinScale() != 0) ? layer
												.getMinScale() : popupInfo
												.getMinScale();
										isNotWithinMaxValue = maxScale != 0
												&& !Double.isNaN(maxScale)
												&& !(scale > maxScale);
										isNotWithinMinValue = minScale != 0
												&& !Double.isNaN(minScale)
												&& !(scale < minScale);
										if (!isNotWithinMaxValue
												&& !isNotWithinMinValue
												&& mQueryID == queryId) {
											queryLayer(tiledlayer, layerID,
													queryUrl, queriedPoint,
													tiledlayer
															.getSpatialReference(),
													queryId);
										}
									}
								}
							}
						} catch (Exception er) {
							Log.i("ArcGISApp", "", er);
						}
					}
				}));
	}

	/**
	 * Runs synchronously on the calling worker thread: sends one envelope query for up to
	 * MAXFEATURE features with all fields, in the layer's spatial reference, and hands the hits to
	 * update() if the tap is still current.
	 */
	void queryLayer(Layer layer, int layerId, String url, Point queriedPoint,
			SpatialReference sp, long queryId) {
		try {
			QueryParameters query = new QueryParameters();
			query.setInSpatialReference(sp);
			query.setOutSpatialReference(sp);
			query.setGeometry(getEnvelope(queriedPoint));
			query.setMaxFeatures(MAXFEATURE);
			query.setOutFields(new String[] { "*" });
			QueryTask queryTask = new QueryTask(url, layer
					.getCredentials());
			// Blocks until the server answers; any failure is caught below and only logged.
			FeatureResult features = queryTask.execute(query);
			if (mQueryID == queryId && features != null) {
				List items = new ArrayList();
				ArcGISPopupInfo popupInfo;
				Feature feature;
				for (Object o : features) {
					if (o instanceof Feature) {
						feature = (Feature) o;
						popupInfo = layer.getPopupInfo(layerId);
						// Features that come back without a symbol get one from the popup info's
						// renderer, so they can be drawn and highlighted.
						if (feature.getSymbol() == null && popupInfo != null
								&& popupInfo.getRenderer() != null) {
							feature = new Graphic(feature.getGeometry(),
									popupInfo.getRenderer().getSymbol(feature),
									feature.getAttributes());
						}
						FeatureItem item = new FeatureItem(layer, layerId,
								feature, this);
						item.setType("FEATURE_ITEM_TYPE_FEATURE");
						items.add(item);																
					}
				}

				// The id is checked again after the request, since a newer tap may have started
				// while it ran.
				if (mQueryID == queryId && !items.isEmpty())
					update(items);
			}
		} catch (Exception e) {
			Log.i(TAG, "Error while querying layer.", e);
		}
	}

	/**
	 * Hit-tests the layer's graphics on screen, up to MAX_NUMBER_OF_RESULTS within TOLERANCE
	 * pixels, on the thread that calls identify.
	 */
	private void queryLayer(ArcGISFeatureLayer layer, Point queriedPoint,
			long queryId) {
		try {
			int[] graphicIDs = layer.getGraphicIDs((float) queriedPoint.getX(),
					(float) queriedPoint.getY(), TOLERANCE,
					MAX_NUMBER_OF_RESULTS);
			if (graphicIDs != null && graphicIDs.length > 0) {
				// Old selection and persisted graphics are cleared before the new hits are
				// persisted, so only this tap's graphics stay persisted.
				layer.clearSelection();
				layer.clearPersistedGraphics();
				layer.setPersistedGraphics(graphicIDs, true);
				List items = new ArrayList();
				for (int i = 0; i < graphicIDs.length; i++) {
					Graphic graphic = layer.getGraphic(graphicIDs[i]);
					if (graphic != null) {
						FeatureItem item = new FeatureItem(layer, graphic, this);
						item.setType("FEATURE_ITEM_TYPE_FEATURE");
						items.add(item);																
					}
				}
				// Graphics that the layer no longer returns are skipped, so the list may be empty;
				// update() then only clears old results if this is the first update.
				if (mQueryID == queryId)
					update(items);
			}
		} catch (Exception er) {
			Log.i("ArcGISApp", "", er);
		}
	}

	/**
	 * Same hit test for FeatureLayer, which returns long feature ids and does not keep persisted
	 * graphics.
	 */
	private void queryLayer(FeatureLayer layer, Point queriedPoint, long queryId) {
		try {
			long[] graphicIDs = layer.getFeatureIDs(
					(float) queriedPoint.getX(), (float) queriedPoint.getY(),
					TOLERANCE, MAX_NUMBER_OF_RESULTS);
			if (graphicIDs != null && graphicIDs.length > 0) {
				layer.clearSelection();
				List items = new ArrayList();
				for (int i = 0; i < graphicIDs.length; i++) {
					Feature feature = layer.getFeature(graphicIDs[i]);
					if (feature != null) {
						FeatureItem item = new FeatureItem(layer, feature, this);
						item.setType("FEATURE_ITEM_TYPE_FEATURE");
						items.add(item);																
					}
				}
				if (mQueryID == queryId)
					update(items);
			}

		} catch (Exception er) {
			Log.i("ArcGISApp", "", er);
		}
	}

	/**
	 * Synchronized so concurrent workers append in turn; the first update of an identify empties
	 * the old list even if it brings no items.
	 */
	synchronized void update(List result) {
		// clear the previous results on the first update of a new identify
		boolean update = false;
		if (mClearResults.compareAndSet(true, false))
			mFeatureItems.clear();

		if (!result.isEmpty()) {
			// A non-empty list before adding means earlier hits of this identify exist, so the
			// listener gets onResultUpdated; otherwise onResultReceived.
			update = !mFeatureItems.isEmpty();
			mFeatureItems.addAll(result);
			final boolean isUpdate = update;
			// Listener calls are moved to the UI thread because update() is reached from executor
			// threads.
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (isUpdate) {
						mResultListener.onResultUpdated(IdentifyTool.this);
					} else {
						mResultListener.onResultReceived(IdentifyTool.this);
					}
				}
			});
		}
	}

	/**
	 * Interrupts pending sublayer queries, detaches the status listener from layers still waiting
	 * to initialize, and drops the listener so the next setListener builds a fresh one.
	 */
	public void cancel() {
		if (mQueries != null) {
			synchronized (mQueries) {
				Future query;
				try {
					for (Object obj : mQueries) {
						query = (Future) obj;
						try {
							// Each future is cancelled on its own, so one failure does not stop
							// the rest; the list is emptied in finally either way.
							query.cancel(true);
						} catch (Exception e) {
							Log.i(TAG, "Exception while canceling query.", e);
						}
					}
				} finally {
					mQueries.clear();
				}
			}
		}
		synchronized (layersToQuery) {
			Layer layer;
			try {
				for (Object obj : layersToQuery) {
					layer = (Layer) obj;
					if (layer != null) {
						layer.setOnStatusChangedListener(null);
					}
				}
			} finally {
				layersToQuery.clear();
			}
		}
		layerStatusChangedListener = null;
	}

	/**
	 * Converts the screen point to map coordinates and sizes the envelope from TOLERANCE pixels:
	 * at a resolution of 2 map units per pixel, width and height are both 40.
	 */
	private Envelope getEnvelope(Point queriedPoint) {
		AppMapView mapView = mWorkspace.getMapView();
		Point mapPoint = mapView.toMapPoint(queriedPoint);
		double toleranceInMapCoords = mapView.getResolution() * TOLERANCE;
		return new Envelope(mapPoint, toleranceInMapCoords,
				toleranceInMapCoords);
	}

	/**
	 * Rejects empty text and the literal word null in any case, so both "" and "NULL" are treated
	 * as missing.
	 */
	static final boolean isValueValid(String value) {
		return !TextUtils.isEmpty(value)
				&& !VALUE_NULL.equals(value.toLowerCase(Locale.US));
	}	

	// Locator properties
	private static final String KEY_ADDRESS = "Address";
	private static final String KEY_SINGLE_KEY = "SingleKey";
	private static final String KEY_HOUSE_NUMBER = "HouseNumber";
	private static final String KEY_STREET = "Street";
	private static final String KEY_CITY = "City";
	private static final String KEY_REGION = "Region";
	private static final String KEY_POSTAL = "Postal";
	/**
	 * Created on first reverse geocode and reused afterwards, so the locator URL is read only
	 * once.
	 */
	Locator mLocator;
	/**
	 * Written on a worker thread and read in the UI-thread step that updates the callout.
	 */
	String mAddress;

	/**
	 * Uses the service URL from the app's helper services; when none exist it builds the world
	 * geocode service URL, whose host can be replaced through the system property of the same
	 * name.
	 */
	String getLocatorUrl() {
		GeocodeSettings settings = getArcGISApp()
				.getHelperServices();
		if (settings == null)
			return "https://" + System.getProperty("geocode.arcgis.com", "geocode.arcgis.com") + "/arcgis/rest/services/World/GeocodeServer";
		else
			return settings.getServiceUrl();
	}

	private void findAddress(final Point point, final long queryId) {
		// submit the task to the geocode server on a worker thread.
		ExecutorManager.getGenericExecutor().submit(
				new BackgroundQueryTask() {
					@Override
					public void runQuery() {
						// A newer tap before this task starts makes it do nothing.
						if (queryId != mQueryID)
							return;
						SpatialReference spatialRef = mWorkspace.getMapView().getSpatialReference();
						// Shown when the lookup fails or every address part is empty.
						mAddress = mResultProviderViewAdapter.getNoResultsMessage();
						try {
							// Set locatorTask if not set and execute
							// reverseGeocode
							if (mLocator == null) {
								String geocodeServiceUrl = getLocatorUrl();
								UserCredentials userCredentials = WebMapUtils
										.getCredentials(geocodeServiceUrl);
								mLocator = Locator.createOnlineLocator(
										geocodeServiceUrl, userCredentials);
							}
							// The point is already in map coordinates, and the map's spatial
							// reference is used for both input and output.
							Map<String, String> address = mLocator
									.reverseGeocode(point, TOLERANCE,
											spatialRef, spatialRef)
									.getAddressFields();
							if (address != null) {
								StringBuilder addressStr = new StringBuilder();

								// A full Address value wins; otherwise HouseNumber and Street are
								// joined, then City, Region and Postal follow, each with a
								// trailing space, so house h, street s and city c give "h s c ".
								String value = address.get(KEY_ADDRESS);
								if (isValueValid(value)) {
									addressStr.append(value).append(" ");
								} else {
									value = address.get(KEY_HOUSE_NUMBER);
									if (isValueValid(value)) {
										addressStr.append(value).append(" ");
									}
									value = address.get(KEY_STREET);
									if (isValueValid(value)) {
										addressStr.append(value).append(" ");
									}
								}
								value = address.get(KEY_CITY);
								if (isValueValid(value)) {
									addressStr.append(value).append(" ");
								}
								value = address.get(KEY_REGION);
								if (isValueValid(value)) {
									addressStr.append(value).append(" ");
								}
								value = address.get(KEY_POSTAL);
								if (isValueValid(value)) {
									addressStr.append(value).append(" ");
								}
								// SingleKey is used only when no other part produced text.
								if (addressStr.length() == 0) {
									value = address.get(KEY_SINGLE_KEY);
									if (isValueValid(value)) {
										addressStr.append(value);
									}
								}

								Log.i("ArcGISApp", "address = "
										+ addressStr.toString());

								if (addressStr.length() > 0) {
									mAddress = addressStr.toString();
								}
							}
						} catch (EsriServiceException se) {
							// Code 400 is treated as a normal no-result answer and only the
							// no-results text is shown; other service errors show a toast if the
							// tap is still current.
							if (se.getCode() == 400) {
								// Graceful error, ignore
							} else {
								mActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (queryId == mQueryID) {
											Toast.makeText(
													mActivity,
													R.string.error_during_identify,
													Toast.LENGTH_SHORT).show();
										}
									}
								});
							}
						} catch (final Exception e) {
							Log.e(TAG, "IdentifyTool, ", e);
							e.printStackTrace();

						} finally {
							// Runs on success and failure alike; the id is checked before posting
							// and again on the UI thread, since a newer tap may arrive in between.
							if (queryId == mQueryID) {
								mActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (queryId == mQueryID) {
											// Only the pin's item, which has no layer, receives
											// the address.
											if (mSelectedFeatureItem != null && mSelectedFeatureItem.getLayer() == null)
												mSelectedFeatureItem.setAddress(mAddress);
											mLocationTextView.setText(mAddress);
											if (mCalloutView != null)
												mCalloutView.invalidate();
										}
									}
								});
							}

						}
					}
				});
	}

	/**
	 * A null item gives no container; otherwise the item's popup is added to the workspace's
	 * shared container, which is returned.
	 */
	public PopupContainer createPopup(FeatureItem item) {
		PopupContainer container;
		if (item == null) {
			container = null;
		} else {
			container = mWorkspace.getPopupContainer();
			container.addPopup(PopupFactory.createPopup(mWorkspace, item));
		}
		return container;
	}

	public String getLabel() {
		return mActivity.getString(R.string.features);
	}

	public void setResultListener(ResultListener listener) {
		mResultListener = listener;
	}

	/**
	 * Unless data is kept, every graphic in the tool's layer, pin included, is removed and the
	 * layer hidden before the rest of the state is cleaned.
	 */
	public void onResultViewCloseButtonClicked() {
		if (!mKeepData && mGraphicsLayer != null) {
			mGraphicsLayer.removeAll();
			mGraphicsLayer.setVisible(false);
		}
		cleanState();
	}

	public String getId() {
		return getClass().getSimpleName();
	}

	public int getResultCount() {
		// Reads the live list, which workers may still be filling.
		return mFeatureItems == null ? 0 : mFeatureItems.size();
	}

	/**
	 * Returns the shared synchronized list itself; callers that iterate it must lock on it.
	 */
	public List getFeatureItems() {
		return mFeatureItems;
	}

	public boolean isSupportsFeatureActions() {
		return true;
	}

	public void reset() {
		cleanState();
	}

	public boolean onDoneButtonPressed() {
		EventBus.getInstance().post(new DoneButtonEvent(this));
		return true;
	}

	public boolean requiresCheckMarkDoneButton() {
		return false;
	}

	public boolean onCancel() {
		return true;
	}

	public ActionMode.Callback getActionModeCallBack() {
		// A new callback is built per call and bound to the item selected at that time.
		return new FeatureActionModeCallback(mWorkspace,
				this.mSelectedFeatureItem);
	}

	/**
	 * Needs an item whose graphic geometry is a Point, as the pin's item is; the callout view is
	 * inflated once and then reused until a base map switch drops it.
	 */
	public void showCallout(FeatureItem item) {
		if (item != null) {
			mCalloutFeatureItem = item;

			// Setup mCalloutView if necessary
			if (mCalloutView == null) {
				mCalloutView = mActivity.getLayoutInflater().inflate(
						R.layout.callout_identify, null);

				mLocationTextView = (TextView) mCalloutView
						.findViewById(R.id.identify_callout_title_textView);
			}

			mLocationTextView.setText(mCalloutFeatureItem.getTitle());

			AppMapView mapView = mWorkspace.getMapView();
			TextView subTitle = (TextView) mCalloutView
					.findViewById(R.id.identify_callout_subtitle_textView);
			Point mapPoint = (Point) mCalloutFeatureItem.getGraphic()
					.getGeometry();
			subTitle.setText(UiUtils.formatGeometryInfoAuto(mActivity,
					mapPoint, mapView.getSpatialReference()));
			ImageView overflowButton = (ImageView) mCalloutView
					.findViewById(R.id.overflow_imageView);

			// The overflow button shows only when the workspace offers actions for this item, and
			// its listener is bound to this item.
			if (mWorkspace
					.hasFeatureActions(mCalloutFeatureItem)) {
				overflowButton.setVisibility(View.VISIBLE);
				overflowButton.setOnClickListener(new CalloutClickListener(
						this, mCalloutFeatureItem));
			} else {
				overflowButton.setVisibility(View.GONE);
			}

			// The vertical offset lifts the callout above the pin by half the marker height.
			mapView.showCallout(
					(Point) mCalloutFeatureItem.getGraphic().getGeometry(),
					mCalloutView, new Point(0, mPinCalloutOffset));

			// center the map on the callout point
			Point mapZoomCenterPoint = getCalloutMapCenterPoint(mCalloutFeatureItem);
			// Centering is not animated, and is skipped if no center point is returned.
			if (mapZoomCenterPoint != null)
				mapView.centerAt(mapZoomCenterPoint, false);
		}
	}

	public void hideCallout() {
		mWorkspace.getMapView().hideCallout();
		mCalloutFeatureItem = null;
	}

	/**
	 * Casts the item's geometry, so it holds only for point items.
	 */
	public Point getCalloutMapCenterPoint(FeatureItem item) {
		return (Point) item.getGraphic().getGeometry();
	}

	public int getPinCalloutOffset() {
		return mPinCalloutOffset;
	}

	public String[] getResultTypes() {
		return new String[] { TAG };
	}

	ResultProviderViewAdapter mResultProviderViewAdapter;

	public ResultProviderViewAdapter getResultProviderViewAdapter() {
		return mResultProviderViewAdapter;
	}

	// Callout
	TextView mLocationTextView;
	FeatureItem mLocationFeatureItem;
	View mCalloutView;

	/**
	 * Returns true if the feature item is selected, false otherwise.
	 */
	public boolean isFeatureItemSelected(FeatureItem item) {
		// Uses equals, so a different instance that compares equal also counts as selected.
		return item == null ? false : item.equals(mSelectedFeatureItem);
	}

	public FeatureItem getSelectedFeatureItem() {
		return mSelectedFeatureItem;
	}

	/**
	 * Time stamp of the latest identify or reverse geocode; background tasks compare it with the
	 * id they were given to drop stale work.
	 */
	long mQueryID;

	public void setResultProviderViewAdapter(ResultProviderViewAdapter adapter) {
		mResultProviderViewAdapter = adapter;
	}

	/**
	 * Identify does not show a modal popup.
	 */
	public boolean isModalPopup() {
		return false;
	}

	/**
	 * The zoom scale is not used; the item's point is returned as is.
	 */
	public Point getCalloutMapZoomPoint(FeatureItem item, double zoomScale) {
		return (Point) item.getGraphic().getGeometry();
	}

	/**
	 * A listener for attached layers that are not yet initialized
	 */
	static final class LayerStatusListener implements OnStatusChangedListener {
		private static final long serialVersionUID = 1L;
		final IdentifyTool tool;
		private Point mQueriedPoint;
		private final long mQueryId;

		public LayerStatusListener(IdentifyTool tool, Point queriedPoint,
				long queryId) {
			this.tool = tool;
			mQueriedPoint = queriedPoint;
			mQueryId = queryId;
		}

		@Override
		public void onStatusChanged(Object source, STATUS status) {
			if (source instanceof Layer && status == STATUS.INITIALIZED)
				tool.query((Layer) source, mQueriedPoint, mQueryId);
		}
	}

	/**
	 * A click listener for callout overflow button to show feature action popup.
	 */
	static class CalloutClickListener implements View.OnClickListener,
			SimplePopupWindow.OnPopupWindowItemClickListener {
		final IdentifyTool tool;
		FeatureItem mFeatureItem;

		public CalloutClickListener(IdentifyTool tool, FeatureItem featureItem) {
			this.tool = tool;
			mFeatureItem = featureItem;
		}

		@Override
		public void onPopupItemClick(SimplePopupWindow source, Object item,
				int itemPosition) {
			final FeatureAction action = (FeatureAction)item;
			// Dismissive actions hide the pin and callout before running; the callback then clears
			// the selection on success, or restores both on error or cancel.
			if (action.isDismissive()) {
				tool.hidePin();
				tool.hideCallout();
			}

			FeatureActionCallback fad = new FeatureActionCallback() {
				@Override
				public void onSuccess() {
					if (action.isDismissive())
						tool.clearSelection();
				}

				@Override
				public void onError() {
					tool.showPin();
					tool.showCallout(mFeatureItem);

				}

				@Override
				public void onCancel() {
					tool.showPin();
					tool.showCallout(mFeatureItem);
				}
			};

			// Any open popup is closed through the bus before the action runs, and the action menu
			// is dismissed after it has been started.
			EventBus.getInstance().post(new ClosePopupEvent());
			// The action runs on the item the callout was opened for.
			action.run(mFeatureItem, fad);
			source.dismiss();
		}

		@Override
		public void onClick(View v) {
			List actions = tool.mWorkspace.getFeatureActionsFor(mFeatureItem);
			SimplePopupWindow popupWindow = new SimplePopupWindow(v, actions, this);
			// The tag -1 is set before the window is shown.
			popupWindow.setTag(-1);
			popupWindow.show();
		}
	}

	/**
	 * Called when the workspace is initialized.
	 * Register for required events from the EventBus.
	 */
	@Override
	public void onWorkspaceInitialized() {
		// Registration must happen before the map view ready event, since that event creates the
		// touch listener identify depends on.
		EventBus.getInstance().register(mBusEventListener);

	}

	/**
	 * Called when the workspace is destroyed.
	 * Unregister from all subscribed events.
	 */
	@Override
	public void onWorkspaceDestroyed() {
		EventBus.getInstance().unregister(mBusEventListener);
	}

	/**
	 * The EventBus object that handles the relevant events
	 */
	private Object mBusEventListener = new Object() {

		/** Handle the MapViewReadyEvent */
		@Subscribe
		public void onMapViewReadyEvent(MapViewReadyEvent event) {
			IdentifyTool.this.onMapViewReadyEvent(event);
		}

		/** Handle the event sent before the base map is switched */
		@Subscribe
		public void onMapEventPreSwitchBaseMap(BaseMapSwitchPreEvent event) {
			IdentifyTool.this.onMapEventPreSwitchBaseMap(event);
		}

		/** Handle the event sent after the base map is switched */
		@Subscribe
		public void onMapEventPostSwitchBaseMap(BaseMapSwitchPostEvent event) {
			IdentifyTool.this
					.onMapEventPostSwitchBaseMap(event);
		}

	};

	/** Handle the MapViewReadyEvent	 */
	protected void onMapViewReadyEvent(MapViewReadyEvent event) {
		// A new touch listener is made for each ready map view, so taps reach this tool on the
		// current view.
		mMapTouchListener = new IdentifyMapTouchListener(mActivity, this,
				event.mapView);
	}

	/** Handle the event sent before the base map is switched */
	protected void onMapEventPreSwitchBaseMap(BaseMapSwitchPreEvent event) {
		// The cached callout view is dropped so showCallout inflates a new one for the new map.
		mCalloutView = null;
		if (mGraphicsLayer != null) {
			try {
				// The graphics layer is detached from the old map so it can be added to the new
				// one; failures are ignored.
				mWorkspace.getMapView().removeLayer(mGraphicsLayer);
			} catch (Exception ignore) {
				// ignored
			}
		}
	}

	/** Handle the event sent after the base map is switched */
	protected void onMapEventPostSwitchBaseMap(BaseMapSwitchPostEvent event) {
		// On success the same graphics layer is cleaned, the listener is told results are
		// dismissed, and the layer is added to the new map.
		if (event.success) {
			if (mGraphicsLayer != null) {
				cleanState();
				mResultListener.onResultDismissed(this);
				// add the graphics layer back to the map
				mWorkspace.getMapView().addLayer(mGraphicsLayer);
			}
		} else {
			// On failure the pin uid and graphics layer are forgotten, so the next startTool
			// creates a new layer and dropPin a new pin.
			cleanState();
			mUid = -1;
			mGraphicsLayer = null;
		}
	}
};
