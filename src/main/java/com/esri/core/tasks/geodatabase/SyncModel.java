/*
 * Maps GEODATABASE to "perReplica" and LAYER to "perLayer" for JSON. fromString returns null for
 * null or any other text, and toString gives the wire string.
 */
package com.esri.core.tasks.geodatabase;

public enum SyncModel {

  GEODATABASE("perReplica"), LAYER("perLayer");

  private SyncModel(String model) {
    _value = model;
  }

  public String getValue() {
    return _value;
  }

  public static SyncModel fromString(String syncModel) {
    SyncModel d = null;
    if ("perReplica".equals(syncModel))
      d = GEODATABASE;
    else if ("perLayer".equals(syncModel))
      d = LAYER;
    return d;
  }

  @Override
  public String toString() {
    return _value;
  }

  private String _value;
}
