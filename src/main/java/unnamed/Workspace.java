package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ActionMode;
import android.view.View;

import com.esri.android.map.MapView;
import com.esri.android.map.popup.PopupContainer;
import com.esri.arcgis.app.R;
import com.esri.arcgis.app.framework.ArcGISApp;
import com.esri.arcgis.app.framework.CollectorApp;
import com.esri.arcgis.app.maptools.IdentifyTool;
import com.esri.arcgis.app.maptools.MapTool;
import com.esri.arcgis.app.maptools.events.MapToolStoppedEvent;
import com.esri.arcgis.app.views.BaseResultContainer;
import com.esri.arcgis.app.views.PopupFragment;
import com.esri.core.portal.Portal;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * What the map screen shares with its tools: the activity, the map (AppMapView), the map item, the
 * GPS, the tools themselves, their feature actions, the result container that lists their results
 * and the popups shown over the map. The map screen makes it and hands it the map, its tools (into
 * getMapTools()) and its result container; the map fragment destroys it.
 *
 * Popups: a PopupShownEvent (or showPopup) asks the item's popup provider for its popup, shows it
 * in a PopupFragment over the map and starts the provider's action mode; a ClosePopupEvent
 * closes the top one, a DoneButtonEvent or the provider's tool stopping closes the provider's.
 */
public class Workspace implements ResultListener {

    protected final Activity mActivity;
    protected AppMapView mMapView;
    protected MapView mMapViewForPopups;
    protected HybridMapItem mMapItem;
    protected GpsController mGpsController;
    protected ApplicationProperties mApplicationProperties;
    protected ResultContainer mResultContainer;
    protected final List mMapTools = new ArrayList() {
        @Override
        public boolean add(Object tool) {
            super.add(tool);
            onMapToolAdded((MapTool) tool);
            return true;
        }

        @Override
        public boolean addAll(Collection tools) {
            for (Object tool : tools)
                add(tool);
            return !tools.isEmpty();
        }
    };
    private boolean mRegistered;
    private boolean mIdentifyToolStarted;
    /** Otto finds only the methods that the registered object's own class declares. */
    private final Object mBusListener = new Object() {
        @Subscribe
        public void onPopupShownEvent(PopupShownEvent event) {
            Workspace.this.onPopupShownEvent(event);
        }

        @Subscribe
        public void onShowDetailsEvent(ShowDetailsEvent event) {
            Workspace.this.onShowDetailsEvent(event);
        }

        @Subscribe
        public void onClosePopupEvent(ClosePopupEvent event) {
            Workspace.this.onClosePopupEvent(event);
        }

        @Subscribe
        public void onDoneButtonEvent(DoneButtonEvent event) {
            Workspace.this.onDoneButtonEvent(event);
        }

        @Subscribe
        public void onMapToolStoppedEvent(MapToolStoppedEvent event) {
            Workspace.this.onMapToolStoppedEvent(event);
        }

        @Subscribe
        public void onMapViewReadyEvent(MapViewReadyEvent event) {
            Workspace.this.onMapViewReadyEvent(event);
        }

        @Subscribe
        public void onShowFragmentEvent(ShowFragmentEvent event) {
            Workspace.this.onShowFragmentEvent(event);
        }
    };
    protected final List mListeners = new ArrayList();
    protected final List mSelection = new ArrayList();
    private final List mShownPopups = new ArrayList();

    public Workspace(Activity activity) {
        mActivity = activity;
    }

    // ---- the map screen

    public Activity getActivity() {
        return mActivity;
    }

    public Activity getMapActivity() {
        return mActivity;
    }

    public Context getContext() {
        return mActivity;
    }

    public ArcGISApp getArcGISApp() {
        return ArcGISApp.getInstance();
    }

    public ArcGISApp getAppConfig() {
        return getArcGISApp();
    }

    public CollectorApp getNetworkStatus() {
        return CollectorApp.getInstance();
    }

    public Portal getPortal() {
        return getArcGISApp().getPortal();
    }

    /**
     * The credentials of the signed-in account, which the map was opened with.
     */
    public AuthResult getAuthResult() {
        PortalAccount account = getArcGISApp().getAccount();
        return account == null ? null : AuthResult.retry(account.getCredentials());
    }

    /**
     * The app's own database, which holds the local bookmarks.
     */
    public ArcGisAppDatabase getGeodatabase() {
        return ArcGisAppDatabase.getInstance();
    }

    // ---- the map

