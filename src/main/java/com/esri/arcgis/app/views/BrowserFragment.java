/*
 * Shows the maps of one selected item set in a grid and lets the user filter, open, download and
 * synchronise them. The chosen set drives everything: selectItemSet stores it, and
 * updateGridAdapter starts or restarts a single MapGridLoader whose background result fills the
 * adapter in onLoadFinished. Event-bus handlers reload or patch the grid when the shown set's
 * content changes, and they track the map the activity has open so that it is reopened rather than
 * reloaded. Offline actions pass network, cellular and push-only checks first, and their errors
 * return as dialogs or credential prompts.
 */
package com.esri.arcgis.app.views;

import com.esri.arcgis.app.R;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.LoaderManager;
import android.content.AsyncTaskLoader;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Loader;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.esri.arcgis.app.framework.CollectorActivity;
import com.esri.arcgis.app.framework.CollectorApp;
import com.esri.arcgis.app.framework.CollectorUserSettings;
import com.esri.arcgis.app.views.offline.CollectorOfflineAgent;
import com.esri.core.io.UserCredentials;
import com.squareup.otto.Subscribe;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import unnamed.AccountHelper;
import unnamed.AllMapsSet;
import unnamed.Analytics;
import unnamed.AnalyticsAction;
import unnamed.AnalyticsCategory;
import unnamed.CachedGroup;
import unnamed.CollectorGroupManager;
import unnamed.CredentialResolver;
import unnamed.DownloadAgent;
import unnamed.DownloadState;
import unnamed.DownloadSyncType;
import unnamed.EventBus;
import unnamed.HybridMapItem;
import unnamed.ItemChangedEvent;
import unnamed.ItemSet;
import unnamed.MapLoadingCancelledEvent;
import unnamed.MapViewReadyEvent;
import unnamed.NetworkUtils;
import unnamed.OfflineActionListener;
import unnamed.OfflineActionType;
import unnamed.OfflineMapItem;
import unnamed.OfflineMaps;
import unnamed.OfflineResourceStatus;
import unnamed.Preconditions;
import unnamed.SettingsChangedEvent;
import unnamed.StringUtils;
import unnamed.SyncMetrics;
import unnamed.TaskScheduler;
import unnamed.UiUtils;
import unnamed.UrlHelper;
import unnamed.UserContentFetchErrorEvent;
import unnamed.UserContentFetchFinishedEvent;
import unnamed.UserContentRefreshedEvent;
import unnamed.UserContentUpdatedEvent;

