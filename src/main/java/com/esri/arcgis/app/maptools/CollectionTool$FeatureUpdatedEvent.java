package com.esri.arcgis.app.maptools;

import unnamed.FeatureItem;

public class CollectionTool$FeatureUpdatedEvent
{
  public FeatureItem updatedFeatureItem;
  public FeatureItem originalFeatureItem;

  public CollectionTool$FeatureUpdatedEvent(FeatureItem paramFeatureItem1, FeatureItem paramFeatureItem2)
  {
    this.updatedFeatureItem = paramFeatureItem2;
    this.originalFeatureItem = paramFeatureItem1;
  }
}
