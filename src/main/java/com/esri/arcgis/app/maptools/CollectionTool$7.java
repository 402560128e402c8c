/*
 * Runnable that calls the CollectionTool's stopTool when run.
 */
package com.esri.arcgis.app.maptools;

class CollectionTool$7
  implements Runnable
{
  final CollectionTool collectionTool;

  CollectionTool$7(CollectionTool paramCollectionTool)
  {
    this.collectionTool = paramCollectionTool;
  }

  public void run()
  {
    this.collectionTool.stopTool();
  }
}
