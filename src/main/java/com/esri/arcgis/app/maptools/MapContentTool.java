/*
 * Builds a tree of LayerNode objects that mirrors the map view's togglable layers that are not web
 * map base layers. It posts a MapContentChangedEvent on the event bus whenever the tree is built,
 * restored or a node's visibility changes. Each map view ready event rebuilds the tree from
 * scratch, except after a pre-switch base map event. That event saves the tree's visibility and
 * sets mRestore, so the next ready event reapplies the saved visibility to the new layers by
 * position and clears the flag. Bus listening runs from workspace initialization to destruction,
 * and the list accessors return null while the root has no children.
 */
package com.esri.arcgis.app.maptools;

import android.app.Activity;
import android.util.Log;
import android.view.MenuItem;

import com.esri.android.map.FeatureLayer;
import com.esri.android.map.GroupLayer;
import com.esri.android.map.Layer;
import com.esri.android.map.ags.ArcGISDynamicMapServiceLayer;
import com.esri.android.map.ags.ArcGISFeatureLayer;
import com.esri.android.map.ags.ArcGISImageServiceLayer;
import com.esri.android.map.ags.ArcGISLocalTiledLayer;
import com.esri.android.map.ags.ArcGISTiledMapServiceLayer;
import com.esri.android.map.bing.BingMapsLayer;
import com.esri.android.map.ogc.KMLLayer;
import com.esri.android.map.ogc.WMSLayer;
import com.esri.android.map.osm.OpenStreetMapLayer;
import com.esri.arcgis.app.R;
import com.esri.arcgis.app.maptools.events.MapContentChangedEvent;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseMapSwitchPreEvent;
import unnamed.EventBus;
import unnamed.AppMapView;
import unnamed.MapViewReadyEvent;
import unnamed.Workspace;

/**
 * Allow generating a model of the map content (as a tree) suitable for
 * navigating and for handling map layers visibility.
 */
public class MapContentTool extends MapTool {

    private static final String TAG = MapContentTool.class.getSimpleName();
    /**
     * Root of the content tree; it is null until a map view with a layer array is seen, or after
     * reset, and then isToolEnabled is false.
     */
    protected LayerNode mMapContentRootNode;

    /**
     * The same instance must be both registered and unregistered on the bus, so it is created once
     * here; it forwards bus events to the protected handlers at the end of the class.
     */
    private Object mBusEventListener = new MapContentListener(this);

    /**
     * When set, each build appends a base map node after the layer nodes, and each restore renames
     * the last child from the current base map item's title.
     */
    private boolean mHandleBasemap;

    /**
     * Verify if the parameter is a kind of layer whose visibility can be toggled
     */
    public static boolean isTogglableLayer(Layer layer) {
        // Layers of any other type get no node, and restore skips them the same way, so both
        // passes agree on which layers fill the child positions.
        return layer instanceof ArcGISDynamicMapServiceLayer ||
                layer instanceof ArcGISTiledMapServiceLayer ||
                layer instanceof ArcGISLocalTiledLayer ||
                layer instanceof ArcGISFeatureLayer ||
                layer instanceof FeatureLayer ||
                layer instanceof ArcGISImageServiceLayer ||
                layer instanceof BingMapsLayer ||
                layer instanceof GroupLayer ||
                layer instanceof WMSLayer ||
                layer instanceof KMLLayer ||
                layer instanceof OpenStreetMapLayer;
    }

    /**
     * @param handleBasemap if true, a base map node is added to the tree
     */
    public MapContentTool(Activity activity, Workspace workspace, boolean handleBasemap) {
        super(activity,workspace);
        mHandleBasemap = handleBasemap;
        mMenuItemTitleResource = R.string.map_content;
        mMenuItemIconResource = R.drawable.ic_menu_map_content_dark;
        mMenuItemShowAsActionFlags = MenuItem.SHOW_AS_ACTION_NEVER;
        // Builds at once from whatever map view the workspace already holds; with none, the tree
        // stays null until a map view ready event arrives.
        buildContentControllerNodeTree();
    }

    public MapContentTool(Activity activity, Workspace workspace) {
        this(activity, workspace, false);
    }

    @Override
    public boolean isEnabled() {
        return isToolEnabled();
    }

    public boolean isToolEnabled() {
        // A base map node on its own counts as a child, so it is enough to enable the tool.
        return mMapContentRootNode != null && mMapContentRootNode.getChildren() != null
                && !mMapContentRootNode.getChildren().isEmpty();
    }

    public void notifyMapContentChanged(LayerNode mapContentRootNode, Object data) {
        EventBus.getInstance().post(new MapContentChangedEvent(mapContentRootNode, data
        ));
    }

    public void reset(){
        mMapContentRootNode = null;
    }
    /**
     * The event carries the changed node rather than the root, together with the caller's data.
     */
    public void changeVisibility(LayerNode node, boolean visible, Object data) {
        node.setLayerVisible(visible);
        notifyMapContentChanged(node, data);
    }

    public List getRootLayerList() {
        if (!isToolEnabled())
            return null;

        // return a copy of the root's children
        return new ArrayList(mMapContentRootNode.getChildren());
    }

    /**
     * The enabled check looks at the tool's own root, not at the given root; with includeRoot
     * false, the first entry of the flattened list is removed.
     */
    public List getFlatLayerList(LayerNode root, boolean includeRoot) {
        if (!isToolEnabled())
            return null;
        List list = root.getFlatList(mActivity);
        if (!includeRoot && list.size() > 0) {
            list.remove(0);
        }
        return list;
    }

