package com.esri.arcgis.app.framework;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.esri.android.map.locationdatasource.BaseLocationDataSource;
import com.esri.arcgis.app.R;
import com.esri.arcgis.app.maptools.CollectionTool;
import com.esri.arcgis.app.maptools.CollectorBaseMapTool;
import com.esri.arcgis.app.maptools.CollectorBookmarkTool;
import com.esri.arcgis.app.maptools.CollectorIdentifyTool;
import com.esri.arcgis.app.maptools.CollectorMeasureTool;
import com.esri.arcgis.app.maptools.CollectorRouteTool;
import com.esri.arcgis.app.maptools.CollectorSearchTool;
import com.esri.arcgis.app.maptools.ContentControllerTool;
import com.esri.arcgis.app.maptools.GPSLogging;
import com.esri.arcgis.app.maptools.GpsTool;
import com.esri.arcgis.app.maptools.MapTool;
import com.esri.arcgis.app.maptools.SearchTool;
import com.esri.arcgis.app.maptools.events.MapToolStartedEvent;
import com.esri.arcgis.app.maptools.events.MapToolStoppedEvent;
import com.esri.arcgis.app.views.BaseResultContainer;
import com.esri.arcgis.app.views.GnssDetailsFragment;
import com.esri.arcgis.app.views.GpsAccuracyBadgeView;
import com.esri.arcgis.app.views.MapFragment;
import com.esri.arcgis.app.views.PhoneResultContainer;
import com.esri.arcgis.app.views.TabletResultContainer;
import com.esri.core.geometry.Point;
import com.esri.core.nmea.NMEALocation;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.CollectionWorkspace;
import unnamed.ErrorCause;
import unnamed.EventBus;
import unnamed.FeatureAction;
import unnamed.FeatureItem;
import unnamed.HybridMapItem;
import unnamed.MapFragmentContainer;
import unnamed.MapLayersLoadedEvent;
import unnamed.WebMapResultEvent;
import unnamed.WorkspaceProvider;

/**
 * The map screen. It opens the map item that CollectorActivity.openMap passes (with the map
 * center, layer URL and feature attributes it may add), hosts its MapFragment, makes the map
 * tools and the result container on the collection workspace, and lists the tools in the options
 * menu. A failure goes back to CollectorActivity with an ErrorCause.
 */
