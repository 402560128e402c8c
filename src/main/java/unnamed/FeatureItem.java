package unnamed;

import android.graphics.Bitmap;

import com.esri.android.map.Layer;
import com.esri.android.map.MapView;
import com.esri.android.map.ags.ArcGISPopupInfo;
import com.esri.arcgis.app.maptools.CollectionTool;
import com.esri.arcgis.app.maptools.IdentifyTool;
import com.esri.arcgis.app.maptools.MapTool;
import com.esri.core.geometry.Geometry;
import com.esri.core.map.Feature;
import com.esri.core.map.Graphic;
import com.esri.core.symbol.Symbol;

import java.util.Map;

/**
 * One result or template that the map tools hand around: a feature (or graphic) of a layer, with
 * the tool that produced it, the popup provider that shows it, and the texts the lists show. The
 * layer and the sublayer index are -1 and null for items that no layer holds (a dropped pin, a
 * found place, a list header).
 */
public class FeatureItem {

    private static final int SYMBOL_IMAGE_SIZE_DP = 24;

    private Layer mLayer;
    private int mLayerIndex;
    private Feature mFeature;
    private MapTool mTool;
    private PopupProvider mPopupProvider;
    private String mTitle;
    private String mSubtitle;
    private String mType;
    private boolean mSelectable = true;
    private boolean mAutoSelect;
    private Geometry mInitialPosition;
    private Symbol mSymbol;
    private Object mRelationship;
    private FeatureItemListener mListener;

    public FeatureItem(Layer layer, int layerIndex, Feature feature, MapTool tool) {
        mLayer = layer;
        mLayerIndex = layerIndex;
        mFeature = feature;
        mTool = tool;
    }

    /**
     * A feature of a feature layer (a graphic of an ArcGISFeatureLayer or a feature of a
     * FeatureLayer); feature layers have one sublayer, 0.
     */
    public FeatureItem(Layer layer, Feature feature, MapTool tool) {
        this(layer, 0, feature, tool);
    }

    /**
     * A graphic that no layer of the map holds.
     */
    public FeatureItem(Feature graphic, MapTool tool) {
        this(null, -1, graphic, tool);
    }

    /**
     * A copy that shares the feature, layer and tool of the item.
     */
    public FeatureItem(FeatureItem item) {
        this(item.mLayer, item.mLayerIndex, item.mFeature, item.mTool);
        mPopupProvider = item.mPopupProvider;
        mTitle = item.mTitle;
        mSubtitle = item.mSubtitle;
        mType = item.mType;
        mSelectable = item.mSelectable;
        mAutoSelect = item.mAutoSelect;
        mInitialPosition = item.mInitialPosition;
        mSymbol = item.mSymbol;
        mRelationship = item.mRelationship;
        mListener = item.mListener;
    }

    public Layer getLayer() {
        return mLayer;
    }

    public Layer getFeatureLayer() {
        return mLayer;
    }

    public Layer getFeatureTable() {
        return mLayer;
    }

    public int getLayerIndex() {
        return mLayerIndex;
    }

    public int getLayerId() {
        return mLayerIndex;
    }

    public Feature getFeature() {
        return mFeature;
    }

    public Feature getSourceFeature() {
        return mFeature;
    }

    public Feature getJsonFeature() {
        return mFeature;
    }

    public Feature getMetadata() {
        return mFeature;
    }

    /**
     * The feature when it is a graphic, else null.
     */
    public Graphic getGraphic() {
        return mFeature instanceof Graphic ? (Graphic) mFeature : null;
    }

    public void setFeature(Feature feature) {
        mFeature = feature;
    }

    public void setGraphic(Graphic graphic) {
        mFeature = graphic;
    }

    /**
     * The feature's id (a graphic's uid), -1 without a feature.
     */
    public int getId() {
        return mFeature == null ? -1 : (int) mFeature.getId();
    }

    public int getGraphicId() {
        return getId();
    }

    public Object getAttributeValue(String name) {
        return mFeature == null ? null : mFeature.getAttributeValue(name);
    }

    public Object getAttribute(String name) {
        return getAttributeValue(name);
    }

    public Object getField(String name) {
        return getAttributeValue(name);
    }

    public Map getAttributes() {
        return mFeature == null ? null : mFeature.getAttributes();
    }

