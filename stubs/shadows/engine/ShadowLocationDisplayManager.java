/*
 * Each map handle gets one Display record in a static table, made on first use under the Engine
 * class lock. Most natives here only store a setting or read it back. Location updates and
 * auto-pan changes go through follow, which moves the map's center at once and then asks
 * Engine.frame for a frame.
 */
package engine;

import com.esri.android.map.LocationDisplayManager;

import engine.Engine.MapState;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native engine's location display (LocationDisplayManager's natives, on the
 * map's handle): it keeps the symbols and settings for reading back and the last location, which
 * it draws nothing for. With auto-pan the map follows the location: LOCATION recenters once it
 * leaves the middle part of the view (the wander extent factor of it), NAVIGATION keeps it at the
 * navigation point height above the bottom, COMPASS keeps it in the center.
 */
@Implements(LocationDisplayManager.class)
public class ShadowLocationDisplayManager {

	static final class Display {
		String defaultSymbol, courseSymbol, headingSymbol, accuracySymbol, pingSymbol;
		int autoPanMode, alpha = 255, wkid;
		float navigationPointHeightFactor, wanderExtentFactor, heading;
		boolean showPings, showAccuracy, showLocation = true;
		double x = Double.NaN, y = Double.NaN, accuracy, course, speed;
	}

	static final Map<Long, Display> displays = new HashMap<Long, Display>();

	static Display display(long map) {
		synchronized (Engine.class) {
			Display d = displays.get(map);
			if (d == null)
				displays.put(map, d = new Display());
			return d;
		}
	}

	@Implementation
	protected void nativeLocationDisplayManagerInitialize(long map, String defaultSymbol, String courseSymbol,
			String headingSymbol, int autoPanMode, float navigationPointHeightFactor, float wanderExtentFactor, int alpha,
			boolean showPings, boolean showAccuracy, boolean showLocation) {
		Display d = display(map);
		d.defaultSymbol = defaultSymbol;
		d.courseSymbol = courseSymbol;
		d.headingSymbol = headingSymbol;
		d.autoPanMode = autoPanMode;
		d.navigationPointHeightFactor = navigationPointHeightFactor;
		d.wanderExtentFactor = wanderExtentFactor;
		d.alpha = alpha;
		d.showPings = showPings;
		d.showAccuracy = showAccuracy;
		d.showLocation = showLocation;
	}

	@Implementation
	protected void nativeSetSpatialReference(long map, int wkid) {
		display(map).wkid = wkid;
	}

	@Implementation
	protected void nativeUpdateLocation(long map, double x, double y, double accuracy, double course, double speed) {
		Display d = display(map);
		d.x = x;
		d.y = y;
		d.accuracy = accuracy;
		d.course = course;
		d.speed = speed;
		follow(map, d);
	}

	@Implementation
	protected void nativeUpdateHeading(long map, float heading) {
		display(map).heading = heading;
	}

	private static void follow(long map, Display d) {
		MapState m = Engine.map(map);
		if (m == null || d.autoPanMode == 0 || Double.isNaN(d.x))
			return;
		synchronized (Engine.class) {
			if (!m.hasView())
				return;
			double[] s = m.toScreen(d.x, d.y);
			double w = m.width(), h = m.height();
			if (d.autoPanMode == 1) {
				double f = d.wanderExtentFactor;
				if (Math.abs(s[0] - w / 2) <= f * w / 2 && Math.abs(s[1] - h / 2) <= f * h / 2)
					return;
				m.cx = d.x;
				m.cy = d.y;
			} else {
				// The point goes where the map's center is, or for navigation that far above the bottom.
				double targetY = d.autoPanMode == 2 ? h * (1 - d.navigationPointHeightFactor) : h / 2;
				double[] at = m.toMap(w / 2, targetY);
				m.cx += d.x - at[0];
				m.cy += d.y - at[1];
			}
			m.moved();
		}
		Engine.frame(m);
	}

