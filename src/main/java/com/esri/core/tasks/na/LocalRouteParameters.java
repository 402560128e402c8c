package com.esri.core.tasks.na;

import com.esri.core.map.Graphic;

/**
 * Route parameters for a local solve. The settings are kept on the Java side as for an online
 * solve; the engine's parameter object (its handle, from the task's defaults) goes with them to
 * the solve. After a solve, the engine gives back the stops and barriers it located.
 */
class LocalRouteParameters extends OnlineRouteParameters {

	private final long nativeHandle;

	LocalRouteParameters(long nativeHandle) {
		this.nativeHandle = nativeHandle;
	}

	long getNativeHandle() {
		return nativeHandle;
	}

	Graphic[] cloneStops() {
		return nativeCloneFeatures(nativeHandle, 0);
	}

	Graphic[] clonePointBarriers() {
		return nativeCloneFeatures(nativeHandle, 1);
	}

	Graphic[] clonePolylineBarriers() {
		return nativeCloneFeatures(nativeHandle, 2);
	}

	Graphic[] clonePolygonBarriers() {
		return nativeCloneFeatures(nativeHandle, 3);
	}

	@Override
	public void dispose() {
		nativeDispose(nativeHandle);
	}

	/**
	 * kind: 0 stops, 1 point, 2 polyline, 3 polygon barriers.
	 */
	private native Graphic[] nativeCloneFeatures(long handle, int kind);

	private native void nativeDispose(long handle);
}
