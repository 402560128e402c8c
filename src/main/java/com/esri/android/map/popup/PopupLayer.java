package com.esri.android.map.popup;

import com.esri.core.map.Feature;

/**
 * PopupLayer interface contains methods to control popup behaviors. <br>
 * {@link #isPopupDeletable(Feature)}, {@link #isPopupEditable(Feature)}, and {@link #isPopupAllowGeometryUpdate(Feature)} are
 * three instance methods that can be implemented by users to allow/disable certain operations of a Popup.
 * The behavior applies only to a feature being edited/delete. <br>
 * Note that these instance methods are effective to most of the operations, but they do not override the setting
 * in ArcGIS Server. They cannot force an operation that is disabled in ArcGIS Server or force an operation that
 * is enabled on ArcGIS Server to be disabled. <br>
 * Each instance method has a boolean value return type. "True" return value indicates the operation is enabled;
 * and "false" return value will disable the operation.
 */
public interface PopupLayer {

	/**
	 * Allow/disallow the edit operation on a Popup.
	 * <p>Note that this only disables the editing capability of the layer.
	 * Once the field is exposed for editing and is editable, it cannot be edited or updated when this setting is set to
	 * false.
	 * @param feature the feature that is related to the Popup
 	 * @return an indicator to tell fields whether editing a Popup is allowed or not. True indicates edit operation is enabled.
	 * And false disables editing capability.
 	 */
	public boolean isPopupEditable(Feature feature);

	/**
	 * Allow/disallow the delete operation on a Popup.
	 * <p>Note that this only disables the delete capability of the layer.
	 * When set to "false", a Popup cannot be deleted from the underlying layer.
 	 * @param feature the feature that is related to the Popup
 	 * @return an indicator to tell fields whether deleting a Popup is allowed or not. True indicates delete operation is enabled.
	 * And false disables deleting capability.
 	 */
	public boolean isPopupDeletable(Feature feature);

	/**
	 * Allow or disallow feature's geometry value to be updated in a Popup.
	 * <p>This does not limit the capability of editing popup, rather it only blocks the updates of a given
	 * geometry value of the feature.
	 * When it is set to "false", the geometry value of the feature cannot be updated but popup can still be edited.
	 * @param feature the feature that is related to the Popup
 	 * @return an indicator to tell fields whether updating feature's geometry is allowed or not. True indicates update operation is enabled.
	 * And false disables updating capability.
	 */
	public boolean isPopupAllowGeometryUpdate(Feature feature);
}
