package com.esri.arcgis.app.maptools;

import com.esri.core.map.Graphic;

/**
 * mUid holds the layer's graphic id, 0 until the graphic is added and setUid is called.
 */
abstract class SketchLayer$SketchGraphic {
	private int mUid;
	final SketchLayer sketchLayer;
	
	public SketchLayer$SketchGraphic(SketchLayer sketchLayer) {
		this.sketchLayer = sketchLayer;
	}
	
	public int getUid() {
		return mUid;
	}

	public void setUid(int uid) {
		mUid = uid;
	}
	
	public abstract Graphic makeGraphic();

}
