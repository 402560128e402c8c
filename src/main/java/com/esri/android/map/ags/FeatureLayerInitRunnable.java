/*
 * Wraps the layer's initLayer call in a Runnable so it can be handed to a thread or executor.
 */
package com.esri.android.map.ags;

class FeatureLayerInitRunnable implements Runnable {
    final ArcGISFeatureLayer featureLayer;

    FeatureLayerInitRunnable(ArcGISFeatureLayer layer) {
        this.featureLayer = layer;
    }

    @Override
    public void run() {
        this.featureLayer.initLayer();
    }
}
