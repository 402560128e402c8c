/*
 * Shows the user's locally saved bookmarks as pins on a map graphics layer and offers the map's
 * own web bookmarks beside them. When the map view reports it is initialized, a background task
 * loads the current account's bookmarks, projects each to the map's spatial reference and wraps it
 * in a FeatureItem. When any other layer loads, a second task rebuilds the bookmark layer from
 * those items and rebinds each item's graphic to the ID the layer assigned. The item list, the
 * local bookmark list and the layer are shared state that add, delete and reorder keep in step,
 * and taps, callouts, popups and the add and delete feature actions all read it. Event bus
 * listening starts in onWorkspaceInitialized and stops in onWorkspaceDestroyed.
 */
package com.esri.arcgis.app.maptools;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.app.FragmentManager;
import android.view.ActionMode;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.esri.android.map.FeatureLayer;
import com.esri.android.map.GraphicsLayer;
import com.esri.android.map.Layer;
import com.esri.android.map.MapView;
import com.esri.android.map.ags.ArcGISFeatureLayer;
import com.esri.android.map.event.OnStatusChangedListener.STATUS;
import com.esri.android.map.popup.ArcGISTitleView;
import com.esri.android.map.popup.Popup;
import com.esri.android.map.popup.PopupContainer;
import com.esri.arcgis.app.R;
import com.esri.arcgis.app.views.AddBookmarkDialogFragment;
import com.esri.arcgis.app.views.BookmarkDialogFragment;
import com.esri.arcgis.app.views.SimplePopupWindow;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.map.Bookmark;
import com.esri.core.map.Feature;
import com.esri.core.map.FeatureUtil;
import com.esri.core.map.Graphic;
import com.esri.core.renderer.SimpleRenderer;
import com.esri.core.symbol.PictureMarkerSymbol;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;

import com.squareup.otto.Subscribe;

import unnamed.AccountHelper;
import unnamed.BaseMapSwitchPreEvent;
import unnamed.EventBus;
import unnamed.ExecutorManager;
import unnamed.FeatureAction;
import unnamed.FeatureActionCallback;
import unnamed.FeatureActionHandler;
import unnamed.FeatureItem;
import unnamed.FeatureSelector;
import unnamed.LocalBookmark;
import unnamed.MapStatusEvent;
import unnamed.AppMapView;
import unnamed.PopupFactory;
import unnamed.PopupProvider;
import unnamed.Setting;
import unnamed.SpatialUtils;
import unnamed.UiUtils;
import unnamed.Workspace;

/**
 * Acts as the map tool that opens the bookmark list dialog, and also as the selector, callout, tap
 * and popup provider for bookmark pins.
 */
public class BookmarkTool extends MapTool implements FeatureSelector, CalloutProvider, Tappable, PopupProvider {

    /**
     * Preference key for whether the bookmark layer is shown; isLayerVisible treats an unset value
     * as true.
     */
    public static final String SETTING_KEY_BOOKMARK_LAYER_ENABLED = "SETTING_KEY_BOOKMARK_LAYER_VISIBILITY";
    /**
     * Layer name checked in onMapEventStatusChanged so that the bookmark layer's own LAYER_LOADED
     * event does not start another rebuild of that layer.
     */
    public static final String BOOKMARK_LAYER = "BOOKMARK_LAYER";

    protected View mCalloutView;
    protected GraphicsLayer mBookmarkLayer;
    protected FeatureItem mCalloutFeatureItem;
    /**
     * Filled by a background task while the UI thread iterates it; a copy-on-write list gives each
     * iterator a snapshot, so those loops do not throw ConcurrentModificationException during a
     * concurrent add.
     */
    List<FeatureItem> mBookmarkFeatureItems = new CopyOnWriteArrayList<FeatureItem>();
    /**
     * Null until the task from initializeBookmarks has run; addBookmark and the no-argument
     * updateDisplayOrder dereference it without a check.
     */
    List<LocalBookmark> mLocalBookmarks;

    /**
     * Holds -1 until addLayer returns an ID; the checks against a value above zero decide whether
     * an earlier layer must be taken off the map.
     */
    int mBookmarkLayerId = -1;
    protected BookmarkDialogFragment mBookmarkDialogFragment;
    private List<FeatureAction> mFeatureActions;

