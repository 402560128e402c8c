/*
 * Dialog button handler that only clears the CollectionTool's mCancelDialogOn flag and leaves the
 * session running, unlike CollectionTool$4, which also cancels.
 */
package com.esri.arcgis.app.maptools;

import android.content.DialogInterface;

class CollectionTool$5
  implements DialogInterface.OnClickListener
{
  final CollectionTool collectionTool;

  CollectionTool$5(CollectionTool paramCollectionTool)
  {
    this.collectionTool = paramCollectionTool;
  }

  public void onClick(DialogInterface paramDialogInterface, int paramInt) {
    this.collectionTool.mCancelDialogOn = false;
  }
}
