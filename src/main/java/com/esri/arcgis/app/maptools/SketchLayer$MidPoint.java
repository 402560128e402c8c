package com.esri.arcgis.app.maptools;

import com.esri.core.geometry.Point;
import com.esri.core.map.Graphic;

/**
 * Handle at a segment's center; dragging it inserts a new vertex there.
 */
class SketchLayer$MidPoint extends SketchLayer$SketchPoint {
	final SketchLayer sketchLayer;
	
	public SketchLayer$MidPoint(SketchLayer sketchLayer, Point p) {
		super(sketchLayer, p);
		this.sketchLayer = sketchLayer;
	}

	@Override
	public Graphic makeGraphic() {
		// midpoints are drawn between lines and vertexes
		return new Graphic(getLocation(), sketchLayer.mSymbolMidpoint, 2);
	}
	
}
