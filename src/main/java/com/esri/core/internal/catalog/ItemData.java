/*
 * Gives access to the Item metadata that describes item data.
 */
package com.esri.core.internal.catalog;

public interface ItemData {
	public Item getInfo();
}
