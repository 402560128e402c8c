package engine;

import com.esri.core.map.Graphic;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native engine's local route parameters: the engine's side of them holds the
 * stops as the last solve located them (ShadowLocalRouteTask); barriers are not used, so none are
 * given back.
 */
@Implements(className = "com.esri.core.tasks.na.LocalRouteParameters")
public class ShadowLocalRouteParameters {

	static final class Parameters {
		Graphic[] stops;
	}

	@Implementation
	protected Graphic[] nativeCloneFeatures(long handle, int kind) {
		return kind == 0 ? ((Parameters) Handles.get(handle)).stops : null;
	}

	@Implementation
	protected void nativeDispose(long handle) {
		Handles.remove(handle);
	}
}
