package com.esri.android.map.ags;

public enum ArcGISFeatureLayer$MODE
{
   /**
    * Reordering these constants changes their ordinal values.
    */
   SNAPSHOT, ONDEMAND, SELECTION;
}