    /**
     * Vertical pixel offset that lifts the callout above the pin; stays zero until
     * createBookmarkLayer has run.
     */
    private int mPinCalloutOffset;

    public BookmarkTool(Activity activity, Workspace workspace) {
        super(activity, workspace);
        mMenuItemTitleResource = R.string.bookmark;
        mMenuItemIconResource = R.drawable.ic_menu_bookmarkpopover_dark;
        mMenuItemShowAsActionFlags = android.view.MenuItem.SHOW_AS_ACTION_IF_ROOM;
    }

    @Override
    public List<FeatureAction> getFeatureActions() {
        // The two actions are built on first call and the same list is returned afterwards.
        if (mFeatureActions == null) {
            mFeatureActions = new ArrayList<FeatureAction>();
            // add bookmark
            FeatureAction featureActionAdd = new FeatureAction(mActivity.getString(R.string.add_myplace), mActivity.getResources()
                    .getDrawable(R.drawable.ic_menu_addpin_dark), new FeatureActionHandler() {

                @Override
                public void run(FeatureItem featureItem, FeatureActionCallback actionCallback) {
                    Feature feature = featureItem.getFeature();
                    // Nothing happens without a geometry, and the cast to Point relies on canRun
                    // accepting POINT geometry only.
                    if (feature != null && feature.getGeometry() != null) {
                        Point geom = (Point) feature.getGeometry();
                        FragmentManager fm = mActivity.getFragmentManager();
                        // The action callback is handed to the dialog, which reports the outcome
                        // through it.
                        AddBookmarkDialogFragment addBookmarkDialogFragment = AddBookmarkDialogFragment.newInstance(
                                mWorkspace, BookmarkTool.this, actionCallback);
                        Bundle data = new Bundle();
                        data.putString(AddBookmarkDialogFragment.BOOKMARK_TITLE, featureItem.getTitle());
                        data.putDouble(AddBookmarkDialogFragment.BOOKMARK_COORD_X, geom.getX());
                        data.putDouble(AddBookmarkDialogFragment.BOOKMARK_COORD_Y, geom.getY());
                        // The map's current scale is captured when the action runs and passed with
                        // the coordinates.
                        data.putDouble(AddBookmarkDialogFragment.BOOKMARK_SCALE, mWorkspace.getMapView().getScale());
                        addBookmarkDialogFragment.setArguments(data);
                        addBookmarkDialogFragment.show(fm, AddBookmarkDialogFragment.class.getSimpleName());
                    }
                }

                @Override
                public boolean canRun(FeatureItem candidateFeatureItem) {
                    Layer layer = candidateFeatureItem.getLayer();
                    boolean hitTest;
                    // Accepts only point items that come from neither kind of feature layer and
                    // are not already in the bookmark list; for example, a point graphic from a
                    // plain graphics layer qualifies, but a point from an ArcGISFeatureLayer does
                    // not.
                    hitTest = candidateFeatureItem.getGeometryType() == Geometry.Type.POINT && !(layer instanceof FeatureLayer)
                            && !(layer instanceof ArcGISFeatureLayer)
                            && (mBookmarkFeatureItems == null || !mBookmarkFeatureItems.contains(candidateFeatureItem));
                    return hitTest;
                }
            });
            mFeatureActions.add(featureActionAdd);

            // delete bookmark
            FeatureAction featureActionDelete = new FeatureAction(mActivity.getString(R.string.delete_myplace), mActivity.getResources()
                    .getDrawable(R.drawable.ic_menu_deletevertex_dark), new FeatureActionHandler() {

                @Override
                public void run(FeatureItem featureItem, FeatureActionCallback actionCallback) {
                    // The bookmark is found through the graphic's local_bookmark_id attribute, and
                    // success is reported right after the synchronous delete.
                    deleteBookmark(featureItem.getGraphic());
                    if (actionCallback != null) {
                        actionCallback.onSuccess();
                    }
                }

                @Override
                public boolean canRun(FeatureItem candidateFeatureItem) {
                    boolean hitTest = false;
                    if (mBookmarkFeatureItems != null) {
                        // check if this is a bookmark
                        hitTest = mBookmarkFeatureItems.contains(candidateFeatureItem);
                    }

                    return hitTest;
                }
            });
            // A dismissive action makes CalloutClickListener hide the callout before running it
            // and keeps onSuccess from showing it again, which suits delete because the pin is
            // gone afterwards.
            featureActionDelete.setDismissive(true); // flag to tell action menu to dismiss itself
            mFeatureActions.add(featureActionDelete);

        }
        return mFeatureActions;
    }

