/*
 * Extends the map SDK touch listener with references to the owning MapTool and its context, so
 * subclasses can call back into their tool.
 */
package com.esri.arcgis.app.maptools;

import android.content.Context;

import com.esri.android.map.MapOnTouchListener;
import com.esri.android.map.MapView;

public class MapTouchListener extends MapOnTouchListener {
	
	public static final String TAG = "MapOnTouchListener";
	
	protected MapTool mTool; //the tool using this touch listener
	protected Context mContext;
	
	public MapTouchListener(Context context, MapTool tool, MapView view) {
		super(context, view);
		mContext = context;
		mTool = tool;
	}
}
