/*
 * Bridges Geometry objects to native geometry routines. Most operations first serialize each input
 * with geometryToEsriShape, then pass the bytes together with the spatial reference as a WKID/text
 * pair to a native method, then decode the returned bytes with geometryFromEsriShape. Some calls
 * skip serialization and pass raw coordinates or return double arrays instead. The only shared
 * state is the static operator factory used by the JSON and shape conversion helpers. When a
 * native call returns null, or an array of the wrong length, the wrapper returns null rather than
 * throwing.
 */
package com.esri.core.geometry;

import com.esri.core.internal.util.JsonUtil;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.codehaus.jackson.JsonParser;

class GeometryEngineCore {

	/**
	 * Shared operator locator, fetched once at class load; the JSON and shape import/export
	 * helpers below look their operators up through it on each call.
	 */
	private static OperatorFactoryLocal factory = OperatorFactoryLocal.getInstance();
	/**
	 * Argument-check messages reused by many methods; ERR_LINE is used only by
	 * normalizeCentralMeridian, which rejects Line input.
	 */
	private static final String ERR_SR = "Input Spatial Reference can't be null.";
	private static final String ERR_GEOM = "Input geometry can't be null.";
	private static final String ERR_LINE = "Input geometry can't be a Line.";

	/**
	 * Convenience overload with no geographic transformation, so a null transformation string
	 * reaches the native projection.
	 */
	public static final Geometry project(Geometry inputGeometry, SpatialReference inputSR, SpatialReference outputSR) {
		return project(inputGeometry, inputSR, outputSR, null);
	}

	/**
	 * Treats (x, y) as WGS84 coordinates, identified only by WKID with null text, and projects
	 * them into sr; a null sr returns a new Point with the same coordinates, unprojected.
	 */
	public static final Point project(double x, double y, SpatialReference sr) {
		if (sr == null)
			return new Point(x, y);
		
		Point outputPoint = null;
		double[] output = nativeProjectPoint(x, y, SpatialReference.WKID_WGS84,
				null, sr.getID(), sr.getText(), null);
		// Anything other than exactly two doubles, including null, leaves the result null.
		if (output != null && output.length == 2)
			outputPoint = new Point(output[0], output[1]);

		return outputPoint;
	}

	/**
	 * When either spatial reference is null, the input geometry object itself is returned
	 * unchanged; otherwise points and envelopes use dedicated native calls that take raw
	 * coordinates, and every other type goes through shape bytes.
	 */
	public static final Geometry project(Geometry inputGeometry, SpatialReference inputSR, SpatialReference outputSR,
			CompositeGeographicTransformation gt) {
		Geometry outputGeometry = null;
		if (inputSR != null && outputSR != null) {
			
			String transformation = null;

			// A transformation string is only built when gt is non-null and holds at least one
			// transformation; an empty composite behaves like passing none.
			if (gt != null)
				if(!(gt.getTransformations().isEmpty()))
					transformation = gt.toJsonArray();

			// Points avoid shape serialization entirely: x and y go in, and a two-element array
			// comes back.
			if (inputGeometry.getType().equals(Geometry.Type.POINT)) {
				Point inputPoint = (Point)inputGeometry;
				double[] output = nativeProjectPoint(inputPoint.getX(), inputPoint.getY(),
						inputSR.getID(), inputSR.getText(), outputSR.getID(), outputSR.getText(), transformation);
				if (output != null && output.length == 2)
						outputGeometry = new Point(output[0], output[1]);
			} else {
				if (inputGeometry.getType().equals(Geometry.Type.ENVELOPE)) {
					Envelope inputEnvelope = (Envelope)inputGeometry;
					// Envelope corners are passed as xmin, ymin, xmax, ymax, and the result must
					// come back as four doubles in the same order, or null is returned.
					double[] output = nativeProjectEnvelope(inputEnvelope.getXMin(), inputEnvelope.getYMin(),
							inputEnvelope.getXMax(), inputEnvelope.getYMax(), inputSR.getID(), inputSR.getText(),
							outputSR.getID(), outputSR.getText(), transformation);
					if (output!= null && output.length == 4)
						outputGeometry = new Envelope(output[0], output[1], output[2], output[3]);
				} else {
					// The decoded result keeps the input's geometry type as the import semantics,
					// so a projected polygon is read back as a polygon.
					byte[] output = nativeProject(geometryToEsriShape(inputGeometry), inputSR.getID(), inputSR.getText(),
							outputSR.getID(), outputSR.getText(), transformation);
					if (output!= null)
						outputGeometry = geometryFromEsriShape(output, inputGeometry.getType());
				}
			}
			
		} else {
			outputGeometry = inputGeometry;
		}
		return outputGeometry;
	}
	
