/*
 * Dialog button handler that ends GPS averaging on the CollectionTool and then records a
 * stop-averaging action under the collect category in analytics.
 */
package com.esri.arcgis.app.maptools;

import android.content.DialogInterface;

import unnamed.Analytics;
import unnamed.AnalyticsAction;
import unnamed.AnalyticsCategory;

class CollectionTool$13
  implements DialogInterface.OnClickListener
{
  final CollectionTool collectionTool;

  CollectionTool$13(CollectionTool paramCollectionTool)
  {
    this.collectionTool = paramCollectionTool;
  }

  public void onClick(DialogInterface paramDialogInterface, int paramInt) {
    // Stopping comes first, so the analytics event is only tracked once stopGpsAveraging has
    // returned normally.
    this.collectionTool.stopGpsAveraging();
    Analytics.getInstance().track(AnalyticsCategory.COLLECT, AnalyticsAction.STOP_AVERAGING);
  }
}
