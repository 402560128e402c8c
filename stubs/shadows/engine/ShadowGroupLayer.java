/*
 * Children are a list of handles kept under the Engine class lock. Adding and inserting call
 * Engine.layersChanged, but removing and clearing do not. The full extent recurses into nested
 * groups and gives null when no child has a box.
 */
package engine;

import com.esri.android.map.GroupLayer;

import engine.Engine.LayerState;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native engine's group layer (GroupLayer's natives): the ordered handles of the
 * layers it holds, and their joint extent.
 */
@Implements(GroupLayer.class)
public class ShadowGroupLayer extends ShadowLayer {

	@Implementation
	protected long nativeCreateLayer() {
		return Engine.newLayer(layer, "group").handle;
	}

	@Implementation
	protected long nativeCreateAddGraphicLayerRequestCallback() {
		return Engine.newHandle();
	}

	@Implementation
	protected int nativeAddLayer(long handle, long child) {
		LayerState g = state(handle);
		int index;
		synchronized (Engine.class) {
			index = g.children.size();
			g.children.add(child);
		}
		Engine.layersChanged(g);
		return index;
	}

	@Implementation
	protected boolean nativeInsertLayer(long handle, long child, int index) {
		LayerState g = state(handle);
		synchronized (Engine.class) {
			g.children.add(Math.max(0, Math.min(index, g.children.size())), child);
		}
		Engine.layersChanged(g);
		return true;
	}

	@Implementation
	protected void nativeRemoveLayer(long handle, int index) {
		synchronized (Engine.class) {
			LayerState g = state(handle);
			if (index >= 0 && index < g.children.size())
				g.children.remove(index);
		}
	}

	@Implementation
	protected void nativeClear(long handle) {
		synchronized (Engine.class) {
			state(handle).children.clear();
		}
	}

	@Implementation
	protected int nativeLayerCount(long handle) {
		synchronized (Engine.class) {
			return state(handle).children.size();
		}
	}

	@Implementation
	protected boolean nativeQueryLayerByIndex(long handle, long child, int index) {
		synchronized (Engine.class) {
			LayerState g = state(handle);
			return index >= 0 && index < g.children.size() && g.children.get(index) == child;
		}
	}

	@Implementation
	protected boolean nativeQueryLayerByName(long handle, long child, String name) {
		synchronized (Engine.class) {
			LayerState l = state(child);
			return state(handle).children.contains(child) && l != null && name.equalsIgnoreCase(l.name);
		}
	}

	/**
	 * The box around the full extents of the layers held.
	 */
	@Implementation
	protected double[] nativeGetGroupLayerFullExtent(long handle) {
		synchronized (Engine.class) {
			double[] e = null;
			for (long h : state(handle).children) {
				LayerState l = state(h);
				double[] c = l == null ? null : "group".equals(l.kind) ? nativeGetGroupLayerFullExtent(h) : l.fullExtent;
				if (c != null)
					e = e == null ? c.clone()
							: new double[] { Math.min(e[0], c[0]), Math.min(e[1], c[1]), Math.max(e[2], c[2]), Math.max(e[3], c[3]) };
			}
			return e;
		}
	}
}
