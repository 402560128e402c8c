/*
 * Pairs an ArcGISPopupInfo built from a PopupInfo with a FeatureTable, which getTable returns as
 * it was given.
 */
package com.esri.android.map.popup;

import com.esri.android.map.ags.ArcGISPopupInfo;
import com.esri.core.map.popup.PopupInfo;
import com.esri.core.table.FeatureTable;

public class FeatureTablePopupInfo extends ArcGISPopupInfo {

	private FeatureTable mTable;
	
	public FeatureTablePopupInfo(PopupInfo info,  FeatureTable featureTable) {
		super(info);
		this.mTable = featureTable;
		}
	public FeatureTable getTable() {
		return mTable;
	}
}
