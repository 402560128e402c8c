package unnamed;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Polygon;
import com.esri.core.geometry.Polyline;
import com.esri.core.geometry.SpatialReference;

public final class GeometryUtils {

	public final static String TAG = ClassUtils.getSimpleName(GeometryUtils.class);

	/**
	 * Non Instantiable.
	 */
	private GeometryUtils() {

	}

	/**
	 * Get the outlines of an envelope
	 *
	 * @param envelope The envelope
	 * @return A polyline representing the outlines of an envelope
	 */
	public static Polyline toPolyline(final Envelope envelope) {

		// Check
		Preconditions.checkNotNull(envelope, "Envelope cannot be null.");
		Preconditions.checkState(!envelope.isEmpty(), "Envelope cannot be empty.");

		// Create a polyline
		final Polyline polyline = new Polyline();
		// The ring runs upper left, upper right, lower right, lower left and repeats the start, so
		// the path ends where it began.
		polyline.startPath(envelope.getUpperLeft());
		polyline.lineTo(envelope.getUpperRight());
		polyline.lineTo(envelope.getLowerRight());
		polyline.lineTo(envelope.getLowerLeft());
		polyline.lineTo(envelope.getUpperLeft());
		polyline.closeAllPaths();

		return polyline;
	}

	/**
	 * Helper function which will determine whether or not the geometry
	 * intersects the extent. All coordinates system's are assumed to be in the
	 * same spatial reference for this engine method.
	 *
	 * @param geometry the geometry to check for intersection
	 * @param extent   the extent / bounding box of the area to check against
	 * @return True if the geometry intersect the extent else false
	 */
	public static boolean intersects(final Geometry geometry, final Geometry extent, final SpatialReference sr) {
		boolean intersects = false;

		// Check
		Preconditions.checkArgument(((extent instanceof Polygon) || (extent instanceof Envelope)),
				"The parameter extent must either be an Envelope or a Polygon");

		// Ensure the geometry's are not null
		if (geometry != null && extent != null) {

			Envelope completeExtent = new Envelope();
			if (extent instanceof Polygon) {
				completeExtent = new Envelope();
				// A polygon is replaced by its bounding box. A geometry inside the box but outside
				// the polygon still counts as intersecting.
				extent.queryEnvelope(completeExtent);
			} else {
				completeExtent = (Envelope) extent;
			}

			// Simplify the geometry.
			Geometry simplifiedGeometry = GeometryEngine.simplify(geometry, sr);

			// Check the intersection
			intersects = GeometryEngine.intersects(simplifiedGeometry,
					completeExtent, sr);
		}
		return intersects;
	}
}
