package engine;

import com.esri.android.map.Layer;

import engine.Engine.LayerState;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Stands in for the native engine's layer (Layer's natives): the settings the Java side gives a
 * layer are kept and read back; the extents are those the layer was initialized with.
 */
@Implements(Layer.class)
public class ShadowLayer {

	@RealObject
	Layer layer;

	static LayerState state(long handle) {
		return Engine.layer(handle);
	}

	@Implementation
	protected void nativeSetVisible(long handle, boolean value) {
		LayerState l = state(handle);
		l.visible = value;
		for (Engine.MapState m : Engine.mapsOf(l))
			Engine.frame(m);
	}

	@Implementation
	protected void nativeSetOpacity(long handle, float opacity) {
		state(handle).opacity = opacity;
	}

	@Implementation
	protected void nativeRelease(long handle) {
		synchronized (Engine.class) {
			Engine.layers.remove(handle);
		}
	}

	@Implementation
	protected long nativeLock(long handle) {
		return handle;
	}

	@Implementation
	protected void nativeSetInitialExtent(long handle, double xmin, double ymin, double xmax, double ymax) {
		state(handle).initialExtent = new double[] { xmin, ymin, xmax, ymax };
	}

	@Implementation
	protected double[] navtiveGetInitialExtent(long handle) {
		double[] e = state(handle).initialExtent;
		return e == null ? null : e.clone();
	}

	@Implementation
	protected void nativeSetName(long handle, String name) {
		state(handle).name = name;
	}

	@Implementation
	protected void nativeSetMinScale(long handle, double scale) {
		state(handle).minScale = scale;
	}

	@Implementation
	protected void nativeSetMaxScale(long handle, double scale) {
		state(handle).maxScale = scale;
	}

	@Implementation
	protected double nativeGetMinScale(long handle) {
		return state(handle).minScale;
	}

	@Implementation
	protected double nativeGetMaxScale(long handle) {
		return state(handle).maxScale;
	}

	@Implementation
	protected void nativeSetRenderPixelsPerInch(long handle, float ppi) {
		state(handle).dpi = ppi;
	}

	@Implementation
	protected float nativeGetRenderPixelsPerInch(long handle) {
		return state(handle).dpi;
	}

	@Implementation
	protected double[] nativeGetFullExtent(long handle) {
		double[] e = state(handle).fullExtent;
		return e == null ? null : e.clone();
	}

	/**
	 * What an initialize does in the engine: the layer keeps its spatial reference and extent, and
	 * the maps holding it check it against theirs.
	 */
	static boolean initialized(LayerState l, int wkid, String wkt, double[] fullExtent) {
		synchronized (Engine.class) {
			l.wkid = wkid;
			l.wkt = wkt;
			l.fullExtent = fullExtent;
			l.initialized = true;
			l.srStatus = null;
		}
		Engine.layersChanged(l);
		return true;
	}
}
