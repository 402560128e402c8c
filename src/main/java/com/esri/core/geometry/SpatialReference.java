package com.esri.core.geometry;

import com.esri.core.internal.geometry.ConversionType;
import com.esri.core.internal.util.JsonUtil;

import java.io.InvalidObjectException;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * The SpatialReference is used to describe the coordinate system in which
 * geometry vertices are defined.
 */
public class SpatialReference implements Serializable {

	static {
		// Loads the native library once, when the class is first used, before any of the native
		// methods below can be called.
		GeometryEngine.loadGeometryLib();
	}

	private static final long serialVersionUID = 1L;

	public enum Type {

		LOCAL(0), GEOGRAPHIC(1), PROJECTED(2);

		private int mCode;

		Type(int code) {
			mCode = code;
		}

		public static Type fromCode(int code) {
			switch (code) {
			case 0:
				return LOCAL;
			case 1:
				return GEOGRAPHIC;
			case 2:
				return PROJECTED;
			default:
				return LOCAL;
			}
		}

		public static int toCode(Type type) {
			return type.mCode;
		}
	}

	/**
	 * Well-known ID of the WGS84 geographic coordinate system (WKID: 4326).
	 */
	public static int WKID_WGS84 = 4326;

	/**
	 * Well-known ID of the Web Mercator projection coordinate system (WKID:
	 * 102113).
	 */
	public static int WKID_WGS84_WEB_MERCATOR = 102113;

	/**
	 * Well-known ID of the Web Mercator auxiliary sphere projection coordinate
	 * system (WKID: 102100).
	 */
	public static int WKID_WGS84_WEB_MERCATOR_AUXILIARY_SPHERE = 102100;

	/**
	 * Well-known ID of the Web Mercator projection coordinate system (WKID:
	 * 3857).
	 */
	public static int WKID_WGS84_WEB_MERCATOR_AUXILIARY_SPHERE_10 = 3857;

	/**
	 * -1 means no reference at all, as from createLocal. getCoordinateSystemType, getLatestID and
	 * getOldID treat 0 as a WKT-only reference and use mWKT instead of the ID.
	 */
	private int mWKID = -1;
	private String mWKT = null;

	private Unit mUnit = null;
	private double mTolerance = Double.NaN;
	private SpatialReference mGCS = null;

	protected SpatialReference() {
	}

	/**
	 * Creates an instance of SpatialReference from the well-known ID (WKID).
	 */
	protected SpatialReference(int id) {
		mWKID = id;
		// Resolves the WKT eagerly, so an unknown WKID fails here rather than on first use.
		// fromJson relies on an IllegalArgumentException escaping create(int) so it can fall back
		// to the WKT.
		getText(); // loads WKT
	}

	/**
	 * Creates an instance of SpatialReference from the well-known ID (WKID)
	 * when possible. If passed WKID is invalid then the one from the WKT will
	 * be set as the ID; otherwise the WKT is ignored.
	 * 
	 * @param id
	 *            the well-known ID (WKID)
	 * @param wkt
	 *            the Well-Known Text (WKT) string that is ignored if the WKID
	 *            is valid
	 */
	protected SpatialReference(int id, String wkt) {
		mWKID = id;
		// An invalid WKID shows up as a RuntimeException from the lookup. mWKT is left null unless
		// the WKT is unrecognized too (ID 0), so getText otherwise rebuilds the WKT from the
		// resolved ID, not from the given string.
		try {
			// Check if the WKID is valid
			nativeGetWKT(mWKID);
		} catch (RuntimeException exc) {
			// Invalid WKID, take the one from the WKT
			mWKID = nativeGetWKID(wkt);
			if (mWKID == 0) {
				mWKT = wkt;
			}
		}
	}

	/**
	 * Creates an instance of SpatialReference from the Well-Known Text (WKT)
	 * string.
	 */
	private SpatialReference(String wkt) {
		mWKT = wkt;
	}

	/**
	 * Creates an instance of SpatialReference that represents a Well-Known
	 * Spatial Reference from the well-known ID (WKID). The WKT will be resolved
	 * internally.
	 */
	public static SpatialReference create(int wkid) {
		return new SpatialReference(wkid);
	}
	
	/**
	 * Creates an instance of SpatialReference from the well-known ID (WKID)
	 * when possible. If passed WKID is invalid then the one from the WKT will
	 * be set as the ID; otherwise the WKT is ignored.
	 * 
	 * @param id
	 *            the well-known ID (WKID)
	 * @param wkt
	 *            the Well-Known Text (WKT) string that is ignored if the WKID
	 *            is valid
	 */
	public static SpatialReference create(int id, String wkt) {
		return new SpatialReference(id, wkt);
	}

