package org.achartengine.internal.chart;

/** The mark drawn on each point of a line. */
public enum PointStyle {
	DIAMOND
}
