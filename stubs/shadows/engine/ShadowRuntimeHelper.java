package engine;

import com.esri.core.internal.RuntimeHelper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native engine's loading: the runtime library is not loaded, since the engine
 * shadows of this package do its work.
 */
@Implements(RuntimeHelper.class)
public class ShadowRuntimeHelper {

	@Implementation
	protected static void initRuntimeLib() {
	}
}
