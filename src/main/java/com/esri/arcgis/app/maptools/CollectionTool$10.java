/*
 * Dialog button handler that sends a CANCEL event to the CollectionTool's stored feature-action
 * listener. It ignores both the dialog and which button was pressed.
 */
package com.esri.arcgis.app.maptools;

import android.content.DialogInterface;

class CollectionTool$10
  implements DialogInterface.OnClickListener
{
  final CollectionTool collectionTool;

  CollectionTool$10(CollectionTool paramCollectionTool)
  {
    this.collectionTool = paramCollectionTool;
  }

  public void onClick(DialogInterface paramDialogInterface, int paramInt) {
    this.collectionTool.invokeFeatureActionListener(CollectionTool$FeatureActionListenerEventType.CANCEL);
  }
}