    @Override
    public void startTool() {
        super.startTool();
        // A new dialog fragment is created on every start; stopTool dismisses it.
        mBookmarkDialogFragment = BookmarkDialogFragment.newInstance(this);
        displayBookmarks();
    }

    protected void displayBookmarks() {
        mBookmarkDialogFragment.show(mActivity, mActivity.getFragmentManager(), BookmarkDialogFragment.class.getSimpleName());
    }

    @Override
    public void stopTool() {
        // The dialog is dismissed only while it is visible.
        if (mBookmarkDialogFragment != null && mBookmarkDialogFragment.isVisible()) {
            mBookmarkDialogFragment.dismiss(mActivity);
        }

        super.stopTool();
    }

    public Boolean isLayerVisible() {
        return Setting.getBoolean(SETTING_KEY_BOOKMARK_LAYER_ENABLED, true);
    }

    public void setLayerVisibility(boolean show) {
        // The preference is written only on change; if the layer does not exist yet,
        // addBookmarkLayerToMap applies the stored value when it builds the layer.
        if (show != isLayerVisible()) {
            Setting.putBoolean(SETTING_KEY_BOOKMARK_LAYER_ENABLED, show ? Boolean.TRUE : Boolean.FALSE);
            if (mBookmarkLayer != null) {
                mBookmarkLayer.setVisible(show);
            }
        }
    }

    final GraphicsLayer createBookmarkLayer() {
        GraphicsLayer gl = new GraphicsLayer();
        gl.setName(BOOKMARK_LAYER);

        PictureMarkerSymbol markerSymbol = new PictureMarkerSymbol(mActivity, mActivity.getResources().getDrawable(R.drawable
                .pin_center_star_orange));
        // Half the marker height is converted from dp to pixels and used as the callout offset;
        // for a marker 40 high the offset is dpToPx(20).
        int iconWidth = UiUtils.dpToPx((int) markerSymbol.getHeight() / 2);
        this.mPinCalloutOffset = iconWidth;

        // Bookmark graphics carry no symbol of their own, so this renderer draws every one of them
        // with the orange star pin.
        gl.setRenderer(new SimpleRenderer(markerSymbol));

        // Re-adds the items gathered by initializeBookmarks; an empty list gives an empty layer.
        if (mBookmarkFeatureItems != null && mBookmarkFeatureItems.size() > 0) {
            Graphic[] graphics = new Graphic[mBookmarkFeatureItems.size()];
            for (int i = 0; i < mBookmarkFeatureItems.size(); i++) {
                graphics[i] = mBookmarkFeatureItems.get(i).getGraphic();
            }
            // The returned IDs line up with the array order, so index i in the next loop maps item
            // i to its new ID.
            int[] graphicsIDs = gl.addGraphics(graphics);

            // update the feature item by binding the graphic ID/Uid of
            //   the new graphic we've added to the graphics layer
            for (int i = 0; i < mBookmarkFeatureItems.size(); i++) {
                FeatureItem fi = mBookmarkFeatureItems.get(i);
                Graphic g = fi.getGraphic();
                // Each item's graphic is rebuilt with the layer-assigned ID and the same geometry,
                // symbol and attributes, so later lookups by ID find it.
                Graphic updatedGraphic = FeatureUtil.newGraphic(graphicsIDs[i], g.getGeometry(), g.getSymbol(), g.getAttributes());
                fi.setGraphic(updatedGraphic);
            }
        }
        return gl;
    }

    public List<Bookmark> getWebBookmarks() {
        // Web bookmarks come straight from the map view and are not copied or cached here.
        return mWorkspace.getMapView().getBookmarks();
    }

    public List<LocalBookmark> getLocalBookmarks() {
        return mLocalBookmarks;
    }