	/**
	 * Creates an instance of SpatialReference from the Well-Known Text (WKT)
	 * string. The WKID is resolved from the WKT.
	 */
	public static SpatialReference create(String wkt) {
		SpatialReference sr = new SpatialReference(wkt);
		// The given WKT stays in mWKT, so an unrecognized WKT (ID 0) can still answer type, unit
		// and ID queries from the text.
		sr.mWKID = nativeGetWKID(wkt);
		return sr;
	}

	/**
	 * Creates a SpatialReference object based on the unit and no projection.
	 * This way an underlying math can be unitized. This is useful for measure
	 * operations if no spatial reference is assigned to a geometry.
	 * 
	 * @param unit
	 *            The unit of measure (meter, kilometer, mile etc.)
	 * @return Returns a SpatialReference object of Local type.
	 */
	public static SpatialReference createLocal(Unit unit) {
		SpatialReference sr = createLocal();
		// mWKID stays -1, so getUnit returns this unit without calling native code.
		sr.mUnit = unit;
		return sr;
	}

	/**
	 * Creates a SpatialReference object based on no projection or unit. This
	 * way, the underlying math will be used as-is. This is useful for measure
	 * operations if no spatial reference is assigned to a geometry.
	 * 
	 * @return Returns a SpatialReference object of Local type
	 */
	public static SpatialReference createLocal() {
		return new SpatialReference();
	}

	/**
	 * Parses a SpatialReference from the JSON object at the current position
	 * of the parser. The "wkid" member is preferred; the "wkt" member is used
	 * when no valid WKID is given.
	 * 
	 * @param parser
	 *            - JSON parser to a token that represents an object of and
	 *            expression
	 * @throws JsonParseException
	 * @return Parsed SpatialReference or null if JSON does not contain a proper
	 *         SpatialReference
	 */
	public static SpatialReference fromJson(JsonParser parser) throws JsonParseException {
		try {
		SpatialReference r = null;
		if (JsonUtil.isObjectStart(parser)) {
			int wkid = 0;
			String wkt = null;
			while (parser.nextToken() != JsonToken.END_OBJECT) {
				String name = parser.getCurrentName();
				// The first nextToken lands on the field name and this one moves to its value.
				// Null values are skipped and leave the defaults in place.
				parser.nextToken();
				if (parser.getCurrentToken() == JsonToken.VALUE_NULL) {
					continue;
				}
				if ("wkid".equals(name)) {
					wkid = parser.getIntValue();
				} else if ("wkt".equals(name)) { //The 'wkt' is never serialized
					wkt = parser.getText();
				} else {
					// Skips nested objects or arrays under unknown names. For a plain scalar value
					// this does nothing.
					parser.skipChildren();
				}
			}
			// Try to create from the known WKID; if it fails, check the WKT
			if (wkid > 0) {
				try {
					return SpatialReference.create(wkid);
				} catch (IllegalArgumentException ex) {
					if (wkt == null || wkt.length() == 0) {
						// The failure is only rethrown when there is no WKT to fall back on. Other
						// exception types are not caught.
						throw ex;
					}
				}
			}

			if (wkt != null && wkt.length() != 0) {
				r = SpatialReference.create(wkt);
			}
		}
		// Null when the parser is not at an object start, or when the object has neither a
		// positive WKID nor a non-empty WKT.
		return r;
		} catch (Throwable ex) {
			throw sneakyThrow(ex);
		}
	}
	
	public String toJson() {
		StringBuilder sb = new StringBuilder();
		
		sb.append("{");
		
		// Only a positive WKID is written. Local and WKT-only references serialize as "{}", which
		// fromJson reads back as null.
		if (mWKID > 0) {
			sb.append("\"wkid\":" + mWKID);
		}
		
		sb.append("}");
		
		return sb.toString();
	}
	
	/**
	 * Returns type of the spatial reference.
	 */
	public Type getCoordinateSystemType() {
		// A local reference (-1) is still passed to the native call by ID. fromCode maps any
		// unknown code to LOCAL.
		if (mWKID == 0) {
			// This concerns unrecognized WKT.
			// The WKT is used but the WKID is kept as 0
			return Type.fromCode(nativeGetCoordinateSystemTypeFromWKT(mWKT));
		} else {
			// The valid WKID is used to determine the type
			return Type.fromCode(nativeGetCoordinateSystemType(mWKID));
		}
	}

	/**
	 * The well-known ID of this object
	 */
	public int getID() {
		return mWKID;
	}

