/*
 * Every map handle from nativeMapCreate keys a MapState in Engine.maps, and each native here reads
 * or changes that record under the Engine class lock. Navigations then ask Engine.frame for a
 * frame outside the lock. While the MapState has no view, an extent waits in pendingExtent, and
 * screen/map conversions, scale, resolution and extent queries give null or NaN.
 */
package engine;

import android.opengl.GLSurfaceView;

import engine.Engine.LayerState;
import engine.Engine.MapState;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowGLSurfaceView;

/**
 * Stands in for the native engine's map (MapSurface's natives): it keeps the view of the map
 * (center, resolution, rotation, spatial reference, layers) so that navigation and screen/map
 * conversions give the right answers, and draws nothing. A navigation is done at once, not
 * animated, and followed by a frame (Engine.frame).
 */
@Implements(className = "com.esri.android.map.MapSurface")
public class ShadowMapSurface extends ShadowGLSurfaceView {

	@RealObject
	GLSurfaceView surface;

	@Implementation
	protected long nativeMapCreate(String cacheDir, int width, int height, float dpi, boolean vboEnabled) {
		synchronized (Engine.class) {
			MapState m = new MapState(Engine.newHandle(), surface, width, height, dpi);
			Engine.maps.put(m.handle, m);
			return m.handle;
		}
	}

	@Implementation
	protected long nativeDeviceCreate() {
		return Engine.newHandle();
	}

	@Implementation
	protected long nativeLock(long map) {
		return map;
	}

	@Implementation
	protected void nativeMapRelease(long map) {
		synchronized (Engine.class) {
			Engine.maps.remove(map);
		}
	}

	@Implementation
	protected void nativeMapSetup(long map, int width, int height) {
		MapState m = Engine.map(map);
		m.width = width;
		m.height = height;
		Engine.frame(m);
	}

	@Implementation
	protected void nativeSetResource(long map, String id, byte[] data) {
		synchronized (Engine.class) {
			Engine.map(map).resources.put(id, data);
		}
	}

	@Implementation
	protected void nativeResourceError(long map, String id) {
		synchronized (Engine.class) {
			Engine.map(map).resourceErrors.add(id);
		}
	}

	@Implementation
	protected int nativeMapGetLayerCount(long map) {
		synchronized (Engine.class) {
			return Engine.map(map).layers.size();
		}
	}

	@Implementation
	protected int nativeMapAddLayer(long map, long layer, int index) {
		MapState m = Engine.map(map);
		LayerState l = Engine.layer(layer);
		if (m == null || l == null)
			return -1;
		synchronized (Engine.class) {
			if (index < 0 || index > m.layers.size())
				index = m.layers.size();
			m.layers.add(index, layer);
		}
		Engine.check(m);
		return index;
	}

	@Implementation
	protected void nativeMapRemoveLayerAtIndex(long map, long layer, int index) {
		synchronized (Engine.class) {
			Engine.map(map).layers.remove(Long.valueOf(layer));
			LayerState l = Engine.layer(layer);
			if (l != null)
				l.srStatus = null;
		}
	}

	@Implementation
	protected boolean nativeMapPan(long map, float dx, float dy, boolean animate) {
		MapState m = Engine.map(map);
		synchronized (Engine.class) {
			if (m.hasView()) {
				m.moved();
				double[] c = m.toMap(m.width() / 2.0 - dx, m.height() / 2.0 - dy);
				m.cx = c[0];
				m.cy = c[1];
			}
		}
		Engine.frame(m);
		return false;
	}

	@Implementation
	protected boolean nativeMapZoomAt(long map, double factor, float x, float y, boolean animate) {
		MapState m = Engine.map(map);
		synchronized (Engine.class) {
			if (m.hasView() && factor > 0) {
				m.moved();
				m.zoomAt(m.res / factor, x, y);
			}
		}
		Engine.frame(m);
		return false;
	}

	@Implementation
	protected boolean nativeMapZoom(long map, double factor) {
		MapState m = Engine.map(map);
		return nativeMapZoomAt(map, factor, m.width() / 2f, m.height() / 2f, false);
	}