    public void addBookmark(Point geom, double scale, String title) {
        // The bookmark is stored under the current account name, which initializeBookmarks later
        // uses to list it again.
        String account = AccountHelper.getAccountName();
        LocalBookmark bookmark = LocalBookmark.save(new LocalBookmark(title, geom, mWorkspace.getMapView().getSpatialReference(), scale,
                account));
        // Skips the in-memory add when an equal bookmark is already listed, so a repeated save
        // does not appear twice.
        if (!mLocalBookmarks.contains(bookmark)) {
            mLocalBookmarks.add(bookmark);
        }

        FeatureItem fi = createBookmarkFeatureItem(bookmark);

        // add a new graphic where the ID/Uid matches the ID
        //   and update the FeatureItem with the new graphic
        Graphic gg = fi.getGraphic();
        // mBookmarkLayer must already exist; the ID returned by addGraphic is baked into a rebuilt
        // graphic so deleteBookmark and query can match it later.
        Graphic newgg = FeatureUtil.newGraphic(mBookmarkLayer.addGraphic(gg), gg.getGeometry(), gg.getSymbol(), gg
                .getAttributes());
        fi.setGraphic(newgg);
        mBookmarkFeatureItems.add(fi);
        // The new pin's callout opens at once, which also recenters the map on it.
        showCallout(fi);
    }

    private FeatureItem createBookmarkFeatureItem(LocalBookmark bookmark) {
        Map<String, Object> attributes = generateBookmarkAttributes(bookmark);

        // Unlike initializeBookmarks, the location is used without projection, and the null symbol
        // leaves drawing to the layer's renderer.
        Graphic g = new Graphic(bookmark.getLocation(), null, attributes);
        FeatureItem item = new FeatureItem(null, 0, g, this);

        item.setTitle(bookmark.getTitle());

        return item;
    }

    public void deleteBookmark(Graphic graphic) {
        // Reads the attribute set by generateBookmarkAttributes; if it is missing, unboxing the
        // null throws NullPointerException.
        int bookmarkId = (Integer) graphic.getAttributeValue("local_bookmark_id");
        deleteBookmark(bookmarkId);
    }

    public void deleteBookmark(int bookmarkId) {
        // A negative ID is ignored entirely, with no change to the layer, the lists or storage.
        if (bookmarkId >= 0) {
            // find the graphic that matches this id, and delete it, then
            // delete the stored bookmark
            int[] gids = mBookmarkLayer.getGraphicIDs();
            if (gids != null) {
                for (int gid : gids) {
                    Graphic g = mBookmarkLayer.getGraphic(gid);
                    int bId = (Integer) g.getAttributeValue("local_bookmark_id");
                    if (bId == bookmarkId) {
                        int deleteId = g.getUid();
                        mBookmarkLayer.removeGraphic(deleteId);
                        // remove feature item from the bookmark list
                        for (int i = 0; i < mBookmarkFeatureItems.size(); i++) {
                            if (mBookmarkFeatureItems.get(i).getGraphic().getId() == deleteId) {
                                mBookmarkFeatureItems.remove(i);
                                break;
                            }
                        }
                        break;
                    }
                }
            }
            if (mLocalBookmarks != null && mLocalBookmarks.size() > 0) {
                LocalBookmark toBeRemoved = null;
                // The match is only remembered inside the loop and removed after it, so the list
                // is never changed while it is being iterated.
                for (LocalBookmark b : mLocalBookmarks) {
                    if (b.getBookmarkId() == bookmarkId) {
                        toBeRemoved = b;
                        break;
                    }
                }
                if (toBeRemoved != null) {
                    mLocalBookmarks.remove(toBeRemoved);
                }
            }
            // The stored bookmark is deleted even when no graphic or list entry matched.
            LocalBookmark.deleteById(bookmarkId);
        }
    }


    /**
     * Moves a bookmark to a drop position and renumbers the list. For [A,B,C,D] with A moved to 3:
     * 3 stays within 0..4, it differs from A's order 0, and since 0 < 3 the position becomes 2;
     * removing A gives [B,C,D] and inserting at 2 gives [B,C,A,D], so A lands before D.
     */
    public void updateDisplayOrder(LocalBookmark movedBookmark, int newPosition) {
        if (movedBookmark != null && mLocalBookmarks != null) {
            // always stay within boundary
            newPosition = Math.max(0, Math.min(newPosition, mLocalBookmarks.size()));
            // Compares against the stored display order, which matches the list index only while
            // updateDisplayOrder() has renumbered after each change.
            if (newPosition != movedBookmark.getDisplayOrder()) {
                // always remove before add
                if (mLocalBookmarks.contains(movedBookmark)) {
                    // adjust newPosition if it is after the original position
                    if (movedBookmark.getDisplayOrder() < newPosition) {
                        --newPosition;
                    }
                    mLocalBookmarks.remove(movedBookmark);
                }
                // A bookmark not yet in the list is inserted without any removal or adjustment.
                mLocalBookmarks.add(newPosition, movedBookmark);

                updateDisplayOrder();
            }
        }

    }

