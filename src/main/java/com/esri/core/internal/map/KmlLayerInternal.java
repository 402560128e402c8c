package com.esri.core.internal.map;

import com.esri.core.internal.util.JsonUtil;
import com.esri.core.io.UserCredentials;
import com.esri.core.map.TimeExtent;
import com.esri.core.map.TimeInfo;
import com.esri.core.map.ogc.kml.KmlNode;

import java.util.Calendar;

import org.codehaus.jackson.JsonParser;

/**
 * The engine's KML layer behind KmlLayer: it loads a KML file or link, holds its node tree, finds
 * and selects nodes and applies time. Nodes cross as the JSON that KmlNode reads; the engine
 * reports the layer's spatial reference and node refreshes through the two callbacks.
 */
public class KmlLayerInternal {

	/**
	 * Hears the layer's spatial reference once the KML is loaded, or -1 with the error.
	 */
	public interface SpatialReferenceCallback {
		void updateSpatialReferenceStatus(int srid, Object errorInfo);
	}

	/**
	 * Hears of a node's auto-refresh starting or ending.
	 */
	public interface KmlNodeEventListener {
		void onNodeRefresh(String eventName, KmlNode node);
	}

	private final long mHandle;

	public KmlLayerInternal(SpatialReferenceCallback callback) {
		mHandle = nativeCreateLayer(callback);
	}

	public void setKmlNodeEventListener(KmlNodeEventListener listener) {
		nativeSetNodeEventListener(mHandle, listener);
	}

	public long getLayerHandle() {
		return mHandle;
	}

	/**
	 * Loads the KML of a local path or an http(s) link; false when it can't be read.
	 */
	public boolean intialize(String url, UserCredentials credentials) {
		return nativeInitialize(mHandle, url, credentials);
	}

	public int getChildNodeCount() {
		return nativeGetChildNodeCount(mHandle);
	}

	public KmlNode getChildNode(int index) {
		return toNode(nativeGetChildNode(mHandle, index));
	}

	/**
	 * Finds at most max nodes within tolerance pixels of the screen point; selectNode reads them.
	 */
	public int findNodes(double x, double y, int tolerance, int max) {
		return nativeFindNodes(mHandle, x, y, tolerance, max);
	}

	public KmlNode selectNode(int index) {
		return toNode(nativeGetFoundNode(mHandle, index));
	}

	public void setSelectedNodeHighlight(boolean highlight) {
		nativeSetSelectedNodeHighlight(mHandle, highlight);
	}

	public void setSelectedNode(KmlNode node, boolean selected) {
		nativeSetSelectedNode(mHandle, node.getHandle(), selected);
	}

	public void clearSelectedNodes() {
		nativeClearSelectedNodes(mHandle);
	}

	public boolean hasTimeSeries() {
		return nativeHasTimeSeries(mHandle);
	}

	/**
	 * The time span of the layer's nodes, or null when they have none.
	 */
	public TimeExtent getTimeExtent() {
		long[] times = nativeGetTimeExtent(mHandle);
		return times == null ? null : new TimeExtent(calendar(times[0]), calendar(times[1]));
	}

	/**
	 * An extent without an end date is a single instant.
	 */
	public void applyTimeExtent(TimeExtent extent) {
		long start = extent.getStartDate().getTimeInMillis();
		nativeApplyTimeExtent(mHandle, start, extent.getEndDate() == null ? start : extent.getEndDate().getTimeInMillis());
	}

	public TimeInfo getTimeInfo() {
		String json = nativeGetTimeInfo(mHandle);
		try {
		if (json == null)
			return null;
		JsonParser parser = JsonUtil.getJsonParser(json);
		parser.nextToken();
		return TimeInfo.fromJson(parser);
		} catch (Throwable ex) {
			throw JsonUtil.sneakyThrow(ex);
		}
	}

	private static KmlNode toNode(String json) {
		try {
		if (json == null)
			return null;
		JsonParser parser = JsonUtil.getJsonParser(json);
		parser.nextToken();
		return KmlNode.fromJson(parser);
		} catch (Throwable ex) {
			throw JsonUtil.sneakyThrow(ex);
		}
	}

	private static Calendar calendar(long millis) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(millis);
		return calendar;
	}

	private static native long nativeCreateLayer(SpatialReferenceCallback callback);

	private static native void nativeSetNodeEventListener(long handle, KmlNodeEventListener listener);

	private static native boolean nativeInitialize(long handle, String url, UserCredentials credentials);

	private static native int nativeGetChildNodeCount(long handle);

	private static native String nativeGetChildNode(long handle, int index);

	private static native int nativeFindNodes(long handle, double x, double y, int tolerance, int max);

	private static native String nativeGetFoundNode(long handle, int index);

	private static native void nativeSetSelectedNodeHighlight(long handle, boolean highlight);

	private static native void nativeSetSelectedNode(long handle, long nodeHandle, boolean selected);

	private static native void nativeClearSelectedNodes(long handle);

	private static native boolean nativeHasTimeSeries(long handle);

	private static native long[] nativeGetTimeExtent(long handle);

	private static native void nativeApplyTimeExtent(long handle, long start, long end);

	private static native String nativeGetTimeInfo(long handle);
}
