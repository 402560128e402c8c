/*
 * Exposes a locally stored feature table as a map layer whose popup, URL and editability come from
 * a web map table entry. The constructor reads the override and popup from the WebMapTable, and
 * initLayer later fills extent, spatial reference and name from the table. Geometry editing is
 * turned off, and the geometry type is reported as unknown.
 */
package com.esri.android.map.relatedtables;

import com.esri.android.map.FeatureLayer;
import com.esri.android.map.ags.ArcGISPopupInfo;
import com.esri.core.ags.LayerServiceCapabilities;
import com.esri.core.geodatabase.GeodatabaseFeatureTable;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Geometry;
import com.esri.core.map.Feature;
import com.esri.core.portal.WebMapTable;
import com.esri.core.table.FeatureTable;

import java.util.HashMap;

public class OfflineRelatedTableLayer extends FeatureLayer implements RelatedTableLayer {
	/**
	 * Stays null unless the web map table supplies a non-blank override; isEditable depends on
	 * that.
	 */
	private LayerServiceCapabilities mCapabilitiesOverride;

	public OfflineRelatedTableLayer(FeatureTable featureTable, WebMapTable webMapTable) {
		super(featureTable);
		String capabilitiesOverride = webMapTable.getCapabilitiesOverride();
		// A blank value such as "  " is ignored, so editability falls back to the table's own
		// flag.
		if (capabilitiesOverride != null && !capabilitiesOverride.trim().isEmpty()) {
			mCapabilitiesOverride = new LayerServiceCapabilities(capabilitiesOverride);
		}
		setUrl(webMapTable.getUrl());
		// Clearing an existing map drops popups the superclass may have set, so only the web map
		// table's popup is kept.
		if (getPopupInfos() == null) {
			setPopupInfos(new HashMap<Integer,ArcGISPopupInfo>(1));
		} else {
			getPopupInfos().clear();
		}
		if (webMapTable.getPopupInfo() != null) {
			// Stored under key 0 as the single popup for this layer.
			popUpInfos.put(0, new ArcGISPopupInfo(webMapTable.getPopupInfo()));
		}

	}

	@Override
	public Geometry.Type getGeometryType() {
		return Geometry.Type.UNKNOWN;
	}

	@Override
	public boolean isPopupAllowGeometryUpdate(Feature feature) {
		return false;
	}

	@Override
	public boolean isEditable() {
		// With override "Query" editing support follows that string, whatever the table reports;
		// with no override, getFeatureTable().isEditable() decides.
		return mCapabilitiesOverride != null ? mCapabilitiesOverride.isEditingSupported() : getFeatureTable().isEditable();
	}

	@Override
	public String getDisplayField() {
		// The table must be a GeodatabaseFeatureTable, or the cast throws ClassCastException.
		GeodatabaseFeatureTable featureTable = (GeodatabaseFeatureTable) getFeatureTable();
		return featureTable.getDisplayField();
	}

	@Override
	protected void initLayer() {
		Envelope envelope = new Envelope();
		Geometry extent = getFeatureTable().getExtent();
		// With a null extent the full extent is left unset.
		if (extent != null) {
			extent.queryEnvelope(envelope);
			setFullExtent(envelope);
		}
		setDefaultSpatialReference(getFeatureTable().getSpatialReference());
		setName(getFeatureTable().getTableName());
	}

	public LayerServiceCapabilities getCapabilitiesOverride() {
		return mCapabilitiesOverride;
	}
}
