/*
 * Answers the locator's native calls from one read-only SQLite database kept under a handle, so
 * creation must come first and dispose, which closes the database and frees the handle, last.
 * Creation reads the spatial reference, the description and the address column names once. Geocode
 * and reverse geocode read every address row again on each call and project points between the
 * locator's spatial reference and the output one.
 */
package engine;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.LinearUnit;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.Polyline;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.geometry.Unit;
import com.esri.core.tasks.geocode.LocatorGeocodeResult;
import com.esri.core.tasks.geocode.LocatorReverseGeocodeResult;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native engine's local locator. A locator file is, here, a plain SQLite file:
 * <pre>
 * locator_info(name TEXT, value TEXT)   rows "wkid" (the spatial reference of the addresses) and
 *                                       "description"
 * addresses(X REAL, Y REAL, ...)        one row an address; each other column (TEXT) is an address
 *                                       field, e.g. Address, City, Postal
 * </pre>
 * A search scores each address by the words it shares with the input (100 when they are the same
 * words, the Dice coefficient of the two word sets): the single line against all fields, a
 * multi-field address field by field. Candidates sharing no word are left out; the best come first.
 * A reverse geocode gives the nearest address within the distance (meters, geodesic).
 */
@Implements(className = "com.esri.core.tasks.geocode.LocalLocator")
public class ShadowLocalLocator {

	private static final String[] SCORE = { "Score", "Score", "esriFieldTypeDouble", "false" };
	private static final String[] MATCH = { "Match_addr", "Match Address", "esriFieldTypeString", "false" };

	static final class Locator {
		SQLiteDatabase db;
		SpatialReference sr;
		String description;
		final List<String> fields = new ArrayList<String>();
	}

	@Implementation
	protected long createNativeLocator(String path, boolean settingsSpecified, boolean cacheRelations,
			boolean excludeRedundantRelations, boolean preloadDictionaries, long memoryLimit) {
		if (path == null || !new File(path).isFile())
			throw new IllegalArgumentException("Locator file not found: " + path);
		Locator l = new Locator();
		l.db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
		try (Cursor c = l.db.rawQuery("SELECT name, value FROM locator_info", null)) {
			while (c.moveToNext()) {
				if ("wkid".equals(c.getString(0)))
					l.sr = SpatialReference.create(Integer.parseInt(c.getString(1)));
				else if ("description".equals(c.getString(0)))
					l.description = c.getString(1);
			}
		}
		try (Cursor c = l.db.rawQuery("SELECT * FROM addresses LIMIT 0", null)) {
			for (String column : c.getColumnNames())
				if (!column.equals("X") && !column.equals("Y"))
					l.fields.add(column);
		}
		return Handles.put(l);
	}

	@Implementation
	protected String[] getAddressFields(long ptr) {
		List<String> out = new ArrayList<String>();
		for (String f : locator(ptr).fields)
			out.addAll(Arrays.asList(f, f, "esriFieldTypeString", "false"));
		return out.toArray(new String[0]);
	}

	@Implementation
	protected String[] getCandidateFields(long ptr) {
		List<String> out = new ArrayList<String>(Arrays.asList(SCORE));
		out.addAll(Arrays.asList(MATCH));
		out.addAll(Arrays.asList(getAddressFields(ptr)));
		return out.toArray(new String[0]);
	}

	@Implementation
	protected String[] getIntersectionCanditateFields(long ptr) {
		return new String[0];
	}

	@Implementation
	protected String[] getSingleLineAddressField(long ptr) {
		return new String[] { "SingleLine", "Single Line Input", "esriFieldTypeString", "false" };
	}

	@Implementation
	protected String getSpatialReference(long ptr) {
		return locator(ptr).sr.getText();
	}

	@Implementation
	protected String getServiceDescription(long ptr) {
		return locator(ptr).description;
	}

