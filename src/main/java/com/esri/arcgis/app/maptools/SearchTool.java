package com.esri.arcgis.app.maptools;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.util.Log;
import android.util.SparseArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import com.esri.android.map.FeatureLayer;
import com.esri.android.map.GraphicsLayer;
import com.esri.android.map.Layer;
import com.esri.android.map.popup.ArcGISTitleView;
import com.esri.android.map.popup.Popup;
import com.esri.android.map.popup.PopupContainer;
import com.esri.arcgis.app.R;
import com.esri.arcgis.app.maptools.search.FeatureSearchResult;
import com.esri.arcgis.app.maptools.search.FindPlaceSearchResult;
import com.esri.arcgis.app.maptools.search.NoConnectionFindPlaceSearchResult;
import com.esri.arcgis.app.maptools.search.SearchResult;
import com.esri.arcgis.app.maptools.search.SearchResultProviderViewAdapter;
import com.esri.arcgis.app.maptools.search.SearchTask;
import com.esri.arcgis.app.maptools.search.SuggestionAdapter;
import com.esri.arcgis.app.views.SimplePopupWindow;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.Point;
import com.esri.core.map.Feature;
import com.esri.core.map.Graphic;
import com.esri.core.renderer.SimpleRenderer;
import com.esri.core.symbol.FillSymbol;
import com.esri.core.symbol.MarkerSymbol;
import com.esri.core.symbol.PictureMarkerSymbol;
import com.esri.core.symbol.SimpleFillSymbol;
import com.esri.core.symbol.SimpleLineSymbol;
import com.esri.core.symbol.SimpleMarkerSymbol;
import com.esri.core.symbol.Symbol;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ApplicationProperties;
import unnamed.ApplicationPropertiesSetEvent;
import unnamed.BaseMapSwitchPostEvent;
import unnamed.BaseMapSwitchPreEvent;
import unnamed.ClassUtils;
import unnamed.DoneButtonEvent;
import unnamed.EventBus;
import unnamed.FeatureAction;
import unnamed.FeatureActionCallback;
import unnamed.FeatureActionModeCallback;
import unnamed.FeatureItem;
import unnamed.LayerUtils;
import unnamed.AppMapView;
import unnamed.NetworkUtils;
import unnamed.PopupFactory;
import unnamed.PopupProvider;
import unnamed.ResultListener;
import unnamed.ResultProvider;
import unnamed.SearchSettings;
import unnamed.SearchableItem;
import unnamed.StringUtils;
import unnamed.TaskScheduler;
import unnamed.UiUtils;
import unnamed.ViewingOptions;
import unnamed.WebMapSearchLayer;
import unnamed.Workspace;
import unnamed.OfflineMaps;

/**
 * Map tool that searches for places and features and shows the results on
 * the map and in the result view.
 */
