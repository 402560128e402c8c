package com.esri.android.map.ags;

/**
 * Runnable that runs initLayer on whichever thread executes it.
 */
class ArcGISFeatureLayer$1 implements Runnable {
    final ArcGISFeatureLayer featureLayer;

    ArcGISFeatureLayer$1(ArcGISFeatureLayer layer) {
        this.featureLayer = layer;
    }

    @Override
    public void run() {
        this.featureLayer.initLayer();
    }
}
