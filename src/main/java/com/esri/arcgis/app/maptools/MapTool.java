/*
 * Base for menu-driven tools that act on the workspace's map view. A subclass fills in the three
 * menu fields, where a title of -1 means no menu item, may supply a MapTouchListener that
 * startTool installs on the map view, and must implement the workspace lifecycle hooks. Starting
 * and stopping a tool post MapToolStartedEvent and MapToolStoppedEvent on the shared event bus.
 * The other hooks default to doing nothing or returning a fixed value.
 */
package com.esri.arcgis.app.maptools;

import android.app.Activity;
import android.net.Uri;
import android.view.ActionMode;
import android.view.MenuItem;
import android.view.MotionEvent;

import com.esri.arcgis.app.framework.ArcGISApp;
import com.esri.arcgis.app.maptools.events.MapToolStartedEvent;
import com.esri.arcgis.app.maptools.events.MapToolStoppedEvent;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;

import unnamed.ApplicationProperties;
import unnamed.EventBus;
import unnamed.FeatureItem;
import unnamed.GeometryUtils;
import unnamed.AppMapView;
import unnamed.Workspace;

public abstract class MapTool {

    /**
     * -1 means unset; needsMenuItem tests only the title field.
     */
    protected int mMenuItemTitleResource = -1;
    protected int mMenuItemIconResource = -1;
    protected int mMenuItemShowAsActionFlags = -1;

    protected Activity mActivity;

    protected MenuItem mMenuItem;
    protected MapTouchListener mMapTouchListener;

    protected Object mTag;

    protected ActionMode mActionMode;
    protected Workspace mWorkspace;

    public MapTool(Activity activity, Workspace workgroup) {
        mActivity = activity;
        mWorkspace = workgroup;
    }

    public boolean isShownAsMenuItem() {
        return true;
    }

    public Object getTag() {
        return mTag;
    }

    public void setTag(Object mTag) {
        this.mTag = mTag;
    }

    /**
     * could be overriden if the title has to be parametrized
     */
    public String getTitle() {
        // Needs mMenuItemTitleResource to be set; with -1 the resource lookup fails.
        return mActivity.getString(mMenuItemTitleResource);
    }

    public void startTool() {

        // Without a tool touch listener, the map keeps whatever listener it already had.
        if (mMapTouchListener != null) {
            useToolMapOnTouchListener();
        }

        EventBus.getInstance().post(new MapToolStartedEvent(this));
    }

    public void stopTool() {
        if (mActionMode != null) {
            mActionMode = null;
        }
        EventBus.getInstance().post(new MapToolStoppedEvent(this));
    }

    public void onSingleTap(MotionEvent event) {
        // do nothing
    }

    public boolean requireTouchEvent() {
        return false;
    }

    /**
     * @return true if intercepted, false otherwise
     */
    public boolean onBackPressed() {
        return false;
    }

    public void addPhoto(Uri photoFileUri) {
        // some tools handle photo, some tools don't
    }

    public boolean isEnabled() {
        return true;// useful when a menu item must be disabled
    }

    public boolean isVisible() {
        return true;
    }

    public ApplicationProperties getApplicationProperties() {
        return mWorkspace.getApplicationProperties();
    }

    public void useToolMapOnTouchListener() {
        // Does nothing when the workspace has no map view yet.
        if (mWorkspace.getMapView() != null) {
            mWorkspace.getMapView().setOnTouchListener(mMapTouchListener);
        }
    }

    public ArcGISApp getArcGISApp() {
        return mWorkspace.getArcGISApp();
    }

    public void initMenuItem(MenuItem item) {

        // A null item is ignored, and any earlier mMenuItem stays in place.
        if (item != null) {
            mMenuItem = item;
            mMenuItem.setTitle(mMenuItemTitleResource);
            mMenuItem.setIcon(mMenuItemIconResource);
            mMenuItem.setShowAsActionFlags(mMenuItemShowAsActionFlags);
        }
    }

    public MenuItem getMenuItem() {
        return mMenuItem;
    }

    public boolean needsMenuItem() {
        return mMenuItemTitleResource != -1;
    }

    public Workspace getWorkspace() {
        return mWorkspace;
    }

    /**
     * Center the map at specified feature, unless it already lies in the visible extent
     * @param feature
     */
    public void centerAt(FeatureItem feature, boolean animate){

        // A null anywhere in the item, feature and geometry chain makes this a no-op.
        if (feature != null && feature.getFeature() != null && feature.getFeature().getGeometry() != null){

            Geometry geometryToBeZoomed = feature.getFeature().getGeometry();

            AppMapView mapView = mWorkspace.getMapView();
            Geometry currentVisibleExtent = mapView.getExtent();
            SpatialReference sp = mapView.getSpatialReference();


            try {

                // This tests intersection, not containment, so a geometry that is only partly on
                // screen counts as visible and is not recentered.
                boolean isInsideVisibleExtent = GeometryUtils.intersects(geometryToBeZoomed, currentVisibleExtent, sp);

                if (isInsideVisibleExtent)
                    return;

            } catch (IllegalArgumentException e) {
                // If the intersection test throws IllegalArgumentException, the map stays where it
                // is.
                return;
            }


            // Centers on the middle of the geometry's bounding envelope; for example, a line from
            // (0,0) to (10,4) centers at (5,2).
            Envelope boundingBox = new Envelope();
            geometryToBeZoomed.queryEnvelope(boundingBox);

            Point center = boundingBox.getCenter();

            mapView.centerAt(center, animate);
        }
    }

    /**
     * MapContentTool uses these two hooks to unregister and register its bus listener.
     */
    public abstract void onWorkspaceDestroyed();

    public abstract void onWorkspaceInitialized();
}
