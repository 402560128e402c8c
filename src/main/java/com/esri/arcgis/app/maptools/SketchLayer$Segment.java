package com.esri.arcgis.app.maptools;

import com.esri.core.geometry.Point;

/**
 * Edge between two vertexes that owns the line graphic and the midpoint handle.
 */
class SketchLayer$Segment {
	final SketchLayer sketchLayer;
	
	private SketchLayer$Line mLine;
	private SketchLayer$MidPoint mMidPoint;
	
	public SketchLayer$Segment(SketchLayer sketchLayer, SketchLayer$Vertex start, SketchLayer$Vertex end) {
		this.sketchLayer = sketchLayer;
		Point ps = start.getLocation();
        Point pe = end.getLocation();
        mLine = new SketchLayer$Line(sketchLayer, ps, pe);
        mMidPoint = new SketchLayer$MidPoint(sketchLayer, makeMidPoint(ps, pe));
        // Overwrites the links of both vertexes. Creating or moving a segment is what connects
        // vertexes, and the layer relies on this.
        updateReferences(start, end);
    }
	
	public SketchLayer$Line getLine() {
		return mLine;
	}
	
	public SketchLayer$MidPoint getMidPoint() {
		return mMidPoint;
	}
	
	public void move(SketchLayer$Vertex start, SketchLayer$Vertex end) {
		Point ps = start.getLocation();
        Point pe = end.getLocation();
        mLine.move(ps, pe);
        mMidPoint.move(makeMidPoint(ps, pe));
        updateReferences(start, end);
	}
	
	/**
	 * Arithmetic mean of the ends, for example (0,0) and (4,2) give (2,1).
	 */
	private Point makeMidPoint(Point ps, Point pe) {
		double x = (ps.getX() + pe.getX()) / 2;
		double y = (ps.getY() + pe.getY()) / 2;
		return new Point(x, y);
	}
	
	private void updateReferences(SketchLayer$Vertex startVertex, SketchLayer$Vertex endVertex) {
		mMidPoint.setPreviousVertex(startVertex);
        mMidPoint.setNextVertex(endVertex);
        startVertex.setNextSegment(this);
        startVertex.setNextVertex(endVertex);
        endVertex.setPreviousSegment(this);
        endVertex.setPreviousVertex(startVertex);
    }
	
}