	@Implementation
	protected double[] nativeMapGetMapAnchor(long map) {
		MapState m = Engine.map(map);
		synchronized (Engine.class) {
			return Double.isNaN(m.cx) ? null : new double[] { m.cx, m.cy };
		}
	}

	@Implementation
	protected float[] nativeMapToScreenPoint(long map, double x, double y) {
		MapState m = Engine.map(map);
		synchronized (Engine.class) {
			if (!m.hasView())
				return null;
			double[] s = m.toScreen(x, y);
			return new float[] { (float) s[0], (float) s[1] };
		}
	}

	@Implementation
	protected double[] nativeMapToMapPoint(long map, float x, float y) {
		MapState m = Engine.map(map);
		synchronized (Engine.class) {
			return m.hasView() ? m.toMap(x, y) : null;
		}
	}

	@Implementation
	protected void nativeMapSetMaxExtent(long map, double xmin, double ymin, double xmax, double ymax) {
		synchronized (Engine.class) {
			Engine.map(map).maxExtent = new double[] { xmin, ymin, xmax, ymax };
		}
	}

	@Implementation
	protected double[] nativeMapGetMaxExtent(long map) {
		synchronized (Engine.class) {
			double[] e = Engine.map(map).maxExtent;
			return e == null ? null : e.clone();
		}
	}

	/**
	 * A spatial reference given to the map before any layer: the map is loaded with it at once,
	 * showing the extent.
	 */
	@Implementation
	protected boolean nativeSetSpatialReference(long map, int wkid, String wkt, double xmin, double ymin,
			double xmax, double ymax) {
		MapState m = Engine.map(map);
		synchronized (Engine.class) {
			if (m.srSet)
				return false;
			m.srSet = true;
			m.wkid = wkid;
			m.wkt = wkt;
			m.maxExtent = new double[] { xmin, ymin, xmax, ymax };
			m.fit(m.pendingExtent != null ? m.pendingExtent : m.maxExtent);
		}
		Engine.post(new Runnable() {
			public void run() {
				Engine.upcall(surface, "spatialReferenceInitialized", new Class<?>[0]);
			}
		});
		Engine.check(m);
		Engine.frame(m);
		return true;
	}

	@Implementation
	protected void nativeMapSetExtent(long map, double xmin, double ymin, double xmax, double ymax) {
		MapState m = Engine.map(map);
		synchronized (Engine.class) {
			double[] e = { xmin, ymin, xmax, ymax };
			if (m.hasView()) {
				m.moved();
				m.fit(e);
				m.fitted = null;
			} else {
				m.pendingExtent = e;
			}
		}
		Engine.frame(m);
	}

	@Implementation
	protected double[] nativeQueryExtent(long map) {
		MapState m = Engine.map(map);
		synchronized (Engine.class) {
			return m == null || !m.hasView() ? null : m.extent();
		}
	}

	@Implementation
	protected boolean nativeMapSetMapAnchor(long map, double x, double y, boolean animate) {
		MapState m = Engine.map(map);
		synchronized (Engine.class) {
			m.moved();
			m.cx = x;
			m.cy = y;
		}
		Engine.frame(m);
		return false;
	}

	@Implementation
	protected double nativeMapGetScale(long map) {
		MapState m = Engine.map(map);
		synchronized (Engine.class) {
			return m.hasView() ? m.scaleOf(m.res) : Double.NaN;
		}
	}

	@Implementation
	protected double nativeMapGetResolution(long map) {
		MapState m = Engine.map(map);
		synchronized (Engine.class) {
			return m.hasView() ? m.res : Double.NaN;
		}
	}

	@Implementation
	protected String[] nativeMapGetSpatialReference(long map) {
		MapState m = Engine.map(map);
		synchronized (Engine.class) {
			return m.srSet ? new String[] { m.wkid > 0 ? Integer.toString(m.wkid) : null, m.wkt } : null;
		}
	}

	@Implementation
	protected boolean nativeMapSetScale(long map, double scale, boolean animate) {
		MapState m = Engine.map(map);
		return nativeMapSetResolution(map, m.resolutionOf(scale), animate);
	}

	@Implementation
	protected boolean nativeMapSetResolution(long map, double resolution, boolean animate) {
		MapState m = Engine.map(map);
		return nativeMapSetResolutionAt(map, resolution, m.width() / 2f, m.height() / 2f, animate);
	}

