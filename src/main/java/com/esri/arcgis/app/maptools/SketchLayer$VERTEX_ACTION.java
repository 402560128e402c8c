package com.esri.arcgis.app.maptools;

/**
 * Kind of recorded edit; undo applies the inverse for each.
 */
enum SketchLayer$VERTEX_ACTION {
	ADD, MOVE, DELETE, CLEAR
}