public class BrowserFragment extends BaseFragment implements

    OfflineActionListener, LoaderManager.LoaderCallbacks<List<HybridMapItem>>, AdapterView.OnItemClickListener {

  public static final String TAG = BrowserFragment.class.getSimpleName();

  /**
   * Key under which onSaveInstanceState stores the current set's portal id;
   * restoreSavedInstanceState reads it back in onCreateView.
   */
  private static final String BUNDLE_KEY_GROUP_ID = "mGroupId";

  /**
   * Preference key holding the recent map item ids as one string joined with the separator.
   */
  private static final String PREFERENCES_RECENT_MAPS_ITEM_IDS = "recentMaps";

  /**
   * Used to split the stored string on load, while saveRecentItems joins with its own "#" literal,
   * so both must stay equal or loaded ids will not come apart. As a split regex, "#" matches
   * itself.
   */
  private static final String PREFERENCES_RECENT_MAPS_SEPARATOR = "#";

  // Fragment extra intent identifier
  public static final String KEY_PORTAL_ITEM_SET = "PORTAL_ITEM_SET_KEY";

  /**
   * The fragment runs a single loader under this id; updateGridAdapter starts or restarts it and
   * cleanup cancels it.
   */
  private static final int LOADER_MAPITEM_GRID_ADAPTER_ID = 0;

  /**
   * Request code matched in onActivityResult, where a successful result carries the map item to
   * open.
   */
  public static final int REQUEST_CODE_MAP_INFO = 0;

  // maximum number of entries in MRU
  private static final int NUMBER_RECENT_ITEMS = 4;

  /**
   * Replaced by setupGridAdapter on every reset or content refresh, after the old instance is
   * cancelled; isAdapterValid compares against whichever instance is current.
   */
  public MapItemGridAdapter mMapItemGridAdapter;

  /**
   * Fetched lazily in updateGridAdapter and used there as the lock that serialises starting and
   * restarting the loader.
   */
  LoaderManager mLoaderManager;

  GridView mMapItemGridView;

  private TextView mNoMapsTextView;

  // current group Id when restored for re-use in filtering later
  private ItemSet mPortalItemSet;

  CollectorTitleBar mTitleBar;

  /**
   * Live search text, updated on every keystroke; null or empty means no filter is applied.
   */
  String mCurrentFilter;

  // save work filter query here
  private String mSaveFilter;

  /**
   * When true, the title bar is hidden as soon as the view is created.
   */
  private boolean mDisableTitleBar;

  MenuItem mSearchItem;

  /**
   * Kept so collapseMapSearchView can tell the next collapse not to reset the adapter's data.
   */
  private SearchViewOnActionExpandListener mSearchViewOnActionExpandListener;

  /**
   * Map open in the activity, set from MapViewReadyEvent and cleared on cancel, deletion, storage
   * change or reset; openMap reopens it instead of loading it again.
   */
  private HybridMapItem mCurrentMap;

  /**
   * Most recently opened item ids, capped at four; loaded in onCreateView through restoreState and
   * written back in onPause.
   */
  private RecentItemStack mRecentItems;

  /**
   * Arguments are attached only for a non-null id; without them onCreate falls back to the
   * all-maps set unless the app is offline.
   */
  public static BrowserFragment newInstance(String portalItemSetId) {
    final BrowserFragment fragment = new BrowserFragment();
    if (null != portalItemSetId) {
      Bundle args = new Bundle();
      args.putString(KEY_PORTAL_ITEM_SET, portalItemSetId);
      fragment.setArguments(args);
    }

    return fragment;
  }

  /**
   * In offline mode the id is forced to the offline group, otherwise it comes from the arguments.
   * A cached group found for the id is kept as is; when none is found online the all-maps set is
   * used, and when none is found offline the field stays null until onCreateView assigns the
   * offline group. Registering on the event bus here is matched by the unregister in onDestroy.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    EventBus.getInstance().register(this);
    Bundle args = getArguments();
    String id = null;
    if (CollectorApp.getInstance().isOfflineMode()) {
      id = "OFFLINE_GROUP_ID";
    } else if (null != args) {
      id = args.getString(KEY_PORTAL_ITEM_SET);
    }
    CollectorGroupManager manager = CollectorApp.getInstance().getGroupManager();
    if (null != id) {
      mPortalItemSet = CachedGroup.findByGroupId(id);
      if (null == mPortalItemSet && !CollectorApp.getInstance().isOfflineMode()) {
        mPortalItemSet = manager.getAllMapsSet();
      } else {
        return;
      }
    } else {
      mPortalItemSet = manager.getAllMapsSet();
    }
  }

  @Override
  public void onDestroy() {
    EventBus.getInstance().unregister(this);
    super.onDestroy();
  }

  /**
   * Switches the action bar back to standard navigation so no drop-down list shows while the
   * browser is attached.
   */
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // hide drop-down navigation on attach
    final ActionBar actionBar = getActivity().getActionBar();
    if (null != actionBar) {
      actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
    }
  }

  /**
   * Order matters: saved state may replace the item set first, the title bar and grid must exist
   * before setupGridAdapter, which does nothing if either is null, and selectItemSet then starts
   * the loader for the chosen set. restoreState loads the recent items that addRecentItem later
   * pushes to.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    restoreSavedInstanceState(savedInstanceState);
    setHasOptionsMenu(true);
    View view = inflater.inflate(R.layout.browser_portal_tab_layout, null);
    mTitleBar = new CollectorTitleBar(view, R.id.browser_title_bar, mPortalItemSet);
    if (mDisableTitleBar) {
      mTitleBar.setVisibiblity(View.GONE);
    }

    mNoMapsTextView = (TextView) view.findViewById(R.id.no_maps_text);
    mNoMapsTextView.setMovementMethod(LinkMovementMethod.getInstance());

    mMapItemGridView = (GridView) view.findViewById(R.id.grid);
    mMapItemGridView.setOnItemClickListener(this);
    setupGridAdapter();
    // Covers the offline case where onCreate found no cached offline group and left the set null.
    if (null == mPortalItemSet && CollectorApp.getInstance().isOfflineMode()) {
      mPortalItemSet = CollectorApp.getInstance().getGroupManager().getOfflineGroup();
    }
    // the work group selection needs to occur before the selectItemSet
    selectItemSet(mPortalItemSet);
    restoreState();
    return view;
  }

  /**
   * Hooks the current adapter and this fragment into the offline agent singleton so data-set
   * changes and offline errors reach this screen; onPause removes both.
   */
  @Override
  public void onResume() {
    super.onResume();
    CollectorOfflineAgent.getInstance().setDataSetChangedListener(mMapItemGridAdapter);
    CollectorOfflineAgent.getInstance().setOfflineUIListener(this);

  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.menu_search, menu);
    mSearchItem = menu.findItem(R.id.action_search_fragment);

    final SearchView searchView = (SearchView) mSearchItem.getActionView();

    // restore filter if necessary
    if ((null != mCurrentFilter) && (mCurrentFilter.length() > 0)) {
      mSearchItem.expandActionView();
      searchView.setQuery(mCurrentFilter, false);
    }

    searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

      @Override
      public boolean onQueryTextChange(String filterText) {
        // Each change filters the adapter at once, so the grid narrows as the user types;
        // submitting only drops the keyboard focus.
        mCurrentFilter = filterText;
        mMapItemGridAdapter.getFilter().filter(filterText);
        return true;
      }

      @Override
      public boolean onQueryTextSubmit(String query) {
        searchView.clearFocus();
        return true;
      }

    });

    // A new listener is built each time the menu is created, with its reset flag armed.
    mSearchViewOnActionExpandListener = new SearchViewOnActionExpandListener(this);
    mSearchItem.setOnActionExpandListener(mSearchViewOnActionExpandListener);
  }

  /**
   * restoreFilter runs before the menu is shown so that a filter stashed by saveFilter is
   * resubmitted once.
   */
  @Override
  public void onPrepareOptionsMenu(Menu menu) {

    // set our search query to any saved filter first
    restoreFilter();
    super.onPrepareOptionsMenu(menu);
  }

  /**
   * Cancels the adapter's pending work, detaches from the offline agent and persists the recent
   * items, undoing what onResume and restoreState set up.
   */
  @Override
  public void onPause() {
    mMapItemGridAdapter.cancel();
    CollectorOfflineAgent.getInstance().setDataSetChangedListener(null);
    CollectorOfflineAgent.getInstance().setOfflineUIListener(null);
    saveState();
    super.onPause();
  }

  /**
   * Menu visibility is turned back on only when the activity is staying alive.
   */
  @Override
  public void onDetach() {
    if (!getActivity().isFinishing()) {
      setMenuVisibility(true);
    }
    super.onDetach();
  }

  /**
   * Called through initLoader or restartLoader; each new loader captures the portal id of the set
   * selected at that moment.
   */
  @Override
  public Loader onCreateLoader(int id, Bundle args) {
    return new MapGridLoader(getActivity(), mPortalItemSet.getPortalId());
  }

  /**
   * May run off the main thread, so the adapter and title bar are updated on the UI thread. The
   * title bar shows loading while the set's download is unfinished; the empty-state check and the
   * count metric run only once loading has finished.
   */
  @Override
  public void onLoadFinished(Loader loader, List data) {
    final boolean isDownloadFinished = isLoadingFinished();
    final List mapItemList = data;
    getActivity().runOnUiThread(new Runnable() {
      public void run() {
        mMapItemGridAdapter.setMapIdList(mapItemList);
        mTitleBar.update(!isDownloadFinished);
        if (isDownloadFinished) {
          checkIfNoMapsAvailable();
          SyncMetrics.record(mMapItemGridAdapter.getCount());
        }
      }
    });
  }

  /**
   * The offline group always counts as finished, and checking it also selects it in the group
   * manager when it is not yet selected. Any other set counts as finished only when the task
   * scheduler reports FINISHED for its portal id.
   */
  public boolean isLoadingFinished() {
    boolean isDownloadFinished = true;
    if ("OFFLINE_GROUP_ID".equals(mPortalItemSet.getPortalId())) {
      if (!mPortalItemSet.isSelected()) {
        CollectorGroupManager collectorGroupManager = CollectorApp.getInstance().getGroupManager();
        collectorGroupManager.selectGroup(collectorGroupManager.getOfflineGroup());
      }
    } else if (TaskScheduler.getInstance().getState(mPortalItemSet.getPortalId()) != DownloadState.FINISHED) {
      isDownloadFinished = false;
    }
    return isDownloadFinished;
  }

  /**
   * Empties the grid once the loader's data is no longer available.
   */
  @Override
  public void onLoaderReset(Loader loader) {
    mMapItemGridAdapter.setMapIdList(Collections.<HybridMapItem>emptyList());
  }

  /**
   * Switching to a set with a different portal id resets the adapter, filter and current map;
   * selecting the same set again keeps them. The search view is collapsed without a data reset
   * because the loader is about to refill the grid. A null set means the all-maps set.
   */
  public void selectItemSet(ItemSet portalItemSet) {

    if (null != portalItemSet && null != mPortalItemSet &&
        !portalItemSet.getPortalId().equals(mPortalItemSet.getPortalId())) {
      reset();
    }

    collapseMapSearchView();
    mPortalItemSet = (null == portalItemSet)? CollectorApp.getInstance().getGroupManager().getAllMapsSet(): portalItemSet;
    if (null != mTitleBar) {
      mTitleBar.setPortalItemSet(mPortalItemSet);
    }
    updateGridAdapter();
  }

  /**
   * noDataReset makes only this one collapse skip resetData and the title bar update; the listener
   * re-arms itself afterwards.
   */
  private void collapseMapSearchView() {
    if (null != mSearchItem && mSearchItem.isActionViewExpanded()) {
      mSearchViewOnActionExpandListener.noDataReset(); // don't reset adapter data on this collapse
      mSearchItem.collapseActionView();
    }
  }

  /**
   * Stashes a non-empty live query and collapses the search view; restoreFilter resubmits it
   * later.
   */
  public void saveFilter() {
    if (null != mSearchItem && mSearchItem.isActionViewExpanded() && StringUtils.isNotEmpty(mCurrentFilter)) {
      mSaveFilter = mCurrentFilter;
      collapseMapSearchView();
    }
  }

  /**
   * Resubmits the stashed query once and clears the stash, so later calls do nothing until
   * saveFilter runs again.
   */
  public void restoreFilter() {
    if (null != mSearchItem && StringUtils.isNotEmpty(mSaveFilter)) {
      mCurrentFilter = mSaveFilter;
      mSaveFilter = null;
      SearchView searchView = (SearchView) mSearchItem.getActionView();
      searchView.setQuery(mCurrentFilter, true);
    }
  }

  /**
   * The empty message and the grid are shown exclusively: when one is visible the other is gone.
   */
  final void showNoMapsAvailable(boolean show) {
    if (null != mNoMapsTextView) {
      mNoMapsTextView.setVisibility(show ?  View.VISIBLE : View.GONE);
    }
    if (null != mMapItemGridView) {
      mMapItemGridView.setVisibility(show ? View.GONE : View.VISIBLE);
    }
  }

  /**
   * Returns the screen to a fresh state with a new adapter, a visible title bar, no empty message,
   * no filter and no current map.
   */
  public void reset() {
    setupGridAdapter();
    if (null != mTitleBar) {
      mTitleBar.setVisibiblity(View.VISIBLE);
    }

    // hide the no maps available message
    showNoMapsAvailable(false);
    mCurrentFilter = null;
    clearCurrentMap();
  }

  /**
   * Only the portal id is saved; the set object is looked up again in the cache on restore.
   */
  @Override
  public void onSaveInstanceState(Bundle savedInstanceState) {
    super.onSaveInstanceState(savedInstanceState);
    if (null != mPortalItemSet) {
      savedInstanceState.putString(BUNDLE_KEY_GROUP_ID, mPortalItemSet.getPortalId());
    }
  }

  /**
   * The all-maps id is skipped, leaving whatever onCreate chose. Any other id is looked up in the
   * cache, and if that lookup gives null, selectItemSet later falls back to the all-maps set.
   */
  private void restoreSavedInstanceState(final Bundle savedInstanceState) {
    // restore the portal item set from the saved group id
    if (null != savedInstanceState &&
        savedInstanceState.containsKey(BUNDLE_KEY_GROUP_ID)) {
      final String portalId = savedInstanceState.getString(BUNDLE_KEY_GROUP_ID);
      if (null != portalId && !portalId.equals("ALL_MAPS_SET_ID")) {
        mPortalItemSet = CachedGroup.findByGroupId(portalId);
      }
    }
  }

  /**
   * Opens the tapped map and records a filter-browse analytics event only when a filter was active
   * at that moment.
   */
  @Override
  public void onItemClick(AdapterView<?> parent, View currentItemView, int position, long id) {

    final HybridMapItem mapItem = mMapItemGridAdapter.getItem(position);
    openMap(mapItem);

    // track usage of the map search filter
    if (StringUtils.isNotEmpty(mCurrentFilter)) {
      Analytics.getInstance().track(AnalyticsCategory.TOOL_USE, AnalyticsAction.FILTER_BROWSE);
    }
  }

  public void openMap(HybridMapItem mapItem) {
    openMap(mapItem, false);
  }

  /**
   * Without a network only offline-capable items can open. A map still downloading or
   * synchronising is refused with a toast naming which. Otherwise the map already open is reopened
   * as is unless skipActiveMapCheck is set, and any other map clears mCurrentMap and is loaded
   * fresh; mCurrentMap is filled in later by MapViewReadyEvent.
   */
  public void openMap(HybridMapItem mapItem, boolean skipActiveMapCheck) {

    Preconditions.checkNotNull(mapItem, "MapItem cannot be null here.");

    // get current network state and offline map state
    final boolean isOnline = NetworkUtils.isNetworkConnected(getActivity());
    // if its purely offline item open map even when offline.
    if (!isOnline && !mapItem.isOffline()) {
      OfflineMaps.showConnectionRequired(getActivity());
    } else {
      final OfflineResourceStatus offlineMapStatus = CollectorOfflineAgent.getInstance().getMapStatus(mapItem);

      if (offlineMapStatus == OfflineResourceStatus.OnDeviceSynchronizing ||
          offlineMapStatus == OfflineResourceStatus.OnDeviceDownloading) {
        final int msgId = (offlineMapStatus == OfflineResourceStatus.OnDeviceSynchronizing) ?
            R.string.msg_cannot_open_map_synchronizing : R.string.msg_cannot_open_map_downloading;
        Toast.makeText(getActivity(), msgId, Toast.LENGTH_SHORT).show();
      } else {
        if (!skipActiveMapCheck && mapItem.equals(mCurrentMap)) { // if map is already opened,
          reopenMap(); // reopen it
        } else {
          mCurrentMap = null; // reset the current map
          handleMapLoading(mapItem); // otherwise open it
        }
      }
    }
  }

  /**
   * Hands the current map back to the activity; does nothing if the host is not a
   * CollectorActivity.
   */
  private void reopenMap() {
    if (getActivity() instanceof CollectorActivity) {
      CollectorActivity activity = (CollectorActivity) getActivity();
      activity.openMap(mCurrentMap, null, null, null);
    }
  }

  /**
   * Pops the back stack before asking the activity to open the map. The map enters the recent list
   * only when the host is a CollectorActivity.
   */
  private void handleMapLoading(HybridMapItem mapItem) {
    getFragmentManager().popBackStack();
    if (null != mapItem) {
      Activity activity = getActivity();
      if (activity instanceof CollectorActivity) {
        addRecentItem(mapItem);
        CollectorActivity callback = (CollectorActivity) activity;
        callback.openMap(mapItem, null, null, null);
      }
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // A map chosen on the info screen goes through the normal open path, with the same network and
    // status checks.
    if (requestCode == REQUEST_CODE_MAP_INFO) {
      if (resultCode == Activity.RESULT_OK && data != null) {
        HybridMapItem hybridMapItem = data.getParcelableExtra("KEY_MAP_ITEM");
        openMap(hybridMapItem);
      }
    }
  }

  /**
   * True only for the adapter instance currently installed; one already replaced by
   * setupGridAdapter compares false.
   */
  boolean isAdapterValid(MapItemGridAdapter viewAdapter) {
    return mMapItemGridAdapter == viewAdapter;
  }

  /**
   * Reloads the grid when the updated set is the one shown, except for the offline collection,
   * whose deletions are applied item by item in onUserContentDeletedEvent.
   */
  @Subscribe
  public void onUserContentUpdatedEvent(UserContentUpdatedEvent event) {
    if (isContentMatching(event.itemSet.getPortalId())) {
      // the offline collection is not reloaded here
      if (!"OFFLINE_GROUP_ID".equals(event.itemSet.getPortalId())) {
        updateGridAdapter();
      }
    }
  }

  /**
   * A finished fetch and a failed fetch are handled alike: both reload the grid if the set
   * matches.
   */
  @Subscribe
  public void onUserContentFetchFinishedEvent(UserContentFetchFinishedEvent event) {
    fetchFinished(event.itemSet);
  }

  /**
   * Builds a new adapter on the UI thread and hides the empty message; skipped when the fragment
   * has no activity or no view yet.
   */
  @Subscribe
  public void onUserContentRefreshedEvent(UserContentRefreshedEvent event) {
    final Activity activity = getActivity();
    if (activity != null) {
      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          if (mMapItemGridView != null) {
            setupGridAdapter();
            showNoMapsAvailable(false);
          }
        }
      });
    }
  }

  @Subscribe
  public void onUserContentFetchErrorEvent(UserContentFetchErrorEvent event) {
    fetchFinished(event.itemSet);
  }

  /**
   * False when either id is null, so events arriving before a set is chosen are ignored.
   */
  private boolean isContentMatching(String portalItemSetId) {
    return null != mPortalItemSet && null != portalItemSetId &&
        portalItemSetId.equals(mPortalItemSet.getPortalId());
  }

  /**
   * Needs an attached activity because updateGridAdapter posts its work to it.
   */
  private void fetchFinished(ItemSet portalItemSet) {
    Activity activity = getActivity();
    if (isContentMatching(portalItemSet.getPortalId()) && null != activity) {
      updateGridAdapter();
    }
  }

  /**
   * Decides only once the all-maps download has finished, otherwise leaves visibility unchanged.
   * The message shows only when the shown set is the all-maps set itself and it holds zero maps;
   * for any other set it is hidden.
   */
  final void checkIfNoMapsAvailable() {
    final CollectorGroupManager manager = CollectorApp.getInstance().getGroupManager();
    final AllMapsSet allItemSet = manager.getAllMapsSet();
    if (TaskScheduler.getInstance().getState(allItemSet.getPortalId()) == DownloadState.FINISHED) {
      showNoMapsAvailable(mPortalItemSet == allItemSet && manager.countMaps(mPortalItemSet.getPortalId()) == 0);
    }
  }

  public void saveState() {
    saveRecentItems();
  }

  /**
   * Loads the recent items, reading preferences only the first time.
   */
  public void restoreState() {
    mRecentItems = getRecentItems();
  }

  /**
   * Returns null when the account gives no preferences name, in which case recent items are
   * neither saved nor loaded.
   */
  private SharedPreferences getRecentItemsSharedPrefs() {
    final String preferenceName = AccountHelper.getPreferencesName();
    SharedPreferences sharedPreferences = null;
    if (StringUtils.isNotEmpty(preferenceName)) {
      sharedPreferences = getActivity().getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
    }
    return sharedPreferences;
  }

  /**
   * Joins the ids in stack order with "#" between them and no trailing separator. The buffer is
   * sized for 32-character ids, so four items reserve 4 × 33 = 132 characters. For ids a and b the
   * stored value is "a#b". Written with apply, so the write completes in the background.
   */
  private void saveRecentItems() {
    if (mRecentItems != null) {
      SharedPreferences sharedPreferences = getRecentItemsSharedPrefs();
      if (sharedPreferences != null) {
        // item ids are 32 characters long
        final String sep = "#";
        StringBuilder recentMapItems = new StringBuilder(mRecentItems.size() * (32 + PREFERENCES_RECENT_MAPS_SEPARATOR.length()));
        final Iterator<String> iterator = mRecentItems.iterator();
        while (iterator.hasNext()) {
          String itemId = iterator.next();
          recentMapItems.append(itemId);
          if (iterator.hasNext()) {
            recentMapItems.append(sep);
          }
        }

        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PREFERENCES_RECENT_MAPS_ITEM_IDS, recentMapItems.toString());
        editor.apply();
      }
    }
  }

  /**
   * Always returns a stack capped at four, which is empty when there are no preferences or no
   * stored value. A stored "a#b" splits back into a and b.
   */
  private RecentItemStack retrieveRecentItems() {
    final RecentItemStack recentItemStack = new RecentItemStack(NUMBER_RECENT_ITEMS);
    SharedPreferences sharedPreferences = getRecentItemsSharedPrefs();
    if (sharedPreferences != null) {
      // get saved MRU from shared prefs
      final String savedMaps = sharedPreferences.getString(PREFERENCES_RECENT_MAPS_ITEM_IDS, null);
      if (StringUtils.isNotEmpty(savedMaps)) {
        recentItemStack.loadAll(Arrays.asList(savedMaps.split(PREFERENCES_RECENT_MAPS_SEPARATOR)));
      }
    }
    return recentItemStack;
  }

  /**
   * Lazy and synchronized so only one stack is created even when called from two threads.
   */
  public synchronized RecentItemStack getRecentItems() {
    if (mRecentItems == null) {
      mRecentItems = retrieveRecentItems();
    }
    return mRecentItems;
  }

  /**
   * Relies on restoreState having run, since mRecentItems is used directly. The grid is scrolled
   * back to its first position 200 ms later on a handler for the calling thread's looper, if the
   * view still exists.
   */
  private void addRecentItem(HybridMapItem newItem) {
    // put the item in the recently accessed maps
    mRecentItems.push(newItem.getItemId());

    // scroll the grid back to the top after a short delay
    new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
          if (null != mMapItemGridView) {
            mMapItemGridView.setSelection(0);
          }
        }
      }, 200L);
  }

  /**
   * Does nothing until both the title bar and the grid exist. The title bar goes into its loading
   * state, the previous adapter is cancelled so its pending work stops, and the new one is
   * attached.
   */
  final void setupGridAdapter() {
    if (null != mTitleBar && null != mMapItemGridView) {
      mTitleBar.update(true);
      if (null != mMapItemGridAdapter) {
        mMapItemGridAdapter.cancel();
      }
      mMapItemGridAdapter = new MapItemGridAdapter(this, mTitleBar);
      // Wire up the listener that will notify the adapter that it should redraw itself
      // once the GridView has laid out its columns
      mMapItemGridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

          public void onGlobalLayout() {
            // A GridView reports zero columns before its first layout, so the listener waits for a
            // real column count, removes itself and redraws once.
            if (mMapItemGridView.getNumColumns() > 0) {
              mMapItemGridView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
              mMapItemGridAdapter.notifyDataSetChanged();
            }
          }

      });
      mMapItemGridView.setAdapter(mMapItemGridAdapter);
    }
  }

  /**
   * Runs on the UI thread: initLoader the first time and restartLoader afterwards, so a new
   * MapGridLoader picks up the currently selected set's id.
   */
  private synchronized void updateGridAdapter() {
    if (null == mLoaderManager) {
      mLoaderManager = getLoaderManager();
    }
    getActivity().runOnUiThread(new Runnable() {
      @Override
      public void run() {
        synchronized (mLoaderManager) { // make sure no others can start loading at the same time
          final Loader<?> loader = mLoaderManager.getLoader(LOADER_MAPITEM_GRID_ADAPTER_ID);
          if (loader == null) {
            mLoaderManager.initLoader(LOADER_MAPITEM_GRID_ADAPTER_ID, null, BrowserFragment.this);
          } else {
            mLoaderManager.restartLoader(LOADER_MAPITEM_GRID_ADAPTER_ID, null, BrowserFragment.this);
          }
        }
      }
    });
  }

  public HybridMapItem getCurrentlyOpenedMap() {
    return mCurrentMap;
  }

  /**
   * Notifies the adapter so the grid redraws with no current map.
   */
  public void clearCurrentMap() {
    mCurrentMap = null;
    if (null != mMapItemGridAdapter) {
      mMapItemGridAdapter.notifyDataSetChanged();
    }
  }

  /**
   * The offline agent's progress and completion callbacks take no action in this fragment.
   */
  @Override
  public void onOfflineActionProgress(OfflineActionType actionType, Bundle progressData) {
  }

  @Override
  public void onOfflineActionComplete(OfflineActionType actionType) {
  }

  /**
   * Download starts by showing the basemap chooser dialog for the item.
   */
  private void startMapDownloadWorkflow(HybridMapItem mapItem) {
    final FragmentManager fragmentManager = getFragmentManager();
    OfflineBasemapChooserFragment basemapChooser = OfflineBasemapChooserFragment.newInstance(mapItem);
    basemapChooser.show(fragmentManager, OfflineBasemapChooserFragment.class.getSimpleName());
  }

  /**
   * With the removable SD card setting on but no storage directories found, a non-cancelable
   * dialog asks first: Continue goes on with the download and Cancel drops it. Otherwise the
   * download request goes straight on.
   */
  public void tryDownload(final HybridMapItem mapItem) {
    // if the removable SD card is not available, ask the user before downloading
    final CollectorUserSettings settings = CollectorApp.getInstance().getUserSettings();
    final Runnable downloadRunnable = new Runnable() {
      public void run() {
        tryOfflineAction(mapItem, OfflineActionType.DOWNLOAD);
      }
    };
    if (settings.isUseRemovableSdCard() && !OfflineMaps.hasStorageDirs()) {
        getActivity().runOnUiThread(new Runnable() {
          @Override
          public void run() {
            new AlertDialog.Builder(getActivity())
            .setTitle(R.string.title_error)
            .setMessage(R.string.sdcard_not_available)
            .setCancelable(false).setPositiveButton(R.string.continue_button_title, new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int which) {

                downloadRunnable.run();
              }
            })
            .setNegativeButton(R.string.cancel_button_title, null)
            .show();
          }
        });
      } else {
        downloadRunnable.run();
      }
    }

  /**
   * Without a network the connection-required notice shows. On a connection other than Wi-Fi the
   * action needs the download type setting to be CELLULAR_OK; if it is not, a dialog offers to
   * switch it, save it and then run the action. Otherwise the action runs at once.
   */
  public void tryOfflineAction(final HybridMapItem mapItem, final OfflineActionType offlineActionType) {

    final boolean isOnline = NetworkUtils.isNetworkConnected(getActivity());
    if (!isOnline) {
      OfflineMaps.showConnectionRequired(getActivity());
    } else {

      final CollectorUserSettings settings = CollectorApp.getInstance().getUserSettings();
      final boolean isWifiConnected = NetworkUtils.isWifiConnected(getActivity());
      if (!isWifiConnected && settings.getAllowedDownloadType() != DownloadSyncType.CELLULAR_OK) {
        showOfflineActionAlertWithSettingChangeOption(
            R.string.msg_cellular_network_title,
            R.string.msg_allow_cellular_download, R.string.download_button,
            mapItem, offlineActionType,
            new Runnable() {
              public void run() {
                final CollectorUserSettings settings = CollectorApp.getInstance().getUserSettings();
                settings.setAllowedDownloadSyncType(DownloadSyncType.CELLULAR_OK);
                settings.saveSetting("allowed_download");
              }
            }
          );
      } else {
        doOfflineAction(mapItem, offlineActionType);
      }
    }
  }

  /**
   * The dialog can't be dismissed by tapping outside it. With a null settingChangeBlock there is
   * no positive button, so only Cancel is offered and nothing runs; with a block, the positive
   * button runs it and then doOfflineAction.
   */
  private void showOfflineActionAlertWithSettingChangeOption(
      final int dialogTitleResourceId, final int dialogMessageResourceId,
      final int settingButtonText,
      final HybridMapItem mapItem, final OfflineActionType actionType, final Runnable settingChangeBlock) {
    getActivity().runOnUiThread(new Runnable() {
      @Override
      public void run() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());

        // set dialog message
        alertDialog.setTitle(dialogTitleResourceId);
        alertDialog.setMessage(dialogMessageResourceId);
        alertDialog.setCancelable(false);
        if (null != settingChangeBlock) {
          alertDialog.setPositiveButton(settingButtonText, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialogInterface, int i) {
              // change the relevant setting
              settingChangeBlock.run();
              // trigger offline for the mapItem once settings save is complete
                doOfflineAction(mapItem, actionType);
            }
          });
        }
        // add a negative button to the alert box
        alertDialog.setNegativeButton(R.string.cancel_button_title, null);
        // show alert message
        alertDialog.show();
      }
    });
  }

  /**
   * DOWNLOAD always goes to the basemap chooser. A sync runs when neither push-only sync nor the
   * item's update-only mode applies, or when the map reports ready whatever those modes are.
   */
  final void doOfflineAction(HybridMapItem mapItem, OfflineActionType offlineActionType) {
    // Always allow (re)download

    if (offlineActionType == OfflineActionType.DOWNLOAD) {
      startMapDownloadWorkflow(mapItem);
    } else { // Synchronize unless push only or update only mode prevents it

      final OfflineMapItem item = mapItem.getOfflineMap();
      final boolean isPushOnlyOrUpdateOnly = getArcGISApp().getAppSettings().isPushOnlySync() || item.isUpdateOnly();

      if (!isPushOnlyOrUpdateOnly || mapItem.isReady()) {

        CollectorOfflineAgent.getInstance().synchronizeMap(mapItem);
        // send cached metrics
        SyncMetrics.record(CollectorOfflineAgent.getInstance().getCachedOfflineMapStatus(mapItem.getItemId()).pendingEdits);

        // The sync is tagged Wi-Fi or cellular by the connection at this moment, plus a separate
        // push-only event when that mode is on.
        final boolean isWifi = NetworkUtils.isWifiConnected(getActivity());
        Analytics.getInstance().track(AnalyticsCategory.SYNC,
                                      isWifi ? AnalyticsAction.SYNC_WIFI : AnalyticsAction.SYNC_CELLULAR);

        if (getArcGISApp().getAppSettings().isPushOnlySync()) {
          Analytics.getInstance().track(AnalyticsCategory.SYNC, AnalyticsAction.SYNC_PUSH_ONLY);
        }
      } else {

        // When the sync is blocked, an update-only item gets a dialog with Cancel only; a
        // push-only item also gets a button that turns push-only sync off, saves that and retries
        // the action.
        Runnable settingChangeBlock = null;

        if (!item.isUpdateOnly()) {
          settingChangeBlock = new Runnable() {
            public void run() {
              final CollectorUserSettings settings = CollectorApp.getInstance().getUserSettings();
              settings.setPushOnlySync(false);
              settings.saveSetting("push_only_sync");
            }
          };
        }

        showOfflineActionAlertWithSettingChangeOption(
            R.string.msg_sync_not_allowed_title,
            R.string.msg_sync_not_allowed,
            R.string.msg_allow_sync_title,
            mapItem, offlineActionType,
            settingChangeBlock);
      }
    }
  }

  /**
   * Handles a sync error that asked for new credentials. Nothing happens if the item id is missing
   * or the group manager no longer knows the map.
   */
  private void retrySync(final Bundle errorBundle) {
    String itemId = errorBundle.getString("KEY_ITEM_ID");
    if (itemId != null) {
      HybridMapItem mapItem = CollectorApp.getInstance().getGroupManager().getMapItem(itemId);
      if (mapItem != null) {
        // Prompt for credentials for each URL that requested them
        Bundle requestCredentials = errorBundle.getBundle("KEY_REQUEST_NEW_CREDENTIALS");
        // Starts false, so every URL is prompted until one prompt returns credentials; after that
        // only URLs with nothing cached are prompted. With two URLs where the first prompt is
        // cancelled, the second is still prompted, and a single success is enough to retry the
        // sync. If no prompt succeeds the grid is only redrawn.
        boolean haveAllCredentials = false;
        for (String urlToAuth : requestCredentials.keySet()) {
          String message = requestCredentials.getString(urlToAuth);
          UserCredentials tokenCredentialsDomain =
              CollectorApp.getInstance().getCredentialCache().getCredentials(urlToAuth);
          if (!haveAllCredentials || tokenCredentialsDomain == null) {

            // Prompt the user for new credentials for the URL that failed.
            UserCredentials promptForCredentials = CredentialResolver.promptForCredentials(getActivity(), message,
                                                                                           UrlHelper.getSchemeAndHost(Uri.parse(urlToAuth)));
            if (promptForCredentials != null) {
              CollectorApp.getInstance().getCredentialCache().putCredentials(urlToAuth, promptForCredentials);
              haveAllCredentials = true;
            }
          }
        }

        if (haveAllCredentials) {
          // Try sync again...
          tryOfflineAction(mapItem, OfflineActionType.SYNCHRONIZE);
        } else {
          // ...or not.
          getActivity().runOnUiThread(new Runnable() {
              public void run() {
                if (null != mMapItemGridAdapter) {
                  mMapItemGridAdapter.notifyDataSetChanged();
                }
              }
            });
        }
      }
    }
  }

  /**
   * Synchronized on the fragment, so errors from several actions build their dialogs one at a
   * time. Sync errors asking for credentials go to retrySync with no dialog, other sync errors
   * show a summary with per-map details, and download errors show a message naming the item's
   * owner. The grid redraw and the dialog run on the UI thread.
   */
  @Override
  public synchronized void onOfflineActionError(final OfflineActionType offlineActionType, Bundle errorData) {
    final Activity activity = getActivity();
    // A download or sync holder may still report to a fragment that has left its activity.
    if (activity == null) {
      return;
    }
    final AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
    if (offlineActionType == OfflineActionType.SYNCHRONIZE) {

      if (errorData != null && errorData.containsKey("KEY_REQUEST_NEW_CREDENTIALS")) {
        retrySync(errorData);
        return;
      }
      // For failed sync
      final DialogWithHideableDetailSectionView editDetails = new DialogWithHideableDetailSectionView(getActivity());
      editDetails.setMessage(R.string.msg_failed_sync_summary);
      // add error details to the view
      Bundle errors = errorData == null ? null : errorData.getBundle("KEY_ERRORS");
      // The analytics message falls back to this text when no per-map errors are present, and the
      // dialog then shows only the summary.
      String details = "Unknown error";
      if (errors != null) {
        details = createErrorListView(errors);
        editDetails.setDetails(details);
      }
      Analytics.getInstance().trackMessage(AnalyticsCategory.SYNC_ERRORS, details);
      alertDialog.setCancelable(false);
      alertDialog.setTitle(R.string.msg_failed_sync_title);
      alertDialog.setView(editDetails);

      // add an OK button that closes the dialog
      alertDialog.setPositiveButton(R.string.ok_button_title, null);
    } else if (offlineActionType == OfflineActionType.DOWNLOAD) {
      // Message fallback: the query message, then the low-level error, then the localized
      // unknown-error text.
      String errorMessage = errorData.getString("BUNDLE_KEY_QUERY_MESSAGE");
      // Use the low level message if we have one
      if (StringUtils.isEmpty(errorMessage)) {
        errorMessage = errorData.getString("KEY_ERROR");
      }
      if (StringUtils.isEmpty(errorMessage)) {
        errorMessage = getString(R.string.unknown_error);
      }
      errorData.setClassLoader(HybridMapItem.class.getClassLoader()); // if its not set before getting from bundle, it throws failed to unmarshall
      HybridMapItem mapItem = errorData.getParcelable(DownloadAgent.MAP_ITEM);
      // An empty owner name is used when the bundle carries no map item.
      String ownerName = (mapItem == null) ? "" : mapItem.getOwner();

      alertDialog.setCancelable(false);
      alertDialog.setTitle(R.string.msg_error_title);
      alertDialog.setMessage(getString(R.string.msg_error_user_sharing_content, ownerName, errorMessage));
      alertDialog.setNeutralButton(R.string.ok_button_title, null);
    }
    activity.runOnUiThread(new Runnable() {
      public void run() {
        if (null != mMapItemGridAdapter) {
          mMapItemGridAdapter.notifyDataSetChanged();
        }
        alertDialog.show();
      }
    });
  }

  /**
   * Builds one formatted entry per map key, using each child bundle's query message, or the
   * unknown-error text when the child bundle is missing. The joined text is parsed as HTML and
   * turned back into a plain string, which drops any markup from the format.
   */
  private String createErrorListView(Bundle errors) {
    StringBuilder sb = new StringBuilder();
    for (String key : errors.keySet()) {
      Bundle bundle = errors.getBundle(key);
      String message = bundle == null ? getString(R.string.unknown_error) : (String)bundle.get("BUNDLE_KEY_QUERY_MESSAGE");
      sb.append(getString(R.string.map_error_entry_format, key, message));
    }
    Spanned spanned = Html.fromHtml(sb.toString());
    return spanned.toString();
  }

  /**
   * Detaches the adapter from the grid and cancels the grid loader.
   */
  public void cleanup() {
    // clear the adapter
    mMapItemGridView.setAdapter(null);
    // cancel any ongoing load
    getLoaderManager().getLoader(LOADER_MAPITEM_GRID_ADAPTER_ID).cancelLoad();
  }

  /**
   * Only offline-collection deletions are handled: the item is removed from the adapter directly
   * instead of reloading, and the current map is cleared if it was the one deleted.
   */
  @Subscribe
  public void onUserContentDeletedEvent(ItemChangedEvent event) {
    // only handle deletions from the offline collection
   if ("OFFLINE_GROUP_ID".equals(event.itemSet.getPortalId())) {
      mMapItemGridAdapter.removeItem(event.itemId);

      if (null != mCurrentMap && mCurrentMap.getItemId().equals(event.itemId)) {
        clearCurrentMap();
      }
    }
  }

  /**
   * A change to the storage setting clears the current map, so the next open loads it fresh
   * instead of reopening it.
   */
  @Subscribe
  public void onUserSettingschanged(SettingsChangedEvent event) {
    if (event.changes.containsKey("storage")) {
      clearCurrentMap();
    }
  }

  /**
   * Set here rather than in openMap, so mCurrentMap only names a map the activity actually showed.
   */
  @Subscribe
  public void onMapViewReadyEvent(MapViewReadyEvent mapViewReadyEvent) {
    // another map loaded...
    mCurrentMap = mapViewReadyEvent.mapItem;
  }

  @Subscribe
  public void onMapEventLoadingCancelled(MapLoadingCancelledEvent mapEventLoadingCancelled) {
    // current map is out...
    clearCurrentMap();
  }

  /**
   * A Loader class for (async) loading of the MapItem list for display in map grid.
   */
  public static class MapGridLoader extends AsyncTaskLoader {

    /**
     * Fixed for the loader's life; showing a different set needs a new loader through
     * restartLoader.
     */
    private final String mPortalItemSetId;
    private final CollectorGroupManager mUserContent;

    public MapGridLoader(Context context, String portalItemSetId) {
      super(context);
      mPortalItemSetId = portalItemSetId;
      mUserContent = CollectorApp.getInstance().getGroupManager();
    }

    /**
     * Loads again on every start, keeping no cached result between starts.
     */
    @Override
    protected void onStartLoading() {
      forceLoad();
    }

    /**
     * Runs on a background thread and returns whatever list the group manager holds for the set.
     */
    @Override
    public List loadInBackground() {
      return mUserContent.getMaps(mPortalItemSetId);
    }
  }

  /**
   * Resets the grid's data and filter when the search view collapses, unless told to skip the data
   * reset once.
   */
  static final class SearchViewOnActionExpandListener implements MenuItem.OnActionExpandListener {

    final BrowserFragment browserFragment;
    /**
     * True by default; noDataReset clears it for exactly one collapse.
     */
    private boolean mResetDataFlag;

    public SearchViewOnActionExpandListener(BrowserFragment context) {
      browserFragment = context;
      mResetDataFlag = true;
    }

    /**
     * Sets the action bar logo when the search view opens.
     */
    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
      // set the action bar logo
      UiUtils.setActionBarLogo(browserFragment.getActivity());
      return true;
    }

    /**
     * A normal collapse restores the unfiltered data and takes the title bar out of its loading
     * state; a flagged collapse skips that and re-arms the flag. Either way the query and the
     * filter are cleared.
     */
    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
      if (mResetDataFlag) {
        browserFragment.mMapItemGridAdapter.resetData();
        browserFragment.mTitleBar.update(false);
      } else {
        mResetDataFlag = true;
      }

      final SearchView searchView = (SearchView) browserFragment.mSearchItem.getActionView();
      searchView.setQuery("", false);
      browserFragment.mCurrentFilter = null;

      // make sure to reset any filtered results
      browserFragment.mMapItemGridAdapter.resetFilter();
      return true;
    }

    public void noDataReset() {
      mResetDataFlag = false;
    }

  }

}
