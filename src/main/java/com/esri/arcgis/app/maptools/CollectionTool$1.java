/*
 * Feature action that opens an existing feature for editing on the CollectionTool it holds. canRun
 * decides whether the action is offered, and run stores the caller's callback before starting EDIT
 * mode.
 */
package com.esri.arcgis.app.maptools;

import unnamed.FeatureActionCallback;
import unnamed.FeatureActionHandler;
import unnamed.FeatureItem;

class CollectionTool$1
  implements FeatureActionHandler
{
  final CollectionTool collectionTool;

  CollectionTool$1(CollectionTool paramCollectionTool)
  {
    this.collectionTool = paramCollectionTool;
  }

  public void run(FeatureItem paramFeatureItem, FeatureActionCallback paramFeatureActionCallback)
  {
    if (paramFeatureItem == null)
      return;
    // Stored before startEditing so the tool can later report cancel, error or success back to
    // this caller.
    this.collectionTool.mFeatureActionListener = paramFeatureActionCallback;
    this.collectionTool.startEditing(CollectionTool$CollectionMode.EDIT, paramFeatureItem);
  }

  public boolean canRun(FeatureItem paramFeatureItem) {
    if (paramFeatureItem == null) {
      return false;
    }
    // Editing must be enabled in the app settings and the feature must pass the tool's isEditable
    // check. The setting is read first, so isEditable is skipped when editing is off.
    return (this.collectionTool.getArcGISApp().getSettings().isEditingEnabled()) && (this.collectionTool.isEditable(paramFeatureItem.getLayer(), paramFeatureItem.getFeature()));
  }
}
