/*
 * Pairs a BasemapItem with a reference count; ManageBaseMapItemGridAdapter passes both to the card
 * binder for each grid cell.
 */
package com.esri.arcgis.app.views.offline;

import unnamed.BasemapItem;

public class BaseMapGridItem {

    private BasemapItem mBasemapItem;
    public int mReferenceCount;
    public BaseMapGridItem(BasemapItem basemapItem, int referenceCount)
    {
        mBasemapItem = basemapItem;
        mReferenceCount = referenceCount;
    }
    public BasemapItem getBasemapItem() { return mBasemapItem; }
}
