package com.esri.arcgis.app.views.offline;

import unnamed.MapItem2;

/**
 * Pairs a basemap with the reference count that the grid card binds alongside it.
 */
public class BaseMapGridItem {

    private MapItem2 mBasemapItem;
    public int mReferenceCount;
    public BaseMapGridItem(MapItem2 basemapItem, int referenceCount)
    {
        mBasemapItem = basemapItem;
        mReferenceCount = referenceCount;
    }
    public MapItem2 getBasemapItem() { return mBasemapItem; }
}
