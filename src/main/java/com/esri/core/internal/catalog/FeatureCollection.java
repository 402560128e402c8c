/*
 * ItemData implementation with no state whose getInfo returns null.
 */
package com.esri.core.internal.catalog;

public class FeatureCollection	implements ItemData
{

	@Override
	public Item getInfo()
	{

			return null;
	}

}
