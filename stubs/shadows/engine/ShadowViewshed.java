package engine;

import com.esri.core.analysis.Viewshed;

import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native engine's viewshed on an elevation grid (an ASCII grid, AsciiGrid): the
 * observer stands on the ground at its point, raised by its offset. The layer showing the viewshed
 * colors the cells seen from it, those hidden and those without data; drawing is not rebuilt, so the
 * colors are only kept.
 */
@Implements(Viewshed.class)
public class ShadowViewshed {

	static final class View {
		AsciiGrid grid;
		double[] observer;
		double offset;
		int visibleColor, hiddenColor, noDataColor;
	}

	private static View view(long id) {
		return Handles.get(id);
	}

	@Implementation
	protected long nativeCreate(String path, String tempPath) throws IOException {
		View v = new View();
		v.grid = new AsciiGrid(path);
		return Handles.put(v);
	}

	@Implementation
	protected double[] nativeGetObserver(long id) {
		return ShadowLineOfSight.ground(view(id).grid, view(id).observer, view(id).offset);
	}

	@Implementation
	protected void nativeSetObserver(long id, double x, double y) {
		view(id).observer = new double[] { x, y };
	}

	@Implementation
	protected double nativeGetObserverZOffset(long id) {
		return view(id).offset;
	}

	@Implementation
	protected void nativeSetObserverZOffset(long id, double z) {
		view(id).offset = z;
	}

	@Implementation
	protected void nativeSetVisibleColor(long id, int color) {
		view(id).visibleColor = color;
	}

	@Implementation
	protected void nativeSetNonVisibleColor(long id, int color) {
		view(id).hiddenColor = color;
	}

	@Implementation
	protected void nativeSetNoDataColor(long id, int color) {
		view(id).noDataColor = color;
	}

	@Implementation
	protected void nativeClose(long id) {
		Handles.remove(id);
	}
}
