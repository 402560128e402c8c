package com.esri.arcgis.app.maptools;

import unnamed.FeatureItem;

public class CollectionTool$FeatureCreatedEvent
{
  public FeatureItem createdFeatureItem;

  public CollectionTool$FeatureCreatedEvent(FeatureItem paramFeatureItem)
  {
    this.createdFeatureItem = paramFeatureItem;
  }
}
