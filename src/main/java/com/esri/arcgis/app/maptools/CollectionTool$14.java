/*
 * Dialog button handler that resumes the CollectionTool's GPS averaging handler. This is the same
 * action CollectionTool$12 takes when the dialog is dismissed.
 */
package com.esri.arcgis.app.maptools;

import android.content.DialogInterface;

class CollectionTool$14
  implements DialogInterface.OnClickListener
{
  final CollectionTool collectionTool;

  CollectionTool$14(CollectionTool paramCollectionTool)
  {
    this.collectionTool = paramCollectionTool;
  }

  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.collectionTool.mGpsAveragingHandler.resume();
  }
}
