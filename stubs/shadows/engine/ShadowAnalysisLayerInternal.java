package engine;

import com.esri.core.internal.map.AnalysisLayerInternal;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import engine.Engine.LayerState;

/**
 * Stands in for the native engine's analysis layer: a layer of the map engine (Engine) that shows a
 * line of sight or viewshed; it takes the spatial reference and extent of the function's elevation
 * grid.
 */
@Implements(AnalysisLayerInternal.class)
public class ShadowAnalysisLayerInternal {

	static AsciiGrid grid(long function) {
		Object f = Handles.get(function);
		return f instanceof ShadowLineOfSight.Sight ? ((ShadowLineOfSight.Sight) f).grid : ((ShadowViewshed.View) f).grid;
	}

	@Implementation
	protected static long nativeCreateLayer() {
		return Engine.newLayer(null, "analysis").handle;
	}

	@Implementation
	protected static boolean nativeSetAnalysisFunction(long layer, long function) {
		AsciiGrid g = grid(function);
		LayerState l = Engine.layer(layer);
		return ShadowLayer.initialized(l, g.sr == null ? -1 : g.sr.getID(), null, g.extent());
	}

	@Implementation
	protected static boolean nativeCheckSpatialReference(long layer, int wkid) {
		return Engine.layer(layer).wkid == wkid;
	}
}