	/**
	 * Asks the native side for candidate transformations between two spatial references over the
	 * given extent, and parses each returned JSON string into a CompositeGeographicTransformation.
	 * A null array from the native call gives an empty list, not null.
	 */
	public static List getTransformations(SpatialReference inputSR, SpatialReference outputSR, Envelope selectGeographicExtent, int maxResultsCnt){
		if (inputSR == null || outputSR == null)
			throw new IllegalArgumentException(ERR_SR);
		if (selectGeographicExtent == null)
			throw new IllegalArgumentException("Input extent can't be null.");
		// Zero passes this check and is forwarded unchanged to the native call.
		if (maxResultsCnt < 0)
			throw new IllegalArgumentException("Max entries can't be negative.");
		
		String[] transformations = nativeGetTransformations(inputSR.getID(), inputSR.getText(), outputSR.getID(),
				outputSR.getText(), selectGeographicExtent.getXMin(), selectGeographicExtent.getYMin(),
				selectGeographicExtent.getXMax(), selectGeographicExtent.getYMax(), maxResultsCnt);

		List result = new ArrayList();

		if (transformations != null) {
			JsonParser parser = null;
			try {
				// Each string gets its own parser. It is closed and set to null before moving on,
				// so the finally block only closes a parser left open by an exception.
				for (String strTransformation : transformations) {
					parser = JsonUtil.getJsonParser(strTransformation);
					CompositeGeographicTransformation transformation = CompositeGeographicTransformation
							.fromJsonArray(parser);
					parser.close();
					parser = null;
					// Entries that parse to null are dropped, so the list can be shorter than the
					// native array.
					if (transformation != null) {
						result.add(transformation);
					}
				}
			} catch (Exception e) {
				throw new RuntimeException(e);
			} finally {
				if (parser != null) {
					try {
						parser.close();
					} catch (IOException e) {
						throw new RuntimeException(e);
					}
				}
			}
		}

		return result;
	}

	/**
	 * Passes UNKNOWN as the type, so the operator is not told in advance which geometry type to
	 * expect in the JSON.
	 */
	public static final MapGeometry jsonToGeometry(JsonParser jsonparser) {
		OperatorImportFromJson op = (OperatorImportFromJson) factory
				.getOperator(Operator.Type.IMPORT_MAP_GEOMETRY_FROM_JSON);
		return op.execute(Geometry.Type.UNKNOWN, jsonparser);
	}

	public static final String geometryToJson(SpatialReference sr, Geometry geometry) {
		OperatorExportToJson op = (OperatorExportToJson) factory.getOperator(Operator.Type.EXPORT_TO_JSON);
		return op.execute(sr, geometry);
	}

