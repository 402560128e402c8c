package engine;

import com.esri.android.map.TiledServiceLayer;

import engine.Engine.LayerState;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native engine's tiled service layer (TiledServiceLayer's natives): it keeps the
 * tiling scheme, asks the layer for the tiles a view needs (Engine.frame) and keeps the tiles it is
 * handed, undrawn.
 */
@Implements(TiledServiceLayer.class)
public class ShadowTiledServiceLayer extends ShadowTiledLayer {

	@Implementation
	protected long nativeCreateLayer() {
		return Engine.newLayer(layer, "tiled").handle;
	}

	@Implementation
	protected boolean nativeInitialize(long handle, int wkid, String wkt, double originX, double originY, double xmin,
			double ymin, double xmax, double ymax, double[] scales, double[] resolutions, int levels, int dpi,
			int tileWidth, int tileHeight) {
		LayerState l = state(handle);
		if (l == null || resolutions == null || levels <= 0 || tileWidth <= 0 || tileHeight <= 0)
			return false;
		synchronized (Engine.class) {
			l.originX = originX;
			l.originY = originY;
			l.scales = scales;
			l.resolutions = resolutions;
			l.tileWidth = tileWidth;
			l.tileHeight = tileHeight;
		}
		return initialized(l, wkid, wkt, new double[] { xmin, ymin, xmax, ymax });
	}

	@Implementation
	protected void nativeSetTile(long handle, int level, int col, int row, byte[] data, int length) {
		LayerState l = state(handle);
		synchronized (Engine.class) {
			if (l != null)
				l.tiles.put(level + "/" + col + "/" + row, length);
		}
	}

	@Implementation
	protected void nativeSetCachePath(long handle, String path) {
		state(handle).cachePath = path;
	}
}