	/**
	 * The latest well-known ID of this object
	 */
	public int getLatestID() {
		int latest = -1;
		if (mWKID == 0) {
			// This concerns unrecognized WKT.
			latest = nativeGetLatestIDFromWKT(mWKT);
		} else if (mWKID != -1) {
			latest = nativeGetLatestID(mWKID);
		}
		return latest;
	}

	/**
	 * Old well-known ID of this object
	 */
	public int getOldID() {
		int old = -1;
		if (mWKID == 0) {
			// This concerns unrecognized WKT.
			old = nativeGetOldIDFromWKT(mWKT);
		} else if (mWKID != -1) {
			old = nativeGetOldID(mWKID);
		}
		return old;
	}

	/**
	 * Well-Known Text (WKT) representation of this spatial reference object
	 */
	public String getText() {
		// Null only when there is neither text nor ID. Otherwise the WKT is fetched once and
		// cached.
		if (mWKT == null && mWKID == -1) {
			return null;
		}

		if (mWKT == null) {
			mWKT = nativeGetWKT(mWKID);
		}

		return mWKT;
	}

	/**
	 * Unit of the spatial reference object
	 */
	public Unit getUnit() {
		if (mUnit == null) {
			// A local reference built without a unit has neither a positive ID nor a WKT, so this
			// returns null.
			if ((mWKID > 0)) {
				mUnit = Unit.create(nativeGetUnit(mWKID));
			} else {
				if (mWKT != null) {
					mUnit = Unit.create(mWKT);
				}
			}
		}

		return mUnit;
	}

	/**
	 * Returns tolerance of this spatial reference object
	 * */
	double getTolerance(int type) {
		// The ID is passed as is, including 0 and -1. The public getter always asks for type 0.
		return nativeGetTolerance(mWKID, type);
	}

	public double getTolerance() {
		// NaN marks "not computed yet". If the native result is itself NaN, the lookup repeats on
		// every call.
		if (Double.isNaN(mTolerance)) {
			mTolerance = getTolerance(0);
		}

		return mTolerance;
	}

	/**
	 * Returns the geographic coordinate system of this spatial reference
	 * object.
	 */
	public SpatialReference getGCS() {
		if (mGCS == null) {
			int gcs = nativeGetGCS(mWKID);
			// Constructing the GCS runs the WKT lookup, so an ID it cannot resolve fails here. The
			// result is cached.
			mGCS = new SpatialReference(gcs);
		}

		return mGCS;
	}

	/**
	 * Returns the pannable extent of this spatial reference object, or null if
	 * it has no WKID or the extent cannot be determined.
	 * 
	 * @return the envelope with bounding box of the spatial reference object
	 *         (envelope dimension is 2D)
	 */
	public Envelope getPannableExtent() {
		if (mWKID != -1) {
			double[] res = nativeGetPannableExtent(mWKID);
			// Anything other than exactly four values is treated as "no extent".
			if (res != null && res.length == 4)
				return new Envelope(res[0], res[1], res[2], res[3]);
			else
				return null;
		} else
			return null;
	}

	/**
	 * Returns true if and only if the spatial reference is WGS84
	 */
	public boolean isWGS84() {
		// Compares the ID only, so a WKT-only reference describing WGS84 returns false.
		return mWKID == WKID_WGS84;
	}

	/**
	 * Returns true if and only if the spatial reference is any of the 3 web
	 * mercator types
	 */
	public boolean isAnyWebMercator() {
		return mWKID == WKID_WGS84_WEB_MERCATOR
				|| mWKID == WKID_WGS84_WEB_MERCATOR_AUXILIARY_SPHERE
				|| mWKID == WKID_WGS84_WEB_MERCATOR_AUXILIARY_SPHERE_10;
	}

	Object writeReplace() throws InvalidObjectException {
		SpatialReferenceSerializer result = new SpatialReferenceSerializer();
		result.setSpatialReferenceByValue(this);
		return result;
	}

	@Override
	public boolean equals(Object sr) {
		if (sr == null || (!(sr instanceof SpatialReference))) {
			return false;
		}

		SpatialReference that = (SpatialReference) sr;
		// Equality is decided entirely by native code from the IDs and texts. Unit, tolerance and
		// GCS caches are not compared.
		return nativeIsEqual(mWKID, mWKT, that.mWKID, that.mWKT);
	}

	@Override
	public int hashCode() {
		// Equality is decided by native code, so no field is known to match between equal
		// references; a shared value keeps hashCode consistent with equals.
		return 0;
	}

	@Override
	public String toString() {
		return "SpatialReference [mWKID=" + mWKID + ", mWKT=" + mWKT + ", mUnit=" + mUnit + ", mTolerance="
				+ mTolerance + ", mGCS=" + mGCS + "]";
	}

