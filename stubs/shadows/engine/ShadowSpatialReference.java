package engine;

import com.esri.core.geometry.SpatialReference;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.locationtech.proj4j.CRSFactory;
import org.locationtech.proj4j.CoordinateReferenceSystem;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native engine's spatial references: EPSG codes and their WKT come from
 * proj4j's EPSG registry; the Web Mercator codes 102100 and 102113 are 3857, and the Esri code
 * 54034 (World Cylindrical Equal Area) is defined here.
 */
@Implements(SpatialReference.class)
public class ShadowSpatialReference {

	static final double MERCATOR_HALF_WORLD = 20037508.342789244;

	private static final String WKT_54034 = "PROJCS[\"World_Cylindrical_Equal_Area\",GEOGCS[\"GCS_WGS_1984\","
			+ "DATUM[\"D_WGS_1984\",SPHEROID[\"WGS_1984\",6378137.0,298.257223563]],PRIMEM[\"Greenwich\",0.0],"
			+ "UNIT[\"Degree\",0.0174532925199433]],PROJECTION[\"Cylindrical_Equal_Area\"],"
			+ "PARAMETER[\"Central_Meridian\",0.0],PARAMETER[\"Standard_Parallel_1\",0.0],UNIT[\"Meter\",1.0]]";
	private static final Pattern EPSG_AUTHORITY = Pattern.compile("AUTHORITY\\[\"EPSG\",\\s*\"(\\d+)\"\\]\\]\\s*$");

	private static final CRSFactory FACTORY = new CRSFactory();
	private static final Map<Integer, CoordinateReferenceSystem> CRS = new HashMap<Integer, CoordinateReferenceSystem>();
	private static Properties sWkts;

	/**
	 * The EPSG code that a wkid stands for: the Web Mercator codes are 3857.
	 */
	static int canonical(int wkid) {
		return wkid == 102100 || wkid == 102113 ? 3857 : wkid;
	}

	/**
	 * The coordinate system of a wkid, or of the WKT when the wkid is not positive; one that is
	 * not known throws IllegalArgumentException.
	 */
	static synchronized CoordinateReferenceSystem crs(int wkid, String wkt) {
		if (wkid <= 0 && wkt != null)
			wkid = nativeGetWKID(wkt);
		int code = canonical(wkid);
		CoordinateReferenceSystem crs = CRS.get(code);
		if (crs == null) {
			try {
				crs = code == 54034 ? FACTORY.createFromParameters("ESRI:54034",
						"+proj=cea +lon_0=0 +lat_ts=0 +x_0=0 +y_0=0 +datum=WGS84 +units=m")
						: FACTORY.createFromName("EPSG:" + code);
			} catch (RuntimeException e) {
				crs = null;
			}
			if (crs == null)
				throw new IllegalArgumentException("Invalid or unsupported wkid: " + wkid);
			CRS.put(code, crs);
		}
		return crs;
	}

	private static synchronized Properties wkts() {
		if (sWkts == null) {
			sWkts = new Properties();
			try (InputStream in = ShadowSpatialReference.class.getResourceAsStream("/proj4/wkt/epsg.properties")) {
				sWkts.load(in);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return sWkts;
	}

	@Implementation
	protected static String nativeGetWKT(int wkid) {
		int code = canonical(wkid);
		String wkt = code == 54034 ? WKT_54034 : wkts().getProperty(Integer.toString(code));
		if (wkt == null)
			throw new IllegalArgumentException("Invalid or unsupported wkid: " + wkid);
		return wkt;
	}

	/**
	 * The EPSG authority that ends the WKT, else the code whose WKT has the same name; 0 when
	 * neither is found.
	 */
	@Implementation
	protected static int nativeGetWKID(String wkt) {
		if (wkt == null)
			return 0;
		if (wkt.equals(WKT_54034))
			return 54034;
		Matcher m = EPSG_AUTHORITY.matcher(wkt);
		if (m.find())
			return Integer.parseInt(m.group(1));
		String name = name(wkt);
		for (Map.Entry<Object, Object> e : wkts().entrySet())
			if (name != null && name.equals(name((String) e.getValue())))
				return Integer.parseInt((String) e.getKey());
		return 0;
	}

	/**
	 * A geographic system itself; for a projected one, the geographic system its GEOGCS names.
	 */
	@Implementation
	protected static int nativeGetGCS(int wkid) {
		String wkt = nativeGetWKT(wkid);
		if (!wkt.startsWith("PROJCS"))
			return canonical(wkid);
		return nativeGetWKID(wkt.substring(wkt.indexOf("GEOGCS["), wkt.lastIndexOf(']', wkt.indexOf("PROJECTION[")) + 1));
	}

	private static String name(String wkt) {
		int start = wkt.indexOf('"'), end = wkt.indexOf('"', start + 1);
		return start < 0 || end < 0 ? null : wkt.substring(start + 1, end);
	}

	/**
	 * Degree for a geographic system; otherwise the linear unit of the projection.
	 */
	@Implementation
	protected static int nativeGetUnit(int wkid) {
		CoordinateReferenceSystem crs = crs(wkid, null);
		if (crs.isGeographic())
			return 9102;
		double metres = 1 / crs.getProjection().getFromMetres();
		if (Math.abs(metres - 0.3048) < 1e-9)
			return 9002;
		if (Math.abs(metres - 1200 / 3937.0) < 1e-9)
			return 9003;
		return 9001;
	}

	@Implementation
	protected static boolean nativeIsEqual(int wkid, String wkt, int otherWkid, String otherWkt) {
		if (wkid > 0 || otherWkid > 0)
			return canonical(wkid) == canonical(otherWkid);
		return wkt != null && wkt.equals(otherWkt);
	}

	@Implementation
	protected static int nativeGetLatestID(int wkid) {
		return canonical(wkid);
	}

	/**
	 * The whole world of a geographic or Web Mercator system; null for any other.
	 */
	@Implementation
	protected static double[] nativeGetPannableExtent(int wkid) {
		if (canonical(wkid) == 3857)
			return new double[] { -MERCATOR_HALF_WORLD, -MERCATOR_HALF_WORLD, MERCATOR_HALF_WORLD, MERCATOR_HALF_WORLD };
		return wkid > 0 && crs(wkid, null).isGeographic() ? new double[] { -180, -90, 180, 90 } : null;
	}
}
