/*
 * Runnable that calls the CollectionTool's refreshMenuItems when run and holds only the tool
 * reference.
 */
package com.esri.arcgis.app.maptools;

class CollectionTool$15
  implements Runnable
{
  final CollectionTool collectionTool;

  CollectionTool$15(CollectionTool paramCollectionTool)
  {
    this.collectionTool = paramCollectionTool;
  }

  public void run()
  {
    this.collectionTool.refreshMenuItems();
  }
}