    /**
     * Returns one flat list per top-level child, in child order, instead of a single merged list.
     */
    public List getFlatLayerMultipleList() {
        if (!isToolEnabled())
            return null;
        List list = new ArrayList(mMapContentRootNode.getChildren().size());
        for (LayerNode node : (List<LayerNode>) mMapContentRootNode.getChildren()) {
            list.add(node.getFlatList(mActivity));
        }
        return list;
    }

    public void buildContentControllerNodeTree() {

        final AppMapView mapView = mWorkspace.getMapView();
        if (mapView != null) {

            Layer[] layers = mapView.getLayers();
            if (layers != null) {
                Log.i(TAG, "buildContentControllerNodeTree nb layers =" + layers.length);
                mMapContentRootNode = new LayerNode();
                // With only one layer, no layer nodes are added, so the tree can hold at most the
                // base map node.
                if (layers.length > 1) {

                    // Walks the array from its last index down to 0, so children appear in reverse
                    // array order; for example, togglable layers A, B, C give the children C, B,
                    // A.
                    for (int j = layers.length - 1; j > -1; j--) {
                        addLayer(layers[j]);
                    }
                }
                if (mHandleBasemap) {
                    // The node's name is null when the map view has no base map item.
                    LayerNode.addBaseMapNode(mapView.getBaseMapItem() == null?null:mapView.getBaseMapItem().getTitle(), mMapContentRootNode);
                }
            }
            // Posted even when the layer array was null, carrying whatever root is current; a
            // recycled map view before any tree gives no root and no event.
            if (mMapContentRootNode != null) {
                notifyMapContentChanged(mMapContentRootNode, null);
            }
        }
    }

    /**
     * Asks the tree to save its visibility state for a later restoreVisibilityState pass; a null
     * tree is ignored.
     */
    public void saveLayersVisibility() {
        if (mMapContentRootNode != null) {
            mMapContentRootNode.saveVisibilityState();
        }
    }

    /**
     * Reuses the existing tree instead of rebuilding it, and expects the new map view to hold the
     * same togglable, non-base layers in the same order, because layers are matched to children by
     * position only.
     */
    public void restoreContentControllerNodeTree() {
        if (mMapContentRootNode == null || mWorkspace.getMapView() == null) {
            return;
        }
        Layer[] layers = mWorkspace.getMapView().getLayers();
        if (layers != null) {

            List<LayerNode> nodes = mMapContentRootNode.getChildren();
            if (nodes == null || nodes.isEmpty()) {
                return;
            }
            // k indexes the tree's children and advances only for layers that addLayer would also
            // accept, which keeps the two sequences aligned.
            int k = 0;
            if (layers.length > 1) {

                for (int j = layers.length - 1; j > -1; j--) {
                    Layer layer = layers[j];
                    if (!isTogglableLayer(layer) || layer.isWebMapBaselayer()) {
                        continue;
                    }
                    // Index 0 is skipped here; for example, with togglable layers L0, L1, L2, L2
                    // restores child 0 and L1 restores child 1, while the child built from L0
                    // keeps its current state.
                    if (j > 0) {
                        LayerNode node = nodes.get(k++);
                        if (node != null) {
                            node.restoreVisibilityState(layers[j]);
                        }
                    }
                }
            }
            if (mHandleBasemap) {
                // the base map node is the last child
                LayerNode baseMapNode = nodes.get(nodes.size() - 1);
                // Only the name is refreshed; the base map node's visibility is left as it is.
                baseMapNode.setName(mWorkspace.getMapView().getBaseMapItem() == null?null:mWorkspace.getMapView().getBaseMapItem().getTitle());
            }
        }
        // Posted even when the layer array is null, carrying the unchanged root.
        notifyMapContentChanged(mMapContentRootNode, null);
    }

    /**
     * Returns null for layers that get no node.
     */
    private LayerNode addLayer(Layer layer) {
        LayerNode node = null;
        if (isTogglableLayer(layer) && layer.isWebMapBaselayer() == false) {
            node = mMapContentRootNode.addChild(layer);
            node.getDescendance();
        }
        return node;
    }

    @Override
    public void onWorkspaceInitialized() {
        // Handlers on the listener fire only between this call and the unregister call in
        // onWorkspaceDestroyed.
        EventBus.getInstance().register(mBusEventListener);
    }

    @Override
    public void onWorkspaceDestroyed() {
        EventBus.getInstance().unregister(mBusEventListener);
    }

    protected void onMapViewReadyEvent(MapViewReadyEvent event) {
        // mRestore chooses between reusing the saved tree and a full rebuild; clearing it after a
        // restore makes later ready events rebuild again.
        if (mRestore) {
            restoreContentControllerNodeTree();
            mRestore = false;
        } else {
            buildContentControllerNodeTree();
        }
    }

    // triggered before switching basemap
    protected void onMapEventPreSwitchBaseMap(BaseMapSwitchPreEvent event) {
        // Visibility is saved before the switch replaces the layers, and the flag puts off the
        // restore until the new map view reports ready.
        saveLayersVisibility();
        mRestore = true;
    }

    /**
     * Set only by the pre-switch handler and cleared after a single restore.
     */
    private boolean mRestore;
}