public class CollectorMapActivity extends CatalystAwareActivity
        implements WorkspaceProvider, MapFragmentContainer, WorkspaceProvider.ActionProvider {

    public static final String TAG = CollectorMapActivity.class.getSimpleName();

    private HybridMapItem mMapItem;
    private Point mMapCenter;
    /** The feature layer and attributes a link asked to collect with; no tool takes them yet. */
    private String mLayerUrl;
    private String mFeatureAttributes;

    private CollectionWorkspace mWorkspace;
    private MapFragment mMapFragment;
    private BaseResultContainer mResultContainer;
    private final List<MapTool> mTools = new ArrayList<MapTool>();
    /** The tools that have started and not stopped since. */
    private final Set<MapTool> mRunningTools = new HashSet<MapTool>();
    private View mResultPanel;
    private ViewGroup mToolbarExtension;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collector_map_activity);
        mResultPanel = findViewById(R.id.side_panel_framelayout);
        mToolbarExtension = (ViewGroup) findViewById(R.id.toolbar_extension_framelayout);

        Intent intent = getIntent();
        mMapItem = intent.getParcelableExtra("KEY_MAP_ITEM");
        mMapCenter = (Point) intent.getSerializableExtra("KEY_MAP_CENTER");
        mLayerUrl = intent.getStringExtra("KEY_MAP_LAYER_URL");
        mFeatureAttributes = intent.getStringExtra("KEY_FEATURE_ATTRIBUTES");
        if (mMapItem == null) {
            finish();
            return;
        }
        setTitle(mMapItem.getTitle());

        mWorkspace = new CollectionWorkspace(this, mMapItem);
        mMapFragment = (MapFragment) getFragmentManager().findFragmentByTag(MapFragment.TAG);
        if (mMapFragment == null) {
            mMapFragment = MapFragment.newInstance(mMapItem);
            getFragmentManager().beginTransaction()
                    .add(R.id.main_framelayout, mMapFragment, MapFragment.TAG).commit();
        }
        mMapFragment.setWorkspace(mWorkspace);
        mMapFragment.setLocationDatasource(CollectorApp.getInstance().getLocationSourceManager().getLocationDataSource());
        mMapFragment.setGpsBadgeClickListener(new GpsAccuracyBadgeView.OnClickListener() {
            @Override
            public void onClick(GpsAccuracyBadgeView view, NMEALocation location) {
                showGnssDetails(location);
            }
        });
        mWorkspace.setMapFragment(mMapFragment);

        mResultContainer = getResources().getBoolean(R.bool.IsTablet)
                ? new TabletResultContainer(mWorkspace) : new PhoneResultContainer(mWorkspace);
        mWorkspace.setResultContainer(mResultContainer);
        ((ViewGroup) mResultPanel).addView(mResultContainer.getResultContainerView());
        if (mResultContainer instanceof PhoneResultContainer)
            mResultPanel.setVisibility(View.VISIBLE);

        // Nothing else makes the map tools: each one the map screen offers is made here.
        mTools.add(new CollectorIdentifyTool(this, mWorkspace));
        mTools.add(new CollectionTool(this, mWorkspace));
        mTools.add(new GpsTool(this, mWorkspace,
                CollectorApp.getInstance().getLocationSourceManager().getLocationDataSource()));
        mTools.add(new CollectorSearchTool(this, mWorkspace));
        mTools.add(new CollectorBookmarkTool(this, mWorkspace));
        mTools.add(new CollectorMeasureTool(this, mWorkspace));
        mTools.add(new CollectorRouteTool(this, mWorkspace));
        mTools.add(new CollectorBaseMapTool(this, mWorkspace));
        mTools.add(new ContentControllerTool(this, mWorkspace));
        mWorkspace.getMapTools().addAll(mTools);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getInstance().register(this);
    }

    @Override
    protected void onPause() {
        EventBus.getInstance().unregister(this);
        super.onPause();
    }

    /**
     * Another map asked for while this one is open: this screen closes, and hands the request
     * back so that the new map opens on a fresh screen.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        HybridMapItem item = intent.getParcelableExtra("KEY_MAP_ITEM");
        if (item != null && !item.equals(mMapItem)) {
            intent.putExtra("ErrorCause", ErrorCause.NEW_MAP_OPENING);
            setResult(RESULT_CANCELED, intent);
            finish();
        }
    }

    /**
     * Returns to the maps screen with the cause of the failure, which shows it.
     */
    public void finishWithError(ErrorCause cause) {
        Intent intent = new Intent(this, CollectorActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("ErrorCause", cause);
        setResult(RESULT_CANCELED, intent);
        startActivity(intent);
        finish();
    }

    @Subscribe
    public void onWebMapResultEvent(WebMapResultEvent event) {
        if (event.exception != null && mMapItem.isOffline()) {
            // an offline map fails to open when its basemap is gone from the device
            finishWithError(ErrorCause.BASEMAP_NOT_FOUND);
        } else if (event.exception != null) {
            Toast.makeText(this, event.exception.getMessage(), Toast.LENGTH_LONG).show();
            finish();
        } else if (mMapCenter != null) {
            // the map opened: go to the center that the link asked for, once
            mMapFragment.centerAt(mMapCenter, false);
            mMapCenter = null;
        }
    }

    /** The map's layers and the workspace's web map settings are loaded: location tracking starts if they ask for it. */
    @Subscribe
    public void onMapLayersLoaded(MapLayersLoadedEvent event) {
        GPSLogging.newInstance().start(this, mWorkspace);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        for (int i = 0; i < mTools.size(); i++) {
            MapTool tool = mTools.get(i);
            if (tool.needsMenuItem() && tool.isShownAsMenuItem()) {
                tool.initMenuItem(menu.add(Menu.NONE, i, i, tool.getTitle()));
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        for (MapTool tool : mTools) {
            MenuItem item = tool.getMenuItem();
            if (item != null) {
                item.setVisible(tool.isVisible());
                item.setEnabled(tool.isEnabled());
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        for (MapTool tool : mTools) {
            if (tool.getMenuItem() == item) {
                tool.startTool();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /** The receiver's fix details over the map; they follow its locations until dismissed. */
    void showGnssDetails(NMEALocation location) {
        final BaseLocationDataSource source = CollectorApp.getInstance().getLocationSourceManager().getLocationDataSource();
        final GnssDetailsFragment details = new GnssDetailsFragment();
        details.setCurrentLocation(location);
        source.requestLocationUpdates(0, 0, details);
        source.addLocationDatasourceListener(details);
        details.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                source.removeLocationUpdates(details);
                source.removeLocationDatasourceListener(details);
            }
        });
        details.show(getFragmentManager(), GnssDetailsFragment.TAG);
    }

    /** A tool that is running (a sketch, a measurement) and the open search box take Back first. */
    @Override
    public void onBackPressed() {
        for (MapTool tool : mTools) {
            if ((mRunningTools.contains(tool) || tool instanceof SearchTool) && tool.onBackPressed()) {
                return;
            }
        }
        super.onBackPressed();
    }

    @Subscribe
    public void onMapToolStartedEvent(MapToolStartedEvent event) {
        mRunningTools.add(event.mapTool);
    }

    @Subscribe
    public void onMapToolStoppedEvent(MapToolStoppedEvent event) {
        mRunningTools.remove(event.mapTool);
    }

    /** The phone's result container listens to the bus from its making on; it stops with the screen. */
    @Override
    protected void onDestroy() {
        if (mResultContainer instanceof PhoneResultContainer)
            EventBus.getInstance().unregister(mResultContainer);
        GPSLogging.newInstance().stop(this);
        super.onDestroy();
    }

    @Override
    public void onMapFragmentDestroyed(MapFragment fragment) {
        for (MapTool tool : mTools) {
            tool.onWorkspaceDestroyed();
        }
    }

    @Override
    public CollectionWorkspace getWorkspace() {
        return mWorkspace;
    }

    @Override
    public ActionProvider getActionProvider() {
        return this;
    }

    @Override
    public FeatureAction getAction(FeatureItem featureItem, String caption) {
        return mWorkspace.getFeatureAction(featureItem, caption);
    }

    /** The panel of results; it covers part of the map while it shows. */
    public View getResultPanel() {
        return mResultPanel;
    }

    /** The view over the map that a callout must not hide. */
    public View getCalloutContext() {
        return mResultPanel;
    }

    public View getMapViewController() {
        return mResultPanel;
    }

    /** Shows a bar under the action bar, such as the GPS averaging status. */
    public void showToolbarExtension(View view) {
        if (view.getParent() == null) {
            mToolbarExtension.addView(view);
        }
        view.setVisibility(View.VISIBLE);
    }

    /** Hides the bar after the delay, in milliseconds. */
    public void hideToolbarExtension(final View view, int delay) {
        mToolbarExtension.postDelayed(new Runnable() {
            @Override
            public void run() {
                mToolbarExtension.removeView(view);
            }
        }, delay);
    }
}
