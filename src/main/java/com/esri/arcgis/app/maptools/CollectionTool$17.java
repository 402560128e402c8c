/*
 * Runnable that copies a captured attribute map into the popup the CollectionTool's popup
 * container currently shows.
 */
package com.esri.arcgis.app.maptools;

import java.util.Map;

class CollectionTool$17
  implements Runnable
{
  final CollectionTool collectionTool;
  final Map attributes;

  CollectionTool$17(CollectionTool paramCollectionTool, Map paramMap)
  {
    this.collectionTool = paramCollectionTool;
    this.attributes = paramMap;
  }

  public void run()
  {
    // The container or its current popup may be null by the time this runs; in that case the
    // attributes are dropped without error.
    if ((this.collectionTool.mPopupContainer != null) && (this.collectionTool.mPopupContainer.getCurrentPopup() != null))
      this.collectionTool.mPopupContainer.getCurrentPopup().setAttributes(this.attributes);
  }
}
