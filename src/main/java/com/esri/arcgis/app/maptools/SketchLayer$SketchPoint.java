package com.esri.arcgis.app.maptools;

import com.esri.core.geometry.Point;

/**
 * A point with links to neighbouring vertexes. For a midpoint, the links are the two ends of its
 * segment.
 */
abstract class SketchLayer$SketchPoint extends SketchLayer$SketchGraphic {
	private Point mLocation;
	private SketchLayer$Vertex mPreviousVertex;
	private SketchLayer$Vertex mNextVertex;
	final SketchLayer sketchLayer;
	
	public SketchLayer$SketchPoint(SketchLayer sketchLayer, Point mp) {
		super(sketchLayer);
		this.sketchLayer = sketchLayer;
		this.mLocation = mp;
	}

	public SketchLayer$Vertex getPreviousVertex() {
		return mPreviousVertex;
	}

	public void setPreviousVertex(SketchLayer$Vertex previous) {
		this.mPreviousVertex = previous;
	}

	public SketchLayer$Vertex getNextVertex() {
		return mNextVertex;
	}

	public void setNextVertex(SketchLayer$Vertex next) {
		this.mNextVertex = next;
	}
	
	public Point getLocation() {
		return mLocation;
	}

	/**
	 * Changes only the stored location and leaves the graphic alone; history copies use this.
	 */
	public void setLocation(Point point) {
		this.mLocation = point;
	}
	
	/**
	 * Updates the graphic with the stored uid, so setUid must have been called.
	 */
	public void move(Point point) {
		setLocation(point);
		sketchLayer.updateGraphic(getUid(), point);
	}
}