	/**
	 * Wraps the bytes in little-endian order. The semantics argument tells the import operator
	 * which geometry type to produce; callers pass UNKNOWN when the type is not known ahead of
	 * time.
	 */
	public static final Geometry geometryFromEsriShape(byte[] bytes, Geometry.Type semantics) {
		OperatorImportFromESRIShape op = (OperatorImportFromESRIShape) factory
				.getOperator(Operator.Type.IMPORT_FROM_ESRI_SHAPE);

		return op.execute(2, semantics, ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN));
	}

	/**
	 * Rejects null with an IllegalArgumentException. Because nearly every method here serializes
	 * through this call, a null geometry reaching equals, simplify or geodesicLength fails here,
	 * even though those methods have no check of their own.
	 */
	public static final byte[] geometryToEsriShape(Geometry geometry) {
		if (geometry == null)
			throw new IllegalArgumentException();
		OperatorExportToESRIShape op = (OperatorExportToESRIShape) factory
				.getOperator(Operator.Type.EXPORT_TO_ESRI_SHAPE);

		// Returns the backing array of the ByteBuffer produced by the export operator.
		return op.execute(64, geometry).array();
	}

	/**
	 * Unions all geometries in one native call. Null elements inside the array become null byte
	 * entries rather than being rejected; only a null array throws.
	 */
	public static final Geometry union(Geometry[] geometries, SpatialReference sr) {
		if (geometries == null)
			throw new IllegalArgumentException(ERR_GEOM);

		Geometry result = null;

		// The same pattern recurs below: with no spatial reference, -1 and null text are passed,
		// and the native side receives no coordinate system.
		int wkid = -1;
		String text = null;
		if (sr != null) {
			wkid = sr.getID();
			text = sr.getText();
		}

		byte[][] geometryInEsriShapes;

		geometryInEsriShapes = toGeometryBytes(geometries);

		byte[] output = nativeUnion(geometryInEsriShapes, wkid, text);
		if (output != null) {
			result = geometryFromEsriShape(output, Geometry.Type.UNKNOWN);
		}

		return result;
	}

	/**
	 * Serializes both inputs, passing left in the minuend position and right in the subtrahend
	 * position, and decodes the native result with an unknown type.
	 */
	public static final Geometry difference(Geometry leftGeometry, Geometry rightGeometry, SpatialReference sr) {
		if (leftGeometry == null || rightGeometry == null)
			throw new IllegalArgumentException(ERR_GEOM);

		Geometry result = null;

		int wkid = -1;
		String text = null;
		if (sr != null) {
			wkid = sr.getID();
			text = sr.getText();
		}

		byte[] output = nativeDifference(geometryToEsriShape(leftGeometry), geometryToEsriShape(rightGeometry), wkid,
				text);
		if (output != null) {
			result = geometryFromEsriShape(output, Geometry.Type.UNKNOWN);
		}

		return result;
	}

	/**
	 * Unlike the other binary predicates, there is no explicit null check; a null argument still
	 * fails inside geometryToEsriShape with an IllegalArgumentException that carries no message.
	 */
	public static final boolean equals(Geometry leftGeometry, Geometry rightGeometry, SpatialReference sr) {
		int wkid = -1;
		String text = null;
		if (sr != null) {
			wkid = sr.getID();
			text = sr.getText();
		}

		return nativeEquals(geometryToEsriShape(leftGeometry), geometryToEsriShape(rightGeometry), wkid, text);
	}

	/**
	 * Intersects each left geometry with the single right geometry. The result array is parallel
	 * to the native output, keeps null entries at their positions, and is null when the native
	 * call returns null.
	 */
	static final Geometry[] intersect(Geometry[] leftGeometries, Geometry rightGeometry, SpatialReference sr) {
		if (leftGeometries == null || rightGeometry == null)
			throw new IllegalArgumentException(ERR_GEOM);

		int wkid = -1;
		String text = null;

		if (sr != null) {
			wkid = sr.getID();
			text = sr.getText();
		}
		byte[][] output = nativeIntersection(toGeometryBytes(leftGeometries), geometryToEsriShape(rightGeometry), wkid,
				text);

		Geometry[] result = fromGeometryBytes(output, Geometry.Type.UNKNOWN);

		return result;
	}

	/**
	 * Single-geometry variant; the decoded type is left to the shape bytes, so the intersection of
	 * two polygons may come back as a lower-dimension geometry if the native side returns one.
	 */
	public static final Geometry intersect(Geometry leftGeometry, Geometry rightGeometry, SpatialReference sr) {
		if (leftGeometry == null || rightGeometry == null)
			throw new IllegalArgumentException(ERR_GEOM);

		Geometry result = null;

		int wkid = -1;
		String text = null;
		if (sr != null) {
			wkid = sr.getID();
			text = sr.getText();
		}

		byte[] output = nativeIntersection(geometryToEsriShape(leftGeometry), geometryToEsriShape(rightGeometry), wkid,
				text);
		if (output != null) {
			result = geometryFromEsriShape(output, Geometry.Type.UNKNOWN);
		}

		return result;
	}

	/**
	 * The predicates from here through touches share one shape: validate both inputs, serialize
	 * both, and return the native boolean directly, with the left geometry passed first.
	 */
	public static final boolean within(Geometry leftGeometry, Geometry rightGeometry, SpatialReference sr) {
		if (leftGeometry == null || rightGeometry == null)
			throw new IllegalArgumentException(ERR_GEOM);

		int wkid = -1;
		String text = null;
		if (sr != null) {
			wkid = sr.getID();
			text = sr.getText();
		}

		return nativeWithin(geometryToEsriShape(leftGeometry), geometryToEsriShape(rightGeometry), wkid, text);
	}

	public static final boolean intersects(Geometry leftGeometry, Geometry rightGeometry, SpatialReference sr) {
		if (leftGeometry == null || rightGeometry == null)
			throw new IllegalArgumentException(ERR_GEOM);

		int wkid = -1;
		String text = null;
		if (sr != null) {
			wkid = sr.getID();
			text = sr.getText();
		}

		return nativeIntersects(geometryToEsriShape(leftGeometry), geometryToEsriShape(rightGeometry), wkid, text);
	}

	public static final boolean contains(Geometry leftGeometry, Geometry rightGeometry, SpatialReference sr) {
		if (leftGeometry == null || rightGeometry == null)
			throw new IllegalArgumentException(ERR_GEOM);

		int wkid = -1;
		String text = null;
		if (sr != null) {
			wkid = sr.getID();
			text = sr.getText();
		}

		return nativeContains(geometryToEsriShape(leftGeometry), geometryToEsriShape(rightGeometry), wkid, text);
	}

	public static final boolean crosses(Geometry leftGeometry, Geometry rightGeometry, SpatialReference sr) {
		if (leftGeometry == null || rightGeometry == null)
			throw new IllegalArgumentException(ERR_GEOM);

		int wkid = -1;
		String text = null;
		if (sr != null) {
			wkid = sr.getID();
			text = sr.getText();
		}

		return nativeCrosses(geometryToEsriShape(leftGeometry), geometryToEsriShape(rightGeometry), wkid, text);
	}

	public static final boolean touches(Geometry leftGeometry, Geometry rightGeometry, SpatialReference sr) {
		if (leftGeometry == null || rightGeometry == null)
			throw new IllegalArgumentException(ERR_GEOM);

		int wkid = -1;
		String text = null;
		if (sr != null) {
			wkid = sr.getID();
			text = sr.getText();
		}

		return nativeTouches(geometryToEsriShape(leftGeometry), geometryToEsriShape(rightGeometry), wkid, text);
	}

	/**
	 * Returns the native distance with no unit conversion, so its units are whatever the native
	 * side produces for the given spatial reference.
	 */
	public static final double distance(Geometry leftGeometry, Geometry rightGeometry, SpatialReference sr) {
		if (leftGeometry == null || rightGeometry == null)
			throw new IllegalArgumentException(ERR_GEOM);

		int wkid = -1;
		String text = null;
		if (sr != null) {
			wkid = sr.getID();
			text = sr.getText();
		}

		return nativeDistance(geometryToEsriShape(leftGeometry), geometryToEsriShape(rightGeometry), wkid, text);
	}

	/**
	 * Returns the input unchanged when the input is null, when there is no box, or when the box is
	 * empty; otherwise clips against the box corners and returns null if the native call yields
	 * nothing.
	 */
	public static final Geometry clip(Geometry inputGeometry, Envelope bbox, SpatialReference sr) {
		Geometry result = null;

		if (inputGeometry == null || bbox == null || bbox.isEmpty()) {
			result = inputGeometry;
		} else {
			int wkid = -1;
			String text = null;
			if (sr != null) {
				wkid = sr.getID();
				text = sr.getText();
			}

			byte[] output = nativeClip(geometryToEsriShape(inputGeometry), bbox.getXMin(), bbox.getYMin(),
					bbox.getXMax(), bbox.getYMax(), wkid, text);
			if (output != null) {
				result = geometryFromEsriShape(output, Geometry.Type.UNKNOWN);
			}
		}

		return result;
	}

	

	/**
	 * Buffers every geometry by the distances in one native call, after converting the distances
	 * from unionUnits into the spatial reference's own unit. A null entry in the native output is
	 * skipped, so the returned array can be shorter than the input, and it is null if the native
	 * call returns null.
	 */
	public static final Polygon[] buffer(Geometry[] inputGeometries, SpatialReference unionSR, double[] buffers,
			Unit unionUnits, boolean outerBBOnly) {

		if (unionSR != null) {
			Unit baseUnits = unionSR.getUnit();
			// Conversion only happens when the unit IDs differ. For example, a spatial reference
			// in meters with unionUnits in kilometers turns a distance of 1.5 into 1500 before the
			// native call.
			if (unionUnits != null) {// convert to system units
				if (baseUnits.getID() != unionUnits.getID()) {
					// test if they have the same type
					if (baseUnits.getUnitType() != unionUnits.getUnitType()) {
						throw new IllegalArgumentException();
					} else // convert buffers to the spatial reference units
					{
						// Writes into a new array, so the caller's buffers array is left
						// unmodified.
						double[] tempDistances = new double[buffers.length];
						Unit.convertUnits(buffers, buffers.length, unionUnits, baseUnits, tempDistances);
						buffers = tempDistances;
					}

				}
			}
		} else if (unionUnits != null) {
			throw new IllegalArgumentException();
		}

		int wkid = -1;
		String text = null;
		if (unionSR != null) {
			wkid = unionSR.getID();
			text = unionSR.getText();
		}

		byte[][] output = nativeBuffer(toGeometryBytes(inputGeometries), wkid, text, buffers, outerBBOnly);
		ArrayList<Polygon> polygons = null;
		if (output != null) {
			polygons = new ArrayList<Polygon>();
			for (int i = 0; i < output.length; i++) {
				if (output[i] != null) {
					polygons.add((Polygon) geometryFromEsriShape(output[i], Geometry.Type.POLYGON));
				}
			}
		}

		Polygon[] result = null;
		if (polygons != null) {
			result = polygons.toArray(new Polygon[0]);
		}

		return result;
	}

	/**
	 * Single-geometry buffer with the same unit rules as the array overload. Here a unit-type
	 * mismatch raises GeometryException instead of IllegalArgumentException.
	 */
	public static final Polygon buffer(Geometry inputGeometry, SpatialReference unionSR, double bufferDistance,
			Unit unionUnits) {
		if (unionSR != null) {
			Unit baseUnits = unionSR.getUnit();
			if (unionUnits != null) {// convert to system units
				if (baseUnits.getID() != unionUnits.getID()) {
					// test if they have the same type
					if (baseUnits.getUnitType() != unionUnits.getUnitType()) {
						throw new GeometryException(
								"The input unit and the spatial reference unit are not of the same unit type. ie Linear vs. Angular");
					} else // convert buffer to the spatial reference units
					{
						// The converted distance replaces the parameter, so everything below works
						// in spatial-reference units.
						bufferDistance = Unit.convertUnits(bufferDistance, unionUnits, baseUnits);
					}

				}
			}
		} else if (unionUnits != null) {
			throw new IllegalArgumentException();
		}

		int wkid = -1;
		String text = null;
		if (unionSR != null) {
			wkid = unionSR.getID();
			text = unionSR.getText();
		}

		byte[] output = nativeBuffer(geometryToEsriShape(inputGeometry), wkid, text, bufferDistance);

		Polygon result = null;
		if (output != null) {
			// The native result is decoded as a polygon and cast, so a non-polygon result would
			// fail the cast.
			result = (Polygon) geometryFromEsriShape(output, Geometry.Type.POLYGON);
		}

		return result;
	}

	/**
	 * The native call returns four doubles: x, y, vertex index and distance. Any other length
	 * gives null.
	 */
	public static final Proximity2DResult getNearestCoordinate(Geometry inputGeometry, Point inputPoint,
			boolean calculateInteriorDistance) {
		if (inputGeometry == null || inputPoint == null)
			throw new IllegalArgumentException(ERR_GEOM);

		Proximity2DResult result = null;

		double[] coords = nativeGetNearestCoordinate(geometryToEsriShape(inputGeometry), inputPoint.getX(),
				inputPoint.getY(), calculateInteriorDistance);
		if (coords != null && coords.length == 4) {
			result = new Proximity2DResult();
			result.m_coordinate.x = coords[0];
			result.m_coordinate.y = coords[1];
			// The index arrives as a double and is truncated to int by the cast.
			result.m_vertexIndex = (int) coords[2];
			result.m_distance = coords[3];
		}

		return result;
	}

	public static final Proximity2DResult getNearestVertex(Geometry inputGeometry, Point inputPoint) {
		if (inputGeometry == null || inputPoint == null)
			throw new IllegalArgumentException(ERR_GEOM);

		Proximity2DResult result = null;

		double[] coords = nativeGetNearestVertex(geometryToEsriShape(inputGeometry), inputPoint.getX(),
				inputPoint.getY());
		if (coords != null && coords.length == 4) {
			result = new Proximity2DResult();
			result.m_coordinate.x = coords[0];
			result.m_coordinate.y = coords[1];
			result.m_vertexIndex = (int) coords[2];
			result.m_distance = coords[3];
		}

		return result;
	}

	/**
	 * The result array has one slot per native row. A row that is null or not four doubles long
	 * leaves a null slot instead of being dropped, so indices stay aligned with the native output.
	 */
	public static final Proximity2DResult[] getNearestVertices(Geometry inputGeometry, Point inputPoint,
			double searchRadius, int maxCount) {
		if (inputGeometry == null || inputPoint == null)
			throw new IllegalArgumentException(ERR_GEOM);

		Proximity2DResult[] result = null;

		double[][] list  = nativeGetNearestVertices(geometryToEsriShape(inputGeometry), inputPoint.getX(),
				inputPoint.getY(), searchRadius, maxCount);
		if (list != null) {
			result = new Proximity2DResult[list.length];
			int i = 0;
			for (double[] coords : list) {
				Proximity2DResult candidate = null;
				if (coords != null && coords.length == 4) {
					candidate = new Proximity2DResult();
					candidate.m_coordinate.x = coords[0];
					candidate.m_coordinate.y = coords[1];
					candidate.m_vertexIndex = (int) coords[2];
					candidate.m_distance = coords[3];
				}
				result[i++] = candidate;
			}
		}

		return result;
	}

	/**
	 * There is no explicit null check; a null geometry fails in geometryToEsriShape. The spatial
	 * reference is optional.
	 */
	public static final Geometry simplify(Geometry inputGeometry, SpatialReference unionSR) {

		Geometry result = null;

		int wkid = -1;
		String text = null;
		if (unionSR != null) {
			wkid = unionSR.getID();
			text = unionSR.getText();
		}

		byte[] output = nativeSimplify(geometryToEsriShape(inputGeometry), wkid, text);
		if (output != null) {
			result = geometryFromEsriShape(output, Geometry.Type.UNKNOWN);
		}

		return result;
	}

	/**
	 * Package-private check that returns the native simple-as-feature answer without changing the
	 * geometry.
	 */
	static boolean isSimple(Geometry inputGeometry, SpatialReference unionSR) {

		if (inputGeometry == null)
			throw new IllegalArgumentException(ERR_GEOM);

		int wkid = -1;
		String text = null;
		if (unionSR != null) {
			wkid = unionSR.getID();
			text = unionSR.getText();
		}

		return nativeIsSimpleAsFeature(geometryToEsriShape(inputGeometry), wkid, text);
	}
	
	/**
	 * Requires a spatial reference and rejects Line input before serializing; returns null if the
	 * native call produces nothing.
	 */
	public static Geometry normalizeCentralMeridian(Geometry inputGeometry, SpatialReference sr) {
		if (inputGeometry == null)
			throw new IllegalArgumentException(ERR_GEOM);

		if (sr == null)
			throw new IllegalArgumentException(ERR_SR);

		if (inputGeometry instanceof Line)
			throw new IllegalArgumentException(ERR_LINE);

		int wkid = sr.getID();
		String text = sr.getText();

		byte[] output = nativeNormalizeCentralMeridian(geometryToEsriShape(inputGeometry), wkid, text);
		if (output != null) {
			return geometryFromEsriShape(output, Geometry.Type.UNKNOWN);
		}
		return null;
	}
	
	/**
	 * The native result is treated as square meters and converted only when a unit is given; the
	 * method index passed is always 0.
	 */
	public static double geodesicArea(Geometry inputGeometry, SpatialReference sr, AreaUnit unit) {
		if (inputGeometry == null)
			throw new IllegalArgumentException(ERR_GEOM);

		if (sr == null)
			throw new IllegalArgumentException(ERR_SR);

		double squareMeterValue = nativeGeodesicArea(geometryToEsriShape(inputGeometry), sr.getID(), sr.getText(), 0);

		return unit != null ? unit.convertFromSquareMeters(squareMeterValue) : squareMeterValue;
	}
	
	/**
	 * Unlike geodesicArea, the spatial reference is optional here, and a null geometry is caught
	 * only by geometryToEsriShape.
	 */
	public static final double geodesicLength (Geometry inputGeometry, SpatialReference sr, LinearUnit unit){
		int wkid = -1;
		String text = null;
		if (sr != null) {
			wkid = sr.getID();
			text = sr.getText();
		}

		double meterValue = nativeGeodeticLength(geometryToEsriShape(inputGeometry),wkid, text, 0 );
		return unit != null ? unit.convertFromMeters(meterValue) : meterValue;
	}

	/**
	 * Offsets a list of geometries. When distance is exactly 0, the same list object is returned
	 * untouched and no native call is made.
	 */
	public static List geodesicOffset(List polylinePaths, SpatialReference sr, double distance, GeometryEngine.JoinType joinType, 
			double flattenError, double chordAngle, ProgressTracker progressTracker) {
		if (polylinePaths == null)
			throw new IllegalArgumentException(ERR_GEOM);

		if (joinType == null)
			throw new IllegalArgumentException("Join type can't be null.");
		
		if(distance != 0) {
			int wkid = -1 ;
			String text = null;
			if (sr != null) {
				wkid = sr.getID();
				text = sr.getText();
			}
			// The list is copied into a Geometry array, so every element must be a Geometry or the
			// toArray call fails with ArrayStoreException.
			byte[][] bytes = nativeGeodesicOffset(toGeometryBytes((Geometry[]) polylinePaths.toArray(new Geometry[polylinePaths.size()])), wkid, text, distance, joinType.getIntValue(), flattenError, chordAngle, progressTracker);
			// Arrays.asList gives a fixed-size list backed by the decoded array; null shapes stay
			// as null elements, and a null native result makes fromGeometryBytes return null,
			// which Arrays.asList then rejects.
			polylinePaths = Arrays.asList((Object[])fromGeometryBytes(bytes, Geometry.Type.UNKNOWN));
		}

		return polylinePaths;
	}
	
	public static Geometry geodesicDensifyGeometry(Geometry inputGeometry, SpatialReference sr, double maxSegmentLength, LinearUnit unit) {
		if (inputGeometry == null)
			throw new IllegalArgumentException(ERR_GEOM);

		if (sr == null)
			throw new IllegalArgumentException(ERR_SR);

		// Any length below 1 is rejected in the caller's unit, before conversion, so 0.5
		// kilometers is refused even though it is 500 meters.
		if (maxSegmentLength < 1)
			throw new IllegalArgumentException("Input maximum segment length can't be 0 or negative.");
		
		// Points and multipoints have no segments to densify and are returned as the same object.
		if(inputGeometry instanceof Point || inputGeometry instanceof MultiPoint)
			return inputGeometry;
			
		double lengthFactor = maxSegmentLength;
		
		// The native side receives meters when a unit is given, otherwise the raw value; for
		// example, 2 kilometers becomes 2000.
		if(unit != null)
			lengthFactor = unit.convertToMeters(maxSegmentLength);
		
		byte[] output = nativeGeodesicGeometry(geometryToEsriShape(inputGeometry), sr.getID(), sr.getText(), lengthFactor, 0);
		return geometryFromEsriShape(output, Geometry.Type.UNKNOWN);
	}
	
	/**
	 * Passes both points' raw coordinates and returns meters, or the unit's equivalent when a unit
	 * is supplied.
	 */
	public static double geodesicDistance(Point pt1, Point pt2, SpatialReference sr, LinearUnit unit) {
		if (pt1 == null || pt2 == null)
			throw new IllegalArgumentException(ERR_GEOM);

		if (sr == null)
			throw new IllegalArgumentException(ERR_SR);

		int wkid = sr.getID();
		String text = sr.getText(); 


		double meterValue = nativeGeodesicDistance(pt1.getX(), pt1.getY(), pt2.getX(), pt2.getY(), wkid, text, 0);
		return unit != null ? unit.convertFromMeters(meterValue) : meterValue;
	}

	
	public static Geometry geodesicEllipse(Point center, SpatialReference sr, double semiAxis1Length,
			double semiAxis2Length, double angleDegree, int numberOfPoints, LinearUnit unit, Geometry.Type type) {
		if (center == null)
			throw new IllegalArgumentException(ERR_GEOM);
		
		// Both axes are checked in the caller's unit before conversion, so a 0.5-kilometer axis is
		// rejected.
		if (semiAxis1Length < 1 || semiAxis2Length < 1)
			throw new IllegalArgumentException("Input length of any axis can't be 0 or negative.");

		if (sr == null)
			throw new IllegalArgumentException(ERR_SR);

		if (numberOfPoints < 1)
			throw new IllegalArgumentException("Input point count can't be 0 or negative.");
		
		if (type == null)
			throw new IllegalArgumentException("Input output type can't be null.");
		// Only these three types are accepted; their type value is forwarded so the native side
		// builds that kind of output.
		if(type != Geometry.Type.MULTIPOINT && type != Geometry.Type.POLYLINE && type != Geometry.Type.POLYGON)
			throw new IllegalArgumentException("Invalid output type. It should be one of MULTIPOINT, POLYLINE, or POLYGON.");

		int wkid = sr.getID();
		String text = sr.getText(); 

		// Axis lengths are converted to meters and the rotation from degrees to radians before the
		// call; 90 degrees becomes about 1.5708.
		byte[] output = nativeGeodesicEllipse(center.getX(), center.getY(),
				unit != null ? unit.convertToMeters(semiAxis1Length) : semiAxis1Length,
				unit != null ? unit.convertToMeters(semiAxis2Length) : semiAxis2Length, Math.toRadians(angleDegree),
				wkid, text, numberOfPoints, type.value());

		return geometryFromEsriShape(output, Geometry.Type.UNKNOWN);
	}

	/**
	 * Moves each point the same distance along the same azimuth. An empty input list yields a new
	 * empty list without a native call.
	 */
	public static List geodesicMove(List geodeticLocations,  SpatialReference sr, double geodeticDistance, LinearUnit unit, double azimuth){
		
		if (geodeticLocations == null)
			throw new IllegalArgumentException(ERR_GEOM);

		if (sr == null)
			throw new IllegalArgumentException(ERR_SR);
		
		List result;
		if(geodeticLocations.isEmpty()) {
			result = new ArrayList();
		} else {
			double[] inXs = new double[geodeticLocations.size()];
			double[] inYs = new double[geodeticLocations.size()];

			int i = 0;
			for (Object inPoint : geodeticLocations) {
				if(inPoint == null)
					throw new IllegalArgumentException(ERR_GEOM);

				// Elements must be Points; any other type fails the cast with ClassCastException.
				inXs[i] = ((Point)inPoint).getX();
				inYs[i] = ((Point)inPoint).getY();
				i++;
			}
			// The distance is converted to meters when a unit is given and the azimuth from
			// degrees to radians; the X and Y arrays stay index-aligned with the input list.
			byte[][] points = nativeGeodesicMove(inXs, inYs, sr.getID(), sr.getText(), unit != null ? unit.convertToMeters(geodeticDistance) : geodeticDistance, Math.toRadians(azimuth), 0);
			result = Arrays.asList(GeometryEngineCore.fromGeometryPoints(points));
		}
		return result;
	}

	public static Geometry geodesicSector(Point center, SpatialReference sr, double semiAxis1Length,
			double semiAxis2Length, double azimuth1Degree, double azimuth2Degree, double angularStepDegree,
			double arcLength, double radialLength, LinearUnit unit, Geometry.Type type) {
		
		if (center == null)
			throw new IllegalArgumentException(ERR_GEOM);
		
		// Like the ellipse, axis, arc and radial lengths are validated in the caller's unit,
		// before any conversion to meters.
		if (semiAxis1Length < 1 || semiAxis2Length < 1)
			throw new IllegalArgumentException("Input length of any axis can't be 0 or negative.");

		if (sr == null)
			throw new IllegalArgumentException(ERR_SR);
		
		if (arcLength < 1 || radialLength < 1)
			throw new IllegalArgumentException("Input arc or radius length can't be 0 or negative.");

		if (type == null)
			throw new IllegalArgumentException("Input output type can't be null.");
		if(type != Geometry.Type.MULTIPOINT && type != Geometry.Type.POLYLINE && type != Geometry.Type.POLYGON)
			throw new IllegalArgumentException("Invalid output type. It should be one of MULTIPOINT, POLYLINE, or POLYGON.");
		
		int wkid = sr.getID();
		String text = sr.getText(); 
		
		// All four lengths are converted only after validation, so the native call always receives
		// meters when a unit is given.
		if(unit != null){
			semiAxis1Length = unit.convertToMeters(semiAxis1Length);
			semiAxis2Length = unit.convertToMeters(semiAxis2Length);
			arcLength = unit.convertToMeters(arcLength);
			radialLength = unit.convertToMeters(radialLength);
		}
		

		byte[] output = nativeGeodesicSector(center.getX(), center.getY(), wkid, text, semiAxis1Length, 
				semiAxis2Length, Math.toRadians(azimuth1Degree), Math.toRadians(azimuth2Degree), Math.toRadians(angularStepDegree), arcLength, radialLength, type.value());
		// Unlike geodesicEllipse, the result is decoded with the requested type rather than
		// UNKNOWN.
		return geometryFromEsriShape(output, type);
	}	

	/**
	 * Decodes each byte array as a Point, keeping null slots so the output aligns index by index
	 * with the moved input points.
	 */
	private static Point[] fromGeometryPoints(byte[][] bytes) {
		Point[] result = null;
		if (bytes != null) {
			result = new Point[bytes.length];
			for(int i = 0; i < bytes.length; i++){
				if(bytes[i] != null){
					result[i] = (Point) geometryFromEsriShape(bytes[i], Geometry.Type.POINT);
				}
			}
		}
		return result;
	}
	

	/**
	 * Index-preserving decoder: each non-null entry is imported with the given type, null entries
	 * stay null, and a null input returns null.
	 */
	private static Geometry[] fromGeometryBytes(byte[][] bytes, Geometry.Type type) {

		Geometry[] result = null;
		if (bytes != null) {
			result = new Geometry[bytes.length];
			for(int i = 0; i < bytes.length; i++){
				if(bytes[i] != null){
					result[i] = geometryFromEsriShape(bytes[i], type);
				}
			}
		}
		return result;
	}
	
	/**
	 * Returns the native label point as a new Point when exactly two doubles come back; otherwise
	 * returns null.
	 */
	public static Point lablePointForPolygon(Polygon inputGeometry, SpatialReference sr) {
		byte[] shape = GeometryEngineCore.geometryToEsriShape(inputGeometry);
		if (shape != null) {
			int wkid = sr.getID();
			String text = sr.getText();

			double[] output = nativeLablePointForPolygon(shape, wkid, text);
			if (output != null && output.length == 2)
				return new Point(output[0], output[1]);
		}
		return null;
	}

	/**
	 * Produces an array the same length as the input, serializing non-null geometries and leaving
	 * null slots for null ones, so native results can be matched back by index.
	 */
	private static byte[][] toGeometryBytes(Geometry[] geometries) {

		byte[][] geometryInEsriShapes = new byte[geometries.length][];

		for (int i = 0; i < geometries.length; i++) {
			if (geometries[i] != null) {
				geometryInEsriShapes[i] = GeometryEngineCore.geometryToEsriShape(geometries[i]);
			}
		}
		return geometryInEsriShapes;
	}

	/**
	 * Implemented outside Java through the native keyword, so the library that provides them must
	 * be loaded before any call or an UnsatisfiedLinkError results. Each spatial reference is
	 * passed as a WKID and text pair, and geometries are passed as shape bytes.
	 */
	static native byte[] nativeProject(byte[] geometryForOgc, int inputWKID, String inputWKText, int outputWKID,
			String outputWKText, String transformation);

	static native double[] nativeProjectPoint(double x, double y, int inputWkid, String inputWKText, int outputWKID,
			String outputWKText, String transformation);

	static native double[] nativeProjectEnvelope(double xmin, double ymin, double xmax, double ymax, int inputWkid,
			String inputWKText, int outputWKID, String outputWKText, String transformation);

	static native String nativeGetGeoTx(int inputWkid, String inputWKText, boolean isWkt);

	static native String[] nativeGetTransformations(int inputWkid, String inputWKText, int outputWKID,
			String outputWKText, double xMin, double yMin, double xMax, double yMax, int maxResultsCnt);

	static native int nativeGetTransformationWkid(String jsonDef);

	static native String nativeGetTransformationWktxt(int wkid);

	static native byte[] nativeUnion(byte[][] geometriesOgc, int wkid, String wkText);

	static native byte[] nativeDifference(byte[] geometriesOgcMinuend, byte[] geometriesOgcSubtrahend, int wkid,
			String wkText);

	static native byte[][] nativeIntersection(byte[][] leftGeometriesOgc, byte[] rightGeometryOgc, int wkid,
			String wkText);

	static native byte[] nativeIntersection(byte[] leftGeometryOgc, byte[] rightGeometryOgc, int wkid, String wkText);

	static native boolean nativeWithin(byte[] leftGeometryOgc, byte[] rightGeometryOgc, int wkid, String wkText);

	static native boolean nativeIntersects(byte[] leftGeometryOgc, byte[] rightGeometryOgc, int wkid, String wkText);

	static native boolean nativeContains(byte[] leftGeometryOgc, byte[] rightGeometryOgc, int wkid, String wkText);

	static native boolean nativeCrosses(byte[] leftGeometryOgc, byte[] rightGeometryOgc, int wkid, String wkText);

	static native boolean nativeTouches(byte[] leftGeometryOgc, byte[] rightGeometryOgc, int wkid, String wkText);

	static native double nativeDistance(byte[] leftGeometryOgc, byte[] rightGeometryOgc, int wkid, String wkText);

	static native byte[] nativeClip(byte[] geometryOgc, double bboxXmin, double bboxYmin, double bboxXmax,
			double bboxYmax, int wkid, String wkText);

	static native byte[][] nativeBuffer(byte[][] geometriesOgc, int wkid, String wkText, double[] distances,
			boolean outerRingOnly);

	static native byte[] nativeBuffer(byte[] geometryOgc, int wkid, String wkText, double distance);

	static native double[] nativeGetNearestCoordinate(byte[] geometryOgc, double px, double py,
			boolean calcInteriorDistance);

	static native double[] nativeGetNearestVertex(byte[] inputGeometryOgc, double px, double py);

	static native double[][] nativeGetNearestVertices(byte[] inputGeometryOgc, double px, double py, double distance,
			int maxCount);

	static native byte[] nativeSimplify(byte[] geometryOgc, int wkid, String wkText);

	static native boolean nativeIsSimpleAsFeature(byte[] geometryOgc, int wkid, String wkText);

	static native byte[] nativeNormalizeCentralMeridian(byte[] geometryOgc, int wkid, String wkText);

	static native boolean nativeEquals(byte[] leftGeometryOgc, byte[] rightGeometryOgc, int wkid, String wkText);
	
	static native double nativeGeodesicArea(byte[] geometryOgc, int wkid, String wkText, int methodIndex);
	
	static native double nativeGeodesicDistance(double x1, double y1, double x2, double y2, int wkid, String wkText, int methodIndex);
	
	static native double nativeGeodeticLength (byte[] geometryOgc, int wkid, String wkText, int methodIndex);
	
	static native byte[] nativeGeodesicEllipse(double x, double y, double semiAxis1Length, double semiAxis2Length, double angleDegree, int wkid, String wkText, int numberOfPoints, int type);
	
	static native byte[] nativeGeodesicSector(double x, double y, int wkid, String wkText, double semiAxis1Length, double semiAxis2Length, double azimuth1Degree, double azimuth2Degree, double angularStepDegree,  double arcLength, double radialLength, int type);
	
	static native byte[] nativeGeodesicGeometry(byte[] geometryOgc, int wkid, String wkText, double maxSegmentLength, int methodIndex);
	
	static native byte[][] nativeGeodesicMove(double[] x, double[] y, int wkid, String wkText, double geodesicDistance, double azimuth, int methodIndex);
	
	static native byte[][] nativeGeodesicOffset(byte[][] geometryOgc, int wkid, String wkText, double distance, int joinType, double flattenError, double chordAngle, Object progressTracker);
	
	static native double[] nativeLablePointForPolygon(byte[] geometryOgc, int wkid, String wkText);

}
