/*
 * Static bridge that creates a native raster layer, binds a file source to it, passes a renderer
 * as JSON, and reads or writes brightness, contrast and gamma. The other methods take the long
 * handle that createLayer returns.
 */
package com.esri.core.internal.map;

import com.esri.core.renderer.RasterRenderer;

public class RasterLayerInternal {
	
	/**
	 * envHelper is handed straight to native code.
	 */
	public static long createLayer(Object envHelper) {
		long ptr = nativeCreateLayer(envHelper);
		return ptr;
	}
	
	public static boolean bindFileSource(long layerPtr, long sourcePtr) {
		// A zero layer or source handle returns false without calling native code.
		if (layerPtr == 0 || sourcePtr == 0)
	    		return false;
	    	return nativeBindFileSource(layerPtr, sourcePtr);
	}
	
	public static void setRenderer(long layerPtr, RasterRenderer renderer) {
	    	// A null renderer makes no native call at all.
	    	if (renderer != null) {
			try {
				String json = renderer.toJson();
				nativeSetRenderer(layerPtr, json);
			} catch (Exception e) {
				// Any failure from toJson or the native call is rethrown as an unchecked
				// RuntimeException that wraps the original.
				throw new RuntimeException(e);
			}
	    	}
	}
	
	public static float getBrightness(long layerPtr) {		
	
		 // A zero handle yields NaN instead of reaching native code. The setters likewise do
		 // nothing for a zero handle.
		 if (layerPtr == 0)
			 return Float.NaN;
		 
		 return nativeGetBrightness(layerPtr);
	}
	
	public static void setBrightness(long layerPtr, float brightness) {
		 if (layerPtr != 0)
			 nativeSetBrightness(layerPtr, brightness);
	}

	public static float getContrast(long layerPtr) {		
		
		 if (layerPtr == 0)
			 return Float.NaN;
		 
		 return nativeGetContrast(layerPtr);
	}
	
	public static void setContrast(long layerPtr, float contrast) {
		 if (layerPtr != 0)
			 nativeSetContrast(layerPtr, contrast);
	}
	
	public static float getGamma(long layerPtr) {		
		
		 if (layerPtr == 0)
			 return Float.NaN;
		 
		 return nativeGetGamma(layerPtr);
	}
	
	public static void setGamma(long layerPtr, float gamma) {
		 if (layerPtr != 0)
			 nativeSetGamma(layerPtr, gamma);
	}

	
	public static int getSpatialReference(long layerPtr) {
		
		return nativeGetSpatialReference(layerPtr);
	}
	
	private static native long nativeCreateLayer(Object envHelper);
	private static native boolean nativeBindFileSource(long layerPtr, long sourcePtr);
	private static native void nativeSetRenderer(long layerPtr, String jsonRenderer);
	private static native float nativeGetBrightness(long layerPtr);
	private static native void nativeSetBrightness(long layerPtr, float brightness);
	private static native float nativeGetContrast(long layerPtr);
	private static native void nativeSetContrast(long layerPtr, float contrast);
	private static native float nativeGetGamma(long layerPtr);
	private static native void nativeSetGamma(long layerPtr, float gamma);
	private static native int nativeGetSpatialReference(long layerPtr);
}
