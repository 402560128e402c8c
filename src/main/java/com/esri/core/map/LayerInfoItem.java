package com.esri.core.map;

/**
 * Shared by LayerInfo and LayerTimeOptions, so both are handled by an int id and a JSON form.
 */
public interface LayerInfoItem {
	/**
	 * Gets the ID of this LayerInfoItem instance.
	 * @return the ID.
	 */
	int getId();

	/**
	 * Sets the ID of this LayerInfoItem instance.
	 * @param id the ID to set.
	 */
	void	setId(int id);
	
	/**
	 * Gets the JSON representation for this LayerInfoItem instance.
	 * @return the JSON string representation for this LayerInfoItem instance.
	 */
	String toJson();
}
