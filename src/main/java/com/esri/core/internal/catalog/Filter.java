/*
 * Package-private holder for a single item type fixed at construction.
 */
package com.esri.core.internal.catalog;

import com.esri.core.internal.catalog.Item.ItemType;

class Filter
{

	Filter(ItemType type)
	{
		_type = type;

	}

	ItemType	_type;

}
