package com.esri.arcgis.app.maptools;

import com.esri.core.geometry.Point;
import com.esri.core.map.Graphic;

/**
 * Vertex identifier is the stable identity; uid is the graphic id and changes whenever graphics
 * are re-added.
 */
class SketchLayer$Vertex extends SketchLayer$SketchPoint {
	private SketchLayer$Segment mPreviousSegment;
	private SketchLayer$Segment mNextSegment;
	private int mVertexIdentifier;
	final SketchLayer sketchLayer;

	public SketchLayer$Vertex(SketchLayer sketchLayer, int vertexIdentifier, Point p) {
		super(sketchLayer, p);
		this.sketchLayer = sketchLayer;
		setVertexIdentifier(vertexIdentifier);
	}

	/**
	 * History copy: keeps identifier, uid, location and links, sharing the segment and neighbour
	 * objects.
	 */
	public SketchLayer$Vertex(SketchLayer sketchLayer, SketchLayer$Vertex vertex) {
		super(sketchLayer, vertex.getLocation());
		this.sketchLayer = sketchLayer;
		mVertexIdentifier = vertex.getVertexIdentifier();
		setUid(vertex.getUid());
		mPreviousSegment = vertex.getPreviousSegment();
		mNextSegment = vertex.getNextSegment();
		setNextVertex(vertex.getNextVertex());
		setPreviousVertex(vertex.getPreviousVertex());
	}

	public int getVertexIdentifier() {
		return mVertexIdentifier;
	}

	public void setVertexIdentifier(int identifier) {
		mVertexIdentifier = identifier;
	}

	public SketchLayer$Segment getPreviousSegment() {
		return mPreviousSegment;
	}

	public void setPreviousSegment(SketchLayer$Segment previousSegment) {
		mPreviousSegment = previousSegment;
	}

	public SketchLayer$Segment getNextSegment() {
		return mNextSegment;
	}

	public void setNextSegment(SketchLayer$Segment nextSegment) {
		mNextSegment = nextSegment;
	}

	@Override
	public Graphic makeGraphic() {
		// vertexes are drawn on top of lines and midpoints
		return new Graphic(getLocation(), sketchLayer.mSymbolVertex, 3);
	}

	/**
	 * Hash and equality use only the identifier, so a history copy equals the live vertex it was
	 * taken from.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + mVertexIdentifier;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		SketchLayer$Vertex other = (SketchLayer$Vertex) obj;
		return mVertexIdentifier == other.mVertexIdentifier;
	}
}
