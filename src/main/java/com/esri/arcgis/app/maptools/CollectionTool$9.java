/*
 * Dialog button handler that asks the CollectionTool's data collection agent to delete the feature
 * whose id that same agent reports at the moment of the click.
 */
package com.esri.arcgis.app.maptools;

import android.content.DialogInterface;

class CollectionTool$9
  implements DialogInterface.OnClickListener
{
  final CollectionTool collectionTool;

  CollectionTool$9(CollectionTool paramCollectionTool)
  {
    this.collectionTool = paramCollectionTool;
  }

  public void onClick(DialogInterface paramDialogInterface, int paramInt) {
    this.collectionTool.mDataCollectionAgent.deleteFeature(this.collectionTool.mDataCollectionAgent.getFeatureId());
  }
}
