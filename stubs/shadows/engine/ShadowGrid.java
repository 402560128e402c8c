package engine;

import com.esri.android.map.Grid;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native engine's grid overlay (Grid's natives): it draws nothing; the grid's
 * type and visibility are kept on the Java side.
 */
@Implements(Grid.class)
public class ShadowGrid {

	@Implementation
	protected static void nativeSetGridType(long map, int type) {
	}

	@Implementation
	protected static void nativeSetGridVisibility(long map, boolean visible) {
	}
}
