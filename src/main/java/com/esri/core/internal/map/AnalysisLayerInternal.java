/*
 * Static bridge to native code that creates an analysis layer, binds a native analysis function to
 * it and checks a spatial reference id against it, all through long handles.
 */
package com.esri.core.internal.map;

public class AnalysisLayerInternal {

	public static long createLayer() {
		return nativeCreateLayer();
	}
	
	public static boolean setAnalysisFunction(long analysisLayerPtr, long nativeAnalysis) {
		// A zero handle on either side returns false without calling native code.
		if (analysisLayerPtr == 0 || nativeAnalysis == 0)
			return false;
		return nativeSetAnalysisFunction(analysisLayerPtr, nativeAnalysis);
	}
	
	public static boolean checkSpatialReference(long layer, int wkid) {
		if (layer == 0) 
			return false;
		
		return nativeCheckSpatialReference(layer, wkid);
	}
	
	private static native long nativeCreateLayer();
	
	private static native boolean nativeCheckSpatialReference(long nPtr, int wkid);
	
	private static native boolean nativeSetAnalysisFunction(long ptr, long pointerToNativeAnalysisFunction);

}
