/*
 * Dialog button handler that repeats a click on the CollectionTool's map button by passing
 * mMapButton to the tool's own onClick, so the button's usual click path runs.
 */
package com.esri.arcgis.app.maptools;

import android.content.DialogInterface;

class CollectionTool$16
  implements DialogInterface.OnClickListener
{
  final CollectionTool collectionTool;

  CollectionTool$16(CollectionTool paramCollectionTool)
  {
    this.collectionTool = paramCollectionTool;
  }

  public void onClick(DialogInterface paramDialogInterface, int paramInt) {
    this.collectionTool.onClick(this.collectionTool.mMapButton);
  }
}