	@Implementation
	protected boolean nativeMapSetResolutionAt(long map, double resolution, float x, float y, boolean animate) {
		MapState m = Engine.map(map);
		synchronized (Engine.class) {
			if (resolution > 0) {
				if (m.hasView()) {
					m.moved();
					m.zoomAt(resolution, x, y);
				} else {
					m.res = resolution;
				}
			}
		}
		Engine.frame(m);
		return false;
	}

	@Implementation
	protected boolean nativeMapSetScaleAt(long map, double scale, double x, double y) {
		MapState m = Engine.map(map);
		double[] s;
		synchronized (Engine.class) {
			if (!m.hasView())
				return false;
			s = m.toScreen(x, y);
		}
		return nativeMapSetResolutionAt(map, m.resolutionOf(scale), (float) s[0], (float) s[1], false);
	}

	@Implementation
	protected double nativeGetMinResolution(long map) {
		synchronized (Engine.class) {
			return Engine.map(map).minRes;
		}
	}

	@Implementation
	protected void nativeSetMinResolution(long map, double resolution) {
		synchronized (Engine.class) {
			Engine.map(map).minRes = resolution;
		}
	}

	@Implementation
	protected double nativeGetMaxResolution(long map) {
		synchronized (Engine.class) {
			return Engine.map(map).maxRes;
		}
	}

	@Implementation
	protected void nativeSetMaxResolution(long map, double resolution) {
		synchronized (Engine.class) {
			Engine.map(map).maxRes = resolution;
		}
	}

	@Implementation
	protected void nativeSetMinScale(long map, double scale) {
		synchronized (Engine.class) {
			Engine.map(map).minScale = scale;
		}
	}

	@Implementation
	protected double nativeGetMinScale(long map) {
		synchronized (Engine.class) {
			return Engine.map(map).minScale;
		}
	}

	@Implementation
	protected void nativeSetMaxScale(long map, double scale) {
		synchronized (Engine.class) {
			Engine.map(map).maxScale = scale;
		}
	}

	@Implementation
	protected double nativeGetMaxScale(long map) {
		synchronized (Engine.class) {
			return Engine.map(map).maxScale;
		}
	}

	/**
	 * The layer that draws the device's location; the location display manager's natives work on it.
	 */
	@Implementation
	protected long nativeGetGPSLayer(long map) {
		synchronized (Engine.class) {
			MapState m = Engine.map(map);
			if (m.gpsLayer == 0)
				m.gpsLayer = Engine.newLayer(null, "location").handle;
			return m.gpsLayer;
		}
	}

	@Implementation
	protected void nativeEnableWrapAround(long map) {
		synchronized (Engine.class) {
			Engine.map(map).wrapAround = true;
		}
	}

	@Implementation
	protected void nativeDisableWrapAround(long map) {
		synchronized (Engine.class) {
			Engine.map(map).wrapAround = false;
		}
	}

	@Implementation
	protected boolean nativeIsWrapAroundEnabled(long map) {
		synchronized (Engine.class) {
			return Engine.map(map).wrapAround;
		}
	}

	@Implementation
	protected double nativeMapGetOrientation(long map) {
		synchronized (Engine.class) {
			return Engine.map(map).rotation;
		}
	}

	@Implementation
	protected boolean nativeMapSetOrientation(long map, double angle, boolean animate) {
		MapState m = Engine.map(map);
		return nativeMapSetOrientationAt(map, angle, m.width() / 2f, m.height() / 2f, animate);
	}

	/**
	 * Turns the map about the screen point, which keeps its map point.
	 */
	@Implementation
	protected boolean nativeMapSetOrientationAt(long map, double angle, float x, float y, boolean animate) {
		MapState m = Engine.map(map);
		synchronized (Engine.class) {
			if (m.hasView()) {
				m.moved();
				double[] p = m.toMap(x, y);
				m.rotation = angle;
				double[] q = m.toMap(x, y);
				m.cx += p[0] - q[0];
				m.cy += p[1] - q[1];
			} else {
				m.rotation = angle;
			}
		}
		Engine.frame(m);
		return false;
	}
}