    /**
     * The workspace listens to the bus (popups, the map view) once it has its map.
     */
    public void setMapView(AppMapView mapView) {
        mMapView = mapView;
        if (!mRegistered) {
            EventBus.getInstance().register(mBusListener);
            mRegistered = true;
        }
    }

    public void setMapFragment(AppMapView mapFragment) {
        setMapView(mapFragment);
    }

    public AppMapView getMapView() {
        return mMapView;
    }

    public AppMapView getMapViewController() {
        return mMapView;
    }

    public AppMapView getMapFragment() {
        return mMapView;
    }

    public AppMapView getMap() {
        return mMapView;
    }

    public MapContainer getMapContainer() {
        return (MapContainer) mMapView;
    }

    public AppMapView getLayerManager() {
        return mMapView;
    }

    public AppMapView getRelationshipManager() {
        return mMapView;
    }

    public AppMapView getSymbolCache() {
        return mMapView;
    }

    public void setBasemap(BasemapItem basemapItem) {
        mMapView.switchBasemap(basemapItem);
    }

    public HybridMapItem getHybridMap() {
        return mMapItem;
    }

    public HybridMapItem getBaseMapSettings() {
        return mMapItem;
    }

    public HybridMapItem getBaseMapSource() {
        return mMapItem;
    }

    public HybridMapItem getSettings() {
        return mMapItem;
    }

    public ApplicationProperties getApplicationProperties() {
        return mApplicationProperties;
    }

    public void setApplicationProperties(ApplicationProperties applicationProperties) {
        mApplicationProperties = applicationProperties;
    }

    public void setMapDefinition(ApplicationProperties applicationProperties) {
        mApplicationProperties = applicationProperties;
    }

    /**
     * The selected features; size() is 0 while none is selected.
     */
    public List getSelectionManager() {
        return mSelection;
    }

    // ---- the GPS

    public GpsController getGpsTool() {
        return mGpsController;
    }

    public GpsController getGpsManager() {
        return mGpsController;
    }

    public GpsController getLocationProvider() {
        return mGpsController;
    }

    public GpsController getLocationManager() {
        return mGpsController;
    }

    public GpsController getMapController() {
        return mGpsController;
    }

    public GpsController getNavigator() {
        return mGpsController;
    }

    // ---- the tools

    /**
     * The tools of the map screen. A tool put in the list is handed on: a result provider reports
     * its results to this workspace, which passes them to the result container; the tool that
     * drives the GPS becomes the workspace's GPS; and the tool starts listening to the bus.
     */
    public List getMapTools() {
        return mMapTools;
    }

    void onMapToolAdded(MapTool tool) {
        if (tool instanceof ResultProvider) {
            ((ResultProvider) tool).setResultListener(this);
            if (mResultContainer != null)
                mResultContainer.addSupportedResultProvider((ResultProvider) tool);
        }
        if (tool instanceof GpsController)
            mGpsController = (GpsController) tool;
        tool.onWorkspaceInitialized();
    }

    public void setResultContainer(ResultContainer resultContainer) {
        mResultContainer = resultContainer;
        for (Object tool : mMapTools) {
            if (tool instanceof ResultProvider)
                resultContainer.addSupportedResultProvider((ResultProvider) tool);
        }
    }

    /**
     * Stops listening to the bus, when the map goes.
     */
    public void destroy() {
        if (mRegistered) {
            EventBus.getInstance().unregister(mBusListener);
            mRegistered = false;
        }
    }

    // ---- feature actions

    /**
     * The actions of the map and the tools that apply to the item. An action without a handler
     * (save, cancel) applies only to the items of the tool that offers it.
     */
    public List getFeatureActions(FeatureItem item) {
        List actions = new ArrayList();
        if (item == null)
            return actions;
        List selectors = new ArrayList();
        if (mMapView instanceof FeatureSelector)
            selectors.add(mMapView);
        selectors.addAll(mMapTools);
        for (Object selector : selectors) {
            if (!(selector instanceof FeatureSelector))
                continue;
            List offered = ((FeatureSelector) selector).getFeatureActions();
            if (offered == null)
                continue;
            for (Object o : offered) {
                FeatureAction action = (FeatureAction) o;
                if ((action.hasHandler() || selector == item.getTool()) && action.canRun(item))
                    actions.add(action);
            }
        }
        return actions;
    }

    public List getFeatureActionsFor(FeatureItem item) {
        return getFeatureActions(item);
    }

