/*
 * Lists three selection methods: ADD, NEW and SUBTRACT.
 */
package com.esri.android.map.ags;

public enum ArcGISFeatureLayer$SELECTION_METHOD
{
  ADD, NEW, SUBTRACT;
}