    /**
     * Sets each bookmark's display order to its list index; this method itself makes no call to
     * persist the values.
     */
    public void updateDisplayOrder() {
        for (int i = 0; i < mLocalBookmarks.size(); i++) {
            mLocalBookmarks.get(i).setDisplayOrder(i);
        }
    }

    /**
     * The keys local_bookmark_id and title are the ones that deletion, showBookmark, the popup and
     * the callout read back.
     */
    final Map<String, Object> generateBookmarkAttributes(LocalBookmark bookmark) {
        Map<String, Object> attributes = new HashMap<String, Object>();
        attributes.put("local_bookmark_id", Integer.valueOf(bookmark.getBookmarkId()));

        attributes.put("title", bookmark.getTitle());

        return attributes;
    }

    private void initializeBookmarks(ExecutorService esThread) {
        esThread.execute(new Runnable() {
            public void run() {
                // Runs on the executor thread, so mLocalBookmarks and the item list are filled off
                // the UI thread.
                mLocalBookmarks = LocalBookmark.listByAccount(AccountHelper.getAccountName());
                // The old layer reference is dropped before the items are rebuilt.
                if (mBookmarkLayer != null) {
                    mBookmarkLayer = null;
                }

                if (mLocalBookmarks != null && mLocalBookmarks.size() > 0) {

                    for (LocalBookmark bookmark : mLocalBookmarks) {
                        Point geometry = bookmark.getLocation();
                        SpatialReference sr = bookmark.getSpatialReference();
                        SpatialReference mapSr = mWorkspace.getMapView().getSpatialReference();
                        // Each stored point is projected only when its spatial reference differs
                        // from the map's, so pins saved against one basemap still land correctly
                        // on another.
                        if (!SpatialUtils.isSameReference(mapSr, sr)) {
                            geometry = (Point) GeometryEngine.project(geometry, sr, mapSr);
                        }
                        Map<String, Object> attributes = generateBookmarkAttributes(bookmark);

                        Graphic g = new Graphic(geometry, null, attributes);
                        // The item has no layer and ID 0; its graphic gets a layer ID later in
                        // createBookmarkLayer.
                        FeatureItem item = new FeatureItem(null, 0, g, BookmarkTool.this);

                        mBookmarkFeatureItems.add(item);
                    }

                }
            }
        });
    }

    private void addBookmarkLayerToMap(ExecutorService esThread) {
        esThread.execute(new Runnable() {
            public void run() {
                final AppMapView mapView = getWorkspace().getMapView();
                if (mapView != null) {
                    // Only a layer that was actually added, shown by an ID above zero, is cleared
                    // and removed before its replacement is built.
                    if (mBookmarkLayer != null && mBookmarkLayerId > 0) {
                        GraphicsLayer gl = mBookmarkLayer;
                        gl.removeAll();
                        mapView.removeLayer(gl);
                    }
                    mBookmarkLayer = createBookmarkLayer();
                    // The ID that addLayer returns is kept for the removal checks here and in
                    // onMapEventPreSwitchBaseMap.
                    mBookmarkLayerId = mapView.addLayer(mBookmarkLayer);
                    // The stored preference decides visibility each time the layer is rebuilt.
                    mBookmarkLayer.setVisible(isLayerVisible());
                }
            }
        });

    }

    @Override
    public PopupContainer createPopup(FeatureItem featureItem) {
        // A null item yields no popup rather than an empty container.
        if (featureItem == null) {
            return null;
        }
        PopupContainer cont = mWorkspace.getPopupContainer();
        Popup popup = PopupFactory.createPopup(mWorkspace, featureItem);
        Feature mapFeature = featureItem.getFeature();
        // Assumes the popup's title view is an ArcGISTitleView; any other type throws
        // ClassCastException.
        ArcGISTitleView popupTitle = (ArcGISTitleView) popup.getLayout().getTitleView();
        popupTitle.setSymbol(R.drawable.pin_orange);
        // set title of the popup
        String title = (String) mapFeature.getAttributeValue("title");
        popupTitle.setTitle(title);
        cont.addPopup(popup);
        return cont;
    }

