/*
 * Confirm handler for cancelling a collection session. It closes the dialog flag, marks the tool
 * cancelled, stops averaging if it is active, notifies the listener, posts DoneButtonEvent, then
 * clears the feature state and the mode.
 */
package com.esri.arcgis.app.maptools;

import android.content.DialogInterface;

import unnamed.DoneButtonEvent;
import unnamed.BusProvider;

class CollectionTool$4
  implements DialogInterface.OnClickListener
{
  final CollectionTool collectionTool;

  CollectionTool$4(CollectionTool paramCollectionTool)
  {
    this.collectionTool = paramCollectionTool;
  }

  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.collectionTool.mCancelDialogOn = false;

    this.collectionTool.mCancelled = true;
    if (this.collectionTool.mGpsAveraging) {
      this.collectionTool.stopGpsAveraging();
    }

    // The listener and the done event both fire before clearFeatureState runs and before mMode is
    // reset.
    this.collectionTool.invokeFeatureActionListener(CollectionTool$FeatureActionListenerEventType.CANCEL);
    BusProvider.getInstance().post(new DoneButtonEvent(this.collectionTool));

    this.collectionTool.mDataCollectionAgent.clearFeatureState();
    this.collectionTool.mMode = null;
  }
}