	/**
	 * Whether the location's symbol is within the tolerance (in pixels) of the screen point.
	 */
	@Implementation
	protected boolean nativeIsSymbolFound(long map, float x, float y, int tolerance) {
		Display d = display(map);
		MapState m = Engine.map(map);
		synchronized (Engine.class) {
			// The hit test measures only the distance from the location's screen point, whatever
			// the symbol's size.
			if (m == null || !m.hasView() || Double.isNaN(d.x) || !d.showLocation)
				return false;
			double[] s = m.toScreen(d.x, d.y);
			return Math.hypot(s[0] - x, s[1] - y) <= tolerance;
		}
	}

	@Implementation
	protected void nativeStop(long map) {
		Display d = display(map);
		d.x = d.y = Double.NaN;
	}

	@Implementation
	protected String nativeGetDefaultSymbol(long map) {
		return display(map).defaultSymbol;
	}

	@Implementation
	protected void nativeSetDefaultSymbol(long map, String symbol) {
		display(map).defaultSymbol = symbol;
	}

	@Implementation
	protected String nativeGetCourseSymbol(long map) {
		return display(map).courseSymbol;
	}

	@Implementation
	protected void nativeSetCourseSymbol(long map, String symbol) {
		display(map).courseSymbol = symbol;
	}

	@Implementation
	protected String nativeGetHeadingSymbol(long map) {
		return display(map).headingSymbol;
	}

	@Implementation
	protected void nativeSetHeadingSymbol(long map, String symbol) {
		display(map).headingSymbol = symbol;
	}

	@Implementation
	protected String nativeGetAccuracySymbol(long map) {
		return display(map).accuracySymbol;
	}

	@Implementation
	protected void nativeSetAccuracySymbol(long map, String symbol) {
		display(map).accuracySymbol = symbol;
	}

	@Implementation
	protected String nativeGetPingSymbol(long map) {
		return display(map).pingSymbol;
	}

	@Implementation
	protected void nativeSetPingSymbol(long map, String symbol) {
		display(map).pingSymbol = symbol;
	}

	@Implementation
	protected void nativeSetAutoPanMode(long map, int mode) {
		Display d = display(map);
		d.autoPanMode = mode;
		follow(map, d);
	}

	@Implementation
	protected int nativeGetAutoPanMode(long map) {
		return display(map).autoPanMode;
	}

	@Implementation
	protected void nativeSetShowsPing(long map, boolean value) {
		display(map).showPings = value;
	}

	@Implementation
	protected boolean nativeGetShowsPing(long map) {
		return display(map).showPings;
	}

	@Implementation
	protected void nativeSetShowsAccuracy(long map, boolean value) {
		display(map).showAccuracy = value;
	}

	@Implementation
	protected boolean nativeGetShowsAccuracy(long map) {
		return display(map).showAccuracy;
	}

	@Implementation
	protected void nativeSetShowsLocation(long map, boolean value) {
		display(map).showLocation = value;
	}

	@Implementation
	protected boolean nativeGetShowsLocation(long map) {
		return display(map).showLocation;
	}

	@Implementation
	protected void nativeSetAlpha(long map, int alpha) {
		display(map).alpha = alpha;
	}

	@Implementation
	protected int nativeGetAlpha(long map) {
		return display(map).alpha;
	}

	@Implementation
	protected void nativeSetWanderExtentFactor(long map, float factor) {
		display(map).wanderExtentFactor = factor;
	}

	@Implementation
	protected float nativeGetWanderExtentFactor(long map) {
		return display(map).wanderExtentFactor;
	}

	@Implementation
	protected void nativeSetNavigationPointHeightFactor(long map, float factor) {
		display(map).navigationPointHeightFactor = factor;
	}

	@Implementation
	protected float nativeGetNavigationPointHeightFactor(long map) {
		return display(map).navigationPointHeightFactor;
	}
}
