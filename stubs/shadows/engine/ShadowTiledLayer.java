package engine;

import com.esri.android.map.TiledLayer;

import engine.Engine.LayerState;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native engine's tiled layer (TiledLayer's natives): the level of detail the map
 * shows, and the image settings kept for reading back.
 */
@Implements(TiledLayer.class)
public class ShadowTiledLayer extends ShadowLayer {

	@Implementation
	protected int nativeComputeLOD(long handle, long map) {
		synchronized (Engine.class) {
			return state(handle).level(Engine.map(map));
		}
	}

	@Implementation
	protected float nativeGetBrightness(long handle) {
		return state(handle).brightness;
	}

	/**
	 * Only stored here, since this stub draws no tiles; the native engine applies brightness to
	 * the tiles it renders, so a test sees no change in any image.
	 */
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

	@Implementation
	protected void clearTiles(long handle) {
		LayerState l = state(handle);
		synchronized (Engine.class) {
			l.tiles.clear();
			l.requested.clear();
		}
		for (Engine.MapState m : Engine.mapsOf(l))
			Engine.frame(m);
	}
}
