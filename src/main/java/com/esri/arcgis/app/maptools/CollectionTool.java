/*
 * Runs the feature collection session: the user picks a template-based feature type from an
 * editable layer, then creates, edits or deletes a feature, with its geometry sketched on a
 * SketchLayer and its attributes entered in a popup. Bus events about layers, zoom, base map
 * switches and settings keep a map from layer id to template FeatureItems up to date, and
 * getFeatureItems returns those items in the map's layer order. startEditing builds a
 * DataCollectionAgent, prepares the sketch and may capture a GPS point right away.
 * onDoneButtonPressed validates the sketch and saves through the agent, and
 * invokeFeatureActionListener reports the outcome and stops the tool. Each location-based point
 * writes ESRIGNSS_ attributes and is recorded on a stack that follows sketch edits, so undo can
 * bring back the previous point's metadata.
 */
package com.esri.arcgis.app.maptools;

import com.esri.arcgis.app.R;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;
import android.app.FragmentTransaction;

import com.esri.android.map.FeatureLayer;
import com.esri.android.map.Layer;
import com.esri.android.map.MapView;
import com.esri.android.map.ags.ArcGISFeatureLayer;
import com.esri.android.map.event.OnStatusChangedListener;
import com.esri.android.map.popup.ArcGISTitleView;
import com.esri.android.map.popup.Popup;
import com.esri.android.map.popup.PopupContainer;
import com.esri.arcgis.app.framework.CollectorApp;
import com.esri.arcgis.app.framework.CollectorMapActivity;
import com.esri.arcgis.app.maptools.collection.DataCollectionAgent;
import com.esri.arcgis.app.views.GpsAveragingStatusBar;
import com.esri.arcgis.app.views.SinglePopupContainerFactory;
import com.esri.arcgis.app.views.popup.CollectorAttributeView;
import com.esri.arcgis.app.views.popup.CollectorTitleView;
import com.esri.core.geodatabase.GeodatabaseFeatureTable;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Point;
import com.esri.core.map.Feature;
import com.esri.core.map.FeatureTemplate;
import com.esri.core.map.FeatureType;
import com.esri.core.map.Field;
import com.esri.core.nmea.NMEAFixType;
import com.esri.core.nmea.NMEALocation;
import com.esri.core.nmea.NMEASatelliteInfo;
import com.esri.core.symbol.MarkerSymbol;
import com.esri.core.symbol.Symbol;
import com.esri.core.table.FeatureTable;
import com.esri.core.util.LocationUtils;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.AccountUtils;
import unnamed.AnalyticsAction;
import unnamed.AnalyticsCategory;
import unnamed.AnalyticsTracker;
import unnamed.AttributeUtils;
import unnamed.BaseMapSwitchPostEvent;
import unnamed.BaseMapSwitchPreEvent;
import unnamed.BusProvider;
import unnamed.CollectionWorkspace;
import unnamed.ConfidenceUtils;
import unnamed.FeatureAction;
import unnamed.FeatureActionCallback;
import unnamed.FeatureActionHandler;
import unnamed.FeatureItem;
import unnamed.FeatureSelector;
import unnamed.FeatureTemplateStats;
import unnamed.LayerUtils;
import unnamed.LocationFreshness;
import unnamed.ClassUtils;
import com.esri.arcgis.app.maptools.events.MapContentChangedEvent;
import unnamed.MapLayersLoadedEvent;
import unnamed.MapStatusChangedEvent;
import unnamed.AppMapView;
import unnamed.MapZoomPostEvent;
import unnamed.PopupProvider;
import unnamed.PopupShownEvent;
import unnamed.ResultListener;
import unnamed.ResultProvider;
import unnamed.SettingsChangedEvent;
import unnamed.StateChecks;
import unnamed.StringUtils;
import unnamed.UiUtils;
import unnamed.Workspace;

/**
 * One object serves as the map tool, the action-mode callback for the sketch toolbar, the popup
 * listener, the result provider that lists feature types, and the listener for sketch, GPS
 * streaming and GPS averaging events. Most of these callbacks lead into startEditing,
 * refreshMenuItems or onDoneButtonPressed, which share the mode, agent and sketch fields below.
 */