    /**
     * The type of the feature's geometry, or else of the layer's features.
     */
    public Geometry.Type getGeometryType() {
        if (mFeature != null && mFeature.getGeometry() != null)
            return mFeature.getGeometry().getType();
        return mLayer == null ? null : LayerUtils.getGeometryType(mLayer);
    }

    /**
     * The popup definition of the item's sublayer, null for items that no layer holds.
     */
    public ArcGISPopupInfo getPopupInfo() {
        return mLayer == null ? null : mLayer.getPopupInfo(mLayerIndex);
    }

    public MapTool getTool() {
        return mTool;
    }

    public MapTool getMapTool() {
        return mTool;
    }

    public MapTool getOwnerTool() {
        return mTool;
    }

    public MapTool getProvider() {
        return mTool;
    }

    public MapTool getParentContext() {
        return mTool;
    }

    public void setOwnerTool(IdentifyTool tool) {
        mTool = tool;
    }

    public void setCollectionTool(CollectionTool tool) {
        mTool = tool;
    }

    public PopupProvider getPopupProvider() {
        return mPopupProvider;
    }

    public PopupProvider getPopup() {
        return mPopupProvider;
    }

    public void setPopupProvider(PopupProvider popupProvider) {
        mPopupProvider = popupProvider;
    }

    public void attachPopupProvider(PopupProvider popupProvider) {
        mPopupProvider = popupProvider;
    }

    /**
     * The title given to the item, else the popup title of its feature.
     */
    public String getTitle() {
        if (mTitle == null && mFeature != null) {
            ArcGISPopupInfo popupInfo = getPopupInfo();
            if (popupInfo != null)
                return PopupTitleFormatter.formatTitle(mFeature, popupInfo);
        }
        return mTitle;
    }

    public String getDisplayName() {
        return getTitle();
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setTemplateName(String templateName) {
        mTitle = templateName;
    }

    public void setAddress(String address) {
        mTitle = address;
    }

    /**
     * The subtitle given to the item, else the name of its layer.
     */
    public String getSubtitle() {
        if (mSubtitle == null && mLayer != null)
            return mLayer.getName();
        return mSubtitle;
    }

    public String getSubTitle() {
        return getSubtitle();
    }

    public void setSubtitle(String subtitle) {
        mSubtitle = subtitle;
    }

    public void setLayerName(String layerName) {
        mSubtitle = layerName;
    }

    public String getType() {
        return mType;
    }

    public String getResultType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public boolean isSelectable() {
        return mSelectable;
    }

    public void setSelectable(boolean selectable) {
        mSelectable = selectable;
    }

    public boolean isAutoSelect() {
        return mAutoSelect;
    }

    /**
     * Items with a geometry can be shown on the map.
     */
    public boolean isShowable() {
        return mFeature != null && mFeature.getGeometry() != null;
    }

    /**
     * Where a feature collected at the position of another item starts.
     */
    public Geometry getInitialPosition() {
        return mInitialPosition;
    }

    public void setGeometry(Geometry geometry) {
        mInitialPosition = geometry;
    }

    public void setSymbol(Symbol symbol) {
        mSymbol = symbol;
    }

    /**
     * A swatch of the item's symbol: the one given to it, else the feature's own, else its layer's
     * renderer's; null without a geometry or a symbol.
     */
    public Bitmap createImage(MapView mapView) {
        if (mFeature == null || mFeature.getGeometry() == null)
            return null;
        Symbol symbol = mSymbol != null ? mSymbol : mFeature.getSymbol();
        if (symbol == null && mLayer != null)
            symbol = FeatureSymbolResolver.resolveSymbol(mFeature.getAttributes(), mFeature.getGeometry(),
                    LayerUtils.getRenderer(mLayer));
        int size = UiUtils.dpToPx(SYMBOL_IMAGE_SIZE_DP);
        return symbol == null ? null : mapView.createSymbolImage(symbol, mFeature.getGeometry(), size, size, 0);
    }

    /**
     * The relationship (a layer's or a geodatabase's) that leads to this related record.
     */
    public void setRelationship(Object relationship) {
        mRelationship = relationship;
    }

    public void setListener(FeatureItemListener listener) {
        mListener = listener;
    }
}
