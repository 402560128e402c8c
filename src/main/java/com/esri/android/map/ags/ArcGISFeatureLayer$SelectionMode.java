/*
 * Never refreshes on its own: updateGraphics always reports up to date, sync does nothing, and
 * dirty is cleared at construction.
 */
package com.esri.android.map.ags;

class ArcGISFeatureLayer$SelectionMode extends ArcGISFeatureLayer$BaseMode
{
  private static final long serialVersionUID = 1L;
  final ArcGISFeatureLayer featureLayer;

  public ArcGISFeatureLayer$SelectionMode(ArcGISFeatureLayer layer)
  {
    super(layer);
    this.featureLayer = layer;
    this.dirty = false;
  }

  @Override
  public boolean updateGraphics()
  {
    return true;
  }

  @Override
  public void sync(boolean force)
  {
  }
}
