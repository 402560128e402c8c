/*
 * Lets the user pick an area and a range of zoom levels of a web map to take offline, then hands
 * that choice to the offline download agent. The map loads in the background; its fetch and layer
 * callbacks build a MapView with a SelectionView frame on top and record each tiled service layer
 * by URL. A SelectionStateController moves between state 1 (choose the area) and state 2 (choose
 * the levels), and reports each change to onSelectionStateChanged. Zooming, panning and button
 * presses update the cached selected extent, the start and end scales and the level range per
 * layer. Each update re-estimates the tile count and download size, and the right button starts
 * the download only when the tile limit is not exceeded.
 */
package com.esri.arcgis.app.views.offline;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.esri.android.map.Layer;
import com.esri.android.map.MapView;
import com.esri.android.map.ags.ArcGISTiledMapServiceLayer;
import com.esri.android.map.event.MapLoadAction;
import com.esri.android.map.event.MapLoadAction.Action;
import com.esri.android.map.event.OnPanListener;
import com.esri.android.map.event.OnStatusChangedListener;
import com.esri.android.map.event.OnWebMapLoadListener;
import com.esri.android.map.event.OnZoomListener;
import com.esri.arcgis.app.R;
import com.esri.arcgis.app.framework.ArcGISApp;
import com.esri.arcgis.app.framework.CollectorActivity;
import com.esri.arcgis.app.views.BaseFragment;
import com.esri.arcgis.app.views.BrowserFragment;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Polygon;
import com.esri.core.io.UserCredentials;
import com.esri.core.portal.WebMap;
import com.esri.core.portal.WebMapLayer;
import com.esri.core.portal.WebMapPopupResource;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.Analytics;
import unnamed.AnalyticsAction;
import unnamed.AnalyticsCategory;
import unnamed.AttachmentUtil;
import unnamed.BasemapType;
import unnamed.CancelToken;
import unnamed.CredentialResolver;
import unnamed.HybridMapItem;
import unnamed.LevelRange;
import unnamed.BasemapItem;
import unnamed.MapLoader;
import unnamed.OfflineMaps;
import unnamed.OfflineSettings;
import unnamed.SelectionListener;
import unnamed.SelectionStateController;
import unnamed.SpatialUtils;
import unnamed.StringUtils;
import unnamed.TilePackageResource;
import unnamed.UrlHelper;
import unnamed.WebMapFetchCallback;
import unnamed.AuthResult;

/**
 * Serves as its own listener for the selection controller, the buttons, map pan, zoom and status
 * events, web map layer loading and the background map fetch.
 */