    @Override
    public List<FeatureItem> getFeatureItems() {
        // Returns the live shared list, so callers see later adds and removals.
        return mBookmarkFeatureItems;
    }

    /**
     * Hit-tests bookmark pins around the point within the tolerance and returns null, not an empty
     * list, when nothing is hit or the layer does not exist yet.
     */
    public List<FeatureItem> query(Point mapPoint, int tolerance) {
        List<FeatureItem> featureItems = null;

        if (mBookmarkLayer != null) {
            // clear any selected graphics from
            //   the candidate's graphic's layer
            final GraphicsLayer layer = mBookmarkLayer;
            // Earlier selections are cleared so that highlights from an older query do not linger.
            layer.clearSelection();

            // Find all of the graphics from this layer which intersect the mapPoint
            int[] graphicIds = layer.getGraphicIDs((float) mapPoint.getX(), (float) mapPoint.getY(), tolerance);

            // set of result graphics
            if (graphicIds != null && graphicIds.length > 0) {
                featureItems = new ArrayList<FeatureItem>();
                for (int gid : graphicIds) {
                    Graphic graphic = layer.getGraphic(gid);
                    if (graphic != null) {
                        // Wraps each hit graphic in a new FeatureItem instead of returning the
                        // stored one.
                        FeatureItem item = new FeatureItem(null, 0, graphic, this);
                        featureItems.add(item);
                    }
                }
            }
        }
        return featureItems;
    }

    @Override
    public boolean onDoneButtonPressed() {
        // Done and cancel are always reported as handled, with nothing else to finish.
        return true;
    }

    @Override
    public boolean requiresCheckMarkDoneButton() {
        return false;
    }

    @Override
    public boolean onCancel() {
        return true;
    }

    @Override
    public ActionMode.Callback getActionModeCallBack() {
        return null;
    }

    @Override
    public void showCallout(FeatureItem fi) {
        // A null item is ignored and leaves any open callout as it is.
        if (fi != null) {
            mCalloutFeatureItem = fi;

            // The callout view is inflated once and reused; onMapEventPreSwitchBaseMap nulls it so
            // that a fresh one is inflated afterwards.
            if (mCalloutView == null) {
                mCalloutView = mActivity.getLayoutInflater().inflate(R.layout.callout_bookmark, null);
            }

            populateCalloutView();

            Point geom = (Point) mCalloutFeatureItem.getGraphic().getGeometry();
            // The offset computed in createBookmarkLayer lifts the callout so it sits above the
            // pin instead of over it.
            mWorkspace.getMapView().showCallout(geom, mCalloutView, new Point(0, mPinCalloutOffset));

            // getCalloutMapCenterPoint returns the pin itself, so the map always recenters on the
            // bookmark with animation.
            Point boundaryPoint = getCalloutMapCenterPoint(mCalloutFeatureItem);
            if (boundaryPoint != null) {
                // there is a provision to center at this point, so do it
                mWorkspace.getMapView().centerAt(boundaryPoint, true);
            }
        }
    }

    protected void populateCalloutView() {
        ImageView overflow = (ImageView) mCalloutView.findViewById(R.id.overflow_imageView);
        // The overflow icon is shown only when the workspace has actions for the item, and its
        // click handler is rebound to the current item each time.
        if (mWorkspace.hasActions(mCalloutFeatureItem)) {
            overflow.setVisibility(View.VISIBLE);
            overflow.setOnClickListener(new CalloutClickListener(mCalloutFeatureItem));
        } else {
            overflow.setVisibility(View.GONE);
        }

        TextView tv = (TextView) mCalloutView.findViewById(R.id.bookmark_callout_title_textView);
        String title = (String) (mCalloutFeatureItem.getAttribute("title"));
        tv.setText(title);
        final String subtitle = mActivity.getString(R.string.local_bookmarks);
        tv = (TextView) mCalloutView.findViewById(R.id.bookmark_callout_subtitle_textView);
        tv.setText(subtitle);
    }

    @Override
    public boolean isModalPopup() {
        return false;
    }

