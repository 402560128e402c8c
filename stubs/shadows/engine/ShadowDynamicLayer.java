package engine;

import com.esri.android.map.DynamicLayer;

import engine.Engine.LayerState;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native engine's dynamic layer (DynamicLayer's natives): it asks the layer for
 * an image of each new view (Engine.frame) and keeps the extent and size of the image it is
 * handed, undrawn.
 */
@Implements(DynamicLayer.class)
public class ShadowDynamicLayer extends ShadowLayer {

	@Implementation
	protected long nativeCreateLayer() {
		return Engine.newLayer(layer, "dynamic").handle;
	}

	@Implementation
	protected boolean nativeInitialize(long handle, int wkid, String wkt, double xmin, double ymin, double xmax,
			double ymax, int[] supportedWkids, String[] supportedWkts, boolean wrapAround) {
		return initialized(state(handle), wkid, wkt, new double[] { xmin, ymin, xmax, ymax });
	}

	@Implementation
	protected void nativeSetImage(long handle, double xmin, double ymin, double xmax, double ymax, byte[] image,
			int length) {
		LayerState l = state(handle);
		synchronized (Engine.class) {
			l.imageExtent = new double[] { xmin, ymin, xmax, ymax };
			l.imageLength = length;
		}
	}

	/**
	 * A refresh asks for the image of the current view again.
	 */
	@Implementation
	protected void nativeRefresh(long handle) {
		LayerState l = state(handle);
		synchronized (Engine.class) {
			l.imageRequested = null;
		}
		for (Engine.MapState m : Engine.mapsOf(l))
			Engine.frame(m);
	}

	@Implementation
	protected float nativeGetBrightness(long handle) {
		return state(handle).brightness;
	}

	@Implementation
	protected void nativeSetBrightness(long handle, float value) {
		state(handle).brightness = value;
	}

	@Implementation
	protected float nativeGetContrast(long handle) {
		return state(handle).contrast;
	}

	@Implementation
	protected void nativeSetContrast(long handle, float value) {
		state(handle).contrast = value;
	}

	@Implementation
	protected float nativeGetGamma(long handle) {
		return state(handle).gamma;
	}

	@Implementation
	protected void nativeSetGamma(long handle, float value) {
		state(handle).gamma = value;
	}
}