    public List getActionsFor(FeatureItem item) {
        return getFeatureActions(item);
    }

    public boolean hasFeatureActions(FeatureItem item) {
        return !getFeatureActions(item).isEmpty();
    }

    public boolean hasActions(FeatureItem item) {
        return hasFeatureActions(item);
    }

    public boolean canShowFeatureActions(FeatureItem item) {
        return hasFeatureActions(item);
    }

    /**
     * The action with the caption among the item's actions, or null.
     */
    public FeatureAction getFeatureAction(FeatureItem item, String caption) {
        for (Object o : getFeatureActions(item)) {
            if (((FeatureAction) o).getCaption().equals(caption))
                return (FeatureAction) o;
        }
        return null;
    }

    public void performFeatureAction(FeatureAction action, FeatureItem item) {
        if (action != null)
            action.run(item, new FeatureActionCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError() {
                }

                @Override
                public void onCancel() {
                }
            });
    }

    public void executeFeatureAction(FeatureAction action, FeatureItem item) {
        performFeatureAction(action, item);
    }

    // ---- results: the tools report here, the result container and the added listeners hear it

    public void addListener(ResultListener listener) {
        mListeners.add(listener);
    }

    public void removeListener(ResultListener listener) {
        mListeners.remove(listener);
    }

    private List resultListeners() {
        List listeners = new ArrayList();
        if (mResultContainer instanceof ResultListener)
            listeners.add(mResultContainer);
        listeners.addAll(mListeners);
        return listeners;
    }

    @Override
    public void onResultRequested(ResultProvider provider) {
        for (Object l : resultListeners())
            ((ResultListener) l).onResultRequested(provider);
    }

    @Override
    public void onResultReceived(ResultProvider provider) {
        for (Object l : resultListeners())
            ((ResultListener) l).onResultReceived(provider);
    }

    @Override
    public void onResultUpdated(ResultProvider provider) {
        for (Object l : resultListeners())
            ((ResultListener) l).onResultUpdated(provider);
    }

    @Override
    public void onResultSelected(ResultProvider provider, FeatureItem item) {
        for (Object l : resultListeners())
            ((ResultListener) l).onResultSelected(provider, item);
    }

    @Override
    public void onResultDismissed(ResultProvider provider) {
        for (Object l : resultListeners())
            ((ResultListener) l).onResultDismissed(provider);
    }

    // ---- the panels of the map screen

    /**
     * The panel beside the map (the results on a tablet).
     */
    public View getSidePanel() {
        return mActivity.findViewById(R.id.side_panel_framelayout);
    }

    /**
     * Where fragments over the map show: popups, the result list, the related records.
     */
    public View getFragmentContainer() {
        return mActivity.findViewById(R.id.container);
    }

    public void showSidePanel() {
        getSidePanel().setVisibility(View.VISIBLE);
    }

    public void hideSidePanel() {
        getSidePanel().setVisibility(View.GONE);
    }

    public Workspace getPanelController() {
        return this;
    }

    /**
     * The collection's map tab: the popup gives way to the map, for sketching.
     */
    public void onMapTabSelected() {
        getFragmentContainer().setVisibility(View.GONE);
    }

    /**
     * The collection's detail tab: the popup shows.
     */
    public void onDetailTabSelected() {
        getFragmentContainer().setVisibility(View.VISIBLE);
    }

    // ---- popups

    public Workspace getPopupManager() {
        return this;
    }

    /**
     * A new container for one item's popups.
     */
    public PopupContainer getPopupContainer() {
        return new PopupContainer(mMapViewForPopups);
    }

    public int getPopupCount() {
        return mShownPopups.size();
    }

    /**
     * The title of the item whose popup is on top, or null.
     */
    public String getTitle() {
        return mShownPopups.isEmpty() ? null : top().mItem.getTitle();
    }

    /**
     * Shows the popup of the event's item and returns its container, or null when the item has
     * no popup.
     */
    public PopupContainer showPopup(PopupShownEvent event) {
        FeatureItem item = event.featureItem;
        PopupProvider provider = item.getPopupProvider();
        if (provider == null)
            return null;
        PopupContainer container = provider.createPopup(item);
        if (container == null)
            return null;
        ShownPopup shown = new ShownPopup(item, provider, container);
        mShownPopups.add(shown);
        getFragmentContainer().setVisibility(View.VISIBLE);
        mActivity.getFragmentManager().beginTransaction()
                .add(getFragmentContainer().getId(), shown.mFragment).commit();
        ActionMode.Callback callback = provider.getActionModeCallBack();
        if (callback != null)
            shown.mActionMode = mActivity.startActionMode(callback);
        // the action mode's check mark is the provider's done button
        if (shown.mActionMode != null && mResultContainer instanceof BaseResultContainer)
            ((BaseResultContainer) mResultContainer).initializeCloseButton(provider);
        return container;
    }

    /**
     * Turns the container to the item's popup when its provider lists the item.
     */
    public void updatePopup(PopupContainer container, FeatureItem item) {
        PopupProvider provider = item.getPopupProvider();
        int index = provider == null ? -1 : provider.getFeatureItems().indexOf(item);
        if (index > -1 && index < container.getPopupCount())
            container.setCurrentPopup(index, false);
    }

    /**
     * On a tablet in landscape the result container shows popups in its tabs.
     */
    public void onPopupShownEvent(PopupShownEvent event) {
        if (!UiUtils.isTabletLandscape(mActivity))
            showPopup(event);
    }

    public void onShowDetailsEvent(ShowDetailsEvent event) {
        showPopup(new PopupShownEvent(event.featureItem));
    }

    public void onClosePopupEvent(ClosePopupEvent event) {
        if (!mShownPopups.isEmpty())
            closePopup(top());
    }

    public void onDoneButtonEvent(DoneButtonEvent event) {
        closePopupsOf(event.popupProvider);
    }

    /**
     * When another tool stops, the identify tool takes the map's taps again.
     */
    public void onMapToolStoppedEvent(MapToolStoppedEvent event) {
        if (event.mapTool instanceof PopupProvider)
            closePopupsOf((PopupProvider) event.mapTool);
        if (!(event.mapTool instanceof IdentifyTool))
            startIdentifyTool();
        else
            mIdentifyToolStarted = false;
    }

    /**
     * Once the map view is ready, the identify tool (the map's default tool) takes the taps.
     */
    public void onMapViewReadyEvent(MapViewReadyEvent event) {
        mMapViewForPopups = event.mapView;
        startIdentifyTool();
    }

    /**
     * Posted, so that the tool has handled the event that made the map ready first.
     */
    private void startIdentifyTool() {
        for (Object tool : mMapTools) {
            if (tool instanceof IdentifyTool) {
                final IdentifyTool identifyTool = (IdentifyTool) tool;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // started once; after another tool it takes the map's taps back
                        if (mIdentifyToolStarted) {
                            identifyTool.useToolMapOnTouchListener();
                        } else {
                            mIdentifyToolStarted = true;
                            identifyTool.startTool();
                        }
                    }
                });
                return;
            }
        }
    }

    /**
     * Shows a fragment (a related table) over the popups; Back closes it. A fragment that is an
     * action mode's callback gets its action mode first, as it updates it when it is created.
     */
    public void onShowFragmentEvent(ShowFragmentEvent event) {
        if (event.fragment instanceof ActionMode.Callback)
            mActivity.startActionMode((ActionMode.Callback) event.fragment);
        mActivity.getFragmentManager().beginTransaction()
                .add(getFragmentContainer().getId(), event.fragment).addToBackStack(null).commit();
    }

    private void closePopupsOf(PopupProvider provider) {
        for (int i = mShownPopups.size() - 1; i >= 0; i--) {
            ShownPopup shown = (ShownPopup) mShownPopups.get(i);
            if (shown.mProvider == provider)
                closePopup(shown);
        }
    }

    private void closePopup(ShownPopup shown) {
        mShownPopups.remove(shown);
        mActivity.getFragmentManager().beginTransaction().remove(shown.mFragment).commit();
        if (shown.mActionMode != null)
            shown.mActionMode.finish();
        EventBus.getInstance().post(new PopupDismissedEvent());
        if (mShownPopups.isEmpty())
            EventBus.getInstance().post(new AllPopupsDismissedEvent());
    }

    private ShownPopup top() {
        return (ShownPopup) mShownPopups.get(mShownPopups.size() - 1);
    }

    static final class ShownPopup {
        final FeatureItem mItem;
        final PopupProvider mProvider;
        final Fragment mFragment;
        ActionMode mActionMode;

        ShownPopup(FeatureItem item, PopupProvider provider, PopupContainer container) {
            mItem = item;
            mProvider = provider;
            mFragment = PopupFragment.newInstance(container);
        }
    }
}