    @Override
    public Point getCalloutMapCenterPoint(FeatureItem featureItem) {
        // The pin's own point is the center; the same point serves as the zoom target below,
        // whatever the current scale.
        return (Point) featureItem.getGraphic().getGeometry();
    }

    @Override
    public Point getCalloutMapZoomPoint(FeatureItem featureItem, double currentScale) {
        return (Point) featureItem.getGraphic().getGeometry();
    }

    @Override
    public int getPinCalloutOffset() {
        return mPinCalloutOffset;
    }

    @Override
    public void hideCallout() {
        mWorkspace.getMapView().hideCallout();
        // Clearing the field marks that no bookmark callout is open.
        mCalloutFeatureItem = null;
    }

    @Override
    public boolean onTapped(int tolerance) {
        boolean handled = false;

        // Tapping is handled only once the layer exists and bookmark items have been loaded.
        if (mBookmarkLayer != null && mBookmarkFeatureItems != null && mBookmarkFeatureItems.size() > 0) {
            FeatureItem calloutFeatureItem = getAvailableFeatureItem(tolerance);
            if (calloutFeatureItem != null) {
                showCallout(calloutFeatureItem);
                handled = true;
            }
        }
        return handled;
    }

    /**
     * Returns the first bookmark item whose feature ID equals the given value, or null if none
     * matches or the item has no feature.
     */
    private FeatureItem getAvailableFeatureItem(int id) {
        if (mBookmarkFeatureItems != null) {
            for (FeatureItem fi : mBookmarkFeatureItems) {
                Feature feature = fi.getFeature();
                if (feature != null && feature.getId() == id) {
                    return fi;
                }
            }
        }
        return null;
    }

    /**
     * Accepts either a web Bookmark or a LocalBookmark; any other object only stops auto pan and
     * zoom.
     */
    public void showBookmark(Object bookmark) {
        // Auto pan and zoom are stopped first so the navigator does not move the map away from the
        // bookmark.
        mWorkspace.getNavigator().stopAutoPanZoom();
        SpatialReference mapSr = mWorkspace.getMapView().getSpatialReference();
        Geometry extent = null;
        SpatialReference sr = null;
        if (bookmark instanceof Bookmark) {
            extent = ((Bookmark) bookmark).getExtent();
            sr = ((Bookmark) bookmark).getSpatialReference();
            // The extent is projected when the bookmark's spatial reference differs from the
            // map's.
            if (!SpatialUtils.isSameReference(sr, mapSr)) {
                extent = GeometryEngine.project(extent, sr, mapSr);
            }

            // A web bookmark zooms to its whole extent.
            mWorkspace.getMapView().zoomTo(extent);
        } else if (bookmark instanceof LocalBookmark) {
            LocalBookmark localBookmark = (LocalBookmark) bookmark;
            extent = localBookmark.getLocation();
            sr = ((LocalBookmark) bookmark).getSpatialReference();
            if (!SpatialUtils.isSameReference(sr, mapSr)) {
                extent = GeometryEngine.project(extent, sr, mapSr);
            }

            // animate to the local bookmark
            mWorkspace.getMapView().zoomTo((Point) extent, localBookmark.getScale());

            // because we're going to center
            //   at the local bookmark point,
            //   we can activate the bookmark's callout
            FeatureItem fi = null;

            // look for the feature item whose "local_bookmark_id"
            //   attribute matches the local bookmark
            for (int i = 0; i < mBookmarkFeatureItems.size(); i++) {
                // The loop breaks on a match; each miss resets fi to null, so fi is null after the
                // loop when nothing matched.
                fi = mBookmarkFeatureItems.get(i);

                // Items without this attribute would throw NullPointerException when unboxed.
                int id = (Integer) (fi.getAttribute("local_bookmark_id"));
                if (id == localBookmark.getBookmarkId()) {
                    break;
                }
                fi = null;
            }
            if (fi != null) {
                // if the feature item exists, show the callout for it
                showCallout(fi);
            }
        }
    }

    /**
     * Handles a tap on the callout's overflow icon by listing the workspace's actions for the
     * item, then runs the picked action with a callback that restores the callout when needed.
     */
    public class CalloutClickListener implements View.OnClickListener, SimplePopupWindow.OnPopupWindowItemClickListener {
        FeatureItem mFeatureItem;

