package com.esri.android.map.event;

import com.esri.core.geometry.Geometry;

import java.util.Map;

/**
 * A listener to handle edits in a pop-up.
 */
public interface PopupEditingListener {

  /** 
   * Called when the popup is ready for editing. The pop-up geometry is set to be editable. User can now perform modification to the geometry, 
   * such as changing the shape, moving a vertex. The pop-up content is displayed in edit mode.
   */
  public void onStartEditing();

  /**
   * Called when the user modifies the geometry ready for saving. The geometry is in {@code SpatialReference} of the MapView.
   * 
   * @param modifiedGeometry geometry modified by the user.
   */
  public void onGeometryEditing(Geometry modifiedGeometry);

  /**
   * Called when the user hit the save button, the names must match the field in the layer or else
   * it will be ignored.
   * 
   * @param value a Map with attributes to update in the server.
   */
  @SuppressWarnings("rawtypes")
  public void onSave(final Map value);

  /**
   * Called when the user hit the add attachment.
   */
  public void onAddAttachment();

  /**
   * Called when the user hit the delete button.
   * 
   * @return True in case of successful delete.
   */
  public boolean onDelete();

  /**
   * Called when the user hit the cancel button.
   */
  public void onCancel();

}
