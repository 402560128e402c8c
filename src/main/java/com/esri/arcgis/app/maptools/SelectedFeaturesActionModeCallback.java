package com.esri.arcgis.app.maptools;

import com.esri.android.map.FeatureLayer;
import com.esri.android.map.Layer;
import com.esri.android.map.ags.ArcGISFeatureLayer;
import com.esri.core.map.Feature;
import com.esri.core.map.Field;

import java.util.ArrayList;
import java.util.List;

import unnamed.FeatureItem;
import unnamed.AppMapView;

/**
 * The text-selection action mode of an attribute field while features are selected: the values
 * the selected features hold in that field.
 */
public class SelectedFeaturesActionModeCallback extends ActionModeCallback {

    private final AppMapView mMapViewController;
    private final CollectionTool mCollectionTool;
    private SelectedFeatures mSelection;

    public SelectedFeaturesActionModeCallback(AppMapView mapViewController, CollectionTool collectionTool) {
        mMapViewController = mapViewController;
        mCollectionTool = collectionTool;
    }

    public void setSelection(SelectedFeatures selection) {
        mSelection = selection;
    }

    /**
     * The distinct texts of the field in the selected features that the layer still holds; a
     * feature without a value adds nothing.
     */
    @Override
    public List getContextualMenuItems(Field field, FeatureItem featureItem) {
        List items = new ArrayList();
        if (mSelection == null || field == null)
            return items;
        Layer layer = mSelection.getLayer();
        for (Long id : mSelection.getIds()) {
            Feature feature = null;
            if (layer instanceof ArcGISFeatureLayer)
                feature = ((ArcGISFeatureLayer) layer).getGraphic(id.intValue());
            else if (layer instanceof FeatureLayer)
                feature = ((FeatureLayer) layer).getFeature(id);
            Object value = feature == null ? null : feature.getAttributeValue(field.getName());
            if (value != null && !items.contains(value.toString()))
                items.add(value.toString());
        }
        return items;
    }
}
