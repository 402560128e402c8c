package com.esri.arcgis.app.maptools;

import com.esri.core.geometry.Point;
import com.esri.core.geometry.Polyline;
import com.esri.core.map.Graphic;

/**
 * Straight two-point polyline drawn for a segment. mUid is the layer's graphic id, set after the
 * graphic is added.
 */
class SketchLayer$Line {
	private Point mStartPoint;
    private Point mEndPoint;
    private int mUid;
	final SketchLayer sketchLayer;
    
    public SketchLayer$Line(SketchLayer sketchLayer, Point mStartPoint, Point mEndPoint) {
		this.sketchLayer = sketchLayer;
		this.mStartPoint = mStartPoint;
        this.mEndPoint = mEndPoint;
    }
	
	public int getUid() {
		return mUid;
	}

	public void setUid(int uid) {
		mUid = uid;
	}

	private Polyline makeLine() {
		Polyline line = new Polyline();
		line.startPath(mStartPoint);
		line.lineTo(mEndPoint);
		return line;
	}
    
    public Graphic makeGraphic() {
		// lines are drawn below midpoints and vertexes
		return new Graphic(makeLine(), sketchLayer.mSimpleLineSymbol, 1);
	}
	
	/**
	 * A null end keeps its current point. The graphic is redrawn in every case.
	 */
	public void move(Point startPoint, Point endPoint) {
		if (startPoint != null)
			mStartPoint = startPoint;
		if (endPoint != null)
			mEndPoint = endPoint;
		sketchLayer.updateGraphic(mUid, makeLine());
	}
    
}
