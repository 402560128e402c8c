/*
 * Declares static native entry points for line-of-sight (LOS) and viewshed (VS) analyses, with no
 * Java logic of their own. Each create call takes a spatial reference string, a grid size and a
 * tiling scheme string, and returns a long. The other methods in the same group take that long as
 * their handle.
 */
package com.esri.core.internal.tasks.analysis;

/**
 * Implements the connections to the native code for LineOfSight and Viewshed
 * analysis tasks.
 * 
 */
public class AnalysisTaskInternal {

	public native static long nativeLOSCreate(String ref, float gridSize,
			String tilingScheme);

	public native static void nativeLOSDispose(long losHandle);

	public native static void nativeLOSSetObserverPosition(long losHandle, double x, double y,
			double z);

	public native static void nativeLOSSetTargetPosition(long losHandle, double x, double y,
			double z);

	public native static void nativeLOSSetOpacity(long losHandle, float opacity);

	public native static long nativeVSCreate(String ref, float gridSize,
			String tilingScheme);

	public native static void nativeVSDispose(long viewshedHandle);

	public native static void nativeVSSetObserverPosition(long viewshedHandle, double x, double y,
			double z);

	public native static void nativeVSSetOpacity(long viewshedHandle, float opacity);

	public native static void nativeVSSetViewshedColor(long viewshedHandle, int argbcolor);


}
