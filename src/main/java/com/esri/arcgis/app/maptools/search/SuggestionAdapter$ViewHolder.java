package com.esri.arcgis.app.maptools.search;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * View holder for "Find Place" suggestion list.
 */
public class SuggestionAdapter$ViewHolder {
	/**
	 * Set once in newView and reused in bindView, so rows skip repeated findViewById lookups.
	 */
	ImageView mIcon;
	TextView mNameTextView;	
	
	protected SuggestionAdapter$ViewHolder() {
	}
}