	public double getConvergenceAngle(Point coordinate) {
		// Only the WKID is passed, so a WKT-only reference sends 0. A null coordinate throws
		// NullPointerException.
		double angle = nativeGetConvergenceAngle(coordinate.getX(), coordinate.getY(), mWKID);
		return angle;
	}

	/**
	 * Converts a list of strings that represent coordinates into a list of
	 * points.
	 * 
	 * 
	 * @param points
	 *            The points to convert.
	 * @param sr
	 *            The spatial reference to apply to the points.
	 * @param sourceformat
	 *            The source format from which to convert the points.
	 * @param pt2paircount
	 *            Passed on to the native conversion.
	 * */
	static List toPoints(List points, SpatialReference sr, ConversionType sourceformat, int pt2paircount) {
		if (null == points || null == sr) {
			throw new RuntimeException("Conversion of coordinates failed. Input coordinates and/or spatial reference is null.");
		}

		// Every element must be a String, or toArray throws ArrayStoreException. The result is
		// null when the native call returns null.
		List res = arrayToList(nativeToPoints((String[]) points.toArray(new String[0]), sr.getID(), sr.getText(), sourceformat.getCode(),
				pt2paircount));
		return res;
	}

	/**
	 * Converts a list of points into a list of strings with the points
	 * serialized as strings.
	 * 
	 * 
	 * @param points
	 *            The points to be converted.
	 * @param sr
	 *            The spatial reference to apply to the points.
	 * @param targetformat
	 *            The format to which to convert the points.
	 * @param afterdecimal
	 *            The specified count of digits after decimal point in returned
	 *            string.
	 * @param addspaces
	 *            Add spaces between numbers in resulting strings when true.
	 * @param includezm
	 *            Include z and m coordinates when present, when true.
	 * */
	static List fromPoints(List points, SpatialReference sr, ConversionType targetformat, int afterdecimal, int pt2paircount,
			boolean addspaces, boolean includezm) {
		if (null == points || null == sr) {
			throw new RuntimeException("Conversion of points failed. Input points and/or spatial reference is null.");
		}

		return Arrays.asList(nativeFromPoints(listToArray(points), sr.getID(), sr.getText(), targetformat.getCode(),
				afterdecimal, pt2paircount, addspaces, includezm));
	}

	static private List arrayToList(double[][] coords) {
		if (coords == null) {
			return null;
		}

		List res = new LinkedList();
		for (int i = 0; i < coords.length; i++) {
			// Only the first two values of each row are kept as X and Y.
			res.add(new Point(coords[i][0], coords[i][1]));
		}

		return res;
	}

	static private double[][] listToArray(List points) {
		if (null == points) {
			return null;
		}

		int count = points.size();
		// Only X and Y are copied. For example, three points give a 3x2 array.
		double[][] coords = new double[count][2];
		int pointIter = 0;

		// pointIter advances in the loop update, so rows follow the list's iteration order.
		for (Iterator iterator = points.iterator(); iterator.hasNext(); pointIter++) {
			Point point = (Point) iterator.next();
			if (null == point) {
				// A single null element fails the whole conversion. No partial result is returned.
				throw new RuntimeException("Conversion of one or more points failed. One of the input points is null.");
			}

			coords[pointIter][0] = point.getX();
			coords[pointIter][1] = point.getY();
		}

		return coords;
	}

	static native int nativeGetWKID(String wkt);

	static native double[] nativeGetPannableExtent(int esriSR);

	static native int nativeGetCoordinateSystemTypeFromWKT(String wkt);

	static native int nativeGetCoordinateSystemType(int esriSR);

	static native int nativeGetLatestID(int esriSR);

	static native int nativeGetLatestIDFromWKT(String wkt);

	static native int nativeGetOldID(int esriSR);

	static native int nativeGetOldIDFromWKT(String wkt);

	static native String nativeGetWKT(int esriSR);

	static native int nativeGetUnit(int esriSR);

	static native double nativeGetTolerance(int esriSR, int type);

	static native int nativeGetGCS(int esriSR);

	static native boolean nativeIsEqual(int esriSR, String wkt, int that_esriSR, String that_wkt);

	static native double nativeGetConvergenceAngle(double x, double y, int sr);

	static native double[][] nativeToPoints(String[] points, int sr, String srWKT, int sourceformat, int pt2paircount);

	static native String[] nativeFromPoints(double[][] points, int sr, String srWKT, int targetformat, int afterdecimal,
			int pt2paircount, boolean addspaces, boolean includezm);

	/**
	 * Rethrows the given throwable unchanged without declaring it as checked.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
