/*
 * Runnable that centers the captured map view on the captured GPS point, passing true as the
 * second argument to centerAt.
 */
package com.esri.arcgis.app.maptools;

import com.esri.core.geometry.Point;

import unnamed.MapView2;

class CollectionTool$18
  implements Runnable
{
  final CollectionTool collectionTool;
  final MapView2 mapViewController;
  final Point gpsPoint;

  CollectionTool$18(CollectionTool paramCollectionTool, MapView2 paramMapView2, Point paramPoint)
  {
    this.collectionTool = paramCollectionTool;
    this.mapViewController = paramMapView2;
    this.gpsPoint = paramPoint;
  }

  public void run()
  {
    // Uses the point fixed at construction, not any location the tool holds at the time this runs.
    this.mapViewController.centerAt(this.gpsPoint, true);
  }
}
