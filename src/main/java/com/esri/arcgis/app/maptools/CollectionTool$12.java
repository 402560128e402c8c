/*
 * Dialog cancel listener that resumes the CollectionTool's GPS averaging handler, so dismissing
 * the dialog without choosing a button lets averaging continue.
 */
package com.esri.arcgis.app.maptools;

import android.content.DialogInterface;

class CollectionTool$12
  implements DialogInterface.OnCancelListener
{
  final CollectionTool collectionTool;

  CollectionTool$12(CollectionTool paramCollectionTool)
  {
    this.collectionTool = paramCollectionTool;
  }

  public void onCancel(DialogInterface paramDialogInterface)
  {
    this.collectionTool.mGpsAveragingHandler.resume();
  }
}
