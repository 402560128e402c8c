package com.esri.android.map.ags;

/**
 * EditCapabilities contains Boolean value which indicates feature layer that can be created, updated or deleted.
 */
public class ArcGISFeatureLayer$EditCapabilities
{
  /**
   * All three edit operations are allowed unless these flags are cleared.
   */
  boolean mCreate = true;
  boolean mUpdate = true;
  boolean mDelete = true;

  public boolean isCreate()
  {
    return this.mCreate;
  }
  public boolean isUpdate() {
    return this.mUpdate;
  }
  public boolean isDelete() {
    return this.mDelete;
  }
}
