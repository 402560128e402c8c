package engine;

import com.esri.core.geometry.GeometryEngine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native engine: the geometry library is not loaded, since ShadowGeometryEngineCore
 * and ShadowSpatialReference do its work.
 */
@Implements(GeometryEngine.class)
public class ShadowGeometryEngine {

	@Implementation
	protected static void loadGeometryLib() {
	}
}
