package com.esri.arcgis.app.maptools;

/**
 * Undo item for a vertex add, move, delete or clear operation.
 *
 */
class SketchLayer$SketchingHistory {
    private SketchLayer$Vertex[] mVertexCopy;
    private SketchLayer$VERTEX_ACTION mAction;
    private int mPathIndex;
	final SketchLayer sketchLayer;

    public SketchLayer$SketchingHistory(SketchLayer sketchLayer, SketchLayer$VERTEX_ACTION action, SketchLayer$Vertex... vertexes) {
        this.sketchLayer = sketchLayer;
		// CLEAR keeps the given array of original path ends. Any other action copies only the
		// first vertex, so later moves of the live vertex leave the recorded location unchanged.
		mVertexCopy = SketchLayer$VERTEX_ACTION.CLEAR.equals(action)? vertexes: new SketchLayer$Vertex[]{new SketchLayer$Vertex(sketchLayer, vertexes[0])};
        mAction = action;
    }

    public SketchLayer$Vertex[] getVertex() {
        return mVertexCopy;
    }
    
    public void setPathIndex(int pathIndex) {
        mPathIndex = pathIndex;
    }
    
    public int getPathIndex() {
        return mPathIndex;
    }
    
    public SketchLayer$VERTEX_ACTION getAction() {
        return mAction;
    }
}
