/*
 * Maps each sync direction to the lowercase string used in JSON and requests. toString returns
 * that string too, so string concatenation prints, for example, "download".
 */
package com.esri.core.tasks.geodatabase;

/**
 * Enumeration representing the direction of a geodatabase sync.
 * 
 */
public enum SyncDirection {

  DOWNLOAD("download"), UPLOAD("upload"), BIDIRECTIONAL("bidirectional"), NONE("none");

  private SyncDirection(String direction) {
    _value = direction;
  }

  public String getValue() {
    return _value;
  }

  /**
   * Matches case-sensitively; null or any other text, such as "Download", returns null.
   */
  public static SyncDirection fromString(String syncDirection) {
    SyncDirection d = null;
    if ("download".equals(syncDirection))
      d = DOWNLOAD;
    else if ("upload".equals(syncDirection))
      d = UPLOAD;
    else if ("bidirectional".equals(syncDirection))
      d = BIDIRECTIONAL;
    else if ("none".equals(syncDirection))
      d = NONE;
    return d;
  }

  @Override
  public String toString() {
    return _value;
  }

  private String _value;
}
