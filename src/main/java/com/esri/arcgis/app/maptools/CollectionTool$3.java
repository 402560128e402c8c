/*
 * Runnable that writes the captured geometry text into the captured title view through
 * setGeometryInfo.
 */
package com.esri.arcgis.app.maptools;

import android.view.View;

import com.esri.android.map.popup.ArcGISTitleView;

class CollectionTool$3
  implements Runnable
{
  final CollectionTool collectionTool;
  final View titleView;
  final String geometryText;

  CollectionTool$3(CollectionTool paramCollectionTool, View paramView, String paramString)
  {
    this.collectionTool = paramCollectionTool;
    this.titleView = paramView;
    this.geometryText = paramString;
  }

  /**
   * The cast happens only when this runs, so any View that is not an ArcGISTitleView fails here
   * with ClassCastException.
   */
  public void run()
  {
    ((ArcGISTitleView)this.titleView).setGeometryInfo(this.geometryText);
  }
}
