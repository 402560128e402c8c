/*
 * Orders layer IDs by where each ID sits in the map view controller's current layer array, so
 * later layers sort first. The array is read again on every comparison.
 */
package com.esri.arcgis.app.maptools;

import com.esri.android.map.Layer;

import java.util.Comparator;

/**
 * Layer order comparator, newer layers (higher indexes) bubble up
 */
class CollectionTool$LayerOrderComparator implements Comparator<Long> {
    final CollectionTool collectionTool;


    CollectionTool$LayerOrderComparator(CollectionTool collectionTool) {
        this.collectionTool = collectionTool;
    }

    @Override
    public int compare(Long arg0, Long arg1) {
        Layer[] layers = collectionTool.getMapViewController().getLayers();
        long[] layerIds = new long[layers.length];

        for (int i = layers.length - 1; i > -1; i--) {
            layerIds[i] = layers[i].getID();
        }

        int index1 = -1;
        int index2 = -1;
        for (int i = 0; i < layerIds.length; i++) {
            if (layerIds[i] == arg0) {
                index1 = i;
                break;
            }
        }
        for (int i = 0; i < layerIds.length; i++) {
            if (layerIds[i] == arg1) {
                index2 = i;
                break;
            }
        }

        // A higher index returns -1, so arg0 sorts first. For example, IDs at indexes 3 and 1 give
        // -1. An ID not found keeps index -1 and sorts after every found one.
        if (index1 <= index2) {
            if (index1 == index2)
                return 0;
            else
                return 1;
        } else {
            return -1;
        }

    }
}
