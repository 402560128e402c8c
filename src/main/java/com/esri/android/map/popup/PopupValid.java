package com.esri.android.map.popup;

/**
 * The interface to validate user's input values for a {@linkplain Popup}.
 * Popup sub views implement this interface to validate user's input values whenever the current editable view
 * has lost focus.
 */
public interface PopupValid {

	/**
	Check if the value provided by a user for a certain field is valid based on the server setting.
	@return {@code true} if the field value satisfies server setting or {@code true} if the server setting allows the field to be blank
	*/
  	public boolean isValid();

}
