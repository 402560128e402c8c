package com.esri.arcgis.app.maptools;

/**
 * Segments split the polygon into paths, which can be traversed using the
 * starting vertex.
 */
final class SketchLayer$Path {
	
	/**
	 * Ends of one path. In a ring, lastVertex links back to firstVertex; both are null once the
	 * path is empty.
	 */
	final SketchLayer sketchLayer;
	
    public SketchLayer$Vertex firstVertex;
    
    public SketchLayer$Vertex lastVertex;

    public SketchLayer$Path(SketchLayer sketchLayer) {
		this.sketchLayer = sketchLayer;
	}
    
    public SketchLayer$Path(SketchLayer sketchLayer, SketchLayer$Vertex first, SketchLayer$Vertex last) {
    	this.sketchLayer = sketchLayer;
        firstVertex = first;
        lastVertex = last;
    }
}