public class SearchTool extends MapTool implements CalloutProvider,
    GpsTool.LocationProviderPopupListener, Tappable, PopupProvider, ResultProvider {

  public static final String TAG = ClassUtils.getSimpleName(SearchTool.class);

  /** The constant for the feature item type associated with static header items */
  public static final String SEARCH_HEADER = "SEARCH_HEADER";

  /**
   * The constant that marks a result as one created by this tool.
   */
  public static final String SEARCH_RESULT = "SEARCH_FEATURE";

  /** The constant for the "FindPlace" search suggestion type. */
  public static final String SEARCH_SUGGESTION_TYPE = "FindPlace";

  /** The constants for the different kinds of feature item types. */
  public static final String FEATURE_ITEM_TYPE_FEATURE = "FEATURE_ITEM_TYPE_FEATURE";
  public static final String FEATURE_ITEM_TYPE_ADDRESS = "FEATURE_ITEM_TYPE_ADDRESS";
  public static final String FEATURE_ITEM_TYPE_COORDINATE = "FEATURE_ITEM_TYPE_COORDINATE";
  public static final String FEATURE_ITEM_TYPE_POI1 = "FEATURE_ITEM_TYPE_POI1";
  public static final String FEATURE_ITEM_TYPE_POI2 = "FEATURE_ITEM_TYPE_POI2";

  /**
   * The total number of search components whose results will be added into 
   * {@link SearchTool#mFeatureItems}, one header each.
   */
  private static final int NUM_OF_SEARCH_RESULT_TYPES = 2;

  /** The selected feature item */
  protected FeatureItem mSelectedFeatureItem;

  /**
   * The view adapter responsible for returning the correct ui elements for
   * the views that result from interacting with the workspace  
   */
  protected ResultProviderViewAdapter mResultProviderViewAdapter;

  /** The results listener responsible for receiving notifications for events related 
   * to the results view. 
   */
  protected ResultListener mResultListener;

  /** The search task responsible for performing search queries */
  protected SearchTask mSearchTask;

  /** The collection of current feature items resulting from the search. */
  protected SparseArray mFeatureItems;

  /** The graphics layer for showing search results */
  protected GraphicsLayer mGraphicsLayer;

  /**
   * The default pin symbol that will be used to denote a location on the map
   * resulting from a searchable item that is not feature based.
   */
  private Symbol mLocationPinSymbol;

  /**
   * The amount of pixels (in px) the callout popup has to be offset to sit on top of
   * pin symbol.
   */
  protected int mPinCalloutOffset;

  /** A reference to the callout view which contains all the details of the feature */
  protected View mCalloutView;

  /** The identity of the selected feature graphic */
  private int mSelectedFeatureHighlightGraphicId = -1;

  /** The GPS token used to turn on location services */
  protected final GpsTool.GpsToken mGpsToken = new GpsTool.GpsToken(R.string.turn_on_location_service_findplace);

  /** The feature item the callout is currently shown for. */
  protected FeatureItem mCalloutFeatureItem;
  
  /** 
   * A reference to the feature actions popup window which contains a view of all 
   * available feature actions that can be applied to the selected feature item. 
   */   
  SimplePopupWindow mFeatureActionPopupWindow;

  /** 
   * Whether the map has already zoomed onto the first shown result of the current search.
   */
  private boolean mZoomedOnFirstResult;

  /** The item holding the text of the current search. */
  private SearchableItem mSearchableItem;

  /**
   * The same instance registered in onWorkspaceInitialized must be passed to unregister in
   * onWorkspaceDestroyed.
   */
  private Object mBusEventListener = new BusEventSubscriber();

  /** The hint shown in the search view. */
  private String mSearchViewHint;

  /**
   * Entry point for creating {@link SearchTool}
   * @param activity - the parent activity
   * @param workspace - the workspace the tool works in
   */
  public SearchTool(Activity activity, Workspace workspace) {
    super(activity, workspace);

    mMenuItemTitleResource = R.string.search;
    mMenuItemIconResource = R.drawable.ic_menu_search_dark;
    // The item stays in the action bar and collapses its search view back to the icon.
    mMenuItemShowAsActionFlags = MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW;

    // set default search view hint.
    mSearchViewHint = mActivity.getString(R.string.menu_item_search_action_hint);

    // create the view adapter for the results view
    mResultProviderViewAdapter = new SearchResultProviderViewAdapter(workspace, this);

    // create default pin symbol
    mLocationPinSymbol = new PictureMarkerSymbol(mActivity,
        mActivity.getResources().getDrawable(R.drawable.pin_red_centered));
  }

  /**
   * Creates a feature item for the search result provided.
   * @param result - the search result
   * @return the feature item representation for the result
   */
  protected FeatureItem createSearchFeatureItem(FeatureSearchResult result) {
    Layer layer = getWorkspace().getMapView().findLayer(result.getWebMapLayerId());
    FeatureItem item = new FeatureItem(layer, result.getSubLayerId(), result.getFeature(), this);
    item.setType(FEATURE_ITEM_TYPE_FEATURE);
    item.setTitle(result.getTitle());
    item.setSubtitle(result.getSubTitle());
    return item;
  }

  /**
   * Creates a feature item for the locator suggestion provided.
   * @param result - the locator suggestion
   * @return the feature item for the suggestion
   */
  protected FeatureItem createLocationFeatureItem(FindPlaceSearchResult result) {

    // handle a result that stands for a missing connection
    if (result instanceof NoConnectionFindPlaceSearchResult) {
      // No-connection results are handled before the POI switch.
      return createNoConnectionFeatureItem((NoConnectionFindPlaceSearchResult) result);
    }

    // declare the values of the feature item
    String typeAttributeName;
    String address;
    Map< String, Object> attributes = new HashMap<String, Object>();
    String subtitle = null;

    // populate the above variables based on type of result
    switch (result.getPoiType()) {
    case 0:
    case 1:
      // Types 0 and 1 share the address path and differ only in the item type.
      typeAttributeName = result.getPoiType() == 0 ?
          FEATURE_ITEM_TYPE_ADDRESS : FEATURE_ITEM_TYPE_POI1;
      String attributeAddressName = mActivity.getString(R.string.name);
      attributes.put(attributeAddressName, result.getAddress());
      address = result.getAddress();

      break;
    case 2:
      // Type 2 uses the name as the title and the city as the subtitle. The full address is added
      // only when it is non-empty.
      typeAttributeName = FEATURE_ITEM_TYPE_POI2;
      attributes.put(mActivity.getString(R.string.name), result.getName());
      attributes.put(mActivity.getString(R.string.type), result.getType());
      attributes.put(mActivity.getString(R.string.city), result.getCity());
      subtitle = result.getCity();
      address = result.getName();
      if (StringUtils.isNotEmpty(result.getFullAddress())) {
        attributes.put(mActivity.getString(R.string.address), result.getFullAddress());
      }
      break;
    // An unknown type still produces a pin at the location, but with a null type, an empty title
    // and no attributes.
    default:
      Log.w(TAG, "Unknown POI type.");
      typeAttributeName = null;
      address = "";
    }

    // create graphic from the following geometry and symbol
    Point geometry = result.getLocation();
    Symbol symbol = getResultProviderViewAdapter().getSymbol(null);
    // The graphic on the map uses the pin symbol. The symbol from the view adapter is only stored
    // on the item.
    Graphic graphic = new Graphic(geometry, mLocationPinSymbol, attributes);

    // create feature item from the above graphic and return it
    FeatureItem item = new FeatureItem(null, -1, graphic, this);
    // A null layer and sublayer -1 mark an item that is not backed by a feature.
    item.setType(typeAttributeName);
    item.setTitle(address);
    item.setSubtitle(subtitle);
    item.setSymbol(symbol);

    return item;
  }

  /**
   * Creates a feature item for the locator client mode that does not have a network connection.
   * @param result - the 'No Connection' suggestion
   * @return the feature item
   */
  private FeatureItem createNoConnectionFeatureItem(NoConnectionFindPlaceSearchResult result) {
    // This item carries only a title; no type is set.
    FeatureItem item = new FeatureItem(null, this);
    item.setTitle(result.getTitle());
    return item;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean isEnabled() {
    // Search is enabled when no settings exist. It is disabled when the settings turn it off, or
    // when they leave both place search and feature search off.
    boolean isEnabled = true;
    // return false if searching is disabled
    SearchSettings settings = getSearchSettings();
    if (settings != null) {
      if (!settings.isEnabled()) {
        isEnabled = false;
      } else if (!isFindPlaceEnabled() && !isFeatureSearchEnabled()) {
        return false;
      }
    }

    return isEnabled;
  }

  /**
   * Gets the {@link SearchSettings} associated with the web map
   * @return - the search settings parsed from the web map
   */
  public SearchSettings getSearchSettings() {
    SearchSettings settings = null;
    ApplicationProperties properties = mWorkspace.getApplicationProperties();
    ViewingOptions viewingOptions = properties == null ? null : properties.getViewingOptions();
    if (viewingOptions != null) {
      settings = viewingOptions.getSearch();
    }
    return settings;
  }

  /**
   * Determines whether or not the find place component is enabled
   * @return true, if find place is enabled
   */
  public boolean isFindPlaceEnabled() {
    SearchSettings settings = getSearchSettings();
    // Missing settings leave place search on, unlike feature search.
    return settings == null || !settings.isDisablePlaceFinder();
  }

  /**
   * Determines whether or not the feature search component is enabled. A 
   * feature search can only be performed if search web map search layer 
   * definitions are deployed with the web map used by the application. 
   * @return true, if feature search is enabled
   */
  public boolean isFeatureSearchEnabled() {
    SearchSettings settings = getSearchSettings();

    // if no search settings, no search layers can be enabled
    if (settings == null) {
      // Missing settings turn feature search off.
      return false;
    }

    // if search settings has no layer definitions, then search cannot be performed
    if (settings.getLayers() == null || settings.getLayers().isEmpty() || mWorkspace.getMapView() == null) {
      // A missing map view also turns feature search off.
      return false;
    }

    // if at least one search layer has a visible and initialized layer, then the tool should be enabled
    for (WebMapSearchLayer layer : settings.getLayers()) {
      // A layer counts only if it is found in the map, visible and initialized. One such layer is
      // enough.
      Layer arcGISLayer = mWorkspace.getMapView().findLayer(layer.getId());
      if (arcGISLayer != null && arcGISLayer.isVisible() && arcGISLayer.isInitialized()) {
        return true;
      }
    }

    return false;
  }

  /**
   * Cleans the state of the tool.
   */
  private void cleanState() {

    // cancel any running query tasks
    cancelQueries();

    // clear the selected result
    clearSelection();

    // close search view
    closeSearchView();

    // close all current feature actions
    closeFeatureActions();

    // reset the current results and clear graphic pins
    clearResults();

    // release GPS to listeners
    mWorkspace.getLocationManager().releaseGps(mGpsToken);
  }

  /**
   * @see GpsTool.LocationProviderPopupListener#onLocationProviderPopupSkipped()
   */
  @Override
  public void onLocationProviderPopupSkipped() {
    // This relaunches the query that is already stored. It relies on performSearch having set
    // mSearchableItem.
    launchSearch();
  }  

  /**
   * @see GpsTool.LocationProviderPopupListener#onLocationProviderPopupSettings()
   */
  @Override
  public void onLocationProviderPopupSettings() { }

  /**
   * {@inheritDoc}
   */
  @Override
  public void onFineLocationProviderActivated() {
    launchSearch();
  }

  /**
   * Closes any current feature actions that are present.
   */
  private void closeFeatureActions() {
    // Dismissal is posted to the UI thread whichever thread calls cleanState.
    mWorkspace.getActivity().runOnUiThread(new DismissFeatureActionsRunnable());
  }
  /**
   * Runnable for dismissing all current feature action popups 
   */
  class DismissFeatureActionsRunnable implements Runnable {
    DismissFeatureActionsRunnable() { }

    public void run() {
      if ( mFeatureActionPopupWindow != null &&
          mFeatureActionPopupWindow.isShowing() ) {
        mFeatureActionPopupWindow.dismiss();
      }
    }
  };  

  /**
   * Cancels any current search or suggest task queries.
   */
  protected void cancelQueries() {
    if (mSearchTask != null) {
      // cancel(true) also requests interruption of a running task.
      mSearchTask.cancel(true);
    }
  }

  /**
   * The convenience helper responsible for closing the search view
   */
  protected void closeSearchView() {
    if (mMenuItem != null) {
      // Collapsing triggers onMenuItemActionCollapse, which clears the query text.
      mMenuItem.collapseActionView();
    }
  }

  /**
   * Clears all current search results from the graphics layer.
   */
  public void clearResults() {
    // clearSelection runs first, while the selected item and its type still decide whether to
    // clear a highlight or hide a callout. removeAll then drops the pins as well.
    clearSelection();
    mFeatureItems = null;
    mSelectedFeatureItem = null;
    if (mGraphicsLayer != null) {
      mGraphicsLayer.removeAll();
    }
  }

  /**
   * Creates a search query from a searchable item and performs a search with
   * the locator task and feature server query tasks.
   */
  protected void launchSearch() {

    // cancel any previous queries performed
    cancelQueries();

    // clear out any previous results
    clearResults();

    // notify the listener that previous results are dismissed
    mResultListener.onResultDismissed(this);

    // launch the search task for the query
    final String queryText = mSearchableItem.getName();
    // Each search gets a new SearchTask, and the previous one is cancelled above.
    // handleNoResultsFound reads this task's cancelled flag. mSearchableItem and mResultListener
    // must already be set.
    mSearchTask = new SearchTask(this);
    // The task runs through the scheduler, so showResults may be called off the UI thread. That is
    // why its notifications are posted with runOnUiThread.
    TaskScheduler.getInstance().schedule(mSearchTask);

    // notify result window that query is now executing
    mResultListener.onResultRequested(this);

    // record the access of the query for the locator method
    SearchableItem.recordAccess(queryText, SEARCH_SUGGESTION_TYPE);
  }

  /**
   * Gets the point on the map to perform the underlying search with.
   * @return - the search point
   */
  public Point getSearchPoint() {
    return mWorkspace.getMapView().getCenter();
  }

  /**
   * Creates the default graphics layer that is bound to the map view.
   */
  private void createSearchResultGraphicsLayer() {

    // create new graphics layer and bind to map
    mGraphicsLayer = mWorkspace.getMapView().getNewGraphicsLayer();

    // determine how much to offset the callout so it sits on top of pin symbol
    mPinCalloutOffset = mLocationPinSymbol instanceof MarkerSymbol ?
        UiUtils.dpToPx((int) ((MarkerSymbol) mLocationPinSymbol).getHeight()/2) : 0;

        // then, set the default renderer for the graphics layer
        SimpleRenderer renderer = new SimpleRenderer(mLocationPinSymbol);
        // Graphics added to this layer are drawn with the pin symbol through this renderer.
        mGraphicsLayer.setRenderer(renderer);
  }
  

  /**
   * Shows the given search results on the map and notifies the result listener.
   * @param results - the results of the search
   */
  public void showResults(List< ? extends SearchResult> results) {

    // handle no result
    if (results == null  || results.isEmpty()) {
      // A null or empty list takes the no-results path before any layer is created or
      // mFeatureItems is replaced.
      handleNoResultsFound();
      return;
    }

    // handle no map view, safety check
    AppMapView mapView = mWorkspace.getMapView();
    // Without a map view the method returns without notifying the result listener.
    if (mapView == null) {
      return;
    }

    // create a new graphics layer for the result pins, if there isn't one created so far
    if (mGraphicsLayer == null) {
      // The layer is created on the first non-empty result and reused afterwards. Closing the
      // result view hides it, so it is made visible again here.
      createSearchResultGraphicsLayer();
    } else {
      mGraphicsLayer.setVisible(true);
    }

    // create a new sparse array with size of results plus 2 representing the headers,
    // and convert all results into their respective feature items
    mFeatureItems = new SparseArray<FeatureItem>(results.size() + NUM_OF_SEARCH_RESULT_TYPES);

    // create list to temporarily hold features and find place results 
    List< FeatureSearchResult> features = new ArrayList< FeatureSearchResult>();
    List< FindPlaceSearchResult> findPlaceResults = new ArrayList< FindPlaceSearchResult>();

    // iterate all results and add them to their corresponding temporary list, if they are
    // of type FeatureSearchResult or FindPlaceSearchResult
    for (SearchResult result : results) {
      // Results of any other type are dropped.
      if (result instanceof FeatureSearchResult) {
        features.add((FeatureSearchResult)result);
      } else if (result instanceof FindPlaceSearchResult) {
        findPlaceResults.add((FindPlaceSearchResult)result);
      }
    }

    // iterate the feature results
    if (isFeatureSearchEnabled()) {
      // Feature entries get negative keys so that SparseArray, which orders values by ascending
      // key, lists them before the place entries, whose keys are graphic IDs. The header takes the
      // most negative key and the items count up towards -1, stopping at -2 when -1 is kept for
      // the place header. Example: 3 features with place search on start at -(3 + 1) - 1 = -5,
      // giving the header -5 and the items -4, -3 and -2.
      int featureId = -(features.size() + 1);

      // if find place search is enabled, add one more slot to account for
      // find place header
      if (isFindPlaceEnabled()) {
        // Without place search, the same 3 features use -4 for the header and -3, -2 and -1 for
        // the items.
        featureId -= 1;
      }

      // create and add the feature header item
      FeatureItem headerItem = createSearchResultsHeaderItem(features.size(),
          R.string.search_results_header_features);
      // The header is added even when no feature matched, and then shows a count of 0.
      mFeatureItems.put(featureId++, headerItem);

      // create and store all the remaining feature items into the array
      for (FeatureSearchResult result : features) {
        mFeatureItems.put(featureId++, createSearchFeatureItem(result));
      }
    }

    // iterate the find place results
    if (isFindPlaceEnabled()) {

      // determine the amount of search results for count in header title.
      // we check to see if we have one and only one NoConnectionFindPlaceSearchResult,
      // since this is the specific case where we should have no results to show
      // for the find place search component and thus we set the result count to 0
      // for this header.
      int numberOfPlaceResults = findPlaceResults.size();
      // A lone no-connection result is a notice, not a place. The header counts it as 0 results,
      // but the entry is still listed below.
      boolean hasSingleNoConnectionResult = numberOfPlaceResults == 1 &&
          findPlaceResults.get(0) instanceof NoConnectionFindPlaceSearchResult;
      numberOfPlaceResults = hasSingleNoConnectionResult ? 0 : numberOfPlaceResults;

      // add find place search results header
      FeatureItem headerItem = createSearchResultsHeaderItem(numberOfPlaceResults,
          R.string.search_results_header_places);
      // Key -1 puts this header after every feature entry and before the place items.
      mFeatureItems.put(-1, headerItem);

      // create and store all the remaining find place feature items into the array and graphics layer
      int numberOfFindPlaceResults = findPlaceResults.size();
      Graphic[] graphics = new Graphic[numberOfFindPlaceResults];
      FeatureItem[] items = new FeatureItem[numberOfFindPlaceResults];

      // convert all results to items and graphics
      for (int i = 0; i < numberOfFindPlaceResults; i++) {
        items[i] = createLocationFeatureItem(findPlaceResults.get(i));
        graphics[i] = items[i].getGraphic();
      }

      // add all graphics to layer and add all items to the feature array
      int[] graphicIDs = mGraphicsLayer.addGraphics(graphics);
      for (int i = 0; i < numberOfFindPlaceResults; i++) {
        // graphicIDs[i] belongs to graphics[i], which came from items[i], so one index pairs each
        // item with its pin.
        mFeatureItems.put(graphicIDs[i], items[i]);
      }
    }

    // determine whether or not any of the results features are actually displayable. if they aren't
    // then treat this as a search without results
    boolean hasVisibleResults = false;
    // Every entry is tested, headers included, and the first showable one ends the scan. If none
    // is showable, the search is reported as empty, but mFeatureItems keeps the entries built
    // above.
    final int numResults = mFeatureItems.size();
    for (int i = 0; i < numResults; i++) {
      if (((FeatureItem) mFeatureItems.valueAt(i)).isShowable()) {
        hasVisibleResults = true;
        break;
      }
    }
    if (!hasVisibleResults) {
      handleNoResultsFound();
      return;
    }

    // finally, we need to notify the UI that we received the results, for this
    // we need to run it on the UI thread because we might have been running on a non-UI
    // thread
    mActivity.runOnUiThread(new NotifyResultsReceivedRunnable());
  }
  /**
   * A runnable that triggers the search result listener result delegate on the main thread
   */
  class NotifyResultsReceivedRunnable implements Runnable {
    public NotifyResultsReceivedRunnable() {
    }
    /**
     * The runnable for results and the one for no results make the same call. Whether there are
     * results is read back from this tool through getResultCount and getFeatureItems.
     */
    public void run() {
      mResultListener.onResultReceived(SearchTool.this);
    }
  };

  /**
   * Handles the scenario where no results have been found in the query and
   * notifies the result listener on the UI thread 
   */
  public void handleNoResultsFound() {

    // only trigger the delegate method if the state hasn't since been flushed
    if (mSearchTask == null ||
        !mSearchTask.isCancelled()) {
      // onNoResultsFound is skipped for a cancelled search. A null task counts as not cancelled.
      // The result listener is notified in either case.
      onNoResultsFound();
    }

    // notify the UI that we received no results, for this
    // we need to run it on the UI thread because we might have been running on a non-UI
    // thread
    mActivity.runOnUiThread(new NotifyNoResultsRunnable());
  }
  /**
   * A runnable that triggers the search result listener result delegate on the main thread
   */
  class NotifyNoResultsRunnable implements Runnable {
    public NotifyNoResultsRunnable() {
    }
    public void run() {
      mResultListener.onResultReceived(SearchTool.this);
    }
  };

  /**
   * Delegate responsible for notifying the subclass that no results were found.
   * Subclasses can overwrite this method to handle this result as they need to.
   */
  protected void onNoResultsFound() {
  }

  /**
   * Creates a sub-list header item using the provided title and the count of
   * the items in that category.
   * @param numItems - the total amount of item in category
   * @param titleIdentifier - the string resource of the header title
   * @return - the header item.
   */
  private FeatureItem createSearchResultsHeaderItem(int numItems, int titleIdentifier) {
    // get the title
    Resources resources = mWorkspace.getActivity().getResources();

    // create the header item
    FeatureItem headerItem = new FeatureItem(null, this);
    headerItem.setType(SEARCH_HEADER);
    // numItems is passed twice: once to pick the plural form and once to fill in the count.
    headerItem.setTitle(resources.getString(titleIdentifier,
        resources.getQuantityString(R.plurals.search_results_header_results_plural, numItems, numItems)));
    return headerItem;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void initMenuItem(MenuItem menuItem) {
    super.initMenuItem(menuItem);

    // get the themed context of the action bar
    Context actionBarContext = mActivity.getActionBar().getThemedContext();

    mActivity.getActionBar().setDisplayUseLogoEnabled(true);

    // create a simple action view widget without a collapsible layout
    SearchView searchView = new SearchView(actionBarContext);
    searchView.setFocusable(false);
    // The query field is shown expanded inside the action view instead of as an icon.
    searchView.setIconifiedByDefault(false);
    // The hint is read once, when the view is created. A hint changed later by
    // onApplicationPropertiesSetEvent only reaches a search view created after that.
    searchView.setQueryHint(mSearchViewHint);
    searchView.setSuggestionsAdapter(new SuggestionAdapter(actionBarContext,
        SearchableItem.searchByName("", SEARCH_SUGGESTION_TYPE)));

    // attach the search view as the menu items action view
    menuItem.setActionView(searchView);

    // hook up delegates for the search view to launch the search when a
    // suggestion is selected or a query is submitted
    searchView.setOnQueryTextListener(new QueryTextListener());
    // The listener holds the search view so that it can read the suggestions adapter and set the
    // query.
    searchView.setOnSuggestionListener(new SuggestionClickListener(searchView));

    // hook up delegates to the menu item to detect when the search view is expanded
    // and collapsed
    menuItem.setOnActionExpandListener(new ActionExpandListener());
  }

  /**
   * Sets the query as the current searchable item, expands the search view and
   * launches the corresponding search.
   * @param searchableItem - the query text
   */
  public void performSearch(String searchableItem) {

    // set the searchable item, expand the action view and launch the query method
    mSearchableItem = new SearchableItem(searchableItem);
    // mMenuItem is set through initMenuItem, which must run before a search is performed.
    mMenuItem.expandActionView();
    // Resetting the flag makes the first callout of this search zoom the map. Later callouts only
    // re-centre it.
    mZoomedOnFirstResult = false;
    launchSearch();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getLabel() {
    return mActivity.getString(R.string.search_results);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public ResultProviderViewAdapter getResultProviderViewAdapter() {
    return mResultProviderViewAdapter;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean isFeatureItemSelected(FeatureItem featureItem) {
    // Null is never selected.
    return featureItem == null ? false : featureItem.equals(mSelectedFeatureItem);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setResultListener(ResultListener resultListener) {
    mResultListener = resultListener;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void onResultViewCloseButtonClicked() {

    cleanState();

    // clear out the result graphics from the map
    if (mGraphicsLayer != null) {
      mGraphicsLayer.removeAll();
      mGraphicsLayer.setVisible(false);
    }
  }

  /**
   * @param resultProviderViewAdapter - the view adapter for the results view
   */
  public void setResultProviderViewAdapter(ResultProviderViewAdapter resultProviderViewAdapter) {
    mResultProviderViewAdapter = resultProviderViewAdapter;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getId() {
    // The runtime class is used, so a subclass reports its own name.
    return getClass().getSimpleName();
  }

  /*** POPUP PROVIDER ***/

  /**
   * {@inheritDoc}
   */
  @Override
  public PopupContainer createPopup(FeatureItem item) {
    PopupContainer popupContainer = null;

    // Null items and headers get no popup, and null is returned for them.
    if (item != null && !SEARCH_HEADER.equalsIgnoreCase(item.getType())) {
      // get the popup container
      popupContainer = mWorkspace.getPopupContainer();

      // create the popup for the current item
      Popup popup = PopupFactory.createPopup(mWorkspace, item);

      // check if we need to overwrite the title to be "Location"
      if (item.getType() != null && !item.getType().equals(SearchTool.FEATURE_ITEM_TYPE_FEATURE)) {
        // Every item with a non-null type other than a feature result is titled with the location
        // string. Items with a null type keep their title.
        ArcGISTitleView titleView = (ArcGISTitleView) popup.getLayout().getTitleView();
        titleView.setTitle(mActivity.getString(R.string.location));
      }

      // add the popup to the container
      popupContainer.addPopup(popup);
    }

    return popupContainer;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public FeatureItem getSelectedFeatureItem() {
    return mSelectedFeatureItem;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean isModalPopup() {
    return false;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void select(FeatureItem item) {

    // Null items and header entries are ignored and leave the selection unchanged. mResultListener
    // must already be set.
    if (item != null && !"SEARCH_HEADER".equals(item.getType())) {

      // save the selected item
      mSelectedFeatureItem = item;

      // propagate out selection to event listener
      mResultListener.onResultSelected(this, mSelectedFeatureItem);

      // check type to see if we need to render the highlighted feature,
      // or popup a callout
      if (item.getType() == SearchTool.FEATURE_ITEM_TYPE_FEATURE) {
        // Feature results are marked with a highlight graphic instead of a callout, so any place
        // callout is hidden first.
        hideCallout();
        selectFeatureItem(item);

        // re zoom to selection if it is not visible
        Layer layer = item.getLayer();
        AppMapView mapView = getWorkspace().getMapView();
        double mapScale = mapView.getScale();
        if (!LayerUtils.isVisibleAtScale(layer, mapScale)) {
          // Scale values grow as the map zooms out. A map zoomed in past the layer's max scale is
          // set to that max scale, and otherwise to its min scale. Example: with max 1000 and min
          // 50000, a map at 500 moves to 1000, and a map at 100000 moves to 50000.
          mapScale = mapScale < layer.getMaxScale() ? layer.getMaxScale() : layer.getMinScale();
          mapView.setScale( mapScale, false);
        }

        // re-center on first item
        centerAt(item, true);

      } else {
        // Place items use the callout, so a highlight left from an earlier feature selection is
        // removed first.
        clearHighlightedGraphic();
        showCallout(item);
      }
    }
  }

  /**
   * Select feature item
   * @param featureItem - the feature item
   */
  private void selectFeatureItem(FeatureItem featureItem) {
    // check if null
    if ( featureItem == null ||
        featureItem.getFeature() == null ) {
      return;
    }

    // check what type of selection needs to be made
    Layer layer = featureItem.getLayer();
    Feature feature = featureItem.getFeature();
    // The feature's own symbol is reused only when it is non-null and the layer is a GraphicsLayer
    // or a FeatureLayer. Otherwise a selection symbol is built from the geometry type.
    if ( feature.getSymbol() == null ||
        !(layer instanceof GraphicsLayer || layer instanceof FeatureLayer) ) {
      selectFeatureUsingDefaultSymbol(featureItem);
    } else {
      updateAndSelectHighlightGraphic(feature.getSymbol(), feature.getGeometry());
    }
  }

  /**
   * Select the feature using the default symbol 
   * @param featureItem - the feature item
   */
  private void selectFeatureUsingDefaultSymbol(FeatureItem featureItem) {
    // get the current symbol and geometry
    Feature feature = featureItem.getFeature();
    Geometry geometry = feature.getGeometry();

    // return if there is no geometry associated with the feature
    if (geometry == null) {
      return;
    }

    // create a new symbol for the selection
    Symbol symbol;
    // Points get a 10-unit circle, lines a 2-unit line and areas a 2-unit outline, all in the
    // layer's selection color. Other geometry types fall back to the feature's own symbol.
    switch (geometry.getType()) {
    case POINT:
    case MULTIPOINT:
      symbol =  new SimpleMarkerSymbol(mGraphicsLayer.getSelectionColor(), 10, SimpleMarkerSymbol.STYLE.CIRCLE);
      break;
    case POLYLINE:
      symbol = new SimpleLineSymbol(mGraphicsLayer.getSelectionColor(), 2);
      break;
    case POLYGON:
    case ENVELOPE:
      // The fill is transparent so that only the outline is drawn over the feature.
      symbol = new SimpleFillSymbol(Color.TRANSPARENT);
      ((FillSymbol) symbol).setOutline(new SimpleLineSymbol(mGraphicsLayer.getSelectionColor(), 2));
      break;
    default:
      symbol = feature.getSymbol();
    }

    // select the selection
    updateAndSelectHighlightGraphic( symbol, geometry);
  }
  /**
   * Update the highlight graphic's symbol and geometry and select such. 
   * @param symbol - the symbol to set to the graphic
   * @param geometry - the geometry to set to the graphic
   */
  private void updateAndSelectHighlightGraphic( Symbol symbol, Geometry geometry) {
    // update existing graphic or create new one
    if ( mSelectedFeatureHighlightGraphicId > -1 ) {
      // The tool keeps a single highlight graphic, and -1 means none exists. An existing one has
      // its symbol and geometry replaced in place instead of a second graphic being added.
      mGraphicsLayer.updateGraphic( mSelectedFeatureHighlightGraphicId, symbol );
      mGraphicsLayer.updateGraphic( mSelectedFeatureHighlightGraphicId, geometry);
    } else {
      Graphic selectionGraphic = new Graphic(geometry, symbol);

      // add the highlight graphic to graphics layer
      mSelectedFeatureHighlightGraphicId = mGraphicsLayer.addGraphic(selectionGraphic);
    }
    mGraphicsLayer.setSelectedGraphics( new int[]{mSelectedFeatureHighlightGraphicId}, true );
  }


  /**
   * {@inheritDoc}
   */
  @Override
  public void clearSelection() {
    // The highlight is cleared only for a selected feature that has one; every other case hides
    // the callout. In both cases the listener is told afterwards that nothing is selected.
    if ( mSelectedFeatureItem != null &&
        mSelectedFeatureItem.getType() == SearchTool.FEATURE_ITEM_TYPE_FEATURE &&
        mSelectedFeatureHighlightGraphicId > -1) {
      clearHighlightedGraphic();
    } else {
      // manually dismiss any current callouts
      hideCallout();
    }

    // set selected feature item to null
    mSelectedFeatureItem = null;

    // notify the listener that nothing is selected
    if (mResultListener != null) {
      mResultListener.onResultSelected(this, mSelectedFeatureItem);
    }
  }

  /**
   * Removes the current highlighted graphic of a selected item from the graphics layer.  
   */
  public void clearHighlightedGraphic() {
    // check if we have a graphics layer
    if (mGraphicsLayer != null) {
      mGraphicsLayer.clearSelection();
      mGraphicsLayer.removeGraphic(mSelectedFeatureHighlightGraphicId);
    }
    // The id is reset even without a layer, so the next highlight is added as a new graphic.
    mSelectedFeatureHighlightGraphicId = -1;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public int getResultCount() {
    // The count includes header entries. For example, 3 features and 2 places with both searches
    // on give 7.
    return mFeatureItems == null ? 0 : mFeatureItems.size();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public List getFeatureItems() {
    List items;
    if (mFeatureItems == null) {
      items = Collections.emptyList();
    } else {
      // Values come out in ascending key order: feature header, features, place header, places.
      items = new ArrayList(mFeatureItems.size());
      for (int i = 0; i < mFeatureItems.size(); i++) {
        items.add(mFeatureItems.valueAt(i));
      }
    }
    return items;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean isSupportsFeatureActions() {
    return true;
  }

  /*** EVENTS ***/

  /**
   * {@inheritDoc}
   */
  @Override
  public void reset() {
    cleanState();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean onCancel() {
    return true;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean onBackPressed() {
    boolean eventHandled = false;

    // check to collapse the action view if it is expanded
    if ( mMenuItem != null &&
        mMenuItem.isActionViewExpanded() ) {
      // Back first collapses an expanded search view, and only then falls through to the base
      // behaviour.
      mMenuItem.collapseActionView();
      eventHandled = true;

    } else {
      eventHandled = super.onBackPressed();
    }

    return eventHandled;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean onDoneButtonPressed() {
    // send the DoneButtonEvent through the bus to be handled by subscribers
    EventBus.getInstance().post(new DoneButtonEvent(this));
    // The event is handled by bus subscribers, and the press always counts as handled.
    return true;
  }

  /*** ACTION MODE LISTENERS ***/

  @Override
  public boolean requiresCheckMarkDoneButton() {
    return false;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public ActionMode.Callback getActionModeCallBack() {
    // The callback is built for the item selected at the time of the call.
    return new FeatureActionModeCallback(mWorkspace, mSelectedFeatureItem);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean onTapped(int resultID) {
    // handle selection on graphics layer
    boolean eventHandled = false;
    // Any tapped ID that is a key of mFeatureItems selects that item. A miss clears the selection
    // and reports the tap as unhandled.
    if (mGraphicsLayer != null && mFeatureItems != null &&
        mFeatureItems.size() > 0 &&
        mFeatureItems.indexOfKey(resultID) > -1) {
      select((FeatureItem) mFeatureItems.get(resultID));
      eventHandled = true;
    } 
    // no result tapped, so clear all the selections
    else {
      clearSelection();
    }
    return eventHandled;
  }

  /**
   * Gets the text of the current search.
   * @return the query string, or null if no search has been performed
   */
  public String getSearchQuery() {
    return mSearchableItem == null ? null : mSearchableItem.getName();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String[] getResultTypes() {
    return new String[] {SearchTool.SEARCH_HEADER, SearchTool.SEARCH_RESULT };
  }

  /*** CALLOUT PROVIDER ***/

  /**
   * {@inheritDoc}
   */
  @Override
  public void hideCallout() {
    mWorkspace.getMapView().hideCallout();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void showCallout(FeatureItem item) {
    // store the item we are showing a callout for
    if (item != null) {
      // save the callout item
      mCalloutFeatureItem = item;

      // build a new content view if there is none yet
      if (mCalloutView == null) {
        // The callout view is inflated once and reused for every callout. The base map switch sets
        // it to null so that it is inflated again.
        LayoutInflater inflator = mActivity.getLayoutInflater();
        mCalloutView = inflator.inflate(R.layout.callout_find_place, null);
      }       

      // populate the fields of the view
      populateCalloutView();

      // determine geometry on the map to show the callout from and
      // dispatch the message to the map
      Point calloutLocation = (Point)mCalloutFeatureItem.getGraphic().getGeometry();
      // The callout anchor is cast to Point, so only items with point graphics, such as the place
      // pins, can show a callout. mPinCalloutOffset raises the callout by half the pin height. The
      // height is cast to int and then halved by integer division before dpToPx: for example, 25.6
      // becomes 25, then 12 dp.
      mWorkspace.getMapView().showCallout(calloutLocation, mCalloutView, 
          new Point(0, mPinCalloutOffset));

      // if this is the first result being shown, zoom on it
      if (!mZoomedOnFirstResult) {
        // This zoom happens once per search. The target comes from getCalloutMapZoomPoint, which
        // subclasses may override.
        Point center = getCalloutMapZoomPoint(mCalloutFeatureItem, 2.25);
        mWorkspace.getMapView().zoomTo(center);
        mZoomedOnFirstResult = true;
      } else {
        Point center = getCalloutMapCenterPoint(mCalloutFeatureItem);
        if (center != null) {
          mWorkspace.getMapView().centerAt(center, true);                    
        }
      }
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Point getCalloutMapCenterPoint(FeatureItem item) {
    return (Point) item.getGraphic().getGeometry();
  }   

  /**
   * {@inheritDoc}
   */
  @Override
  public Point getCalloutMapZoomPoint(FeatureItem item, double zoomLevel) {
    return (Point) item.getGraphic().getGeometry();
  }

  /**
   * Fills the callout view with the title and subtitle of the callout item
   * and hooks up its overflow button.
   */
  protected void populateCalloutView() {
    TextView titleText = (TextView) mCalloutView.findViewById(R.id.find_place_callout_title_textView);
    titleText.setText(mCalloutFeatureItem.getTitle());

    TextView subtitleText = (TextView) mCalloutView.findViewById(R.id.find_place_callout_subtitle_textView);
    subtitleText.setText(mCalloutFeatureItem.getSubtitle());

    ImageView more = (ImageView) mCalloutView.findViewById(R.id.overflow_imageView);

    // show the overflow icon footer option if there are any feature
    // actions resolved for the type of item we are showing the callout for
    if (mWorkspace.hasFeatureActions(mCalloutFeatureItem)) {
      // The listener is bound to the item the callout is shown for.
      more.setVisibility(View.VISIBLE);
      more.setOnClickListener(new CalloutClickListener(mCalloutFeatureItem));
    } else {
      more.setVisibility(View.GONE);
    }
  }

  /**
   * A callout listener that shows the popups for all methods provided by the
   * feature item.
   */
  class CalloutClickListener implements View.OnClickListener, SimplePopupWindow.OnPopupWindowItemClickListener {

    /** A reference to the featureItem that generated the callout */
    private FeatureItem mFeatureItem;

    /**
     * @param featureItem - the feature item the callout is shown for
     */
    public CalloutClickListener(FeatureItem featureItem) {
      mFeatureItem = featureItem;
    }

    @Override
    public void onPopupItemClick(SimplePopupWindow source, Object item, int position) {
      FeatureAction featureAction = (FeatureAction) item;

      // if it is dismissive, dismiss any callouts or popups
      if ( featureAction.isDismissive() ) {
        // A dismissive action hides the pins and the callout before it runs. Every callback
        // outcome below shows the pins again.
        hidePins();
        hideCallout();
      }

      // run the action on the corresponding feature item
      final FeatureAction action = featureAction;
      FeatureActionCallback callback = new FeatureActionCallback() {    
        @Override
        public void onSuccess() {
          // success, so make sure we show the pins again, if we hid them
          showPins();

          // if action is dismissive, then notify of dismissal
          if ( action.isDismissive() && mResultListener != null ) {
            // Only a dismissive action that succeeds reports the results as dismissed.
            mResultListener.onResultDismissed(SearchTool.this);
          }
        }

        @Override
        public void onError() {
          // failed, so make sure we show the pins again
          showPins();
        }

        @Override
        public void onCancel() {
          // cancelled action, so make sure we show the pins again
          showPins();
        }
      };
      // The actions popup is dismissed after the action has been started.
      action.run(mFeatureItem, callback);

      // finally, dismiss the actions popup
      source.dismiss();
    }

    /**
     * Build the callout context menu and display it.
     * Note - Only called by feature click listeners of the callout.
     * 
     * @param v - the clicked view the popup is anchored to
     */
    @Override
    public void onClick(View v) {

      // get and list the context menu items
      List actions = mWorkspace.getFeatureActions(mFeatureItem);

      // create and show the popup
      SimplePopupWindow popup = new SimplePopupWindow(v, actions, this);
      mFeatureActionPopupWindow = popup;
      popup.setTag(-1);
      popup.show();
    }
  }

  /*** CALLOUT HELPERS ***/

  /**
   * {@inheritDoc}
   */
  @Override
  public int getPinCalloutOffset() {
    return mPinCalloutOffset;
  }

  /*** PINS ***/

  /**
   * Show all search pins if they are assigned to the map.
   */
  final void showPins() {
    if (mGraphicsLayer != null) {
      mGraphicsLayer.setVisible(true);
    }
  }
  /**
   * Hide all search pins if they are assigned to the map.
   */
  final void hidePins() {
    // This changes visibility only; the graphics stay in the layer.
    if (mGraphicsLayer != null) {
      mGraphicsLayer.setVisible(false);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void onWorkspaceInitialized() {
    // register to the bus
    EventBus.getInstance().register(mBusEventListener);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void onWorkspaceDestroyed() {
    // Unregister from the bus
    EventBus.getInstance().unregister(mBusEventListener);
  }

  /**
   * Handles actions for {@link BaseMapSwitchPreEvent} events. 
   * @param event the event posted in the bus 
   * @see BusEventSubscriber#onMapEventPreSwitchBaseMap(BaseMapSwitchPreEvent)
   */
  protected void onMapEventPreSwitchBaseMap(BaseMapSwitchPreEvent event) {
    // drop the callout view, it is rebuilt when needed
    mCalloutView = null;

    // remove the graphics layer from the current map
    if (mGraphicsLayer != null) {
      try {
        // The layer is detached from the old map but kept, so that it can be added to the new map
        // afterwards.
        mWorkspace.getMapView().removeLayer(mGraphicsLayer);
      } catch (Exception e) {
        // silently ignore
      }       
    }
  }

  /**
   * Handles actions for {@link BaseMapSwitchPostEvent} events. 
   * @param event the event posted in the bus 
   * @see BusEventSubscriber#onMapEventPostSwitchBaseMap(BaseMapSwitchPostEvent)
   */
  protected void onMapEventPostSwitchBaseMap(BaseMapSwitchPostEvent event) {
    // keep the graphics layer only when the map changed successfully,
    // otherwise flush the state out
    if (event.success) {
      // add the layer back to the new map
      if (mGraphicsLayer != null) {
        // On success, the same layer returns to the new map with its pins and highlight. On
        // failure, the layer is dropped before cleanState, so clearResults skips it, and the next
        // showResults creates a new layer.
        mWorkspace.getMapView().addLayer(mGraphicsLayer);
      }
    } else {
      // reset the internal state
      mGraphicsLayer = null;

      // reset the internal state
      cleanState();
    }
  }

  /*** MENU ITEM HELPERS ***/

  /**
   * Listener for the expansion and collapse of the search view.
   */
  class ActionExpandListener implements MenuItem.OnActionExpandListener {

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {

      // always update the action bar icon
      UiUtils.setActionBarLogo(mActivity);

      // Returning false keeps the search view collapsed, and a connection-required notice is shown
      // instead.
      boolean expanded = canStart();
      if (!expanded) {
        // show alert dialog that offline search requires connection.
        OfflineMaps.showConnectionRequired(mActivity);
      }

      return expanded;
    }

    /**
     * Determines if action view can expand or not. We can expand
     * if connection is available, or search is enabled in offline mode.
     */
    public boolean canStart() {
      // expand if there is a connection available
      boolean canStart = NetworkUtils.isNetworkConnected(mActivity);

      // in offline mode without a connection, we need to check if featureSearch is 
      // enabled in order to expand. We check this last, as this check can take time
      // and we prefer to not do this check if we don't have to
      if (mWorkspace.getNetworkStatus().isOfflineMode()) {
        // A network connection alone is enough to expand. Without one, only offline mode falls
        // back to feature search; online mode without a connection never expands.
        if (!canStart) {
          canStart = isFeatureSearchEnabled();
        }
      }

      return canStart;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {

      // clear the text view
      SearchView searchView = (SearchView) item.getActionView();
      // The text is cleared without being submitted, and returning true lets the view collapse.
      searchView.setQuery("", false);

      // tell the system we want to collapse it
      return true;
    }
  }

  /**
   * Suggestion listener that submits the text of a clicked suggestion
   */
  class SuggestionClickListener implements SearchView.OnSuggestionListener {
    private final SearchView searchView;

    /**
     * @param searchView - the search view showing the suggestions
     */
    public SuggestionClickListener(SearchView searchView) {
      this.searchView = searchView;
    }

    @Override
    public boolean onSuggestionSelect(int position) {
      // Returning false keeps the SearchView's default handling.
      return false;
    }

    @Override
    public boolean onSuggestionClick(int position) {
      // grab the cursor item that was selected and its corresponding text, and use
      // it to populate the search view
      Cursor cursor = (Cursor) searchView.getSuggestionsAdapter().getItem(position);
      String query = (String) searchView.getSuggestionsAdapter().convertToString(cursor);
      // Passing true submits the query, which reaches performSearch through QueryTextListener.
      searchView.setQuery(query, true);
      // The cursor is closed only after its text has been read.
      cursor.close();
      return true;
    }
  }

  /**
   * Query listener that performs the search when a query is submitted
   */
  class QueryTextListener implements SearchView.OnQueryTextListener {
    @Override
    public boolean onQueryTextChange(String arg0) {
      // Returning false leaves text changes to the SearchView.
      return false;
    }

    @Override
    public boolean onQueryTextSubmit(String queryText) {

      // perform search
      performSearch(queryText);
      // Returning true marks the submission as handled.
      return true;
    }     
  }

  /*** EVENTS ***/

  /**
   * Handles actions for {@link ApplicationPropertiesSetEvent} events. 
   * Updates {@link SearchTool#mSearchViewHint} 
   * @param event the event posted in the bus 
   * @see BusEventSubscriber#onApplicationPropertiesSetEvent(ApplicationPropertiesSetEvent)
   */
  protected void onApplicationPropertiesSetEvent(ApplicationPropertiesSetEvent event) {
    SearchSettings settings = getSearchSettings();
    // A missing or empty hint in the settings keeps the previous hint.
    if (settings != null && StringUtils.isNotEmpty(settings.getHintText())) {
      mSearchViewHint = settings.getHintText();
    }
  }

  /**
   * The event subscriber to the bus. It is used instead of implementing the 
   * methods in the class directly to hide the {@link Subscribe} annotated methods.
   */
  class BusEventSubscriber {

    /**
     * A handle event callback used to enact of an event posted synchronously by the
     * base map switch tool about to swap base maps.
     * @param event - the event posted
     */
    @Subscribe
    public void onMapEventPreSwitchBaseMap(BaseMapSwitchPreEvent event) {
      SearchTool.this.onMapEventPreSwitchBaseMap(event);
    }

    /**
     * A handle event callback used to enact of an event posted synchronously by the
     * base map switch tool after having swapped base maps.
     * @param event - the event posted
     */
    @Subscribe
    public void onMapEventPostSwitchBaseMap(BaseMapSwitchPostEvent event) {
      SearchTool.this.onMapEventPostSwitchBaseMap(event);
    }
    
    /**
     * A handle event callback used to enact on application properties
     * being set.
     * @param event - the event posted
     */
    @Subscribe  
    public void onApplicationPropertiesSetEvent(ApplicationPropertiesSetEvent event) {
      SearchTool.this.onApplicationPropertiesSetEvent(event);
    }
  }
}
