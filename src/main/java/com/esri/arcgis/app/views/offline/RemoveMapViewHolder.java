package com.esri.arcgis.app.views.offline;

import android.widget.TextView;

// Views of one removal option row
class RemoveMapViewHolder {
	TextView itemDescriptionTxt;
	TextView itemSize;
	/**
	 * Rebound on every getView call; onItemClick reads it to decide what to delete.
	 */
	RemoveOption removeOption;
}
