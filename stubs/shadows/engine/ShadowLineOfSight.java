package engine;

import com.esri.core.analysis.LineOfSight;

import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native engine's line of sight on an elevation grid (an ASCII grid, AsciiGrid):
 * the observer and target stand on the ground at their points, raised by their offsets; the target
 * is seen when no ground between them rises above the line joining them. The output layer shows the
 * line by the seen and hidden renderers ("visibility" 1 and 0); drawing is not rebuilt, so what it
 * shows is kept here (targetVisible).
 */
@Implements(LineOfSight.class)
public class ShadowLineOfSight {

	static final class Sight {
		AsciiGrid grid;
		double[] observer, target;
		double observerOffset, targetOffset;
		String seenRenderer, hiddenRenderer;
	}

	/** Whether the line of sight of the handle shows its target seen. */
	public static boolean targetVisible(long id) {
		Sight s = Handles.get(id);
		double[] o = ground(s.grid, s.observer, s.observerOffset), t = ground(s.grid, s.target, s.targetOffset);
		return s.grid.visible(o[0], o[1], o[2], t[0], t[1], t[2]);
	}

	static double[] ground(AsciiGrid grid, double[] xy, double offset) {
		return xy == null ? null : new double[] { xy[0], xy[1], grid.at(xy[0], xy[1]) + offset };
	}

	private static Sight sight(long id) {
		return Handles.get(id);
	}

	@Implementation
	protected long nativeCreate(String path, String dataLocalPath) throws IOException {
		Sight s = new Sight();
		s.grid = new AsciiGrid(path);
		return Handles.put(s);
	}

	@Implementation
	protected double[] nativeGetObserver(long id) {
		return ground(sight(id).grid, sight(id).observer, sight(id).observerOffset);
	}

	@Implementation
	protected void nativeSetObserver(long id, double x, double y) {
		sight(id).observer = new double[] { x, y };
	}

	@Implementation
	protected double nativeGetObserverZOffset(long id) {
		return sight(id).observerOffset;
	}

	@Implementation
	protected void nativeSetObserverZOffset(long id, double z) {
		sight(id).observerOffset = z;
	}

	@Implementation
	protected double[] nativeGetTarget(long id) {
		return ground(sight(id).grid, sight(id).target, sight(id).targetOffset);
	}

	@Implementation
	protected void nativeSetTarget(long id, double x, double y) {
		sight(id).target = new double[] { x, y };
	}

	@Implementation
	protected double nativeGetTargetZOffset(long id) {
		return sight(id).targetOffset;
	}

	@Implementation
	protected void nativeSetTargetZOffset(long id, double z) {
		sight(id).targetOffset = z;
	}

	@Implementation
	protected void nativeSetSightRenderers(long id, String seen, String hidden) {
		sight(id).seenRenderer = seen;
		sight(id).hiddenRenderer = hidden;
	}

	@Implementation
	protected void nativeClose(long id) {
		Handles.remove(id);
	}
}
