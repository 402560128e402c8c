/*
 * Holds one layer together with an array of feature ids, exactly as given; both getters return the
 * stored objects, with no copy or check.
 */
package com.esri.arcgis.app.maptools;

import com.esri.android.map.Layer;

/**
 * Features of one layer picked by their ids.
 */
public class SelectedFeatures {

    private final Layer mLayer;
    private final Long[] mIds;

    public SelectedFeatures(Layer layer, Long[] ids) {
        mLayer = layer;
        mIds = ids;
    }

    public Layer getLayer() {
        return mLayer;
    }

    public Long[] getIds() {
        return mIds;
    }
}
