package com.esri.arcgis.app.maptools;

public enum CollectionTool$FeatureActionListenerEventType
{
  SUCCESS, 
  ERROR, 
  CANCEL;
}
