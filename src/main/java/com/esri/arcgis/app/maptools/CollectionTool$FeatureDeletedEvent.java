package com.esri.arcgis.app.maptools;

import unnamed.FeatureItem;

public class CollectionTool$FeatureDeletedEvent
{
  public FeatureItem deletedFeatureItem;

  public CollectionTool$FeatureDeletedEvent(FeatureItem paramFeatureItem)
  {
    this.deletedFeatureItem = paramFeatureItem;
  }
}