	@Implementation
	protected LocatorGeocodeResult[] geocode(long ptr, boolean singlePlace, String[] pairs, boolean searchWithLocation,
			boolean fuzzy, String[] outFields, byte[] mapExtent, String outSR, int limitMax) {
		Locator l = locator(ptr);
		Map<String, String> query = new LinkedHashMap<String, String>();
		if (singlePlace)
			query.put(null, pairs[0]);
		else
			for (int i = 0; i + 1 < pairs.length; i += 2)
				query.put(column(l, pairs[i]), pairs[i + 1]);
		SpatialReference out = outSR == null ? l.sr : SpatialReference.create(outSR);
		Envelope extent = null;
		if (mapExtent != null) {
			extent = new Envelope();
			GeometryEngine.geometryFromEsriShape(mapExtent, Geometry.Type.UNKNOWN).queryEnvelope(extent);
		}
		List<Object[]> found = new ArrayList<Object[]>();
		for (Map<String, String> row : rows(l)) {
			Set<String> wanted = new HashSet<String>(), have = new HashSet<String>();
			for (Map.Entry<String, String> q : query.entrySet()) {
				wanted.addAll(words(q.getValue()));
				if (q.getKey() == null)
					for (String f : l.fields)
						have.addAll(words(row.get(f)));
				else
					have.addAll(words(row.get(q.getKey())));
			}
			int total = wanted.size() + have.size();
			wanted.retainAll(have);
			if (wanted.isEmpty())
				continue;
			Point p = point(l, row, out);
			if (extent != null && !extent.contains(p))
				continue;
			found.add(new Object[] { Math.round(200.0 * wanted.size() / total), row, p });
		}
		found.sort((a, b) -> Long.compare((Long) b[0], (Long) a[0]));
		List<LocatorGeocodeResult> results = new ArrayList<LocatorGeocodeResult>();
		for (Object[] f : found.subList(0, Math.min(found.size(), limitMax))) {
			@SuppressWarnings("unchecked")
			Map<String, String> row = (Map<String, String>) f[1];
			int score = ((Long) f[0]).intValue();
			LocatorGeocodeResult r = new LocatorGeocodeResult();
			Handles.invoke(r, "setAddress", address(l, row));
			Handles.invoke(r, "setScore", score);
			Handles.invoke(r, "setPoint", GeometryEngine.geometryToEsriShape((Point) f[2]));
			Handles.invoke(r, "setSpatialReference", out.getText());
			List<String> attributes = new ArrayList<String>();
			List<String> names = Arrays.asList(outFields);
			for (String name : candidateFields(l))
				if (names.contains("*") || names.contains(name))
					attributes.addAll(Arrays.asList(name, name.equals("Score") ? Integer.toString(score)
							: name.equals("Match_addr") ? address(l, row) : row.get(name)));
			Handles.invoke(r, "setAttributes", (Object) attributes.toArray(new String[0]));
			results.add(r);
		}
		return results.toArray(new LocatorGeocodeResult[0]);
	}

	/** The point is in outSR, or in the locator's spatial reference without one. */
	@Implementation
	protected LocatorReverseGeocodeResult reverseGeocode(long ptr, double x, double y, double distance, String outSR) {
		Locator l = locator(ptr);
		SpatialReference out = outSR == null ? l.sr : SpatialReference.create(outSR);
		Point at = (Point) GeometryEngine.project(new Point(x, y), out, l.sr);
		Map<String, String> nearest = null;
		double best = distance;
		for (Map<String, String> row : rows(l)) {
			Polyline line = new Polyline();
			line.startPath(at);
			line.lineTo(point(l, row, l.sr));
			double d = GeometryEngine.geodesicLength(line, l.sr, (LinearUnit) Unit.create(LinearUnit.Code.METER));
			if (d <= best) {
				best = d;
				nearest = row;
			}
		}
		if (nearest == null)
			return null;
		LocatorReverseGeocodeResult r = new LocatorReverseGeocodeResult();
		List<String> fields = new ArrayList<String>();
		for (String f : l.fields)
			fields.addAll(Arrays.asList(f, nearest.get(f)));
		Handles.invoke(r, "setAddressFields", (Object) fields.toArray(new String[0]));
		Handles.invoke(r, "setPoint", GeometryEngine.geometryToEsriShape(point(l, nearest, out)));
		Handles.invoke(r, "setSpatialReference", out.getText());
		return r;
	}

	@Implementation
	protected void dispose(long ptr) {
		if (ptr != 0) {
			locator(ptr).db.close();
			Handles.remove(ptr);
		}
	}

	private static Locator locator(long ptr) {
		return Handles.get(ptr);
	}

	private static List<String> candidateFields(Locator l) {
		List<String> names = new ArrayList<String>(Arrays.asList(SCORE[0], MATCH[0]));
		names.addAll(l.fields);
		return names;
	}

	private static String column(Locator l, String field) {
		for (String f : l.fields)
			if (f.equalsIgnoreCase(field))
				return f;
		return field;
	}

	private static List<Map<String, String>> rows(Locator l) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		try (Cursor c = l.db.rawQuery("SELECT * FROM addresses", null)) {
			while (c.moveToNext()) {
				Map<String, String> row = new LinkedHashMap<String, String>();
				for (int i = 0; i < c.getColumnCount(); i++)
					row.put(c.getColumnName(i), c.getType(i) == Cursor.FIELD_TYPE_FLOAT ? Double.toString(c.getDouble(i))
							: c.getString(i));
				rows.add(row);
			}
		}
		return rows;
	}

	private static Point point(Locator l, Map<String, String> row, SpatialReference out) {
		Point p = new Point(Double.parseDouble(row.get("X")), Double.parseDouble(row.get("Y")));
		return out.getID() == l.sr.getID() ? p : (Point) GeometryEngine.project(p, l.sr, out);
	}

	private static String address(Locator l, Map<String, String> row) {
		StringBuilder sb = new StringBuilder();
		for (String f : l.fields)
			if (row.get(f) != null && !row.get(f).isEmpty())
				sb.append(sb.length() == 0 ? "" : ", ").append(row.get(f));
		return sb.toString();
	}

	private static List<String> words(String text) {
		List<String> words = new ArrayList<String>();
		if (text != null)
			for (String w : text.toLowerCase(Locale.ENGLISH).split("[^\\p{L}\\p{N}]+"))
				if (!w.isEmpty())
					words.add(w);
		return words;
	}
}
