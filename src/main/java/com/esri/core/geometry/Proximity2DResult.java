package com.esri.core.geometry;

/**
 * The nearest coordinate or vertex found on a geometry, its vertex index and its distance.
 */
public class Proximity2DResult {
	Point2D m_coordinate = new Point2D();
	int m_vertexIndex;
	double m_distance;
}
