/*
 * Runnable that asks the CollectionTool's workspace controller to refresh whenever it is run.
 */
package com.esri.arcgis.app.maptools;

class CollectionTool$11
  implements Runnable
{
  final CollectionTool collectionTool;

  CollectionTool$11(CollectionTool paramCollectionTool)
  {
    this.collectionTool = paramCollectionTool;
  }

  public void run()
  {
    this.collectionTool.mWorkspace.getController().refresh();
  }
}
