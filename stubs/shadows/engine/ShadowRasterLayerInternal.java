package engine;

import com.esri.core.internal.map.RasterLayerInternal;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native engine's raster layer: a layer of the map engine (Engine) bound to a
 * raster file (ShadowFileRasterSource), whose spatial reference and extent it takes; it keeps its
 * renderer, brightness, contrast and gamma. Drawing is not rebuilt.
 */
@Implements(RasterLayerInternal.class)
public class ShadowRasterLayerInternal {

	@Implementation
	protected static long nativeCreateLayer(Object layer) {
		return Engine.newLayer(layer, "raster").handle;
	}

	@Implementation
	protected static boolean nativeBindFileSource(long layer, long source) {
		AsciiGrid g = ShadowFileRasterSource.grid(source);
		return ShadowLayer.initialized(Engine.layer(layer), g.sr == null ? -1 : g.sr.getID(), null, g.extent());
	}

	@Implementation
	protected static int nativeGetSpatialReference(long layer) {
		return Engine.layer(layer).wkid;
	}

	@Implementation
	protected static void nativeSetRenderer(long layer, String json) {
		Engine.layer(layer).renderer = json;
	}

	@Implementation
	protected static float nativeGetBrightness(long layer) {
		return Engine.layer(layer).brightness;
	}

	@Implementation
	protected static void nativeSetBrightness(long layer, float value) {
		Engine.layer(layer).brightness = value;
	}

	@Implementation
	protected static float nativeGetContrast(long layer) {
		return Engine.layer(layer).contrast;
	}

	@Implementation
	protected static void nativeSetContrast(long layer, float value) {
		Engine.layer(layer).contrast = value;
	}

	@Implementation
	protected static float nativeGetGamma(long layer) {
		return Engine.layer(layer).gamma;
	}

	@Implementation
	protected static void nativeSetGamma(long layer, float value) {
		Engine.layer(layer).gamma = value;
	}
}
