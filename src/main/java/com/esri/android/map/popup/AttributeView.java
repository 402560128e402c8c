/*
 * Lets Popup push attributes into its attributes view and read edits.
 */
package com.esri.android.map.popup;

import java.util.Map;

public interface AttributeView {

  public void updateAttributes(Map attributes);

  public Map getUpdatedAttributes();
  
  public boolean isAttributesUpdated();
}
