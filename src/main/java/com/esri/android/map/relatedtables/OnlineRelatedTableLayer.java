/*
 * Wraps a feature service table from a web map as an online layer, applying the web map's
 * capabilities override and popup once the service is initialized.
 */
package com.esri.android.map.relatedtables;

import com.esri.android.map.ags.ArcGISFeatureLayer;
import com.esri.android.map.ags.ArcGISFeatureLayer.MODE;
import com.esri.android.map.ags.ArcGISPopupInfo;
import com.esri.core.io.UserCredentials;
import com.esri.core.portal.WebMapTable;

import java.util.HashMap;

public class OnlineRelatedTableLayer extends ArcGISFeatureLayer implements
		RelatedTableLayer {
	
	private WebMapTable mTable;
	/**
	 * Instantiates a new online related table layer.
	 *
	 * @param table the table
	 * @param creds the creds
	 */
	public OnlineRelatedTableLayer(WebMapTable table, UserCredentials creds) {
		// Loads in snapshot mode from the table's URL with the given credentials.
		super(table.getUrl(), null, MODE.SNAPSHOT, false, creds);
		mTable = table;
		 
	}

	@Override
	protected void initLayer() {
		// Runs first so the layer service info exists before the override is written into it.
		super.initLayer();

		String capabilitiesOverride = mTable.getCapabilitiesOverride();
		if (getLayerServiceInfo() != null && capabilitiesOverride != null && !capabilitiesOverride.isEmpty()) {
          getLayerServiceInfo().setCapabilities(capabilitiesOverride);
        }
		
		if (getPopupInfo() == null) {
			setPopupInfos(new HashMap<Integer,ArcGISPopupInfo>(1));
		} 
		// Existing popups are cleared only when the table defines one; otherwise they are kept.
		if (mTable.getPopupInfo() != null) {
			getPopupInfos().clear();
			this.popUpInfos.put(0, new ArcGISPopupInfo(mTable.getPopupInfo()));
		}
	}
	
  
  @Override
	public boolean isAllowGeometryUpdates() {
		return false;
	}
  
   @Override
	public boolean isEditable() {
		// Unknown capabilities count as editable.
		return getCapabilities() == null ? true : getCapabilities().isEditingSupported();
	}
}
