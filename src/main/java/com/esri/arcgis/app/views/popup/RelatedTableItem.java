/*
 * Pairs a relationship with the layer it leads to and, when that layer was found through the web
 * map, with the web map table as well. The adapter removes duplicates through equals, which
 * compares only layer and table URLs, so the relationship plays no part in identity. hashCode is
 * built from the same two URLs. The title prefers the web map table's title, and isCreatable
 * decides whether the add button is shown.
 */
package com.esri.arcgis.app.views.popup;

import com.esri.android.map.FeatureLayer;
import com.esri.android.map.Layer;
import com.esri.android.map.ags.ArcGISFeatureLayer;
import com.esri.android.map.relatedtables.OfflineRelatedTableLayer;
import com.esri.core.ags.LayerServiceInfo;
import com.esri.core.geodatabase.GeodatabaseFeatureTable;
import com.esri.core.portal.WebMapTable;

import com.esri.core.geodatabase.Relationship;
import unnamed.WebMapFeatureLayer;

public class RelatedTableItem
{
	public WebMapTable mTable;
	
	public Layer mFeatureLayer;
	
	public Relationship mRelationship;
	
	public RelatedTableItem(Relationship relationship, WebMapTable webMapTable, Layer featureLayer)
	{
		mRelationship = relationship;
		mTable = webMapTable;
		mFeatureLayer = featureLayer;
	}
	
	public String getTitle()
	{
		return mTable == null ? mFeatureLayer.getTitle() : mTable.getTitle();
	}
	
	public String getUrl()
	{
		return mFeatureLayer.getUrl();
	}
	
	public boolean isEditable()
	{
		// A layer that is not a FeatureLayer is cast to ArcGISFeatureLayer, so any other layer
		// type fails here.
		return (mFeatureLayer instanceof FeatureLayer) ? ((FeatureLayer) mFeatureLayer).getFeatureTable().isEditable() : ((ArcGISFeatureLayer) mFeatureLayer).isEditable();
	}
	
	/**
	 * Checks run in order: no layer gives false, then a web map layer's capabilities, then an
	 * offline table's override, then the geodatabase table's service capabilities; an online
	 * ArcGISFeatureLayer uses its own. Missing capabilities or a missing table count as creatable.
	 */
	public boolean isCreatable()
	{
		boolean isCreatable = true;
		if(mFeatureLayer != null)
		{
			if(mFeatureLayer instanceof FeatureLayer)
			{
				if(mFeatureLayer instanceof WebMapFeatureLayer && (((WebMapFeatureLayer) mFeatureLayer).getCapabilities() != null))
				{
					isCreatable = ((WebMapFeatureLayer) mFeatureLayer).getCapabilities().isCreateSupported();
				}
				else if(mFeatureLayer instanceof OfflineRelatedTableLayer && ((OfflineRelatedTableLayer) mFeatureLayer).getCapabilitiesOverride() != null)
				{
					isCreatable = ((OfflineRelatedTableLayer) mFeatureLayer).getCapabilitiesOverride().isCreateSupported();
				}
				else
				{
					GeodatabaseFeatureTable table = (GeodatabaseFeatureTable) ((FeatureLayer) mFeatureLayer).getFeatureTable();
					
					if(table != null)
					{
						LayerServiceInfo layerServiceInfo = table.getLayerServiceInfo();
						
						if(layerServiceInfo.getCapabilities() == null)
						{
							isCreatable = true;
						}
						else
						{
							isCreatable = layerServiceInfo.getCapabilities().isCreateSupported();
						}
					}
					else
					{
						isCreatable = true;
					}
				}
			}
			else
			{
				isCreatable = ((ArcGISFeatureLayer) mFeatureLayer).getCapabilities() == null || ((ArcGISFeatureLayer) mFeatureLayer).getCapabilities().isCreateSupported();
			}
		}
		else
		{
			isCreatable = false;
		}
		
		return isCreatable;
	}
	
	@Override
	public boolean equals(Object o)
	{
		if(this == o)
		{
			return true;
		}
		
		if(o == null || getClass() != o.getClass())
		{
			return false;
		}
		
		RelatedTableItem that = (RelatedTableItem) o;
		
		// Layers match when both are null or both URLs are equal; the table comparison below
		// follows the same rule.
		if(mFeatureLayer != null ? that.mFeatureLayer == null || !mFeatureLayer.getUrl().equals(that.mFeatureLayer.getUrl()) : that.mFeatureLayer != null)
		{
			return false;
		}
		
		if(mTable != null)
		{
			return that.mTable != null && mTable.getUrl().equals(that.mTable.getUrl());
		}
		else
		{
			if(that.mTable != null)
			{
				return false;
			}
		}
		
		return true;
	}
	
	@Override
	public int hashCode()
	{
		// Computes 31 times the table URL's hash plus the layer URL's hash, with a null table,
		// layer or URL counting as 0, so items that are equal by URL hash alike.
		int result = mTable != null && mTable.getUrl() != null ? mTable.getUrl().hashCode() : 0;
		result = 31 * result + (mFeatureLayer != null && mFeatureLayer.getUrl() != null ? mFeatureLayer.getUrl().hashCode() : 0);
		return result;
	}
}