public class CollectionTool extends MapTool
  implements ActionMode.Callback, View.OnClickListener, FeatureSelector, Popup.PopupListener, FilterableResults, GPSStreaming.StreamingLocationListener,
             GpsAveragingHandler.GpsAveragingListener, SketchLayer.SketchListener, PopupProvider, ResultProvider
{
    /**
     * Receives GPSAccuracyHandler callbacks and acts on the outer tool through an explicit
     * reference. It reads and writes the tool's package-visible fields directly, so those fields
     * must stay visible within the package.
     */
    static class AccuracyListener
      implements GPSAccuracyHandler.GPSAccuracyListener
    {
      final CollectionTool collectionTool;

      AccuracyListener(CollectionTool paramCollectionTool)
      {
        this.collectionTool = paramCollectionTool;
      }

      /**
       * The location is handed to onAccurateLocationReceived, which drops invalid locations. The
       * failure flag is then cleared so that a later accuracy setting change does not restart
       * checking.
       */
      public void onAccurateSignalReceived(NMEALocation paramNMEALocation)
      {
        this.collectionTool.onAccurateLocationReceived(paramNMEALocation);
        this.collectionTool.mGPSAccuracyCheckingFailed = false;
      }

      /**
       * Shows the "acquiring" message in the popup title while the receiver warms up.
       */
      public void onWarmingPeriodStart()
      {
        this.collectionTool.updateGeometryInfo(this.collectionTool.mActivity.getString(R.string.collection_poor_location_accuracy_acquire));
      }

      /**
       * Marks the check as failed, which makes onSettingsChangedEvent restart GPS with accuracy
       * checking when stream_accuracy or use_confidence_interval changes.
       */
      public void onWarmingPeriodExpired(NMEALocation paramNMEALocation)
      {
        this.collectionTool.mGPSAccuracyCheckingFailed = true;

        // For a new point collected without averaging (the same case in which startEditing calls
        // collectPoint), GPS and the accuracy check are stopped once the warm-up runs out, so no
        // further point is captured automatically.
        if ((this.collectionTool.mDataCollectionAgent.getGeometryType() == Geometry.Type.POINT) && ((this.collectionTool.mMode == CollectionMode.CREATE_NEW) || (this.collectionTool.mMode == CollectionMode.CREATE_SAME_ATTR)) && (this.collectionTool.getMapViewController().getLocationDisplayManager() != null) && (!this.collectionTool.mGpsAveraging))
        {
          this.collectionTool.stopGPSWithAccuracyChecking(true);
        }

        // The title shows the "invalid" message unless the sketch already holds a valid geometry,
        // in which case that geometry's info is shown instead.
        if (paramNMEALocation == null)
        {
          this.collectionTool.updateGeometryInfo(this.collectionTool.mActivity.getString(R.string.collection_poor_location_accuracy_invalid));
        }
        else if ((this.collectionTool.mSketchLayer == null) || (this.collectionTool.mSketchLayer.getValidGeometry() == null)) {
          this.collectionTool.updateGeometryInfo(this.collectionTool.mActivity.getString(R.string.collection_poor_location_accuracy_invalid));
        } else {
          this.collectionTool.updateGeometryInfo(this.collectionTool.mSketchLayer.getValidGeometry());
        }

        // Everything below applies only when accuracy checking is enabled and the cancel dialog is
        // not open, so no dialog or toast is stacked on top of the cancel prompt.
        if (!CollectorApp.getInstance().getGpsSettings().isAccuracyCheckEnabled()) {
          return;
        }

        if (this.collectionTool.mCancelDialogOn) {
          return;
        }

        // The dialog branch runs on the first expiry, or whenever the sketch already has a path.
        // The toast runs on later expiries with an empty sketch. Example with 5 m required: on the
        // first expiry with an empty sketch and 12 m accuracy, the dialog opens and the flag is
        // set; the next expiry with an empty sketch shows the toast; an expiry after a vertex
        // exists shows nothing.
        if ((!this.collectionTool.mIsInitialGPSExpirationHandled) || ((this.collectionTool.mSketchLayer != null) && (this.collectionTool.mSketchLayer.getPathCount() >= 1)))
        {
          double d;
          // With no location the accuracy is NaN, and isWithinRequiredAccuracy treats NaN as out
          // of range, so a missing fix counts as inaccurate.
          if (paramNMEALocation == null)
            d = Double.NaN;
          else {
            d = ConfidenceUtils.getScaledHorizontalAccuracy(paramNMEALocation);
          }

          if (((this.collectionTool.mSketchLayer == null) || (this.collectionTool.mSketchLayer.getPathCount() < 1)) && (!this.collectionTool.isWithinRequiredAccuracy(d)))
          {
            GPSAccuracyDialogFragment localGPSAccuracyDialogFragment = GPSAccuracyDialogFragment.createInstance(d, this.collectionTool.getRequiredAccuracy());

            FragmentTransaction localFragmentTransaction = this.collectionTool.mActivity.getFragmentManager().beginTransaction();
            localFragmentTransaction.add(localGPSAccuracyDialogFragment, GPSAccuracyDialogFragment.class.getSimpleName());
            // commitAllowingStateLoss lets the dialog be added even after the activity has saved
            // its instance state, when a plain commit would throw.
            localFragmentTransaction.commitAllowingStateLoss();

            this.collectionTool.mIsInitialGPSExpirationHandled = true;
          }
        }
        else {
          // The toast is created through runOnUiThread so that it is built on the UI thread
          // whatever thread delivers the callback.
          this.collectionTool.mActivity.runOnUiThread(new Runnable() {
            public void run()
            {
              Toast.makeText(collectionTool.mActivity, R.string.collection_poor_location_accuracy_title, Toast.LENGTH_LONG).show();
            }
          });
        }
      }
    }

    /**
     * Orders layer ids by their index in the map's current layer array. Example: with layers [id
     * 7, id 3], id 7 maps to 0 and id 3 to 1, so 7 sorts first; an id no longer on the map maps to
     * -1 and sorts before both.
     */
    private class LayerOrderComparator
        implements Comparator<Long>
    {

        /**
         * Compares the two indexes and returns -1, 0 or 1. Ids missing from the map all compare
         * equal to one another.
         */
        public int compare(Long long1, Long long2)
        {
            int index1 = indexOfLayer(long1);
            int index2 = indexOfLayer(long2);
            int i;
            if(index1 < index2)
                i = -1;
            else
            if(index1 == index2)
                i = 0;
            else
                i = 1;
            return i;
        }

        // Position of the layer with the given id in the map's layer list
        private int indexOfLayer(Long id)
        {
            // The layers are read again on every call, so the order follows the map as it is now.
            // A null layer array gives -1 for every id, which makes all ids compare equal.
            Layer alayer[] = getMapViewController().getLayers();
            if(alayer != null)
            {
                for(int i = 0; i < alayer.length; i++)
                    if(id.equals(alayer[i].getID()))
                        return i;
            }
            return -1;
        }

        private LayerOrderComparator()
        {
        }
    }

    /**
     * The mode decides what startEditing preloads into the sketch. CREATE_SAME_ALL and
     * CREATE_SAME_LOC copy the feature's geometry, CREATE_SAME_INIT_POSITION uses the item's
     * initial position, and CREATE_NEW and CREATE_SAME_ATTR start empty and may capture a GPS
     * point. EDIT hides the feature and sketches its geometry. DELETE only shows a confirmation
     * dialog.
     */
    public static enum CollectionMode
    {
        CREATE_NEW,
        CREATE_SAME_ALL,
        CREATE_SAME_LOC,
        CREATE_SAME_ATTR,
        CREATE_SAME_INIT_POSITION,
        EDIT,
        DELETE
    }

    /**
     * Outcome passed to the pending FeatureActionCallback by invokeFeatureActionListener: the Save
     * action reports SUCCESS and confirming the cancel dialog reports CANCEL.
     */
    public static enum FeatureActionListenerEventType
    {
        SUCCESS,
        ERROR,
        CANCEL;
    }

    public static final String GLOBALID = "globalid";
    public static final String OBJECTID = "objectid";
    /**
     * These two values index mStreamModeTexts and are the two states of mStreamMode. PAUSE means
     * streaming is running, so the stream menu item shows the pause label.
     */
    private static final int PAUSE_STREAM_INDEX = 1;
    private static final int START_STREAM_INDEX = 0;
    public static final String TAG;
    /**
     * Volatile because AccuracyListener reads it to hold back its accuracy dialog while the cancel
     * dialog is open.
     */
    volatile boolean mCancelDialogOn;
    boolean mCancelled;
    DataCollectionAgent mDataCollectionAgent;
    private View mDetailButton;
    private View mDetailTab;
    FeatureActionCallback mFeatureActionListener;
    /**
     * Built once on first request and then reused.
     */
    private List mFeatureActions;
    /**
     * Set by attachments, popup edits and saves, cleared by clearFeatureState; volatile so readers
     * on other threads see the latest value.
     */
    private volatile boolean mFeatureModified;
    /**
     * True after the accuracy warm-up expires; cleared when an accurate fix arrives or checking is
     * restarted or stopped.
     */
    boolean mGPSAccuracyCheckingFailed;
    private GPSStreaming mGPSStreaming;
    boolean mGpsAveraging;
    GpsAveragingHandler mGpsAveragingHandler;
    GpsAveragingStatusBar mGpsAveragingStatusBar;
    /**
     * True while startEditing preloads an existing geometry, so the first onGeometryChanged does
     * not clear the GNSS attributes.
     */
    private boolean mInitialGeometryChange;
    private boolean mIsGPSStreamingAllowed;
    boolean mIsInitialGPSExpirationHandled;
    private boolean mListenForAccuracySettingChanged;
    private boolean mListenForGPSAccuracyChanges;
    View mMapButton;
    private View mMapTab;
    private Menu mMenu;
    CollectionMode mMode;
    FeatureItem mOriginalFeatureItem;
    PopupContainer mPopupContainer;
    private ResultListener mResultListener;
    private ArrayList mSelectFeatureList;
    private boolean mStarted;
    private MenuItem mStopAveragingMenuItem;
    private FeatureTemplate mTemplate;
    private boolean mValid;
    /**
     * -1 when there is no tab bar (tablet landscape); otherwise the view id of the selected tab
     * button.
     */
    private int mCurrentTab;
    /**
     * Identifies this tool to GpsTool when GPS is started and released.
     */
    private final GpsTool.GpsToken mGpsToken;
    SketchLayer mSketchLayer;
    /**
     * Maps a layer id to the FeatureItems built from that layer's templates. Its keys are a subset
     * of mEditableLayers, since layers without templates get no entry.
     */
    private Map mFeatureItemMap;
    /**
     * Either START_STREAM_INDEX or PAUSE_STREAM_INDEX; set by the streaming callbacks and read by
     * refreshMenuItems.
     */
    int mStreamMode;
    int mStreamAction;
    /**
     * Ids of layers that passed isLayerEditable. The list is synchronized because bus handlers and
     * validateLayerEditable add to and remove from it.
     */
    private List mEditableLayers;
    /**
     * Set by addPoint right before a location point is added, and consumed by onGeometryChanged,
     * so a location-driven change is not mistaken for a manual edit.
     */
    private AtomicBoolean mUsedMyLocation;
    /**
     * One entry per sketch change: the NMEALocation for a location point, or null for a manual
     * edit. Undo and clear pop it to restore the previous point's metadata.
     */
    private Stack mGnssMetadataStack;
    private Object mBusEventListener;
    private ResultProviderViewAdapter mResultProviderViewAdapter;
    GPSCollectionHandler mGPSHandler;
    private GPSAccuracyHandler mAccuracyHandler;
    /**
     * Labels for the stream menu item, indexed by the stream mode constants.
     */
    private final String[] mStreamModeTexts;

    /**
     * Sets up the sketch layer, bus listener, result adapter and GPS handlers. The bus listener is
     * only created here; onWorkspaceInitialized registers it and onWorkspaceDestroyed unregisters
     * it.
     */
    public CollectionTool(Activity activity, CollectionWorkspace collectionworkspace)
    {
        super(activity, collectionworkspace);
        mCurrentTab = -1;
        mGpsToken = new GpsTool.GpsToken();
        mSketchLayer = new SketchLayer();
        mFeatureItemMap = new HashMap();
        mStreamMode = START_STREAM_INDEX;
        mStreamAction = START_STREAM_INDEX;
        mEditableLayers = Collections.synchronizedList(new ArrayList());
        mUsedMyLocation = new AtomicBoolean();
        mGnssMetadataStack = new Stack();
        // Receives bus events and hands them to the tool's handlers
        mBusEventListener = new Object() {
            @Subscribe
            public void onSettingsChangedEvent(SettingsChangedEvent settingschangedevent)
            {
                CollectionTool.this.onSettingsChangedEvent(settingschangedevent);
            }

            @Subscribe
            public void onMapLayersLoadingFinished(MapLayersLoadedEvent maplayersloadedevent)
            {
                CollectionTool.this.onMapLayersLoadingFinished(maplayersloadedevent);
            }

            @Subscribe
            public void onMapEventContentChanged(MapContentChangedEvent mapcontentchangedevent)
            {
                CollectionTool.this.onMapEventContentChanged(mapcontentchangedevent);
            }

            @Subscribe
            public void onMapEventPostZoom(MapZoomPostEvent mapzoompostevent)
            {
                CollectionTool.this.onMapEventPostZoom(mapzoompostevent);
            }

            @Subscribe
            public void onMapEventPostSwitchBaseMap(BaseMapSwitchPostEvent basemapswitchpostevent)
            {
                CollectionTool.this.onMapEventPostSwitchBaseMap(basemapswitchpostevent);
            }

            @Subscribe
            public void onMapEventPreSwitchBaseMap(BaseMapSwitchPreEvent basemapswitchpreevent)
            {
                CollectionTool.this.onMapEventPreSwitchBaseMap(basemapswitchpreevent);
            }

            @Subscribe
            public void onMapEventStatusChanged(MapStatusChangedEvent mapstatuschangedevent)
            {
                CollectionTool.this.onMapEventStatusChanged(mapstatuschangedevent);
            }
        };
        // Makes sketch changes call back into onGeometryChanged.
        mSketchLayer.setSketchListener(this);
        mMenuItemTitleResource = R.string.perform_collection;
        mMenuItemIconResource = R.drawable.ic_add_location_white;
        mMenuItemShowAsActionFlags = MenuItem.SHOW_AS_ACTION_IF_ROOM;
        mResultProviderViewAdapter = new CollectionResultProviderViewAdapter(collectionworkspace, this);
        mGPSHandler = new GPSCollectionHandler((CollectionWorkspace)mWorkspace);
        mAccuracyHandler = new GPSAccuracyHandler((CollectionWorkspace)mWorkspace, new AccuracyListener(this));
        mStreamModeTexts = mActivity.getResources().getStringArray(R.array.stream_mode_texts);
    }

    /**
     * Returns a list built on first call and cached: Save, a dismissive Cancel, a new-feature
     * action, and Edit and Delete actions that only apply to features the current layer lets the
     * user change.
     */
    @Override
    public List getFeatureActions()
    {
        if(mFeatureActions == null)
        {
            mFeatureActions = new ArrayList();
            String s = mActivity.getString(R.string.save);
            Drawable drawable = mActivity.getResources().getDrawable(R.drawable.ic_done_white_24dp);
            FeatureAction featureaction = new FeatureAction(s, drawable, new FeatureAction.OnFeatureActionClickedListener() {

                // Save reports SUCCESS to the pending callback, and invokeFeatureActionListener
                // then stops the tool if it was started; this action does not itself call save on
                // the agent.
                public void onFeatureActionClicked(FeatureAction featureaction)
                {
                    invokeFeatureActionListener(FeatureActionListenerEventType.SUCCESS);
                }

            });
            mFeatureActions.add(featureaction);
            String s1 = mActivity.getString(R.string.cancel);
            Drawable drawable1 = mActivity.getResources().getDrawable(R.drawable.ic_clear_white_24dp);
            FeatureAction featureaction1 = new FeatureAction(s1, drawable1, new FeatureAction.OnFeatureActionClickedListener() {

                public void onFeatureActionClicked(FeatureAction featureaction2)
                {
                    // Cancel goes through onCancel, so during averaging or streaming it pauses or
                    // stops that activity instead of opening the cancel dialog.
                    onCancel();
                }

            });
            // Marks Cancel as the dismissive action among the list.
            featureaction1.setDismissive(true);
            mFeatureActions.add(featureaction1);
            mFeatureActions.add(new CollectionNewFeatureAction(this));
            // Edit and delete run on a feature of an editable layer.
            mFeatureActions.add(new FeatureAction(mActivity.getString(R.string.edit_feature), new FeatureActionHandler() {

                public void run(FeatureItem featureitem, FeatureActionCallback featureactioncallback)
                {
                    // The callback is stored before startEditing so that the outcome can be
                    // reported later. Only one callback is pending at a time; each run replaces
                    // the previous one.
                    mFeatureActionListener = featureactioncallback;
                    startEditing(CollectionMode.EDIT, featureitem);
                }

                public boolean canRun(FeatureItem featureitem)
                {
                    // Requires app-wide editing and a layer that allows updates at the current map
                    // scale for this feature.
                    return featureitem != null && getArcGISApp().isEditingEnabled() && isEditable(featureitem.getLayer(), featureitem.getFeature());
                }

            }));
            mFeatureActions.add(new FeatureAction(mActivity.getString(R.string.delete_feature), new FeatureActionHandler() {

                public void run(FeatureItem featureitem, FeatureActionCallback featureactioncallback)
                {
                    mFeatureActionListener = featureactioncallback;
                    startEditing(CollectionMode.DELETE, featureitem);
                }

                public boolean canRun(FeatureItem featureitem)
                {
                    // Same gate as Edit, but with the layer's delete permission for this feature.
                    return featureitem != null && getArcGISApp().isEditingEnabled() && isDeletable(featureitem.getLayer(), featureitem.getFeature());
                }

            }));
        }
        return mFeatureActions;
    }

    public SketchLayer getSketchLayer()
    {
        return mSketchLayer;
    }

    /**
     * Null before createPopup has built a container, and again after stopTool.
     */
    public Popup getPopup()
    {
        Popup popup = null;
        if(mPopupContainer != null)
            popup = mPopupContainer.getCurrentPopup();
        return popup;
    }

    public boolean isFeatureModified()
    {
        return mFeatureModified;
    }

    /**
     * Can be called before any startEditing, in which case there is no agent to clean up. GPS,
     * sketch and streaming cleanup only runs when the agent's geometry is editable, which is the
     * same condition under which startEditing set them up.
     */
    @Override
    public void stopTool()
    {
        if(mDataCollectionAgent != null && mDataCollectionAgent.isGeometryEditable())
        {
            // The original feature was hidden in EDIT mode while its geometry was being sketched,
            // so it is shown again here.
            mDataCollectionAgent.setFeatureVisibility(true);
            stopGPSWithAccuracyChecking(true);
            mSketchLayer.reset();
            // The metadata stack is emptied so the next session does not undo into the previous
            // feature's GNSS values.
            mGnssMetadataStack.removeAllElements();
            mListenForGPSAccuracyChanges = false;
            if(mGPSStreaming != null && mGPSStreaming.isStarted())
                mGPSStreaming.stop();
            mIsGPSStreamingAllowed = false;
            mListenForAccuracySettingChanged = false;
            // Restores the full opacity of the location display, which startEditing lowered to
            // 0.5.
            getMapViewController().getLocationDisplayManager().setOpacity(1.0F);
        }
        mStreamMode = START_STREAM_INDEX;
        mStreamAction = START_STREAM_INDEX;
        mPopupContainer = null;
        // Finishing the action mode closes the sketch toolbar and its menu.
        if(mActionMode != null)
            mActionMode.finish();
        super.stopTool();
        // mStarted is cleared last; invokeFeatureActionListener checks it to decide whether to
        // post a stopTool call.
        mStarted = false;
    }

    public void clearFeatureState()
    {
        mFeatureModified = false;
    }

    /**
     * Records the mode and the selected item, then builds the agent on a new FeatureItem made from
     * it with this tool as popup provider. mOriginalFeatureItem keeps the item as it was selected.
     */
    private void setCollectionMode(CollectionMode collectionmode, FeatureItem featureitem)
    {
        mMode = collectionmode;
        mOriginalFeatureItem = featureitem;
        FeatureItem featureitem1 = new FeatureItem(mOriginalFeatureItem);
        featureitem1.setPopupProvider(this);
        mDataCollectionAgent = DataCollectionAgent.newInstance(this, featureitem1, mActivity);
    }

    public CollectionMode getCollectionMode()
    {
        return mMode;
    }

    /**
     * False when there is no agent yet. MULTIPOINT counts as a point, which turns off streaming
     * and the clear and delete-vertex items.
     */
    private boolean isGeometryTypePoint()
    {
        Geometry.Type type = null;
        if(mDataCollectionAgent != null)
            type = mDataCollectionAgent.getGeometryType();
        return type == Geometry.Type.POINT || type == Geometry.Type.MULTIPOINT;
    }

    void setStreamMode(int i)
    {
        if(i != START_STREAM_INDEX && i != PAUSE_STREAM_INDEX)
            throw new IllegalArgumentException("Invalid stream mode");
    }

    /**
     * Sets menu visibility for three states. While streaming runs, only the stream item (pause
     * label) may show. During averaging, only "stop averaging" shows. Otherwise, the detail tab
     * hides sketch editing; on the map tab, lines and polygons get undo, clear and delete-vertex,
     * and points get undo only when their geometry is editable. This last branch needs a non-null
     * agent.
     */
    protected void refreshMenuItems()
    {
        // mMenu is null until onPrepareActionMode has run, and then nothing is refreshed.
        if(mMenu != null)
        {
            MenuItem menuitem = mMenu.findItem(R.id.action_stream);
            MenuItem menuitem1 = mMenu.findItem(R.id.action_gps_location);
            MenuItem menuitem2 = mMenu.findItem(R.id.action_undo);
            MenuItem menuitem3 = mMenu.findItem(R.id.action_clear_sktech);
            MenuItem menuitem4 = mMenu.findItem(R.id.action_delete_vertex);
            MenuItem menuitem5 = mMenu.findItem(R.id.action_stop_gps_averaging);
            if(mStreamMode == PAUSE_STREAM_INDEX)
            {
                menuitem.setTitle(mStreamModeTexts[PAUSE_STREAM_INDEX]);
                menuitem.setVisible(mIsGPSStreamingAllowed);
                menuitem2.setVisible(false);
                menuitem3.setVisible(false);
                menuitem4.setVisible(false);
                menuitem1.setVisible(false);
                menuitem5.setVisible(false);
            } else
            if(mStreamMode == START_STREAM_INDEX)
                if(mGpsAveraging)
                {
                    menuitem.setVisible(false);
                    menuitem1.setVisible(false);
                    menuitem5.setVisible(true);
                    menuitem2.setVisible(false);
                    menuitem3.setVisible(false);
                    menuitem4.setVisible(false);
                } else
                {
                    menuitem.setTitle(mStreamModeTexts[START_STREAM_INDEX]);
                    menuitem.setVisible(mIsGPSStreamingAllowed);
                    // A tab value of -1 (no tab bar) is treated like the map tab, so sketch
                    // editing items stay available.
                    if(mCurrentTab != -1 && mCurrentTab != R.id.map_button)
                    {
                        menuitem2.setVisible(false);
                        menuitem3.setVisible(false);
                        menuitem4.setVisible(false);
                    } else
                    if(mIsGPSStreamingAllowed)
                    {
                        menuitem2.setVisible(true);
                        if(!isGeometryTypePoint())
                        {
                            menuitem3.setVisible(true);
                            menuitem4.setVisible(true);
                        } else
                        {
                            menuitem3.setVisible(false);
                            menuitem4.setVisible(false);
                        }
                    } else
                    {
                        menuitem2.setVisible(mDataCollectionAgent.isGeometryEditable());
                        menuitem3.setVisible(false);
                        menuitem4.setVisible(false);
                    }
                    menuitem1.setVisible(mDataCollectionAgent.isGeometryEditable());
                    menuitem5.setVisible(false);
                }
        }
    }

    /**
     * Always opens the cancel dialog and consumes the back press. Unlike onCancel, it does not
     * first pause averaging or stop streaming.
     */
    @Override
    public boolean onBackPressed()
    {
        cancel();
        return true;
    }

    /**
     * Needs a popup container from createPopup. The attachment goes to the current popup, and the
     * feature is marked as modified.
     */
    @Override
    public void addPhoto(Uri uri)
    {
        Popup popup = mPopupContainer.getCurrentPopup();
        popup.addAttachment(uri);
        mFeatureModified = true;
    }

    /**
     * LayerUtils is checked first. Service layers answer per feature through the popup. Any other
     * layer is cast to a FeatureLayer backed by a GeodatabaseFeatureTable and asked by feature id,
     * so it must be such a layer.
     */
    protected boolean isDeletable(Layer layer, Feature feature)
    {
        boolean flag;
        if(!LayerUtils.canDelete(layer))
            flag = false;
        else
        if(layer instanceof ArcGISFeatureLayer)
            flag = ((ArcGISFeatureLayer)layer).isPopupDeletable(feature);
        else
            flag = ((GeodatabaseFeatureTable)((FeatureLayer)layer).getFeatureTable()).canDelete(feature.getId());
        return flag;
    }

    /**
     * Same structure as isDeletable, but the first check also takes the current map scale, so a
     * layer may be editable at one zoom and not at another.
     */
    protected boolean isEditable(Layer layer, Feature feature)
    {
        boolean flag;
        if(!LayerUtils.canUpdate(layer, getMapViewController().getScale()))
            flag = false;
        else
        if(layer instanceof ArcGISFeatureLayer)
            flag = ((ArcGISFeatureLayer)layer).isPopupEditable(feature);
        else
            flag = ((GeodatabaseFeatureTable)((FeatureLayer)layer).getFeatureTable()).canUpdate(feature.getId());
        return flag;
    }

    protected boolean isCreatable(Layer layer)
    {
        // Creation rights depend on the current map scale, which is why zoom events revalidate
        // layers.
        return LayerUtils.canCreate(layer, getMapViewController().getScale());
    }

    /**
     * True as soon as one initialized layer allows creation at the current scale, provided the
     * current map has editing enabled. False with no layers or no creatable layer.
     */
    @Override
    public boolean isEnabled()
    {
        boolean flag = true;
        if(getMapViewController().getLayers() != null && getArcGISApp().getCurrentMap().isEditingEnabled())
        {
            Layer alayer[] = getMapViewController().getLayers();
            for(int i = 0, j = alayer.length; i < j; ++i)
            {
                Layer layer = alayer[i];
                if(layer.isInitialized() && isCreatable(layer))
                    return flag;
            }
        }
        return false;
    }

    /**
     * Formats the geometry using the sketch's geometry type and the map's spatial reference. A
     * null geometry is passed on too; the create modes use it to show empty info.
     */
    void updateGeometryInfo(Geometry geometry)
    {
        String s = UiUtils.formatGeometryInfo(mActivity, geometry, mSketchLayer.getGeometryType(), getMapViewController().getSpatialReference());
        updateGeometryInfo(s);
    }

    /**
     * Does nothing without a popup container or when the title view is not an ArcGISTitleView. The
     * update is posted to the UI thread because GPS callbacks also call this.
     */
    void updateGeometryInfo(final String s)
    {
        if(mPopupContainer != null)
        {
            final View view = mPopupContainer.getCurrentPopup().getLayout().getTitleView();
            if(view instanceof ArcGISTitleView)
                mActivity.runOnUiThread(new Runnable() {

                    public void run()
                    {
                        ((ArcGISTitleView)view).setGeometryInfo(s);
                    }

                });
        }
    }

    public ArrayList getSelectFeatureList()
    {
        return mSelectFeatureList;
    }

    FeatureTemplate getTemplate()
    {
        return mTemplate;
    }

    /**
     * Checked in priority order. Averaging is paused and the user is asked. Otherwise running
     * streaming is stopped. Only when neither is active does the cancel dialog open. Returns false
     * in every case.
     */
    @Override
    public boolean onCancel()
    {
        if(mGpsAveraging)
            notifyGpsAveragingIncomplete();
        else
        if(mGPSStreaming != null && mGPSStreaming.isStarted())
            mGPSStreaming.stop();
        else
            cancel();
        return false;
    }

    /**
     * The dialog key depends on the mode: "cancel_collection_edits" for EDIT and
     * "cancel_collection_" for every other mode. Confirming reports CANCEL.
     */
    void cancel()
    {
        // The confirm listener only reports CANCEL. Stopping the tool happens inside
        // invokeFeatureActionListener.
        BaseCollectionDialogFragment basecollectiondialogfragment = BaseCollectionDialogFragment.newInstance(CollectionMode.EDIT != mMode ? "cancel_collection_" : "cancel_collection_edits", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialoginterface, int which)
            {
                invokeFeatureActionListener(FeatureActionListenerEventType.CANCEL);
                mCancelDialogOn = false;
            }

        }, new DialogInterface.OnKeyListener() {

            public boolean onKey(DialogInterface dialoginterface, int keyCode, KeyEvent keyevent)
            {
                // Returns true only for the release of the back key, so that event is consumed by
                // the dialog.
                return keyevent.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK;
            }

        });
        basecollectiondialogfragment.show(mActivity.getFragmentManager(), BaseCollectionDialogFragment.class.getSimpleName());
        // Set after show so that AccuracyListener holds back its dialog while the prompt is up;
        // the confirm listener clears it.
        mCancelDialogOn = true;
    }

    /**
     * Reports the outcome to the pending callback on the UI thread, clears it, then stops the tool
     * if it was started. runOnUiThread runs at once when already on the UI thread and queues
     * otherwise, so in either case the callback runs before stopTool.
     */
    public void invokeFeatureActionListener(final FeatureActionListenerEventType eventType)
    {
        // The callback is copied to a local first because the field is cleared right after
        // posting, while the runnable may still run later.
        final FeatureActionCallback listener = mFeatureActionListener;
        mWorkspace.getActivity().runOnUiThread(new Runnable() {

            public void run()
            {
                if(listener != null)
                    listener.onFeatureActionCompleted(eventType);
            }

        });
        mFeatureActionListener = null;
        if(mStarted)
            mActivity.runOnUiThread(new Runnable() {

                public void run()
                {
                    stopTool();
                }

            });
    }

    /**
     * Marks the feature modified. If the title view now shows a different symbol object (compared
     * by reference), the agent takes it, and marker symbols also become the sketch vertex symbol,
     * so the sketch matches the chosen type.
     */
    @Override
    public void onPopupModified()
    {
        mFeatureModified = true;
        if(mPopupContainer != null)
        {
            View view = mPopupContainer.getCurrentPopup().getLayout().getTitleView();
            if(view instanceof ArcGISTitleView)
            {
                Symbol symbol = ((ArcGISTitleView)view).getSymbol();
                if(symbol != null && symbol != mDataCollectionAgent.getSymbol())
                {
                    mDataCollectionAgent.setSymbol(symbol);
                    if(symbol instanceof MarkerSymbol)
                        mSketchLayer.setSymbolVertex(symbol);
                }
            }
        }
    }

    /**
     * Stored and checked by onDoneButtonPressed; an invalid form blocks saving.
     */
    @Override
    public void onPopupValidityChanged(boolean flag)
    {
        mValid = flag;
    }

    @Override
    public boolean isShownAsMenuItem()
    {
        return UiUtils.isTabletLandscape(mActivity);
    }

    /**
     * Builds a single-popup container for the item and stores it as mPopupContainer. Table layers
     * get a table icon and empty geometry info; other layers show geometry info by mode, with EDIT
     * and DELETE setting none. The popup is editable except in DELETE. A null item returns null
     * and leaves the stored container unchanged.
     */
    @Override
    public PopupContainer createPopup(FeatureItem featureitem)
    {
        PopupContainer popupcontainer;
        if(featureitem != null)
        {
            mPopupContainer = SinglePopupContainerFactory.createPopupContainer(mWorkspace, featureitem);
            Popup popup = mPopupContainer.getCurrentPopup();
            boolean flag = false;
            Layer layer = featureitem.getLayer();
            // Two ways to spot a table: a service layer reports it directly, while a geodatabase
            // table is recognised by its service info type "table", compared without regard to
            // case.
            if(layer instanceof ArcGISFeatureLayer && ((ArcGISFeatureLayer)layer).isTable())
                flag = true;
            else
            if(layer instanceof FeatureLayer)
            {
                FeatureTable featuretable = ((FeatureLayer)layer).getFeatureTable();
                if(featuretable instanceof GeodatabaseFeatureTable)
                    flag = "table".equalsIgnoreCase(((GeodatabaseFeatureTable)featuretable).getLayerServiceInfo().getType());
            }
            if(flag)
            {
                CollectorTitleView collectortitleview = (CollectorTitleView)popup.getLayout().getTitleView();
                collectortitleview.setSymbol(R.drawable.ic_table_24dp);
                collectortitleview.setGeometryInfo("");
            } else
            if(mMode == CollectionMode.CREATE_NEW || mMode == CollectionMode.CREATE_SAME_ATTR)
                updateGeometryInfo((Geometry)null);
            else
            if(mMode == CollectionMode.CREATE_SAME_INIT_POSITION)
            {
                Geometry geometry = null;
                // The initial position is used only for POINT items; other types show the info for
                // a null geometry.
                if(featureitem.getGeometryType() == Geometry.Type.POINT)
                    geometry = featureitem.getInitialPosition();
                updateGeometryInfo(geometry);
            } else
            if(mMode == CollectionMode.CREATE_SAME_ALL || mMode == CollectionMode.CREATE_SAME_LOC)
            {
                Feature feature = featureitem.getFeature();
                if(feature != null)
                    updateGeometryInfo(feature.getGeometry());
            }
            popup.setPopupListener(this);
            popup.setEditMode(mMode != CollectionMode.DELETE);
            ((CollectorAttributeView)popup.getLayout().getAttributesView()).setCustomizedSelectionActionMode(new ActionModeCallback() {

                // Each time the contextual menu is requested, a fresh callback is built with a
                // selection of only this feature, so the item must carry a feature.
                public List getContextualMenuItems(Field field, FeatureItem featureitem) {
                    SelectedFeaturesActionModeCallback selectedfeaturesactionmodecallback = new SelectedFeaturesActionModeCallback(mWorkspace.getMapViewController(), CollectionTool.this);
                    SelectedFeatures selectedfeatures = new SelectedFeatures(featureitem.getFeatureLayer(), new Long[] {
                        featureitem.getFeature().getId()
                    });
                    selectedfeaturesactionmodecallback.setSelection(selectedfeatures);
                    return selectedfeaturesactionmodecallback.getContextualMenuItems(field, featureitem);
                }
            });
            popupcontainer = mPopupContainer;
        } else
        {
            popupcontainer = null;
        }
        return popupcontainer;
    }

    /**
     * Registers the layer id once and builds a FeatureItem for each template, with the prototype
     * limited to the layer's fields. A layer without templates is still listed as editable but
     * gets no map entry. It returns true when the map holds any entry after the call, even from
     * other layers, and false for an id already registered.
     */
    private boolean addEditableLayer(Layer layer)
    {
        boolean flag = false;
        LayerUtils.checkSupported(layer);
        Long long1 = layer.getID();
        if(!mEditableLayers.contains(long1))
        {
            mEditableLayers.add(long1);
            List list = getFeatureTemplates(layer);
            if(!list.isEmpty())
            {
                ArrayList arraylist = new ArrayList();
                List list1 = null;
                if(layer instanceof ArcGISFeatureLayer)
                {
                    list1 = Arrays.asList(((ArcGISFeatureLayer)layer).getFields());
                } else
                if(layer instanceof FeatureLayer)
                {
                    GeodatabaseFeatureTable geodatabasefeaturetable = LayerUtils.getGeodatabaseTable((FeatureLayer)layer);
                    if(geodatabasefeaturetable != null)
                        list1 = geodatabasefeaturetable.getFields();
                }
                for(Iterator iterator = list.iterator(); iterator.hasNext();)
                {
                    FeatureTemplate featuretemplate = (FeatureTemplate)iterator.next();
                    // The prototype is cut to real field names before the feature is built; see
                    // cleanUpPrototype.
                    Feature feature = LayerUtils.createFeature(layer, cleanUpPrototype(featuretemplate.getPrototype(), list1));
                    FeatureItem featureitem = new FeatureItem(layer, 0, feature, this);
                    featureitem.setTemplateName(featuretemplate.getName());
                    featureitem.setLayerName(layer.getName());
                    arraylist.add(featureitem);
                }

                if(!arraylist.isEmpty())
                    mFeatureItemMap.put(long1, arraylist);
            }
            if(!mFeatureItemMap.isEmpty())
                flag = true;
        }
        return flag;
    }

    /**
     * Gathers the templates of every feature type first. Layer-level templates are a fallback only
     * when types exist but give none. The result is never null, and it is empty for unsupported
     * layers or a missing geodatabase table.
     */
    private List getFeatureTemplates(Layer layer)
    {
        List list = null;
        ArrayList arraylist = new ArrayList();
        List list2 = null;
        if(layer instanceof ArcGISFeatureLayer)
        {
            ArcGISFeatureLayer arcgisfeaturelayer = (ArcGISFeatureLayer)layer;
            FeatureType afeaturetype[] = arcgisfeaturelayer.getTypes();
            if(afeaturetype != null)
                list = Arrays.asList(afeaturetype);
            FeatureTemplate afeaturetemplate[] = arcgisfeaturelayer.getTemplates();
            if(afeaturetemplate != null)
                list2 = Arrays.asList(afeaturetemplate);
        } else
        if(layer instanceof FeatureLayer)
        {
            GeodatabaseFeatureTable geodatabasefeaturetable = LayerUtils.getGeodatabaseTable((FeatureLayer)layer);
            if(geodatabasefeaturetable != null)
            {
                list = geodatabasefeaturetable.getFeatureTypes();
                list2 = geodatabasefeaturetable.getFeatureTemplates();
            }
        }
        // When the layer reports no types at all (null), even its layer-level templates are
        // skipped and the list stays empty.
        if(list != null)
        {
            for(Iterator iterator = list.iterator(); iterator.hasNext();)
            {
                FeatureTemplate afeaturetemplate1[] = ((FeatureType)iterator.next()).getTemplates();
                if(afeaturetemplate1 != null)
                    arraylist.addAll(Arrays.asList(afeaturetemplate1));
            }

            // Layer-level templates are used only when the types bring none
            if(arraylist.isEmpty() && list2 != null)
                arraylist.addAll(list2);
        }
        return arraylist;
    }

    // Keeps only the prototype values whose keys are fields of the layer
    private Map cleanUpPrototype(Map map, List list)
    {
        // Example: prototype {name: "x", len: 3} with fields [name, kind] gives {name: "x"}. A
        // null or empty field list gives an empty map. The prototype must be non-null when fields
        // are present.
        HashMap hashmap = new HashMap();
        if(list != null && !list.isEmpty())
        {
            for(Iterator iterator = list.iterator(); iterator.hasNext();)
            {
                String s = ((Field)iterator.next()).getName();
                if(map.containsKey(s))
                    hashmap.put(s, map.get(s));
            }

        }
        return hashmap;
    }

    /**
     * Removes the id and its feature items together, so mFeatureItemMap keys stay within
     * mEditableLayers. Unknown ids are ignored.
     */
    public void removeEditableLayer(Layer layer)
    {
        LayerUtils.checkSupported(layer);
        Long long1 = layer.getID();
        if(mEditableLayers.contains(long1))
        {
            mEditableLayers.remove(long1);
            mFeatureItemMap.remove(long1);
        }
    }

    /**
     * Scans layers from last to first and returns true at the first visible layer that allows
     * geometry updates, matches the requested type and can be updated at the current scale.
     * UNKNOWN matches any geometry type.
     */
    boolean isEditableLayerAvailable(Geometry.Type type)
    {
        boolean flag;
        if(getMapViewController() == null)
            flag = false;
        else
        {
            Layer alayer[] = getMapViewController().getLayers();
            if(alayer == null)
                flag = false;
            else
            {
                double d = getMapViewController().getScale();
                for(int i = alayer.length - 1; i >= 0; i--)
                {
                    Layer layer = alayer[i];
                    if(layer.isVisible() && LayerUtils.allowsGeometryUpdates(layer))
                        if(layer instanceof ArcGISFeatureLayer)
                        {
                            ArcGISFeatureLayer arcgisfeaturelayer = (ArcGISFeatureLayer)layer;
                            if((type == Geometry.Type.UNKNOWN || arcgisfeaturelayer.getGeometryType() == type) && LayerUtils.canUpdateService(arcgisfeaturelayer, d))
                                return true;
                        } else
                        if(layer instanceof FeatureLayer)
                        {
                            FeatureLayer featurelayer = (FeatureLayer)layer;
                            if((type == Geometry.Type.UNKNOWN || featurelayer.getGeometryType() == type) && LayerUtils.canUpdateTable(featurelayer, d))
                                return true;
                        }
                }
                flag = false;
            }
        }
        return flag;
    }

    /**
     * Handles three cases. The preload change only clears the preload flag. A change after
     * addPoint consumes the location flag through getAndSet. Any other change is a manual edit, so
     * GNSS attributes are cleared and null is pushed. Example: after a GPS point the stack is
     * [loc]; a tapped vertex makes it [loc, null] and blanks the fields, and undo reapplies loc.
     */
    @Override
    public void onGeometryChanged()
    {
        if(mInitialGeometryChange)
            mInitialGeometryChange = false;
        else
        if(!mUsedMyLocation.getAndSet(false))
        {
            updateFeatureWithGnssInformation(clearGnssFields());
            mGnssMetadataStack.push(null);
        }
        Geometry geometry = mSketchLayer.getValidGeometry();
        updateGeometryInfo(geometry);
    }

    /**
     * Synchronized because bus events for content changes and layer loads can both arrive here.
     * The result listener is notified only when no session is active (mMode null), so the type
     * list is not refreshed during editing; that listener must already be set.
     */
    private synchronized void validateLayerEditable(Layer layer)
    {
        if(getArcGISApp().getCurrentMap().isEditingEnabled() && LayerUtils.isSupportedLayer(layer))
        {
            if(isLayerEditable(layer))
                addEditableLayer(layer);
            else
                removeEditableLayer(layer);
            if(mMode == null)
                mResultListener.onResultUpdated(this);
        }
    }

    /**
     * Requires an initialized, visible layer. Layers that are the destination of a relationship
     * are left out while the filter-related-types setting is on; otherwise creation rights at the
     * current scale decide.
     */
    private boolean isLayerEditable(Layer layer)
    {
        boolean flag = false;
        if(layer != null && layer.isInitialized() && layer.isVisible()) {
            if(!LayerUtils.hasDestinationRelationship(layer) || !CollectorApp.getInstance().getSettings().isFilterRelatedTypes())
                flag = LayerUtils.canCreate(layer, getMapViewController().getScale());
        }
        return flag;
    }

    @Override
    public List getFeatureItems()
    {
        // The order follows the map's current layer order, not the order in which layers were
        // added.
        return getSortedByLayerOrderFeatureList(mFeatureItemMap);
    }

    private List getSortedByLayerOrderFeatureList(Map map)
    {
        // Layer ids are sorted by LayerOrderComparator, and each layer's items are then appended
        // in template order. Example: ids {3: [a, b], 7: [c]} with layer order [7, 3] gives [c, a,
        // b].
        ArrayList arraylist = new ArrayList(map.keySet());
        Collections.sort(arraylist, new LayerOrderComparator());
        ArrayList arraylist1 = new ArrayList();
        Long long1;
        // The loop's update clause appends the list for the key read in the body, so each key's
        // items are added right after it is read.
        for(Iterator iterator = arraylist.iterator(); iterator.hasNext(); arraylist1.addAll((Collection)map.get(long1)))
            long1 = (Long)iterator.next();

        return arraylist1;
    }

    @Override
    public String getId()
    {
        return getClass().getSimpleName();
    }

    @Override
    public String getLabel()
    {
        return mActivity.getString(R.string.feature_types);
    }

    @Override
    public void setResultListener(ResultListener resultlistener)
    {
        mResultListener = resultlistener;
    }

    @Override
    public void onResultViewCloseButtonClicked()
    {
        stopTool();
    }

    @Override
    public void select(FeatureItem featureitem)
    {
        // Picking a type from the result list always starts a brand-new feature.
        startEditing(CollectionMode.CREATE_NEW, featureitem);
    }

    /**
     * Prepares a session for the given mode. DELETE only asks for confirmation. Other modes post
     * PopupShownEvent, start the tool and, for editable geometry, set up the sketch layer, its
     * mode, preloaded geometry and any automatic GPS point. Non-editable geometry keeps the
     * default touch handling. mStarted and mValid are set only on the non-delete path.
     */
    public void startEditing(CollectionMode collectionmode, FeatureItem featureitem)
    {
        setCollectionMode(collectionmode, featureitem);
        mCancelled = false;
        // DELETE never starts the tool. Confirming deletes the agent's feature by id; dismissing
        // with back does nothing.
        if(collectionmode == CollectionMode.DELETE)
            BaseCollectionDialogFragment.newInstance("delete_collection_", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialoginterface, int which)
                {
                    mDataCollectionAgent.deleteFeature(mDataCollectionAgent.getFeatureId());
                }

            }, new DialogInterface.OnKeyListener() {

                public boolean onKey(DialogInterface dialoginterface, int keyCode, KeyEvent keyevent)
                {
                    return keyevent.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK;
                }

            }).show(mActivity.getFragmentManager(), BaseCollectionDialogFragment.class.getSimpleName());
        else
        {
            // The event's flag is true for every mode but CREATE_NEW.
            BusProvider.getInstance().post(new PopupShownEvent(mDataCollectionAgent.getFeatureItem(), CollectionMode.CREATE_NEW != collectionmode));
            startTool();
            if(mDataCollectionAgent.isGeometryEditable())
            {
                mListenForGPSAccuracyChanges = true;
                mListenForAccuracySettingChanged = true;
                // The sketch layer is added only on a loaded map; on a map that is not loaded,
                // nothing is added here.
                if(getMapViewController().isLoaded())
                {
                    // Add the sketch layer unless the map already holds it
                    boolean flag = true;
                    Layer alayer[] = getMapViewController().getLayers();
                    if(alayer != null)
                    {
                        int i = 0;
                        int j = alayer.length;
                        do
                        {
                            if(i >= j)
                                break;
                            if(alayer[i] != mSketchLayer)
                            {
                                i++;
                                continue;
                            }
                            flag = false;
                            break;
                        } while(true);
                    }
                    if(flag)
                        getMapViewController().addLayer(mSketchLayer);
                }
                Feature feature = mDataCollectionAgent.getFeature();
                mDataCollectionAgent.updateSymbol(feature);
                // ENVELOPE is sketched as a polygon. Types not listed leave the sketch mode as it
                // was.
                switch(mDataCollectionAgent.getGeometryType())
                {
                case POINT:
                case MULTIPOINT:
                    mSketchLayer.setSketchMode(SketchLayer.SketchingMode.POINT);
                    Symbol symbol = mDataCollectionAgent.getSymbol();
                    if(symbol != null)
                        mSketchLayer.setSymbolVertex(symbol);
                    // Averaging starts right away only for points created with the averaging
                    // setting on.
                    if(shouldStartGpsAveraging())
                        startGpsAveraging();
                    break;

                case POLYLINE:
                    mSketchLayer.setSketchMode(SketchLayer.SketchingMode.POLYLINE);
                    break;

                case POLYGON:
                case ENVELOPE:
                    mSketchLayer.setSketchMode(SketchLayer.SketchingMode.POLYGON);
                    break;

                default:
                    break;
                }
                // The preload flag is set before the geometry is added so the resulting
                // onGeometryChanged leaves the GNSS attributes alone. EDIT also hides the original
                // feature while its copy is sketched.
                if(mMode == CollectionMode.EDIT && feature != null && mDataCollectionAgent.isGeometryEditable())
                {
                    mDataCollectionAgent.setFeatureVisibility(false);
                    mInitialGeometryChange = true;
                    addGeometryToSketchLayer(feature.getGeometry());
                } else
                if(feature != null && (mMode == CollectionMode.CREATE_SAME_ALL || mMode == CollectionMode.CREATE_SAME_LOC))
                {
                    mInitialGeometryChange = true;
                    addGeometryToSketchLayer(feature.getGeometry());
                } else
                if(mMode == CollectionMode.CREATE_SAME_INIT_POSITION)
                {
                    mInitialGeometryChange = true;
                    addGeometryToSketchLayer((Point)mDataCollectionAgent.getFeatureItem().getInitialPosition());
                }
                // Half opacity keeps the location symbol from covering the sketch; stopTool
                // restores it.
                getMapViewController().getLocationDisplayManager().setOpacity(0.5F);
                // A new single point is captured at once from GPS, unless averaging is set, in
                // which case averaging handles it. MULTIPOINT is not included.
                if(mDataCollectionAgent.getGeometryType() == Geometry.Type.POINT && (CollectionMode.CREATE_NEW == mMode || CollectionMode.CREATE_SAME_ATTR == mMode) && getMapViewController().getLocationDisplayManager() != null && !isGpsAveragingSet())
                    collectPoint();
            } else
            {
                // Without editable geometry, the map keeps its default touch listener and taps do
                // not sketch.
                AppMapView mapviewcontroller = getMapViewController();
                mapviewcontroller.setOnTouchListener(mapviewcontroller.getDefaultMapOnTouchListener());
            }
            mStarted = true;
            mValid = true;
        }
    }

    /**
     * Uses the last known location when it meets the accuracy threshold and is fresh. Otherwise it
     * starts GPS with accuracy checking, and the point arrives later through
     * AccuracyListener.onAccurateSignalReceived.
     */
    private void collectPoint()
    {
        NMEALocation nmealocation = CollectorApp.getInstance().getGnssManager().getLocationSource().getLastLocation();
        if(nmealocation == null)
            startGPSWithAccuracyChecking(true);
        else
        if(isWithinRequiredAccuracy(ConfidenceUtils.getScaledHorizontalAccuracy(nmealocation)) && LocationFreshness.isFresh(nmealocation))
        {
            Log.d(TAG, "Using cached location");
            onAccurateLocationReceived(nmealocation);
        } else
        {
            startGPSWithAccuracyChecking(true);
        }
    }

    /**
     * Example with 5.0 required: 3.2 and 5.0 pass, 5.1 fails, and NaN fails because the NaN check
     * comes first.
     */
    boolean isWithinRequiredAccuracy(double d)
    {
        return !Double.isNaN(d) && d <= getRequiredAccuracy();
    }

    /**
     * The stream accuracy setting is also the threshold for single point capture.
     */
    double getRequiredAccuracy()
    {
        return CollectorApp.getInstance().getSettings().getStreamAccuracy();
    }

    private void addGeometryToSketchLayer(Geometry geometry)
    {
        mSketchLayer.addGeometry(geometry);
    }

    @Override
    public void clearSelection()
    {
    }

    /**
     * Counts layers with items, not items. Example: two layers with 3 and 2 templates give 2.
     */
    @Override
    public int getResultCount()
    {
        return mFeatureItemMap.size();
    }

    @Override
    public boolean isSupportsFeatureActions()
    {
        return false;
    }

    /**
     * Inflates the sketch menu and, off tablet landscape, the map/detail tab bar. It requires the
     * agent set by startEditing. When the session has started, an invalidate is posted so
     * onPrepareActionMode runs refreshMenuItems once creation is done.
     */
    @Override
    public boolean onCreateActionMode(ActionMode actionmode, Menu menu)
    {
        mActionMode = actionmode;
        if(mStarted)
            (new Handler()).post(new Runnable() {

                public void run()
                {
                    mActionMode.invalidate();
                }

            });
        // Streaming applies only to line and polygon geometry that can be edited. GPSStreaming is
        // created on first need and reused afterwards.
        mIsGPSStreamingAllowed = !isGeometryTypePoint() && mDataCollectionAgent.isGeometryEditable();
        if(mIsGPSStreamingAllowed && mGPSStreaming == null)
        {
            mGPSStreaming = new GPSStreaming((CollectionWorkspace)mWorkspace, this);
            mGPSStreaming.setStreamingLocationListener(this);
            mGPSStreaming.setShowGPSIcon(true);
        }
        actionmode.getMenuInflater().inflate(R.menu.collect_geomtry_menu, menu);
        menu.findItem(R.id.action_stream).setVisible(mIsGPSStreamingAllowed);
        // Each new action mode starts in the "start streaming" state.
        mStreamMode = START_STREAM_INDEX;
        MenuItem menuitem = menu.findItem(R.id.setting_menu_sub);
        if(menuitem != null)
            menuitem.setVisible(mDataCollectionAgent.isGeometryEditable());
        if(!UiUtils.isTabletLandscape(mActivity))
        {
            View view = mActivity.getLayoutInflater().inflate(R.layout.detail_attribute_tab, null);
            actionmode.setCustomView(view);
            mDetailButton = view.findViewById(R.id.detail_button);
            mDetailButton.setOnClickListener(this);
            mDetailTab = view.findViewById(R.id.detail_tab);
            mMapButton = view.findViewById(R.id.map_button);
            mMapButton.setOnClickListener(this);
            mMapTab = view.findViewById(R.id.map_tab);
            int i;
            // The tab that is visible after inflation becomes the current tab.
            if(mDetailTab.getVisibility() == View.VISIBLE)
                i = R.id.detail_button;
            else
                i = R.id.map_button;
            mCurrentTab = i;
            // The tab bar is hidden when the geometry is not editable.
            if(!mDataCollectionAgent.isGeometryEditable())
                view.setVisibility(View.GONE);
        }
        setAttachmentMenuItemVisibility(menu);
        return true;
    }

    public void setAttachmentMenuItemVisibility(Menu menu)
    {
        MenuItem menuitem;
        // Shows the attachment item only when the agent's feature takes attachments.
        if(menu != null && mDataCollectionAgent != null && (menuitem = menu.findItem(R.id.collectorApp)) != null)
            menuitem.setVisible(mDataCollectionAgent.isHasAttachments());
    }

    /**
     * Dispatches toolbar actions and returns true. The GPS location action averages or captures a
     * single point when a location display manager exists, and it is tracked in analytics either
     * way. The attachment action returns early without analytics.
     */
    @Override
    public boolean onActionItemClicked(ActionMode actionmode, MenuItem menuitem)
    {
        int i = menuitem.getItemId();
        if(i == R.id.action_gps_location)
        {
            if(getMapViewController().getLocationDisplayManager() != null)
                if(isGpsAveragingSet())
                    startGpsAveraging();
                else
                    collectPoint();
            AnalyticsTracker.getInstance().track(AnalyticsCategory.COLLECT, AnalyticsAction.CURRENT_GPS_LOCATION);
        } else
        {
            if(i == R.id.action_stop_gps_averaging)
            {
                notifyGpsAveragingIncomplete();
            } else
            {
                if(i == R.id.collectorApp)
                {
                    AddAttachmentDialogFragment addattachmentdialogfragment = new AddAttachmentDialogFragment();
                    addattachmentdialogfragment.show(mActivity.getFragmentManager(), AddAttachmentDialogFragment.class.getSimpleName());
                    return true;
                }
                if(i == R.id.action_undo)
                {
                    undoSketchLastAction();
                    AnalyticsTracker.getInstance().track(AnalyticsCategory.COLLECT, AnalyticsAction.UNDO);
                } else
                if(i == R.id.action_clear_sktech)
                {
                    clearSketchLayer();
                    AnalyticsTracker.getInstance().track(AnalyticsCategory.COLLECT, AnalyticsAction.DELETE_SKETCH);
                } else
                if(i == R.id.action_delete_vertex)
                {
                    mSketchLayer.deleteSelectedPoint();
                    AnalyticsTracker.getInstance().track(AnalyticsCategory.COLLECT, AnalyticsAction.DELETE_VERTEX);
                } else
                if(i == R.id.action_stream)
                {
                    // The menu label is switched by onStreamingStarted and onStreamingStopped, not
                    // here.
                    if(mGPSStreaming.isStarted())
                    {
                        mGPSStreaming.stop();
                        AnalyticsTracker.getInstance().track(AnalyticsCategory.COLLECT, AnalyticsAction.PAUSE_STREAMING);
                    } else
                    {
                        mGPSStreaming.start();
                        AnalyticsTracker.getInstance().track(AnalyticsCategory.COLLECT, AnalyticsAction.STREAM);
                    }
                } else
                if(i == R.id.setting_menu_sub)
                    CollectSettingDialogFragment.createInstance(false).show(mActivity.getFragmentManager(), CollectSettingDialogFragment.class.getSimpleName());
            }
        }
        return true;
    }

    /**
     * True only with averaging set and a new-feature mode (CREATE_NEW or CREATE_SAME_ATTR).
     */
    public boolean shouldStartGpsAveraging()
    {
        boolean flag = false;
        if(isGpsAveragingSet())
        {
            if((CollectionMode.CREATE_NEW == mMode || CollectionMode.CREATE_SAME_ATTR == mMode)) {
                flag = true;
            }
        }
        return flag;
    }

    public boolean isGpsAveragingSet()
    {
        return CollectorApp.getInstance().getSettings().isGpsAveragingOn();
    }

    /**
     * Turns on auto pan and zoom and the default touch listener so taps do not sketch, and shows
     * the status bar. The sketch is hidden while the handler collects positions into it. The
     * handler is built on first use and kept, along with the geometry type and map it was given
     * then.
     */
    private void startGpsAveraging()
    {
        mGpsAveraging = true;
        getWorkspace().getGpsTool().startAutoPanZoom();
        getMapViewController().setOnTouchListener(getMapViewController().getDefaultMapOnTouchListener());
        if(mGpsAveragingStatusBar == null)
            mGpsAveragingStatusBar = new GpsAveragingStatusBar(mActivity);
        ((CollectorMapActivity)mActivity).showToolbarExtension(mGpsAveragingStatusBar);
        if(mGpsAveragingHandler == null)
        {
            mGpsAveragingHandler = new GpsAveragingHandler(mGpsAveragingStatusBar, mDataCollectionAgent.getGeometryType(), getMapViewController());
            mGpsAveragingHandler.setGpsAveragingListener(this);
        }
        mSketchLayer.setVisible(false);
        mGpsAveragingHandler.start(mSketchLayer);
        refreshMenuItems();
        AnalyticsTracker.getInstance().track(AnalyticsCategory.COLLECT, AnalyticsAction.AVERAGE_GPS_LOCATION);
    }

    /**
     * The status bar is hidden after a 2000 ms delay. The averaged location is added like any
     * other point, so its AVG fields are filled when it is an AveragedNmeaLocation.
     */
    @Override
    public void onAveragingCompleted(NMEALocation nmealocation)
    {
        ((CollectorMapActivity)mActivity).hideToolbarExtension(mGpsAveragingStatusBar, 2000);
        addPoint(nmealocation);
        onGpsAveragingStopped();
    }

    /**
     * Pauses averaging first. With too few positions the user chooses: Cancel opens the cancel
     * dialog, while Continue or dismissing restarts GPS when there is no location display manager
     * and then resumes. With enough positions, no dialog is shown and the handler stays paused.
     */
    private void notifyGpsAveragingIncomplete()
    {
        mGpsAveragingHandler.pause();
        if(!mGpsAveragingHandler.isEnoughLocationCollected())
            (new AlertDialog.Builder(mActivity)).setTitle(R.string.string_confirm).setMessage(R.string.gps_averaging_incomplete).setNegativeButton(R.string.action_cancel, new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialoginterface, int which)
                {
                    cancel();
                }

            }).setPositiveButton(R.string.action_continue, new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialoginterface, int which)
                {
                    if(getMapViewController().getLocationDisplayManager() == null)
                        startGPSWithAccuracyChecking(true);
                    mGpsAveragingHandler.resume();
                }

            }).setOnCancelListener(new DialogInterface.OnCancelListener() {

                public void onCancel(DialogInterface dialoginterface)
                {
                    if(getMapViewController().getLocationDisplayManager() == null)
                        startGPSWithAccuracyChecking(true);
                    mGpsAveragingHandler.resume();
                }

            }).show();
    }

    /**
     * Hides the status bar at once, unlike the delayed hide after a completed average.
     */
    public void stopGpsAveraging()
    {
        ((CollectorMapActivity)mActivity).hideToolbarExtension(mGpsAveragingStatusBar, 0);
        onGpsAveragingStopped();
    }

    /**
     * Puts back the sketching touch listener built when the map initialized, stops the handler and
     * shows the sketch again. The action mode is invalidated so the menu leaves the averaging
     * state, which requires an action mode to exist.
     */
    void onGpsAveragingStopped()
    {
        mGpsAveraging = false;
        getMapViewController().setOnTouchListener(mMapTouchListener);
        mGpsAveragingHandler.stop();
        mSketchLayer.setVisible(true);
        mActivity.runOnUiThread(new Runnable() {

            public void run()
            {
                mActionMode.invalidate();
            }

        });
    }

    final AppMapView getMapViewController()
    {
        return mWorkspace.getMapViewController();
    }

    private void undoSketchLastAction()
    {
        // Metadata is restored only when the sketch reports that undo changed something, so the
        // stack stays in step with the sketch.
        if(mSketchLayer.undo())
            restoreGnssMetadata();
    }

    // Drops the metadata of the undone point and applies the one before it
    private void restoreGnssMetadata()
    {
        // Example: with stack [locA, null, locB], undo pops locB and peeks null, so the fields are
        // cleared. Undo again pops null and peeks locA, so locA's values are filled in. An empty
        // stack after the pop leaves attributes unchanged.
        if(!mGnssMetadataStack.isEmpty())
        {
            mGnssMetadataStack.pop();
            if(!mGnssMetadataStack.isEmpty())
            {
                NMEALocation nmealocation = (NMEALocation)mGnssMetadataStack.peek();
                if(nmealocation == null)
                    updateFeatureWithGnssInformation(clearGnssFields());
                else
                    updateFeatureWithGnssInformation(fillOutGnssFields(nmealocation));
            }
        }
    }

    private void clearSketchLayer()
    {
        // Clearing the sketch pops only the top metadata entry, the same as one undo.
        if(mSketchLayer.clear())
            restoreGnssMetadata();
    }

    @Override
    public void onStreamingStarted()
    {
        // PAUSE means streaming is running, so the stream item now offers to pause.
        mStreamMode = PAUSE_STREAM_INDEX;
        refreshMenuItems();
    }

    @Override
    public void onStreamingStopped()
    {
        mStreamMode = START_STREAM_INDEX;
        refreshMenuItems();
    }

    @Override
    public boolean onPrepareActionMode(ActionMode actionmode, Menu menu)
    {
        // The menu is kept so that later refreshes, such as tab clicks and streaming callbacks,
        // can update it.
        mMenu = menu;
        refreshMenuItems();
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode actionmode)
    {
        Log.d(TAG, "Action mode destroyed");
    }

    @Override
    public void onClick(View view)
    {
        // Repeated taps on the current tab are ignored. The hidden tab is INVISIBLE, not GONE, so
        // both tabs keep their layout space.
        if(mCurrentTab != view.getId())
        {
            // Switching tabs keeps both tabs in the layout, updates the panel controller and
            // refreshes the menu, since sketch items apply only to the map tab.
            mCurrentTab = view.getId();
            switch(view.getId())
            {
            case R.id.map_button:
                UiUtils.hideKeyboard(view);
                mMapTab.setVisibility(View.VISIBLE);
                mDetailTab.setVisibility(View.INVISIBLE);
                mWorkspace.getPanelController().onMapTabSelected();
                break;
            case R.id.detail_button:
                Geometry geometry = mSketchLayer.getValidGeometry();
                // Geometry info is updated before the detail tab shows, so the title reflects the
                // latest sketch.
                updateGeometryInfo(geometry);
                mMapTab.setVisibility(View.INVISIBLE);
                mDetailTab.setVisibility(View.VISIBLE);
                mWorkspace.getPanelController().onDetailTabSelected();
                break;
            }
            refreshMenuItems();
        }
    }

    /**
     * Saves when geometry is not editable, or when the simplified sketch is non-empty and valid,
     * and the form is valid too. Averaging is stopped first. A modified sketch the agent refuses
     * to submit returns false without saving. Otherwise it shows a type-specific dialog explaining
     * the needed geometry and returns false.
     */
    @Override
    public boolean onDoneButtonPressed()
    {
        Geometry geometry = mSketchLayer.getValidGeometry();
        Geometry geometry1 = null;
        if(geometry != null)
            geometry1 = GeometryEngine.simplify(geometry, getMapViewController().getSpatialReference());
        if(!mDataCollectionAgent.isGeometryEditable() || geometry1 != null && !geometry1.isEmpty() && geometry1.isValid())
        {
            if(mValid)
            {
                if(mGpsAveraging)
                    stopGpsAveraging();
                if(mSketchLayer.isModified() && mDataCollectionAgent.isGeometryEditable() && !mDataCollectionAgent.isGeometrySubmittable(geometry1))
                    return false;
                // Creates always count as modified. Edits count only when the sketch changed,
                // because popup edits already set the flag in onPopupModified.
                if(mSketchLayer.isModified() || mMode != CollectionMode.EDIT)
                    mFeatureModified = true;
                mDataCollectionAgent.save();
                return true;
            }
            UiUtils.showToastResource(mActivity, R.string.finish_editing_first, Toast.LENGTH_SHORT);
        } else
        {
            String s;
            String s1;
            // Points get a dedicated message. Lines and polygons get the "complete the line" tip
            // filled in with their type name. An unknown mode leaves the name null.
            switch(mSketchLayer.getSketchingMode())
            {
            case POINT:
                s = mActivity.getString(R.string.point);
                s1 = mActivity.getString(R.string.valid_point_required_message);
                break;

            case POLYGON:
                s = mActivity.getString(R.string.polygon);
                s1 = null;
                break;

            case POLYLINE:
                s = mActivity.getString(R.string.line);
                s1 = null;
                break;

            default:
                s = null;
                s1 = null;
                break;
            }
            String s2 = mActivity.getString(R.string.default_message, new Object[] {
                s
            });
            if(s1 == null)
                s1 = mActivity.getString(R.string.tip_complete_line_or_point, new Object[] {
                    s
                });
            String s4;
            String s5;
            DialogInterface.OnClickListener listener;
            // On a phone when the map tab is not showing, the dialog offers undo and a "return to
            // form" button; otherwise only an OK button.
            if(!UiUtils.isTabletLandscape(mActivity) && (mMapTab == null || mMapTab.getVisibility() != View.VISIBLE))
            {
                s4 = mActivity.getString(R.string.action_undo);
                listener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialoginterface, int i)
                    {
                        undoSketchLastAction();
                    }
                };
                s5 = mActivity.getString(R.string.valid_geometry_required_return_to_form_button);
            } else
            {
                s5 = mActivity.getString(R.string.valid_geometry_required_ok_button);
                listener = null;
                s4 = null;
            }
            BaseCollectionDialogFragment basecollectiondialogfragment = BaseCollectionDialogFragment.newInstance(s2, s1, s4, s5, listener, null);
            basecollectiondialogfragment.show(mActivity.getFragmentManager(), BaseCollectionDialogFragment.class.getSimpleName());
        }
        return false;
    }

    /**
     * Posted to the UI thread because GPS callbacks call it; it is skipped when no popup exists.
     */
    private void updateFeatureWithGnssInformation(final Map attributes)
    {
        mActivity.runOnUiThread(new Runnable() {

            public void run()
            {
                Popup popup = getPopup();
                if(popup != null)
                    popup.updateAndLoadAttributes(attributes);
            }

        });
    }

    /**
     * Builds the attribute map from current values plus the location's GNSS data, turning NaN
     * values into null. The receiver name comes from the device for the default account. NUMSATS
     * counts satellites in use and is null at zero; it is left untouched when there is no
     * satellite array. Averaged fields are filled only for an AveragedNmeaLocation and set to null
     * otherwise.
     */
    private Map fillOutGnssFields(NMEALocation nmealocation)
    {
        Log.d(TAG, "Fill out GNSS attributes");
        Map map = getUpToDateAttributes();
        String s;
        Integer integer;
        NMEASatelliteInfo anmeasatelliteinfo[];
        int i;
        int j;
        int k;
        NMEASatelliteInfo nmeasatelliteinfo;
        Double double1;
        if(AccountUtils.isDefaultAccount())
            s = getIntegratedReceiverName();
        else
            s = CollectorApp.getInstance().getGnssManager().getReceiverName();
        AttributeUtils.putAttribute(map, "ESRIGNSS_RECEIVER", s);
        AttributeUtils.putAttribute(map, "ESRIGNSS_H_RMS", getAttributeDoubleValue(nmealocation.getHorizontalAccuracy()));
        AttributeUtils.putAttribute(map, "ESRIGNSS_V_RMS", getAttributeDoubleValue(nmealocation.getVerticalAccuracy()));
        AttributeUtils.putAttribute(map, "ESRIGNSS_LATITUDE", getAttributeDoubleValue(nmealocation.getLatitude()));
        AttributeUtils.putAttribute(map, "ESRIGNSS_LONGITUDE", getAttributeDoubleValue(nmealocation.getLongitude()));
        AttributeUtils.putAttribute(map, "ESRIGNSS_ALTITUDE", getAttributeDoubleValue(nmealocation.getAltitude()));
        AttributeUtils.putAttribute(map, "ESRIGNSS_PDOP", getAttributeDoubleValue(nmealocation.getPDOP()));
        AttributeUtils.putAttribute(map, "ESRIGNSS_HDOP", getAttributeDoubleValue(nmealocation.getHDOP()));
        AttributeUtils.putAttribute(map, "ESRIGNSS_VDOP", getAttributeDoubleValue(nmealocation.getVDOP()));
        AttributeUtils.putAttribute(map, "ESRIGNSS_FIXTYPE", getLocationFixType(nmealocation));
        anmeasatelliteinfo = nmealocation.getSatelliteInfos();
        if(anmeasatelliteinfo != null)
        {
            i = 0;
            j = anmeasatelliteinfo.length;
            for(k = 0; k < j; k++)
            {
                nmeasatelliteinfo = anmeasatelliteinfo[k];
                if(nmeasatelliteinfo.isInUse())
                    i++;
            }

            if(i == 0)
                integer = null;
            else
                integer = Integer.valueOf(i);
            AttributeUtils.putAttribute(map, "ESRIGNSS_NUMSATS", integer);
        }
        AttributeUtils.putAttribute(map, "ESRIGNSS_FIXDATETIME", Long.valueOf(nmealocation.getTimeStamp()));
        // The correction age is truncated to a whole number: 4.8 becomes 4, and NaN becomes null.
        double1 = getAttributeDoubleValue(nmealocation.getDGPSAge());
        Integer integer1;
        Integer integer2;
        if(double1 == null)
            integer1 = null;
        else
            integer1 = Integer.valueOf(double1.intValue());
        AttributeUtils.putAttribute(map, "ESRIGNSS_CORRECTIONAGE", integer1);
        // A station id of -1 is stored as null.
        if(nmealocation.getReferenceStationId() == -1)
            integer2 = null;
        else
            integer2 = Integer.valueOf(nmealocation.getReferenceStationId());
        AttributeUtils.putAttribute(map, "ESRIGNSS_STATIONID", integer2);
        if(nmealocation instanceof AveragedNmeaLocation)
        {
            AveragedNmeaLocation averagednmealocation = (AveragedNmeaLocation)nmealocation;
            AttributeUtils.putAttribute(map, "ESRIGNSS_AVG_H_RMS", getAttributeDoubleValue(averagednmealocation.getAverageHorizontalAccuracy()));
            AttributeUtils.putAttribute(map, "ESRIGNSS_AVG_V_RMS", getAttributeDoubleValue(averagednmealocation.getAverageVerticalAccuracy()));
            AttributeUtils.putAttribute(map, "ESRIGNSS_AVG_POSITIONS", getAttributeDoubleValue(averagednmealocation.getNumberOfPositionsAveraged()));
            AttributeUtils.putAttribute(map, "ESRIGNSS_H_STDDEV", getAttributeDoubleValue(averagednmealocation.getHorizontalStandardDeviation()));
        } else
        {
            AttributeUtils.putAttribute(map, "ESRIGNSS_AVG_H_RMS", null);
            AttributeUtils.putAttribute(map, "ESRIGNSS_AVG_V_RMS", null);
            AttributeUtils.putAttribute(map, "ESRIGNSS_AVG_POSITIONS", null);
            AttributeUtils.putAttribute(map, "ESRIGNSS_H_STDDEV", null);
        }
        return map;
    }

    @Nullable
    private Integer getLocationFixType(NMEALocation nmealocation) {
        Integer integer = null;
        if(nmealocation.getFixType() == NMEAFixType.RTX)
        {
            integer = Integer.valueOf(5);
        } else
        {
            if(nmealocation.getFixType() != null)
                integer = Integer.valueOf(nmealocation.getFixType().ordinal());
        }
        return integer;
    }

    @NonNull
    private String getIntegratedReceiverName() {
        String s = CollectorApp.getInstance().getGnssManager().getReceiverName();
        String s1;
        if(mActivity.getString(R.string.gnss_receiver_internal).equals(s))
            s1 = (new StringBuilder()).append(StringUtils.capitalize(Build.MANUFACTURER)).append(" ").append(Build.MODEL).toString();
        else
            s1 = s;
        return s1;
    }

    public Double getAttributeDoubleValue(double d)
    {
        Double double1;
        if(Double.isNaN(d))
            double1 = null;
        else
            double1 = Double.valueOf(d);
        return double1;
    }

    /**
     * Sets the same ESRIGNSS_ keys as fillOutGnssFields to null, on top of the current attributes,
     * so other edits survive.
     */
    private Map clearGnssFields() {
        Log.d(TAG, "Clear GNSS attributes");
        Map map = getUpToDateAttributes();
        AttributeUtils.putAttribute(map, "ESRIGNSS_RECEIVER", null);
        AttributeUtils.putAttribute(map, "ESRIGNSS_H_RMS", null);
        AttributeUtils.putAttribute(map, "ESRIGNSS_V_RMS", null);
        AttributeUtils.putAttribute(map, "ESRIGNSS_LATITUDE", null);
        AttributeUtils.putAttribute(map, "ESRIGNSS_LONGITUDE", null);
        AttributeUtils.putAttribute(map, "ESRIGNSS_ALTITUDE", null);
        AttributeUtils.putAttribute(map, "ESRIGNSS_PDOP", null);
        AttributeUtils.putAttribute(map, "ESRIGNSS_HDOP", null);
        AttributeUtils.putAttribute(map, "ESRIGNSS_VDOP", null);
        AttributeUtils.putAttribute(map, "ESRIGNSS_FIXTYPE", null);
        AttributeUtils.putAttribute(map, "ESRIGNSS_NUMSATS", null);
        AttributeUtils.putAttribute(map, "ESRIGNSS_FIXDATETIME", null);
        AttributeUtils.putAttribute(map, "ESRIGNSS_CORRECTIONAGE", null);
        AttributeUtils.putAttribute(map, "ESRIGNSS_STATIONID", null);
        AttributeUtils.putAttribute(map, "ESRIGNSS_AVG_H_RMS", null);
        AttributeUtils.putAttribute(map, "ESRIGNSS_AVG_V_RMS", null);
        AttributeUtils.putAttribute(map, "ESRIGNSS_AVG_POSITIONS", null);
        AttributeUtils.putAttribute(map, "ESRIGNSS_H_STDDEV", null);
        return map;
    }

    @NonNull
    private Map getUpToDateAttributes() {
        Feature feature = mDataCollectionAgent.getFeature();
        Map map = feature.getAttributes();
        Popup popup = getPopup();
        if(popup != null)
            map.putAll(popup.getUpdatedAttributes());
        return map;
    }

    @Override
    public boolean requiresCheckMarkDoneButton()
    {
        return true;
    }

    @Override
    public ActionMode.Callback getActionModeCallBack()
    {
        return this;
    }

    @Override
    public void reset()
    {
        clearFeatureTypes();
        clearSelection();
        mResultListener.onResultUpdated(this);
    }

    private void clearFeatureTypes()
    {
        if(mFeatureItemMap != null)
            mFeatureItemMap.clear();
    }

    @Override
    public String[] getResultTypes()
    {
        // The single result type is the class's simple name.
        return (new String[] {
            TAG
        });
    }

    @Override
    public ResultProviderViewAdapter getResultProviderViewAdapter()
    {
        return mResultProviderViewAdapter;
    }

    public void setResultProviderViewAdapter(ResultProviderViewAdapter resultproviderviewadapter)
    {
        mResultProviderViewAdapter = resultproviderviewadapter;
    }

    @Override
    public boolean isFeatureItemSelected(FeatureItem featureitem)
    {
        return false;
    }

    @Override
    public FeatureItem getSelectedFeatureItem()
    {
        return null;
    }

    /**
     * Returns the first CollectionTool among the workspace's tools, or null when there is none or
     * the tool list is null.
     */
    public static CollectionTool getCollectionTool(Workspace workspace)
    {
        CollectionTool collectiontool = null;
        List list = workspace.getMapTools();
        if(list != null)
        {
            Iterator iterator = list.iterator();
            do
            {
                if(!iterator.hasNext())
                    break;
                MapTool maptool = (MapTool)iterator.next();
                if(maptool instanceof CollectionTool)
                {
                    collectiontool = (CollectionTool)maptool;
                    break;
                }
            } while(true);
        }
        return collectiontool;
    }

    @Override
    public boolean isModalPopup()
    {
        return true;
    }

    /**
     * The flag turns accuracy checking on; this overload keeps auto pan and zoom on.
     */
    public void startGPSWithAccuracyChecking(GpsTool.GpsToken gpstoken, boolean flag)
    {
        startGPSWithAccuracyChecking(gpstoken, flag, true);
    }

    /**
     * The GPS collection handler and the accuracy check start only if GpsTool reports it started.
     * The accuracy handler is finished and restarted with the current threshold, so a restart
     * always begins a new warm-up period.
     */
    public void startGPSWithAccuracyChecking(GpsTool.GpsToken gpstoken, boolean flag, boolean useAutoPanZoom)
    {
        mWorkspace.getGpsTool().startGps(gpstoken, useAutoPanZoom);
        if(mWorkspace.getGpsTool().isStarted())
        {
            mGPSHandler.start(gpstoken);
            if(flag)
            {
                mGPSAccuracyCheckingFailed = false;
                mListenForGPSAccuracyChanges = true;
                if(mAccuracyHandler.isStarted())
                    mAccuracyHandler.finish();
                mAccuracyHandler.start(getRequiredAccuracy());
            }
        }
    }

    public void startGPSWithAccuracyChecking(boolean flag)
    {
        startGPSWithAccuracyChecking(mGpsToken, flag);
    }

    public void startGPSWithAccuracyChecking(boolean flag, boolean useAutoPanZoom)
    {
        startGPSWithAccuracyChecking(mGpsToken, flag, useAutoPanZoom);
    }

    /**
     * Always stops the handler and releases the token. The accuracy handler is finished only when
     * the flag is set, while listening for accuracy changes ends either way.
     */
    public void stopGPSWithAccuracyChecking(GpsTool.GpsToken gpstoken, boolean flag)
    {
        mGPSHandler.stop(gpstoken);
        mWorkspace.getGpsTool().releaseGps(gpstoken);
        if(flag && mAccuracyHandler.isStarted())
        {
            mAccuracyHandler.finish();
            mGPSAccuracyCheckingFailed = false;
        }
        mListenForGPSAccuracyChanges = false;
    }

    public void stopGPSWithAccuracyChecking(boolean flag)
    {
        stopGPSWithAccuracyChecking(mGpsToken, flag);
    }

    final void onAccurateLocationReceived(NMEALocation nmealocation)
    {
        // Invalid locations are ignored, so no point or metadata is added.
        if(LocationUtils.isValid(nmealocation))
            addPoint(nmealocation);
    }

    /**
     * Order matters. Attributes are filled, the location is pushed and the flag is set before the
     * point is added, so onGeometryChanged finds the flag already set. compareAndSet leaves the
     * flag true whether or not it was set before. The map pans when the point falls outside the
     * visible extent.
     */
    public void addPoint(NMEALocation nmealocation)
    {
        final Point point = nmealocation.getMapPoint();
        Map map = fillOutGnssFields(nmealocation);
        updateFeatureWithGnssInformation(map);
        mGnssMetadataStack.push(nmealocation);
        mUsedMyLocation.compareAndSet(false, true);
        mSketchLayer.add(point);
        Envelope envelope = new Envelope();
        final AppMapView mapviewcontroller = getMapViewController();
        mapviewcontroller.getExtent().queryEnvelope(envelope);
        // Bring the new point into view when it lies outside the current extent
        if(!envelope.contains(point))
            mActivity.runOnUiThread(new Runnable() {

                public void run()
                {
                    mapviewcontroller.panTo(point);
                }

            });
    }

    public boolean isCancelled()
    {
        return mCancelled;
    }

    /**
     * True only for exactly one item across all layers.
     */
    public boolean isOnlyOneFeatureType()
    {
        List list = getFeatureItems();
        return list.size() == 1;
    }

    public void createNewWithOneFeatureType()
    {
        List list = getFeatureItems();
        // Throws through StateChecks unless exactly one feature type exists.
        StateChecks.checkState(list.size() == 1, "Using this method requires there to be just one feature type.");
        startEditing(CollectionMode.CREATE_NEW, (FeatureItem)list.get(0));
    }

    @Override
    public void onWorkspaceInitialized()
    {
        BusProvider.getInstance().register(mBusEventListener);
    }

    @Override
    public void onWorkspaceDestroyed()
    {
        BusProvider.getInstance().unregister(mBusEventListener);
    }

    /**
     * Acts only when the current map allows editing. Map initialization builds the sketching touch
     * listener, which onGpsAveragingStopped also puts back. A loaded layer is revalidated.
     */
    protected void onMapEventStatusChanged(MapStatusChangedEvent mapstatuschangedevent)
    {
        if(mWorkspace != null && getMapViewController() != null && getArcGISApp().getCurrentMap().isEditingEnabled())
            if(mapstatuschangedevent.mSource instanceof MapView && OnStatusChangedListener.STATUS.INITIALIZED == mapstatuschangedevent.mStatus)
                mMapTouchListener = new SketchingMapTouchListener(mActivity, this, (MapView)mapstatuschangedevent.mSource, mSketchLayer);
            else
            if(OnStatusChangedListener.STATUS.LAYER_LOADED == mapstatuschangedevent.mStatus)
            {
                Layer layer = (Layer)mapstatuschangedevent.mSource;
                if(layer != null)
                    validateLayerEditable(layer);
            }
    }

    /**
     * Clears feature types and, when the sketch layer is on a map, removes it and drops the field.
     * The sketch layer stays null until the post-switch event creates a new one.
     */
    protected void onMapEventPreSwitchBaseMap(BaseMapSwitchPreEvent basemapswitchpreevent)
    {
        clearFeatureTypes();
        if(mSketchLayer.getParent() != null)
        {
            getMapViewController().removeLayer(mSketchLayer);
            mSketchLayer = null;
        }
    }

    protected void onMapEventPostSwitchBaseMap(BaseMapSwitchPostEvent basemapswitchpostevent)
    {
        // The new sketch layer needs the listener again so that onGeometryChanged keeps firing.
        mSketchLayer = new SketchLayer();
        mSketchLayer.setSketchListener(this);
    }

    protected void onMapEventPostZoom(MapZoomPostEvent mapzoompostevent)
    {
        // Creation rights depend on scale, so every layer is checked again after a zoom.
        revalidateAllLayers();
    }

    /**
     * Adds layers that have just become editable and removes those that no longer are. Each change
     * notifies the result listener when no session is active. Already registered layers that are
     * still editable are left as they are.
     */
    private void revalidateAllLayers()
    {
        if(mWorkspace != null && getMapViewController() != null && getMapViewController().getLayers() != null && getArcGISApp().getCurrentMap().isEditingEnabled())
        {
            Layer alayer[] = getMapViewController().getLayers();
            for(int i = 0; i < alayer.length; i++)
            {
                Layer layer = alayer[i];
                if(LayerUtils.isSupportedLayer(layer))
                {
                    if(isLayerEditable(layer))
                    {
                        if(!mEditableLayers.contains(layer.getID()))
                        {
                            addEditableLayer(layer);
                            if(mMode == null)
                                mResultListener.onResultUpdated(this);
                        }
                    } else
                    if(mEditableLayers.contains(layer.getID()))
                    {
                        removeEditableLayer(layer);
                        if(mMode == null)
                            mResultListener.onResultUpdated(this);
                    }
                }
            }
        }
    }

    /**
     * Records the total template count across all layers, using the same fallback rules as
     * getFeatureTemplates.
     */
    public void onMapLayersLoadingFinished(MapLayersLoadedEvent maplayersloadedevent)
    {
        Layer alayer[] = mWorkspace.getMapViewController().getLayers();
        int i = 0;
        for(int k = 0; k < alayer.length; k++)
            i += getFeatureTemplates(alayer[k]).size();
        FeatureTemplateStats.record(i);
    }

    protected void onMapEventContentChanged(MapContentChangedEvent mapcontentchangedevent)
    {
        // A map with no layers yet posts the change with no node.
        if(mapcontentchangedevent.modifiedNode != null)
            validateLayerEditable(mapcontentchangedevent.modifiedNode.getLayer());
    }

    protected void onSettingsChangedEvent(SettingsChangedEvent settingschangedevent)
    {
        // An accuracy threshold change restarts a failed check and updates an averaging run.
        if(settingschangedevent.mValues.containsKey("stream_accuracy") || settingschangedevent.mValues.containsKey("use_confidence_interval"))
        {
            if(mGPSAccuracyCheckingFailed)
                startGPSWithAccuracyChecking(true);
            if(mGpsAveraging)
                mGpsAveragingHandler.onSettingsChanged();
        }
        if(settingschangedevent.mValues.containsKey("filter_related_types"))
            revalidateAllLayers();
        if(settingschangedevent.mValues.containsKey("gps_averaging"))
        {
            // Averaging stops only when the setting is turned off while averaging is running.
            Boolean boolean1 = (Boolean)settingschangedevent.mValues.get("gps_averaging");
            if(Boolean.FALSE.equals(boolean1) && mGpsAveraging)
                stopGpsAveraging();
        }
        if(settingschangedevent.mValues.containsKey("minimum_positions") && mGpsAveraging)
            mGpsAveragingHandler.onSettingsChanged();
        // Running GPS and accuracy handlers also get every settings change.
        if(mGPSHandler != null && mGPSHandler.isStarted())
            mGPSHandler.onSettingsChanged(settingschangedevent);
        if(mAccuracyHandler != null && mAccuracyHandler.isStarted())
            mAccuracyHandler.onSettingsChanged(settingschangedevent);
    }

    static
    {
        TAG = ClassUtils.getSimpleName(CollectionTool.class);
    }

    /**
     * Carries the new feature's item to bus subscribers.
     */
    public static class FeatureCreatedEvent
    {
      public FeatureItem createdFeatureItem;

      public FeatureCreatedEvent(FeatureItem paramFeatureItem)
      {
        this.createdFeatureItem = paramFeatureItem;
      }
    }

    /**
     * Carries the deleted feature's item to bus subscribers.
     */
    public static class FeatureDeletedEvent
    {
      public FeatureItem deletedFeatureItem;

      public FeatureDeletedEvent(FeatureItem paramFeatureItem)
      {
        this.deletedFeatureItem = paramFeatureItem;
      }
    }

    public static class FeatureUpdatedEvent
    {
      public FeatureItem updatedFeatureItem;
      public FeatureItem originalFeatureItem;

      /**
       * The first argument is the original item and the second the updated one, the opposite of
       * the field declaration order.
       */
      public FeatureUpdatedEvent(FeatureItem paramFeatureItem1, FeatureItem paramFeatureItem2)
      {
        this.updatedFeatureItem = paramFeatureItem2;
        this.originalFeatureItem = paramFeatureItem1;
      }
    }
}
