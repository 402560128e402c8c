package com.esri.android.map.ags;

/**
 * Runs initLayer off the caller's thread; the layer's constructor submits it.
 */
class ArcGISImageServiceLayer$1
  implements Runnable
{
  final ArcGISImageServiceLayer imageServiceLayer;

  ArcGISImageServiceLayer$1(ArcGISImageServiceLayer layer)
  {
    this.imageServiceLayer = layer;
  }

  @Override
  public void run()
  {
    this.imageServiceLayer.initLayer();
  }
}
