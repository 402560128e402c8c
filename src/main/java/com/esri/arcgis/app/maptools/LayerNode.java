/*
 * Builds a tree that mirrors the map's layers for display. Each node wraps a map Layer, a sublayer
 * ArcGISLayerInfo, or nothing for the root, base-map and map-notes entries. Nodes attach to their
 * parent when constructed, and getDescendance fills subtrees recursively from group layers,
 * dynamic map services and sublayer infos. getFlatList turns the tree into a pre-order display
 * list. saveVisibilityState and restoreVisibilityState work as a pair to carry visibility across a
 * replacement of the layer objects, matching children by position.
 */
package com.esri.arcgis.app.maptools;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.esri.android.map.GroupLayer;
import com.esri.android.map.Layer;
import com.esri.android.map.ags.ArcGISDynamicMapServiceLayer;
import com.esri.android.map.ags.ArcGISFeatureLayer;
import com.esri.android.map.ags.ArcGISLayerInfo;
import com.esri.arcgis.app.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LayerNode {

    public final static String TAG = LayerNode.class.getSimpleName();

    private Object mLayer; // either a Layer or an ArcGISLayerInfo
    private LayerNode mParent;
    private boolean mIsBaseMapLayer;
    private String mName;
    /**
     * Null until the first child is added; in this code a non-null list always holds at least one
     * node.
     */
    private List mChildren;
    private boolean mVisibilitySavedState;

    public LayerNode() {
        mLayer = null;
        mParent = null;
    }

    /**
     * Base-map entries get only a name and parent; this constructor does not register the node
     * with its parent, so addBaseMapNode adds it.
     */
    private LayerNode(String name, LayerNode parent) {
        mParent = parent;
        mName = name;
        mIsBaseMapLayer = true;
    }

    /**
     * Registers itself in the parent's children, so constructing the node is enough to attach it.
     */
    private LayerNode(Layer layer, LayerNode parent) {
        mLayer = layer;
        mParent = parent;
        mParent.addChild(this);
    }

    private LayerNode(ArcGISLayerInfo layerInfo, LayerNode parent) {
        mLayer = layerInfo;
        mParent = parent;
        mParent.addChild(this);
    }

    /**
     * Null for nodes that do not wrap a Layer.
     */
    public Layer getLayer() {
        return mLayer instanceof Layer ? (Layer) mLayer : null;
    }

    public long getId() {
        if (mLayer instanceof Layer) {
            return((Layer)mLayer).getID();
        } else {
            return -1;
        }
    }

    /**
     * Worked out once and cached, so later calls return it even if the layer's title changes. The
     * root resolves to an empty string, a non-root node without a layer to the map-notes label,
     * and any other node to the name its wrapped object supplies.
     */
    public String getName(Context context) {
        if (mName != null) {
            return mName;
        } else {
            // the root node has no name; a node without a layer holds map notes
            if (mParent == null) {
                mName = "";
            } else if (mLayer == null) {
                mName = context.getString(R.string.map_notes);
            }

            // default name - get it directly from the layer
            if (TextUtils.isEmpty(mName)) {
                if (mLayer instanceof Layer) {
                    mName = getLayerName(context, (Layer) mLayer);
                } else if (mLayer instanceof ArcGISLayerInfo) {
                    mName = ((ArcGISLayerInfo) mLayer).getName();
                }
            }

            return mName;
        }
    }

    /**
     * Falls back from title to name to URL. For a URL ending in "a/Water_Mains/MapServer", the
     * last segment is dropped and the one before it is kept with underscores turned into spaces,
     * giving "Water Mains".
     */
    private String getLayerName(Context context, Layer layer) {
        String name;

        name = layer.getTitle();
        if (TextUtils.isEmpty(name)) {
            name = layer.getName();
            if (TextUtils.isEmpty(name)) {
                if (layer.getUrl() != null) {
                    String fullname = layer.getUrl().substring(0, layer.getUrl().lastIndexOf("/"));
                    name = fullname.substring(fullname.lastIndexOf("/") + 1);
                    name = name.replace("_", " ");

                } else {
                    name = context.getString(R.string.map_notes);
                }
            }
        }
        return name;
    }

    public void setName(String name) {
        mName = name;
    }

    public boolean isBaseMapLayer() {
        return mIsBaseMapLayer;
    }

    /**
     * Only a wrapped Layer can read as disabled, and it counts as enabled once it is initialized.
     */
    public boolean isLayerEnabled() {
        if (mLayer == null || !(mLayer instanceof Layer)) {
            return true;
        } else {
            return((Layer)mLayer).isInitialized();
        }
    }

    /**
     * The layer's max scale acts as the lower bound and its min scale as the upper bound; zero
     * means no bound, and both ends are excluded. With min scale 100000 and max scale 5000, a
     * scale of 50000 is in range, while 5000 and 200000 are not. Every ancestor that wraps a Layer
     * must pass as well.
     */
    public boolean isLayerInRange(double scale) {
        LayerNode node = this;
        while (node != null) {
            if (node.mLayer != null && node.mLayer instanceof Layer) {
                Layer layer = (Layer) node.mLayer;
                double layerMinScale = layer.getMaxScale();
                double layerMaxScale = layer.getMinScale();
                if (((layerMinScale != 0) && (scale <= layerMinScale)) ||
                        ((layerMaxScale != 0) && (scale >= layerMaxScale))) {
                    return false;
                }
            }
            node = node.mParent;
        }
        return true;
    }

    public List getChildren() {
        return mChildren;
    }

    private boolean hasChildren() {
        return mChildren != null;
    }

    public boolean hasChildrenToDisplay(Context context) {
        // Base-map nodes never expand. The get(0) below relies on a non-null child list never
        // being empty.
        if (mChildren == null || isBaseMapLayer()) {
            return false;
        }

        // We have children. they need display when there is either :
        // 1. more than one child
        // 2. one child, whose node has itself children
        // 3. one child, with a different name than this node

        if (mChildren.size() > 1) {
            return true;   // at least two children
        } else {
            LayerNode singleChildNode = (LayerNode) mChildren.get(0);
            return singleChildNode.hasChildren() || !singleChildNode.getName(context).equals(getName(context));
        }
    }


    public boolean isFirstLevelNode() {
        return (mParent != null) && (mParent.mParent == null);
    }

    public LayerNode addChild(Layer layer) {
        return new LayerNode(layer, this);
    }

    private LayerNode addChild(LayerNode node) {
        if (mChildren == null) {
            mChildren = new ArrayList();
        }
        mChildren.add(node);
        return node;
    }

    /**
     * Builds child nodes for the wrapped object's sublayers and recurses depth-first; a dynamic
     * map service yields sublayer infos, which expand through their own sublayers. A node without
     * a layer, including the root, gains nothing here.
     */
    public void getDescendance() {
            if (mLayer == null && mChildren == null) {
                return;
            }
            if (mLayer instanceof GroupLayer) {
                getDescendance(((GroupLayer)mLayer).getLayers());
            } else if (mLayer instanceof ArcGISDynamicMapServiceLayer) {
                getDescendance(((ArcGISDynamicMapServiceLayer)mLayer).getLayers());
            } else if (mLayer instanceof ArcGISLayerInfo) {
                getDescendance(((ArcGISLayerInfo)mLayer).getLayers());
            }
    }

    private void getDescendance(Layer[] layers) {
        if (layers == null || layers.length <= 0) {
            return;
        }
        // Made before the loop because each child's constructor appends itself to mChildren; any
        // children from an earlier call are dropped.
        mChildren = new ArrayList();
        for (Layer l : layers) {
            LayerNode node = new LayerNode(l, this);
            node.getDescendance();
        }
    }

    private void getDescendance(ArcGISLayerInfo[] layerInfos) {
        if (layerInfos == null || layerInfos.length <= 0) {
            return;
        }
        mChildren = new ArrayList();
        for (ArcGISLayerInfo li : layerInfos) {
            LayerNode node = new LayerNode(li, this);
            node.getDescendance();
        }
    }

    public boolean isVisible() {
        if (mLayer == null) {
            return true;
        }
        if (mLayer instanceof Layer) {
            return((Layer)mLayer).isVisible();
        }
        if (mLayer instanceof ArcGISLayerInfo) {
            return((ArcGISLayerInfo)mLayer).isVisible();
        }
        return true;
    }

    /**
     * Checks ancestors only, not this node, and stops at the first hidden one.
     */
    public boolean areAscendantsVisible() {
        LayerNode parent = mParent;
        while (parent != null) {
            if (!parent.isVisible()) {
                return false;
            }
            parent = parent.mParent;
        }
        return true;
    }

    /**
     * Feature layers are refreshed when made visible. For a sublayer info, the nearest ancestor
     * that is not an info is refreshed if it is a dynamic map service layer.
     */
    public void setLayerVisible(boolean visible) {
        setVisible(visible);
        if (visible && mLayer instanceof ArcGISFeatureLayer) {
            ((ArcGISFeatureLayer)mLayer).refresh();
        }

        if (mLayer instanceof ArcGISLayerInfo) {
            // walk up to the root node (which holds the ArcGISDynamicMapServiceLayer) :
            LayerNode rootNode = mParent;
            while (rootNode != null && rootNode.mLayer instanceof ArcGISLayerInfo) {
                rootNode = rootNode.mParent;
            }
            if (rootNode != null && rootNode.mLayer instanceof ArcGISDynamicMapServiceLayer) {
                ((ArcGISDynamicMapServiceLayer)rootNode.mLayer).refresh();
            }
        }
    }

    /**
     * Nodes without a wrapped object, such as the root, base-map and map-notes entries, ignore the
     * call.
     */
    private void setVisible(boolean visible) {
        if (mLayer == null) {
            return;
        }
        if (mLayer instanceof Layer) {
            ((Layer) mLayer).setVisible(visible);
        } else if (mLayer instanceof ArcGISLayerInfo) {
            ((ArcGISLayerInfo)mLayer).setVisible(visible);
        } else {
            Log.w(TAG, "setVisible, cannot handle layer of class: " + mLayer.getClass().getSimpleName());
        }
    }


    public int getDepth() {
        LayerNode node = this;
        int depth = 0;
        while (node.mParent != null) {
            node = node.mParent;
            depth++;
        }
        return depth;
    }

    public List getFlatList(Context context) {

        return constructFlatList(context, new ArrayList());
    }

    /**
     * A node is always appended to the shared list, and its children follow only when
     * hasChildrenToDisplay allows. A lone child with the same name and no children of its own is
     * therefore folded into its parent.
     */
    private List constructFlatList(Context context, List list) {
        LayerNode node = null;
        list.add(this);
        if ((mChildren == null) || (!mChildren.isEmpty() && !hasChildrenToDisplay(context))) {
            return list;
        }

        Iterator iterator = mChildren.iterator();
        while (iterator.hasNext()) {
            node = (LayerNode) iterator.next();
            node.constructFlatList(context, list);
        }

        return list;
    }

    public static void addBaseMapNode(String baseMapName, LayerNode rootLayerNode) {
        LayerNode li = new LayerNode(baseMapName, rootLayerNode);
        rootLayerNode.addChild(li);
    }


    /**
     * Records visibility for this node and all descendants, then drops each wrapped reference, so
     * until restoreVisibilityState runs every node behaves as one without a layer.
     */
    public void saveVisibilityState() {
        mVisibilitySavedState = this.isVisible();
        if (mChildren != null) {
            for (LayerNode child : (List<LayerNode> )mChildren) {
                child.saveVisibilityState();
            }
        }
        mLayer = null; // the layer is set again by restoreVisibilityState
    }

    /**
     * Reattaches newLayer, reapplies the saved visibility, then pairs child i with the i-th
     * sublayer of the new object. With three saved children and a new group of two layers, the
     * third child gets no layer and its saved state is not applied.
     */
    public void restoreVisibilityState(Object newLayer) {
        mLayer = newLayer;
        setVisible(mVisibilitySavedState);

        Object childLayer = null;

        for (int i = 0; i < (mChildren != null ? mChildren.size() : 0); i += 1) {
            if (mLayer instanceof GroupLayer) {
                Layer[] layers = ((GroupLayer)mLayer).getLayers();
                if (layers != null && layers.length > i) {
                    childLayer = layers[i];
                }
            } else if (mLayer instanceof ArcGISDynamicMapServiceLayer) {
                ArcGISLayerInfo[] layerInfos = ((ArcGISDynamicMapServiceLayer)mLayer).getLayers();
                if (layerInfos != null && layerInfos.length > i) {
                    childLayer = layerInfos[i];
                }
            } else if (mLayer instanceof ArcGISLayerInfo) {
                ArcGISLayerInfo[] layerInfos = ((ArcGISLayerInfo)mLayer).getLayers();
                if (layerInfos != null && layerInfos.length > i) {
                    childLayer = layerInfos[i];
                }
            }

            // load child state
            if (childLayer != null) {
                LayerNode child = mChildren != null ? (LayerNode)mChildren.get(i) : null; // shouldn't be null
                child.restoreVisibilityState(childLayer);
                // Cleared so a later index without a matching sublayer is not given this one.
                childLayer = null;
            }
        }
    }
}