        /**
         * Class constructor.
         *
         * @param featureItem the FeatureItem representing the feature for which the callout was clicked
         */
        public CalloutClickListener(FeatureItem featureItem) {
            mFeatureItem = featureItem;
        }

        @Override
        public void onPopupItemClick(SimplePopupWindow popupWindow, Object item, int position) {
            // Items in the popup window are the FeatureAction objects passed to it in onClick.
            final FeatureAction action = (FeatureAction) item;

            // A dismissive action closes the callout before it runs.
            if (action.isDismissive()) {
                //1. Dismiss the callout immediately.
                hideCallout();
            }

            // 2. Implement the FeatureActionCallback, to run on success, error or cancellation of the action.
            FeatureActionCallback callback = new FeatureActionCallback() {
                @Override
                public void onSuccess() {
                    // A non-dismissive action gets its callout back after success, while error and
                    // cancel always bring it back, even after a failed dismissive action.
                    if (!action.isDismissive()) {
                        showCallout(mFeatureItem);
                    }
                }

                @Override
                public void onError() {
                    showCallout(mFeatureItem);
                }

                @Override
                public void onCancel() {
                    showCallout(mFeatureItem);
                }
            };

            // 3. Call the FeatureAction's run() method.
            action.run(mFeatureItem, callback);
            // The menu closes right after run returns, which may be before an action that opens a
            // dialog has finished.
            popupWindow.dismiss();
        }

        @Override
        public void onClick(View v) {
            // Actions come from the workspace, which may include actions from other selectors
            // along with this tool's own.
            List<FeatureAction> actions = mWorkspace.getActionsFor(mFeatureItem);

            SimplePopupWindow window = new SimplePopupWindow(v, actions, this);
            window.show();
        }
    }

    /**
     * A map view that has just initialized starts bookmark loading, and a loaded layer other than
     * the bookmark layer starts a layer rebuild.
     */
    protected void onMapEventStatusChanged(MapStatusEvent event) {
        ExecutorService esThread = ExecutorManager.getSingleThreadExecutor();
        if (event.source instanceof MapView && STATUS.INITIALIZED.equals(event.status)) {
            initializeBookmarks(esThread);
        } else if (event.source instanceof Layer && STATUS.LAYER_LOADED.equals(event.status)) {
            String name = ((Layer) event.source).getName();
            // For example, a basemap layer loading after a switch rebuilds the bookmark pins on
            // top of it.
            if (!BOOKMARK_LAYER.equals(name)) {
                addBookmarkLayerToMap(esThread);
            }
        }
    }

    protected void onMapEventPreSwitchBaseMap(BaseMapSwitchPreEvent preEvent) {
        // clean up bookmark layer related stuff
        mBookmarkFeatureItems.clear();
        mCalloutView = null;
        // Only a layer that was actually added is cleared and taken off the map.
        if (mBookmarkLayer != null && mBookmarkLayerId > 0) {
            final GraphicsLayer gl = mBookmarkLayer;
            gl.removeAll();
            // Any exception from removing the layer is swallowed so that the basemap switch can
            // proceed.
            try {
                mWorkspace.getMapView().removeLayer(gl);
            } catch (Exception e) {
                // failure to remove the layer is ignored
            }
        }

    }

    /**
     * A separate object is registered on the bus, and its subscriber methods forward to the
     * protected handlers so subclasses can override them.
     */
    private final Object mBusEventListener = new Object() {

        @Subscribe
        public void onMapEventStatusChanged(MapStatusEvent event) {
            BookmarkTool.this.onMapEventStatusChanged(event);
        }

        @Subscribe
        public void onMapEventPreSwitchBaseMap(BaseMapSwitchPreEvent preEvent) {
            BookmarkTool.this.onMapEventPreSwitchBaseMap(preEvent);
        }
    };

    @Override
    public void onWorkspaceInitialized() {
        // register the tool to event bus
        EventBus eventBus = EventBus.getInstance();
        // Registration ties map and basemap events to this tool for as long as the workspace
        // exists.
        eventBus.register(mBusEventListener);
    }

    @Override
    public void onWorkspaceDestroyed() {
        // unregister the tool from event bus
        EventBus eventBus = EventBus.getInstance();
        // Unregisters the same listener object that was registered, so events stop reaching this
        // tool.
        eventBus.unregister(mBusEventListener);
    }
}