public class OfflineAreaSelectionFragment extends BaseFragment implements SelectionListener, View.OnClickListener,
		OnPanListener, OnStatusChangedListener, OnWebMapLoadListener, OnZoomListener, WebMapFetchCallback {
	private static final long serialVersionUID = 1L;
	public static final String TAG = OfflineAreaSelectionFragment.class.getSimpleName();
	/**
	 * Keeps the estimate under each tile limit: a service limit of 100000 allows 90000 tiles.
	 */
	private static final float ESTIMATE_CUTOFF = .9f;
	/**
	 * Scale denominators for each level index, largest first, so index 0 is the most zoomed-out
	 * level; getESRILevel searches this order.
	 */
	private static int[] LEVEL_OF_SCALES = { 73000000, 36000000, 18000000, 9000000, 4500000, 2400000, 1125000, 535000,
			240000, 120000, 60000, 30000, 15000, 7500, 3750, 1875, 940, 120, 55, 15, 5, 2 };
	public static final String KEY_MAP_ITEM_ID = "MAP_ITEM_ID_KEY";

	private HybridMapItem mMapItem;
	private BasemapItem mBaseMapItem;
	private Button mOfflineLeftButton;
	private Button mOfflineRightButton;
	FrameLayout mMapContainer;
	MapView mMapView;
	private ProgressBar mProgressBar;
	private SelectionView mSelectionView;
	SelectionStateController mSelectionStateController;
	// 0: exit, 1: choosing the area, 2: choosing the levels
	private int mSelectionState;
	/**
	 * Keyed by tiled layer URL; these three maps are filled together when a tiled service layer
	 * loads.
	 */
	private HashMap mTiledLayers = new HashMap();
	private HashMap mLayerDownloadLevelMap = new HashMap();
	private HashMap mLayerMaxTileCountMap = new HashMap();

	/**
	 * Both scales start at -1, and postAction estimates sizes only once both have been set to real
	 * map scales.
	 */
	private double mFromScale = -1;
	private double mToScale = -1;
	private double mMinScale;
	private boolean mNeedDetail;
	private ArrayList mOfflineReferenceLayers;
	private ArrayList mOfflineBasemapLayers;
	private ArrayList mOnLineReferenceLayers;
	private Bitmap mMapImage;
	/**
	 * When true, getSelectedExtent returns mSelectedExtent without recomputing; area-state zooms,
	 * pans and cancels clear it.
	 */
	private boolean mIsSelectedExtentValid;
	private Envelope mSelectedExtent;
	private Envelope mMaxExtent;
	private Polygon mFullExtent;
	private Polygon mDetailExtent;
	private DecimalFormat mDecimalFormat = new DecimalFormat();
	/**
	 * Guards mOnLineReferenceLayers while layer-add callbacks append to it.
	 */
	private Object mLock = new Object();
	private boolean mDetailChosen;
	public static final String KEY_MAP_LEVELS = "KEY_MAP_LEVELS";
	public static final String KEY_MAP_GEOMETRY = "KEY_MAP_GEOMETRY";
	public static final String KEY_BASEMAP = "KEY_BASEMAP";
	public static final String KEY_BASEMAP_THUMBNAIL = "KEY_BASEMAP_THUMBNAIL";
	public static final String KEY_MAP_ITEM = "MAP_ITEM_KEY";

	private ActionBar mActionBar;
	CancelToken mMapLoadToken;

	private boolean mAlreadyLoggedForMapDownloadAttempt;

	/**
	 * Level names and scale labels parallel to LEVEL_OF_SCALES; set to null when either resource
	 * array differs in length, which turns off the level text.
	 */
	private String[] mESRILevelOfNames;
	private String[] mESRILevelOfScales;
	/**
	 * Used for layers with a known basemap type, or when the service reports no positive export
	 * limit.
	 */
	private int mMaxTileCount = (int) (OfflineSettings.getDefaultTileSerivceTileLimit() * ESTIMATE_CUTOFF);

	/**
	 * Puts both items in the argument bundle, and onCreate reads them back from there.
	 */
	public static OfflineAreaSelectionFragment newInstance(HybridMapItem mapItem, BasemapItem basemapItem) {
		OfflineAreaSelectionFragment offlineAreaSelectionFragment = new OfflineAreaSelectionFragment();
		Bundle args = new Bundle();
		args.putParcelable(KEY_MAP_ITEM, mapItem);
		args.putParcelable(KEY_BASEMAP, basemapItem);
		offlineAreaSelectionFragment.setArguments(args);
		return offlineAreaSelectionFragment;
	}

	public OfflineAreaSelectionFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments take priority, and the saved state is read only when no arguments were set.
		Bundle args = getArguments();
		if (args != null) {
			mMapItem = args.getParcelable(KEY_MAP_ITEM);
			mBaseMapItem = args.getParcelable(KEY_BASEMAP);
		} else if (savedInstanceState != null) {
			mMapItem = savedInstanceState.getParcelable(KEY_MAP_ITEM);
			mBaseMapItem = savedInstanceState.getParcelable(KEY_BASEMAP);
		}

		setHasOptionsMenu(true);

		// Assumes the host activity has an action bar; a null one would fail here.
		mActionBar = getActivity().getActionBar();
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setDisplayShowTitleEnabled(true);
		mActionBar.setTitle(getString(R.string.choose_offline_area_title));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_offline_area_selection_view, null);
		mOfflineLeftButton = (Button) rootView.findViewById(R.id.offline_left_btn);
		mOfflineLeftButton.setOnClickListener(this);
		mOfflineRightButton = (Button) rootView.findViewById(R.id.offline_right_btn);
		mOfflineRightButton.setOnClickListener(this);
		mMapContainer = (FrameLayout) rootView.findViewById(R.id.offline_layout_container);
		mProgressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);

		// Starts the fetch at once; its callbacks check this token, so cancelling it makes them
		// ignore late results.
		mMapLoadToken = MapLoader.load(((ArcGISApp) getActivity().getApplication()).getPortal(), mMapItem.getItemId(),
				this);

		mIsSelectedExtentValid = false;
		mSelectionStateController = new SelectionStateController(this);
		mSelectionState = mSelectionStateController.getState();

		mESRILevelOfNames = getResources().getStringArray(R.array.esri_selected_level_of_names);
		mESRILevelOfScales = getResources().getStringArray(R.array.esri_selected_level_of_scales);
		// Both arrays are indexed by the result of getESRILevel, so any length mismatch would risk
		// an out-of-range index later.
		if (mESRILevelOfNames.length != LEVEL_OF_SCALES.length || mESRILevelOfScales.length != LEVEL_OF_SCALES.length) {
			mESRILevelOfNames = null;
			mESRILevelOfScales = null;
		}

		// The root view must hold focus for the key listener to see the back key.
		rootView.setFocusableInTouchMode(true);
		rootView.requestFocus();
		rootView.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
					// Any pending load is dropped before going back, so its callbacks do nothing
					// after the user leaves.
					if (mMapLoadToken != null && mMapLoadToken.isActive()) {
						mMapLoadToken.cancel();
					}
					// In state 0 the event is not consumed, so the normal back handling runs.
					if (mSelectionStateController.getState() != 0) {
						mSelectionStateController.back();
						return true;
					}
				}
				return false;
			}
		});
		return rootView;
	}

	private void dismissProgressBar() {
		mProgressBar.setVisibility(View.GONE);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Clears the menu so no actions from other fragments show while the area is chosen.
		menu.clear();
	}

	@Override
	public void onWebMapFetched(final WebMap webmap, CancelToken cancelToken) {
		// setUpMapView adds views, so it is posted to the UI thread, and skipped once the load has
		// been cancelled.
		if (!mMapLoadToken.isCancelled()) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					setUpMapView(webmap);
				}
			});
		}
	}

	void setUpMapView(WebMap webmap) {
		Activity activity = getActivity();
		// Pairs the tile package layers with its layer resources by index, so both lists must
		// share their order and the resource list must be at least as long; each layer goes to the
		// reference or the basemap list.
		if (mBaseMapItem != null && mBaseMapItem.getTilePackage() != null) {
			List<Layer> layers = mBaseMapItem.getTilePackage().getLayers();
			List<TilePackageResource> tiledLayers = mBaseMapItem.getTilePackageLayers();

			if (layers != null) {
				for (int i = 0; i < layers.size(); i++) {
					Layer layer = layers.get(i);
					TilePackageResource esriTiledLayer = tiledLayers.get(i);
					if (esriTiledLayer.isReference()) {
						// Each list is created only when a layer of its kind exists, so either may
						// reach the MapView as null.
						if (mOfflineReferenceLayers == null) {
							mOfflineReferenceLayers = new ArrayList();
						}
						mOfflineReferenceLayers.add(layer);
					} else {
						if (mOfflineBasemapLayers == null) {
							mOfflineBasemapLayers = new ArrayList();
						}
						mOfflineBasemapLayers.add(layer);
					}
				}
			}
			mMapView = new MapView(activity, webmap, mOfflineBasemapLayers, mOfflineReferenceLayers, null, this);
		} else {
			mMapView = new MapView(getActivity(), webmap, null, this);
		}
		mMapView.setBackgroundColor(Color.TRANSPARENT);
		mMapView.setOnStatusChangedListener(OfflineAreaSelectionFragment.this);
		mMapView.setOnZoomListener(this);
		mMapView.setOnPanListener(this);

		// The selection view is added after the map so it draws on top as the framing overlay.
		mMapContainer.addView(mMapView);
		mSelectionView = new SelectionView(getActivity());
		mMapContainer.addView(mSelectionView);
	}

	@Override
	public void onWebMapFetchError(Throwable error, CancelToken cancelToken) {
		if (!mMapLoadToken.isCancelled()) {
			finishOnError(error);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			if (mMapLoadToken != null && mMapLoadToken.isActive()) {
				mMapLoadToken.cancel();
			}
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onStatusChanged(Object source, STATUS status) {

		if (status == STATUS.INITIALIZED) {
			if (source == mMapView) {
				// Runs when the map itself initializes: it resets the selection flow, records the
				// starting scale and zoom limits, and then enables the buttons.
				mSelectionStateController.reset();
				mFromScale = mMapView.getScale();

				mMaxExtent = mMapView.getMaxExtent();
				// Must follow the max extent read, and it needs the map and selection view sizes
				// that exist by now.
				mMinScale = computeMinScale();
				mMapView.setMinScale(mMinScale);

				dismissProgressBar();
				mOfflineLeftButton.setEnabled(true);
				mOfflineRightButton.setEnabled(true);

				if (null != mBaseMapItem) {
					// With a basemap package the view zooms to that package's extent, which the
					// min scale above is sized to show.
					mMapView.setExtent(mBaseMapItem.getExtent(), 0, true);
				}
			}
		}

		// Registers each loaded tiled service layer under its URL, with an unset level range (-1,
		// -1) and its own tile limit.
		if (source instanceof ArcGISTiledMapServiceLayer && status == STATUS.LAYER_LOADED) {

			ArcGISTiledMapServiceLayer tiledLayer = (ArcGISTiledMapServiceLayer) source;
			String layerUrl = tiledLayer.getUrl();

			int maxTileCount = mMaxTileCount;
			// Only layers of unknown basemap type use the service's export limit; known basemaps
			// keep the default limit.
			if (OfflineMaps.getBasemapType(tiledLayer.getUrl()) == BasemapType.UNKNOWN_TYPE) {
				int maxExportTileCount = tiledLayer.getMapServiceInfo().getMaxExportTilesCount();
				maxTileCount = maxExportTileCount > 0 ? (int) (maxExportTileCount * ESTIMATE_CUTOFF) : maxTileCount;
			}

			mTiledLayers.put(layerUrl, tiledLayer);
			mLayerMaxTileCountMap.put(layerUrl, maxTileCount);

			mLayerDownloadLevelMap.put(layerUrl, new LevelRange(tiledLayer.getUrl(), -1, -1));

			// A tiled layer means levels must be chosen, so the buttons switch to the two-step
			// flow.
			mNeedDetail = true;
			setupChooseAreaButton();
		}
	}

	/**
	 * Returns the larger of the map's own min scale and a scale from twice the fit width of the
	 * basemap extent inside the frame. For example, 5,000,000 against 2,000,000 gives 5,000,000.
	 */
	private double computeMinScale() {

		double minScale = mMapView.getMinScale();
		if (null != mBaseMapItem) {
			// The frame's reduced size is removed so the fit uses only the visible inner area.
			int browserWidthPixels = mMapView.getWidth() - mSelectionView.getReducedWidth();
			int browserHeightPixels = mMapView.getHeight() - mSelectionView.getReducedHeight();

			double fitWidth = 2 * SpatialUtils.getFitWidth(mBaseMapItem.getExtent(), browserWidthPixels,
					browserHeightPixels);
			double maxScale = SpatialUtils.metersToPixels(fitWidth);

			if (minScale > maxScale) {
				return minScale;
			} else {
				return maxScale;
			}
		} else {
			return minScale;
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable(KEY_MAP_ITEM, mMapItem);
		outState.putParcelable(KEY_BASEMAP, mBaseMapItem);
	}

	/**
	 * Returns the index of the first scale in LEVEL_OF_SCALES not above the given one. For
	 * example, 100000 narrows to low 9 (120000) and high 10 (60000) and returns 10, while an exact
	 * 120000 returns 9. A scale equal to the first or last entry returns that index directly.
	 */
	private int getESRILevel(long scale) {

		int low = 0, high = LEVEL_OF_SCALES.length - 1;

		// take care of quick exit case
		if (low != high && LEVEL_OF_SCALES[low] != scale) {

			if (LEVEL_OF_SCALES[high] != scale) {

				// binary search over the descending scales
				while (low + 1 < high) {
					int mid = (low + high) / 2;
					if (scale < LEVEL_OF_SCALES[mid])
						low = mid;
					else
						high = mid;
				}
			}
		} else {
			high = low;
		}
		return high;
	}

	/**
	 * Computes the framed area once and caches it until invalidated. In state 2 the area therefore
	 * stays fixed while the user pans and zooms for detail.
	 */
	private Envelope getSelectedExtent() {

		if (mMapView == null || mSelectionView == null) {
			return null;
		} else if (mIsSelectedExtentValid) {
			return mSelectedExtent;
		} else {

			Envelope actualSelectedExtent = new Envelope();
			Polygon fullExtent = mMapView.getExtent();
			fullExtent.queryEnvelope(actualSelectedExtent);
			// Kept so that returning to state 1 can restore this full view.
			mFullExtent = fullExtent;

			int browserWidthPixels = mSelectionView.getWidth();
			int browserHeightPixels = mSelectionView.getHeight();

			// Map units per pixel convert the frame's pixel margins into map distances.
			double horizontalResolution = actualSelectedExtent.getWidth() / browserWidthPixels;
			double verticalResolution = actualSelectedExtent.getHeight() / browserHeightPixels;

			// Moves each side in by half the reduced pixels. For example, 10000 map units over
			// 1000 px is 10 per px, and a reduced width of 200 moves each side in by 1000, leaving
			// 8000.
			actualSelectedExtent.inflate(horizontalResolution * (-mSelectionView.getReducedWidth() / 2),
					verticalResolution * (-mSelectionView.getReducedHeight() / 2));
			actualSelectedExtent.normalize();

			mIsSelectedExtentValid = true;
			mSelectedExtent = actualSelectedExtent;
			return actualSelectedExtent;
		}
	}

	/**
	 * Returns -1 when the map is not loaded or, in count mode, as soon as one layer reaches its
	 * own tile limit. It returns 0 when there are no tiled services, and otherwise the sum over
	 * layers of the tile count or of the estimated bytes.
	 */
	private int estimateTileCountOrSize(Map tileServices, Map maxTileCounts, Envelope actualSelectedExtent, boolean tileCount) {
		int size = 0;
		if (!mMapView.isLoaded()) {
			size = -1;
		} else if (tileServices == null || tileServices.isEmpty()) {
			size = 0;
		} else {

			Set entrySet = tileServices.entrySet();
			for (Iterator it = entrySet.iterator(); it.hasNext();) {

				Map.Entry entry = (Map.Entry) it.next();
				String url = (String) entry.getKey();
				ArcGISTiledMapServiceLayer layer = (ArcGISTiledMapServiceLayer) mTiledLayers.get(url);

				// Reference layers that came from the online web map are left out of both the
				// count and the size.
				if (mOnLineReferenceLayers != null && mOnLineReferenceLayers.contains(layer)) {
					continue;
				}

				LevelRange range = (LevelRange) entry.getValue();

				int[] detailLevels;

				int fromLevel = range.getFromLevel();
				int toLevel = range.getToLevel();

				// Lists every level from the range's start to its end. For example, a range from 0
				// to 3 becomes {0, 1, 2, 3}.
				detailLevels = new int[toLevel - fromLevel + 1];
				for (int i = fromLevel; i <= toLevel; i++) {
					detailLevels[i - fromLevel] = i;
				}

				if (tileCount) {

					Integer layerMaxTileCount = (Integer) mLayerMaxTileCountMap.get(url);
					// Falls back to the default limit when the layer has no limit of its own
					// recorded.
					int maxTileCount = layerMaxTileCount == null ? mMaxTileCount : layerMaxTileCount.intValue();

					int tilesCount = OfflineMaps.countTiles(layer, actualSelectedExtent, detailLevels);
					if (tilesCount >= maxTileCount) {
						return -1;
					}
					size += tilesCount;
				} else {
					size += OfflineMaps.estimateTileSize(layer, actualSelectedExtent, detailLevels);
				}
			}
		}
		return size;
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.offline_right_btn) {

			if (mMapView == null || !mMapView.isLoaded()) {
				return;
			}

			int currentState = mSelectionState;

			if (currentState == 2) {
				// In state 2 the end level of each layer is taken from its current zoom before
				// estimating.
				retrieveLayerLevels(false);
			}

			if (currentState == 1) {

				if (mNeedDetail) {
					// In state 1 every range starts at level 0, and a snapshot of the framed map
					// is kept for the thumbnail when there is no basemap package.
					retrieveLayerLevels(true);
				}

				if (null == mBaseMapItem) {
					int x = mSelectionView.getReducedWidth() / 2;
					int y = mSelectionView.getReducedHeight() / 2;
					mMapImage = mMapView.getDrawingMapCache(x, y, mMapView.getWidth() - x, mMapView.getHeight() - y);
				}
			}

			// The estimate also refreshes the on-screen text, and a false result leaves the user
			// on this screen.
			if (!mNeedDetail || (mNeedDetail && estimateTileCountAndSize())) {

				Bitmap basemapThumbnail = null;
				// A thumbnail is made only without a basemap package: from the snapshot if there
				// is one, otherwise from a default image.
				if (null == mBaseMapItem) {
					int w = (int) getResources().getDimension(R.dimen.map_thumbnail_width);
					int h = (int) getResources().getDimension(R.dimen.map_thumbnail_height);

					if (mMapImage != null) {
						basemapThumbnail = ThumbnailUtils.extractThumbnail(mMapImage, w, h);
					} else {
						basemapThumbnail = BitmapFactory.decodeResource(getResources(), R.drawable.ic_web_map_default);
					}
				}

				double[] levels = null;
				if (mNeedDetail) {
					// Converts the two scales into a run of level indices. For example, 36,000,000
					// gives 1 and 120,000 gives 9, so the levels are 1 through 9.
					int fromESRILOD = getESRILevel((long) mFromScale);
					int toESRILOD = getESRILevel((long) mToScale);

					levels = new double[toESRILOD - fromESRILOD + 1];

					for (int i = 0; i < levels.length; i++) {
						levels[i] = fromESRILOD + i;
					}
				}

				// The session's item is used, not the argument copy, so the identity check against
				// the open map below works.
				HybridMapItem item = ArcGISApp.getInstance().getSession().getMapItem(mMapItem.getItemId());

				// Close the map if it is open on the browser fragment
				BrowserFragment browserFragment = ((CollectorActivity) getActivity()).getBrowserFragment();
				if (browserFragment != null && browserFragment.getCurrentlyOpenedMap() == item) {
					browserFragment.clearCurrentMap();
				}

				// The per-layer level ranges are passed with the shared levels, so each tiled
				// service keeps its own start and end.
				CollectorOfflineAgent.getInstance().downloadMap(item, mBaseMapItem, 
								basemapThumbnail, getSelectedExtent(), mMapView.getSpatialReference(), levels, 
								mLayerDownloadLevelMap);

				Analytics.getInstance().track(AnalyticsCategory.OFFLINE, AnalyticsAction.DOWNLOAD_MAP);

				// Leaving the screen recycles the map view, so nothing here uses the map after
				// this call.
				finish();
			}

		} else if (v.getId() == R.id.offline_left_btn) {

			// The left button restarts the area choice in state 1 and steps back from the level
			// choice in state 2.
			if (mSelectionState == 1) {
				mSelectionStateController.reset();
			} else if (mSelectionState == 2) {
				mSelectionStateController.back();
			}
		}
	}

	@Override
	public boolean onBackPressed() {
		boolean result = false;
		if (mSelectionStateController.getState() == 0) {
			result = false;
		} else {
			result = true;
			mSelectionStateController.back();
		}

		return result;
	}

	@Override
	public void preAction(float x, float y, double factor) {
	}

	@Override
	public void postAction(float pivotX, float pivotY, double factor) {
		// In the area state a zoom changes the start scale and resets ranges to start at 0. In the
		// level state it records the end scale, the view to return to and each layer's end level.
		if (mMapView != null) {
			if (mSelectionState == 1) {
				mIsSelectedExtentValid = false;
				mFromScale = mMapView.getScale();

				retrieveLayerLevels(true);
			} else {
				mToScale = mMapView.getScale();

				mDetailExtent = mMapView.getExtent();

				retrieveLayerLevels(false);
			}

			// Skipped until both scales are real, because mToScale stays -1 until a zoom in the
			// level state or the zoomin path sets it.
			if (mFromScale > 0 && mToScale > 0) {
				estimateTileCountAndSize();
			}
		}
	}

	/**
	 * Updates every registered layer's range in place: with start set the start level becomes 0,
	 * otherwise the end level becomes the layer's current level.
	 */
	private void retrieveLayerLevels(boolean start) {

		Set entrySet = mLayerDownloadLevelMap.entrySet();

		for (Iterator it = entrySet.iterator(); it.hasNext();) {

			Map.Entry entry = (Map.Entry) it.next();
			String url = (String) entry.getKey();

			ArcGISTiledMapServiceLayer layer = (ArcGISTiledMapServiceLayer) mTiledLayers.get(url);
			LevelRange range = (LevelRange) entry.getValue();

			if (start) {
				range.setFromLevel(0);
			} else {
				range.setToLevel(layer.getCurrentLevel());
			}
		}
	}

	private boolean estimateTileCountAndSize() {

		// The top line names the current step, and the bottom line shows the level name and scale
		// only in the level state.
		String topText = getString(mSelectionState == 1 ? R.string.offline_area_status_default
				: R.string.offline_area_status_downloading);

		Envelope newSelectedExtent = getSelectedExtent();
		boolean result = true;
		// check tile Count limit
		int tileCount = estimateTileCountOrSize(mLayerDownloadLevelMap, mLayerMaxTileCountMap, newSelectedExtent, true);

		String bottomText = null;
		// Uses the current view scale, so the name matches what is shown and not the saved end
		// scale.
		if (mESRILevelOfNames != null && mSelectionState == 2) {
			int level = getESRILevel((long) mMapView.getScale());
			String levelName = mESRILevelOfNames[level];
			String levelScaleText = getScaleText();
			if (levelScaleText == null) {
				levelScaleText = "";
			}
			bottomText = StringUtils.concat(levelName, " ", levelScaleText);
		}

		if (tileCount < 0) {

			// exceed tile count limit
			String info = getString(R.string.offline_area_error_tile_count);
			mSelectionView.setTopBottomText(topText, null, info, true);
			// The limit-exceeded event is logged at most once per fragment instance.
			if (!mAlreadyLoggedForMapDownloadAttempt) {
				Analytics.getInstance().track(AnalyticsCategory.OFFLINE, AnalyticsAction.TILE_LIMIT_EXCEEDED);
				mAlreadyLoggedForMapDownloadAttempt = true;
			}
			result = false;
		} else {
			// Integer division rounds down to whole megabytes. For example, 5,500,000 bytes shows
			// as 5.
			int sizeMB = estimateTileCountOrSize(mLayerDownloadLevelMap, mLayerMaxTileCountMap, newSelectedExtent,
					false)
					/ (1024 * 1024);
			mSelectionView.setTopBottomText(topText, bottomText, AttachmentUtil.formatCountLabel(getActivity(), sizeMB),
					false);
		}
		return result;
	}

	/**
	 * Keeps the three leading digits and zeroes the rest. For example, 123456 has six digits,
	 * divides by 1000 and shows 123000, while 850 shows unchanged; grouping follows the default
	 * DecimalFormat for the locale.
	 */
	private String getScaleText() {

		String scaleString = null;

		if (mMapView != null && mMapView.isLoaded()) {

			long scale = (long) mMapView.getScale();

			// retrieve number of digits
			long tmp = scale;
			int digit = 0;
			while (tmp > 0) {
				tmp = tmp / 10;
				digit++;
			}

			// Scales of three digits or fewer stay exact.
			int delta = (digit > 3) ? digit - 3 : 0;
			int deno = 1;
			while (delta > 0) {
				deno *= 10;
				delta--;
			}

			long displayedScale = deno > 1 ? scale / deno * deno : scale;
			scaleString = mDecimalFormat.format(displayedScale);
		}

		return scaleString;
	}

	@Override
	public void prePointerMove(float fromx, float fromy, float tox, float toy) {
		// A pan in the area state moves the frame over new ground, so the cached extent must be
		// recomputed.
		if (mSelectionState == 1) {
			mIsSelectedExtentValid = false;
		}
	}

	@Override
	public void postPointerMove(float fromx, float fromy, float tox, float toy) {
	}

	@Override
	public void prePointerUp(float fromx, float fromy, float tox, float toy) {
	}

	@Override
	public void postPointerUp(float fromx, float fromy, float tox, float toy) {
		// Remembers where the user was in the level state, so a later return to it restores that
		// view.
		if (mSelectionState == 2) {
			mDetailExtent = mMapView.getExtent();
		}
	}

	/**
	 * In the two-step flow the right button stays hidden until levels have been chosen once.
	 * Without detail, only the right button shows.
	 */
	private void setupChooseAreaButton() {

		if (mNeedDetail) {
			mOfflineLeftButton.setText(getString(R.string.offline_choose_level_button));
			mOfflineLeftButton.setVisibility(View.VISIBLE);

			if (!mDetailChosen) {
				mOfflineRightButton.setVisibility(View.GONE);
			} else {
				mOfflineRightButton.setVisibility(View.VISIBLE);
			}
		} else {
			mOfflineLeftButton.setVisibility(View.GONE);
			mOfflineRightButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onSelectionStateChanged(int newState, boolean cancel) {
		// The field must be set before the branches, since the helpers called below read it.
		mSelectionState = newState;
		switch (mSelectionState) {
		case 0:
			finish();
			break;

		case 1: {

			// Records the current zoom as each layer's end level before going back to the area
			// choice.
			retrieveLayerLevels(false);
			setupChooseAreaButton();

			// A normal return restores the wide limits and view saved for the area choice and
			// re-estimates. A cancel only drops the cached extent and resets the text.
			if (!cancel) {
				mMapView.setMaxExtent(mMaxExtent);
				mMapView.setMinScale(mMinScale);
				mMapView.setExtent(mFullExtent);

				mOfflineRightButton.setVisibility(View.VISIBLE);

				estimateTileCountAndSize();

			} else {
				mIsSelectedExtentValid = false;
				mSelectionView.setTopBottomText(getString(R.string.offline_area_status_default), null);
			}

			mActionBar.setTitle(getString(R.string.choose_offline_area_title));
			break;
		}
		case 2: {

			// The first call computes and caches the area, and the next returns the cached value
			// to limit the map to.
			getSelectedExtent();
			mMapView.setMaxExtent(getSelectedExtent());
			// Locks the current scale as the minimum, so the user can zoom only further in while
			// choosing detail.
			mMapView.setMinScale(mMapView.getScale());
			mDetailChosen = true;

			retrieveLayerLevels(true);

			if (null == mBaseMapItem) {
				int x = mSelectionView.getReducedWidth() / 2;
				int y = mSelectionView.getReducedHeight() / 2;
				mMapImage = mMapView.getDrawingMapCache(x, y, mMapView.getWidth() - x, mMapView.getHeight() - y);
			}
			// Restores the last detail view if one exists. Otherwise it zooms in once and sets the
			// end scale equal to the start, so both scales are set for the estimate.
			if (null != mDetailExtent) {
				mMapView.setExtent(mDetailExtent);
			} else {
				mToScale = mFromScale;
				mMapView.zoomin();
			}

			mOfflineLeftButton.setText(getString(R.string.offline_choose_boundary_button));
			mOfflineRightButton.setVisibility(View.VISIBLE);

			mSelectionView.setTopBottomText(getString(R.string.offline_area_status_downloading),
					mSelectionView.getBottomText());

			mActionBar.setTitle(getString(R.string.choose_offline_levels_title));
			break;
		}

		}
	}

	/**
	 * Recycles the map view and nulls it so handlers see it is gone, then leaves by popping the
	 * back stack.
	 */
	private void finish() {

		if (mMapView != null) {
			mMapView.recycle();
			mMapView = null;
		}

		FragmentManager fragmentManager = getActivity().getFragmentManager();
		fragmentManager.popBackStack();
	}

	@Override
	public MapLoadAction onWebMapLoadError(MapView mapView, WebMap webMap, WebMapPopupResource popupResource,
			Layer layer, Throwable error, UserCredentials credentials) {
		MapLoadAction action = null;

		// Returns null when the load is cancelled, the fragment is detached, or the error cannot
		// be resolved with credentials. Otherwise it asks the map to continue with new
		// credentials.
		if (!mMapLoadToken.isCancelled()) {
			if (getActivity() != null) {
				WebMapLayer layerInfo = (WebMapLayer) popupResource;
				AuthResult authResult = CredentialResolver.resolveError(error, layerInfo);
				switch (authResult.getType()) {
				case REQUEST_CREDENTIALS:
					// The prompt names the layer by its title, or by its URL when the title is
					// empty, and offers the scheme and host of the layer URL.
					String layerName = layerInfo != null ? (StringUtils.isNotEmpty(layerInfo.getTitle()) ? layerInfo.getTitle()
							: layerInfo.getUrl()) : null;
					UserCredentials newCredentials = CredentialResolver.promptForCredentials(getActivity(), layerName,
							layerInfo != null ? UrlHelper.getSchemeAndHost(Uri.parse(layerInfo.getUrl())) : null);
					if (newCredentials != null)
						action = new MapLoadAction(Action.CONTINUE_OPEN_WITH_THE_PARAMETER, newCredentials);
					else
						finishOnError(error);
					break;
				case RETRY:
					UserCredentials newCredentials1 = authResult.getCredentials();
					if (newCredentials1 != null)
						action = new MapLoadAction(Action.CONTINUE_OPEN_WITH_THE_PARAMETER, newCredentials1);
					else
						finishOnError(error);
					break;
				default:
					finishOnError(error);
				}
			}
		}
		return action;

	}

	private void finishOnError(Throwable error) {
		// Cancelling first makes every callback that checks this token ignore anything that
		// arrives later.
		mMapLoadToken.cancel();
		Activity act = getActivity();
		if (act != null) {
			final AlertDialog.Builder b = new AlertDialog.Builder(act);
			b.setCancelable(false);
			b.setTitle(R.string.download_failed_title);
			b.setMessage(R.string.unable_to_download_items);
			b.setNeutralButton(R.string.dialog_ok_button_label, null);
			// The dialog is built here but shown, and the fragment closed, on the UI thread.
			act.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					b.show();
					finish();
				}
			});
			// Logging happens only when the fragment is still attached.
			Log.e(TAG, "WebMap failed loading", error);
		}

	}

	@Override
	public void onWebMapLayerAdd(MapView MapView, WebMap webMap, WebMapLayer layer, Layer mapLayer,
			UserCredentials credentials) {

		// Collects online reference layers so the size and count estimates skip them.
		if (layer.isReference()) {
			synchronized (mLock) {
				if (mOnLineReferenceLayers == null) {
					mOnLineReferenceLayers = new ArrayList();
				}
				mOnLineReferenceLayers.add(mapLayer);
			}
		}

		// save the credential for the layer
		if (credentials != null && StringUtils.isNotEmpty(credentials.getPassword())) {
			ArcGISApp.getInstance().getAccount().saveCredentials(mapLayer.getUrl(), credentials);
		}
	}

}
